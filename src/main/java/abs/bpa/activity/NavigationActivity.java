/*
 * Abstract base for screens with a navigation drawer. It sets a shared layout whose toolbar home
 * button opens the drawer, fills the drawer header with the system user name and the current plant
 * department, and routes drawer items to home, user settings or logout. Subclasses such as
 * SelectActionActivity add their own view to this layout and must implement refreshData. The plant
 * department picker appears only when pack-by-department is on. The options menu shows the current
 * department as a title on the packing-flow screens.
 */
package abs.bpa.activity;

import abs.bpa.R;
import abs.bpa.activity.dialogs.SelectPlantDepartmentDialog;
import abs.bpa.activity.pack.BulkPackingActivity;
import abs.bpa.activity.pack.SelectDeliveryDayActivity;
import abs.bpa.activity.pack.SelectRouteActivity;
import abs.bpa.dao.rest.BPAPlantDepartmentDTO;
import abs.bpa.dao.rest.request.BPALogOutDTO;
import abs.bpa.db.base.DatabaseHelper;
import abs.bpa.essential.BulkPackingAssistantApp;
import abs.bpa.util.Utils;
import abs.bpa.webservice.AbsRetrofitCallback;
import abs.bpa.webservice.RetrofitClient;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.navigation.NavigationView;

import java.util.List;

