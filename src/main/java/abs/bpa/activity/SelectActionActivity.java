/*
 * Home screen of actions, shown inside the drawer layout from NavigationActivity. It offers tiles
 * for packing, two-step packing, storing and returns. The store, return and two-step tiles are
 * hidden unless their device preference parses as true. Both packing tiles set the app's packing
 * step before opening the delivery-day screen. Back must be pressed twice within 2.5 seconds to
 * leave.
 */
package abs.bpa.activity;

import abs.bpa.R;
import abs.bpa.activity.pack.SelectDeliveryDayActivity;
import abs.bpa.activity.returnactivity.ReturnScanLocationActivity;
import abs.bpa.activity.store.MatStorageActivity;
import abs.bpa.essential.BulkPackingAssistantApp;
import abs.bpa.util.CustomToast;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class SelectActionActivity extends NavigationActivity {

    private boolean doubleBackToExitPressedOnce;
    private View ivPack;
    private View ivPack2;
    private View ivStore;
    private View ivReturn;
    private TextView tvReturn;
    private TextView tvStore;
    private TextView tvPack2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // flContent exists only after super.onCreate has set the base layout, so this lookup must
        // come after that call.
        FrameLayout contentFrameLayout = findViewById(R.id.flContent);
        LayoutInflater inflater = getLayoutInflater();
        // Inflating with a null parent does not attach the view, so it is added to the frame
        // explicitly.
        View view = inflater.inflate(R.layout.activity_select_action, null, false);
        contentFrameLayout.addView(view);

        initViewAndData();
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    public void refreshData() {
    }

    private void initViewAndData() {
        ivPack = findViewById(R.id.ivPack);
        ivPack2 = findViewById(R.id.ivPack2);
        ivStore = findViewById(R.id.ivStore);
        ivReturn = findViewById(R.id.ivReturn);
        tvReturn = findViewById(R.id.tvReturn);
        tvStore = findViewById(R.id.tvStore);
        tvPack2 = findViewById(R.id.tvPack2);

        ((ImageView)ivPack.findViewById(R.id.imageAction)).setImageResource(R.drawable.ic_square_down);
        ((ImageView)ivPack2.findViewById(R.id.imageAction)).setImageResource(R.drawable.ic_square_down);
        ((ImageView)ivStore.findViewById(R.id.imageAction)).setImageResource(R.drawable.ic_hexagon_up);
        ((ImageView)ivReturn.findViewById(R.id.imageAction)).setImageResource(R.drawable.ic_square_up);

        // Runs once from onCreate, so a preference changed later is not applied until the activity
        // is recreated.
        checkStoreReturnButtonsVisibility();
    }

    private void checkStoreReturnButtonsVisibility() {
        // parseBoolean yields false for a null value or anything other than "true", so a missing
        // preference hides its tile.
        boolean isStoreVisible = Boolean.parseBoolean(BulkPackingAssistantApp.getDevicePreferencesValue("BPASHOWSTORE"));
        boolean isReturnVisible = Boolean.parseBoolean(BulkPackingAssistantApp.getDevicePreferencesValue("BPASHOWRETURN"));
        boolean is2StepPackVisible = Boolean.parseBoolean(BulkPackingAssistantApp.getDevicePreferencesValue("BPASHOW2STEPPACK"));

        // This method only hides tiles and never makes one visible again.
        if (!isStoreVisible) {
            ivStore.setVisibility(View.GONE);
            tvStore.setVisibility(View.GONE);
        }
        if (!isReturnVisible) {
            ivReturn.setVisibility(View.GONE);
            tvReturn.setVisibility(View.GONE);
        }
        if (!is2StepPackVisible) {
            ivPack2.setVisibility(View.GONE);
            tvPack2.setVisibility(View.GONE);
        }
    }

    private void initListeners() {
        ivPack.setOnClickListener(v -> goToSelectDeliveryDayActivity());
        ivStore.setOnClickListener(v -> goToStoreScanMatActivity());
        ivReturn.setOnClickListener(v -> goToScanStorageLocationActivity());
        ivPack2.setOnClickListener(v -> goToSelectDeliveryDayPack2Activity());
    }

    private void goToSelectDeliveryDayActivity() {
        Intent intent = new Intent(this, SelectDeliveryDayActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Step 1 is set before the start. NEW_TASK with CLEAR_TOP reuses a delivery-day screen
        // already in the stack and drops the activities above it.
        BulkPackingAssistantApp.setPackingStep(BulkPackingAssistantApp.BULK_PACKING_STEP_1);
        startActivity(intent);
    }

    private void goToStoreScanMatActivity() {
        startActivity(new Intent(this, MatStorageActivity.class));
    }

    private void goToScanStorageLocationActivity() {
        startActivity(new Intent(this, ReturnScanLocationActivity.class));
    }

    private void goToSelectDeliveryDayPack2Activity(){
        Intent intent = new Intent(this, SelectDeliveryDayActivity.class);
        // Step 2 uses the same delivery-day screen but adds no flags, so a new instance is pushed
        // on top.
        BulkPackingAssistantApp.setPackingStep(BulkPackingAssistantApp.BULK_PACKING_STEP_2);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // A second press while the flag is still set performs the normal Back behaviour.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        CustomToast.showShort(this, R.string.msgPressBack);

        // The flag resets 2500 ms after the first press. For example, presses at 0 s and 2 s leave
        // the screen, while presses at 0 s and 3 s only show the toast again.
        new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2500);
    }
}
