/*
 * Lists the route controls for one delivery date, received as the deliveryDate extra from the day
 * screen. The date is read in onCreate, then the layout and step bar are set up, and routes are
 * fetched on every onResume, so they reload whenever the screen comes back to the front. An OK
 * response is sorted, stored in routeList and shown through a new RouteListAdapter built from
 * filterList. Hiding completed routes is a setting on BulkPackingAssistantApp, so the menu icon is
 * set from that setting each time the menu is prepared.
 */
package abs.bpa.activity.pack;

import abs.bpa.R;
import abs.bpa.activity.NavigationActivity;
import abs.bpa.activity.adapters.RouteListAdapter;
import abs.bpa.dao.rest.request.BPARouteControlRequestDTO;
import abs.bpa.dao.rest.response.BPARouteControlDTO;
import abs.bpa.dao.rest.response.BPARouteControlResponseDTO;
import abs.bpa.db.base.DatabaseHelper;
import abs.bpa.essential.BulkPackingAssistantApp;
import abs.bpa.essential.BulkPackingAssistantLog;
import abs.bpa.util.BPARouteControlComparator;
import abs.bpa.util.Utils;
import abs.bpa.webservice.AbsRetrofitCallback;
import abs.bpa.webservice.ErrorCodes;
import abs.bpa.webservice.RetrofitClient;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;

public class SelectRouteActivity extends NavigationActivity {
    private static final String TAG = SelectRouteActivity.class.getName();

    private RecyclerView recyclerView;
    /**
     * A new adapter replaces this on every refresh; it is null until routes first load.
     */
    private RouteListAdapter recyclerViewAdapter;

    /**
     * Sorted, unfiltered list from the last OK response; null before the first one.
     */
    private List<BPARouteControlDTO> routeList;
    /**
     * Stays 0 when the intent has no deliveryDate extra, and that 0 is then sent in the request.
     */
    private long selectedDeliveryDate;
    /**
     * Kept as a field because setDeliveryDay rewrites the date text after every load.
     */
    private TextView lblStepDelivery;