public abstract class NavigationActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * The header views are captured once in initViews, then filled by populateHeader and
     * refreshHeader.
     */
    private DrawerLayout navigationDrawer;
    private RelativeLayout layoutPickPlantDepartment;
    private TextView systemUserName;
    private TextView plantDepartment;
    private ImageView pickerPlantDepartment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views. Subclasses call
        // super.onCreate before adding their content to this layout.
        setContentView(R.layout.activity_navigation_main);
        initViews();
        populateHeader();
    }

    private void initViews() {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The menu icon replaces the up arrow. Its clicks arrive as android.R.id.home and are
        // handled in onOptionsItemSelected.
        actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);

        navigationDrawer =  findViewById(R.id.drawer_layout);
        final NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The views below come from the first header view of the NavigationView.
        final View navHeader = navigationView.getHeaderView(0);
        systemUserName = navHeader.findViewById(R.id.systemUserName);

        layoutPickPlantDepartment = navHeader.findViewById(R.id.layoutPickPlantDepartment);
        plantDepartment = navHeader.findViewById(R.id.plantDepartment);
        pickerPlantDepartment  = navHeader.findViewById(R.id.pickerPlantDepartment);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer is closed first, and normal Back behaviour runs only when the drawer is
        // already closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Intent activityIntent = null;

        // Home picks the same target as after login: the delivery-day screen when only one action
        // is available, otherwise the action screen. CLEAR_TASK with NEW_TASK wipes the current
        // stack. Logout sets no intent, because its navigation happens in the request callback.
        switch (item.getItemId()) {
            case R.id.nav_home:
                if (BulkPackingAssistantApp.isOnlyOneActionAvailable()) {
                    activityIntent = new Intent(getApplicationContext(), SelectDeliveryDayActivity.class);
                } else {
                    activityIntent = new Intent(getApplicationContext(), SelectActionActivity.class);
                }
                activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case R.id.nav_settings:
                activityIntent = new Intent(this, UserSettingsActivity.class);
                activityIntent.putExtra("calledFromNavigation", true);
                break;
            case R.id.log_out:
                logout();
                break;
        }

        if (activityIntent != null) {
            startActivity(activityIntent);
        }
        // The drawer closes for every item. Returning false leaves the item not shown as selected.
        navigationDrawer.closeDrawer(GravityCompat.START);
        return false;
    }

    /**
     * Sends the logout request with device info. Both the success handler and the callback's
     * logout-failure hook open the login screen.
     */
    private void logout() {
        BPALogOutDTO aDto = new BPALogOutDTO();
        aDto.setRestMobileDeviceInfoDTO(Utils.getRestMobileDeviceInfoDTO());

        RetrofitClient
                .getApiRestService()
                .logout(BulkPackingAssistantApp.getWSPath(), aDto)
                .enqueue(new AbsRetrofitCallback<BPALogOutDTO>(this, getString(R.string.msgLogOut), true) {

                    @Override
                    public void onSuccessResponse(BPALogOutDTO aDto) {
                        goToLoginActivity();
                    }

                    @Override
                    protected void onLogoutFailure() {
                        goToLoginActivity();
                    }
                });
    }

    private void goToLoginActivity() {
        final Intent openLoginActivity = new Intent(this, LogInActivity.class);
        // These flags clear the whole task, so the login screen becomes the only activity and Back
        // cannot return to a drawer screen.
        openLoginActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        openLoginActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        openLoginActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        openLoginActivity.putExtra("calledFromNavigation", true);
        startActivity(openLoginActivity);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem aItem) {

        if (aItem.getItemId() == android.R.id.home) {
            navigationDrawer.openDrawer(GravityCompat.START);
            return true;
        }

        return super.onOptionsItemSelected(aItem);
    }

    /**
     * Called only from onCreate, so the user name is set once per activity instance. refreshHeader
     * is public and can be called again to re-read the current department.
     */
    private void populateHeader() {
        systemUserName.setText(BulkPackingAssistantApp.getSystemUserFullName());

        if (BulkPackingAssistantApp.hasPackByDepartment()) {
            refreshHeader();

            final List<BPAPlantDepartmentDTO> plantDepartmentDTOS = DatabaseHelper
                    .getInstance()
                    .getBpaPlantDepartmentDbManager()
                    .queryForAll();

            if(plantDepartmentDTOS != null) {
                // The picker arrow shows only for more than one department. With exactly one, the
                // row is still clickable but shows no arrow. With none, no click listener is set.
                pickerPlantDepartment.setVisibility(plantDepartmentDTOS.size() > 1? View.VISIBLE : View.GONE);

                if (!plantDepartmentDTOS.isEmpty()) {
                    layoutPickPlantDepartment.setClickable(true);
                    layoutPickPlantDepartment.setOnClickListener(v -> {
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        SelectPlantDepartmentDialog dialog = new SelectPlantDepartmentDialog();
                        dialog.show(fragmentManager, "");
                    });
                }
            }
        } else {
            // With pack-by-department off, the whole picker row is hidden and no department query
            // runs.
            layoutPickPlantDepartment.setVisibility(View.GONE);
        }
    }

    public void refreshHeader() {
        BPAPlantDepartmentDTO currentPlantDepartmentDTO =
                DatabaseHelper.getInstance()
                .getBpaPlantDepartmentDbManager()
                .getCurrentPlantDepartment();
        // A missing current department shows empty text instead of failing.
        plantDepartment.setText(currentPlantDepartmentDTO != null? currentPlantDepartmentDTO.getPlantDepartmentDescription() : "");
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_navigation_activity, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.txtCurrentPlantDepartment);
        // The title is filled only on the four packing-flow screens and only when
        // pack-by-department is on. Every other case hides the menu item.
        if (isPlantDepartmentShownForCurrentActivity() && BulkPackingAssistantApp.hasPackByDepartment()) {
            BPAPlantDepartmentDTO currentPlantDepartmentDTO =
                    DatabaseHelper.getInstance()
                            .getBpaPlantDepartmentDbManager()
                            .getCurrentPlantDepartment();
            item.setTitle(currentPlantDepartmentDTO != null ? currentPlantDepartmentDTO.getPlantDepartmentDescription() : "");
        } else {
            item.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    private boolean isPlantDepartmentShownForCurrentActivity() {
        // The instanceof checks test the runtime class, so subclasses of these activities also
        // show the title.
        return this instanceof BulkPackingActivity
                || this instanceof SelectActionActivity
                || this instanceof SelectRouteActivity
                || this instanceof SelectDeliveryDayActivity;
    }

    /**
     * Abstract hook for subclasses to reload their screen data. SelectActionActivity calls its own
     * version from onResume.
     */
    public abstract void refreshData();

}