    //------------------------------------------------------------------------------------------------------------------
    // OVERRIDES METHODS
    //------------------------------------------------------------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The date is read before the views are built because the request in onResume uses it.
        getDeliveryDate();
        initViewsAndData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, so the first load happens here, and every return to this
        // screen reloads the routes.
        retrieveRouteControlListForDate();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_select_route, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.actionHideCompletedRoutes);
        // The icon mirrors the shared setting: toggle on means completed routes are hidden.
        item.setIcon(ContextCompat.getDrawable(getApplicationContext(), BulkPackingAssistantApp.isCompletedRoutesHidden() ? R.drawable.ic_toggle_on : R.drawable.ic_toggle_off));

        return super.onPrepareOptionsMenu(menu);
    }

    //------------------------------------------------------------------------------------------------------------------
    // ACTION BAR
    //------------------------------------------------------------------------------------------------------------------
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.actionHideCompletedRoutes) {
            // Flips the shared setting, then rebuilds the list from the routes already loaded,
            // without a new request.
            BulkPackingAssistantApp.setCompletedRoutesHidden(!BulkPackingAssistantApp.isCompletedRoutesHidden());
            item.setIcon(ContextCompat.getDrawable(getApplicationContext(), BulkPackingAssistantApp.isCompletedRoutesHidden() ? R.drawable.ic_toggle_on : R.drawable.ic_toggle_off));
            refreshRouteList();
            // The adapter only exists once routes have been loaded
            if (recyclerViewAdapter != null) {
                recyclerViewAdapter.notifyDataSetChanged();
            }
        } else if (itemId == R.id.actionRefreshRoutes) {
            retrieveRouteControlListForDate();
        }

        return super.onOptionsItemSelected(item);
    }

    //------------------------------------------------------------------------------------------------------------------
    // INIT
    //------------------------------------------------------------------------------------------------------------------
    private void initViewsAndData() {
        final FrameLayout flContent = (FrameLayout) findViewById(R.id.flContent);
        View contentView = getLayoutInflater().inflate(R.layout.activity_select_route, null, false);
        flContent.addView(contentView);

        // The step-2 title is used only in two-step packing while on its second step.
        if (BulkPackingAssistantApp.is2StepPack() && (BulkPackingAssistantApp.getPackingStep() == BulkPackingAssistantApp.BULK_PACKING_STEP_2)){
            getSupportActionBar().setTitle(R.string.titleSelectRouteStep2);
        }

        updateStepProgressBar();
        initRecyclerView();
    }

    private void updateStepProgressBar(){
        LinearLayout layoutStepBar = (LinearLayout) findViewById(R.id.layoutStepProgressBar);
        LinearLayout circleStep2 = layoutStepBar.findViewById(R.id.circle2);
        TextView stepNumberDelivery = layoutStepBar.findViewById(R.id.stepNumberDelivery);
        AppCompatImageView stepDeliveryDone = layoutStepBar.findViewById(R.id.stepDeliveryDone);
        lblStepDelivery = layoutStepBar.findViewById(R.id.lblStepDelivery);
        TextView lblStepRoute = layoutStepBar.findViewById(R.id.lblStepRoute);

        // Marks the delivery step as done, showing the check image instead of its number, and
        // makes the route step label the active, bold one.
        circleStep2.setBackground(ContextCompat.getDrawable(this, R.drawable.circle_step_done));
        stepNumberDelivery.setVisibility(View.GONE);
        stepDeliveryDone.setVisibility(View.VISIBLE);
        lblStepDelivery.setTypeface(null, Typeface.NORMAL);
        TextViewCompat.setTextAppearance(lblStepRoute, R.style.textViewStepBarEnable);
        lblStepRoute.setTypeface(lblStepRoute.getTypeface(), Typeface.BOLD);
    }

    @Override
    public void refreshData() {
        // The list is rebuilt first, then the date text is written; both run after every OK
        // response.
        refreshRouteList();
        setDeliveryDay();
    }

    private void refreshRouteList() {
        // Does nothing before the first response; each call builds a fresh adapter over the
        // filtered list.
        if (routeList != null) {
            List<BPARouteControlDTO> filteredList = filterList(routeList);
            recyclerViewAdapter = new RouteListAdapter(filteredList, this);
            recyclerView.setAdapter(recyclerViewAdapter);
        }
    }

    private void retrieveRouteControlListForDate() {
        BPARouteControlRequestDTO requestDTO = new BPARouteControlRequestDTO();
        requestDTO.setRestMobileDeviceInfoDTO(Utils.getRestMobileDeviceInfoDTO());
        // The date is always sent, and the department is added as on the day screen; two-step
        // packing adds the step and uses its own endpoint.
        requestDTO.setRouteControlDate(selectedDeliveryDate);
        if (BulkPackingAssistantApp.hasPackByDepartment()) {
            requestDTO.setPlantDepartmentID(DatabaseHelper.getInstance().getBpaPlantDepartmentDbManager().getCurrentPlantDepartment().getPlantDepartmentID());
        }
        if (BulkPackingAssistantApp.is2StepPack()){
            requestDTO.setPackingStep(BulkPackingAssistantApp.getPackingStep());
            Call<BPARouteControlResponseDTO> call = RetrofitClient.getApiRestService().getRouteControlsForStepPacking(BulkPackingAssistantApp.getWSPath(), requestDTO);
            call.enqueue(new AbsRetrofitCallback<BPARouteControlResponseDTO>(this, getString(R.string.msgRetriveRoutes)) {
                @Override
                public void onSuccessResponse(BPARouteControlResponseDTO response) {
                    processRetrieveRouteControlsResponse(response);
                }
            });
        }
        else {
            Call<BPARouteControlResponseDTO> call = RetrofitClient.getApiRestService().getRouteControls(BulkPackingAssistantApp.getWSPath(), requestDTO);
            call.enqueue(new AbsRetrofitCallback<BPARouteControlResponseDTO>(this, getString(R.string.msgRetriveRoutes)) {
                @Override
                public void onSuccessResponse(BPARouteControlResponseDTO response) {
                   processRetrieveRouteControlsResponse(response);
                }
            });
        }

    }

    private void processRetrieveRouteControlsResponse(BPARouteControlResponseDTO response){
        // Codes other than "OK" go to the generic error display, and the current list stays.
        if (!response.getErrorCode().equals("OK")) {
            ErrorCodes.checkAndShowGenericErrors(response.getErrorCode());
            return;
        }

        BulkPackingAssistantLog.d(TAG, response.toString());
        routeList = response.getRouteControlsList();
        // Sorted in place before filtering, so hiding completed routes leaves the remaining routes
        // in the same relative order.
        Collections.sort(routeList, new BPARouteControlComparator());
        refreshData();
    }

    //------------------------------------------------------------------------------------------------------------------
    // OTHERS METHODS
    //------------------------------------------------------------------------------------------------------------------
    private void setDeliveryDay() {
        // If today set text 'Today'
        if (Utils.isToday(selectedDeliveryDate)) {
            // lblDeliveryDay takes two values: the relative label, or month and day for other
            // dates, followed by the day name.
            lblStepDelivery.setText(getString(R.string.lblDeliveryDay, getString(R.string.lblToday), Utils.formatLongDateOnlyDay(selectedDeliveryDate)));
        }
        // If tomorrow set text 'Tomorrow'
        else if (Utils.isTomorrow(selectedDeliveryDate)) {
            lblStepDelivery.setText(getString(R.string.lblDeliveryDay, getString(R.string.lblTomorrow), Utils.formatLongDateOnlyDay(selectedDeliveryDate)));
        } else {
            lblStepDelivery.setText(getString(R.string.lblDeliveryDay, Utils.formatLongDateToMonthAndDay(selectedDeliveryDate), Utils.formatLongDateOnlyDay(selectedDeliveryDate)));
        }
    }

    // RECYCLER VIEW - DATA DISPLAY
    private void initRecyclerView() {
        this.recyclerView = findViewById(R.id.recyclerViewRoutes);
        // A fixed size lets RecyclerView skip re-measuring itself when its items change.
        this.recyclerView.setHasFixedSize(true);
        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        this.recyclerView.setLayoutManager(layoutManager);
    }

    // Init param
    private void getDeliveryDate() {
        Intent intent = getIntent();
        if (intent.hasExtra("deliveryDate")) {
            // The value was put as a long, and getSerializableExtra returns it boxed as a Long.
            this.selectedDeliveryDate = ((Long) intent.getSerializableExtra("deliveryDate"));
        }
    }

    // Hide completed routes if needed
    private List<BPARouteControlDTO> filterList(List<BPARouteControlDTO> listToFilter) {
        List<BPARouteControlDTO> filteredList = new ArrayList<>();
        // Hidden mode keeps only routes whose packed percent is not 100, so percents 100, 40, 100
        // leave just the 40 one; otherwise the same list instance is returned, not a copy.
        if (BulkPackingAssistantApp.isCompletedRoutesHidden()) {
            for (BPARouteControlDTO rc : listToFilter) {
                if (rc.getPackedPercent() != BPARouteControlDTO.PACKED_COMPLETED) {
                    filteredList.add(rc);
                }
            }
        } else {
            filteredList = listToFilter;
        }
        return filteredList;
    }

    public long getSelectedDeliveryDay() {
        return this.selectedDeliveryDate;
    }

    public BPARouteControlDTO getRouteControlByID(long id) {
        // Searches the full sorted list, including routes hidden by the filter; returns null when
        // no id matches and needs routes to have loaded first.
        return routeList.stream().filter(route -> hasRouteControlId(id, route)).findFirst().orElse(null);
    }

    static boolean hasRouteControlId(long id, BPARouteControlDTO route) {
        return route.getRouteControlId() == id;
    }
}
