/*
 * Shows up to four delivery-day buttons filled from a web service response, and opens the route
 * list for the day that is tapped. On creation the layout is inflated into the navigation frame,
 * the four buttons and their child widgets are looked up and kept in fields, and the day list is
 * requested; a refresh menu item sends the request again. When the response is OK, list position i
 * fills the i-th button, so a button's index in viewDeliveryDays is also its day's index in
 * deliveryDayList, and click handling relies on this. Back handling can require a second press
 * within 2.5 seconds.
 */
package abs.bpa.activity.pack;

import abs.bpa.R;
import abs.bpa.activity.NavigationActivity;
import abs.bpa.dao.rest.request.BPADeliveryDayRequestDTO;
import abs.bpa.dao.rest.response.BPADeliveryDayDTO;
import abs.bpa.dao.rest.response.BPADeliveryDaysResponseDTO;
import abs.bpa.db.base.DatabaseHelper;
import abs.bpa.essential.BulkPackingAssistantApp;
import abs.bpa.util.CustomToast;
import abs.bpa.util.Utils;
import abs.bpa.webservice.AbsRetrofitCallback;
import abs.bpa.webservice.ErrorCodes;
import abs.bpa.webservice.RetrofitClient;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class SelectDeliveryDayActivity extends NavigationActivity {
    /**
     * Days from the last OK response, null until one arrives; position i is shown on the i-th
     * button of viewDeliveryDays.
     */
    private List<BPADeliveryDayDTO> deliveryDayList;
    /**
     * Set by the first back press and cleared 2500 ms later by a posted Handler task; a second
     * press while it is set leaves the screen.
     */
    private boolean doubleBackToExitPressedOnce;
    /**
     * Read once in initViewAndData from the app setting, so a later change is not seen while this
     * activity lives; when true, onBackPressed needs two presses.
     */
    private boolean onlyOneAction;

    // Layout
    private List<View> viewDeliveryDays;

    /**
     * The four buttons share one child layout, so each child widget is found by the same id inside
     * its own button; the fields below hold those children per button.
     */
    private View selectFirstDeliveryDay;
    private View selectSecondDeliveryDay;
    private View selectThirdDeliveryDay;
    private View selectFourthDeliveryDay;
    private TextView packedPercentageFirstDay;
    private TextView packedPercentageSecondDay;
    private TextView packedPercentageThirdDay;
    private TextView packedPercentageFourthDay;
    private TextView dateFirstDay;
    private TextView dayNameFirstButton;
    private TextView dayNameSecondDate;
    private TextView dayNameSecondDay;
    private TextView dayNameThirdDate;
    private TextView dayNameThirdDay;
    private TextView dayNameFourthDate;
    private TextView dayNameFourthDay;
    private AppCompatImageView imageDeliveryDayDoneFirstDay;
    private AppCompatImageView imageDeliveryDayDoneSecondDay;
    private AppCompatImageView imageDeliveryDayDoneThirdDay;
    private AppCompatImageView imageDeliveryDayDoneFourthDay;
    private ProgressBar progressBarFirsDay;
    private ProgressBar progressBarSecondDay;
    private ProgressBar progressBarThirdDay;
    private ProgressBar progressBarFourthDay;
    private View layoutPackedParkedFirstDay;
    private View layoutPackedParkedSecondDay;
    private View layoutPackedParkedThirdDay;
    private View layoutPackedParkedFourthDay;


    //------------------------------------------------------------------------------------------------------------------
    // OVERRIDES METHODS
    //------------------------------------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Add the activity layout into the navigation content frame
        final FrameLayout flContent = (FrameLayout) findViewById(R.id.flContent);
        // Inflated without a parent and added by hand so that the screen content sits inside the
        // navigation frame provided by NavigationActivity.
        View contentView = getLayoutInflater().inflate(R.layout.activity_delivery_day, null, false);
        flContent.addView(contentView);

        // Views must be bound first, because initListeners iterates viewDeliveryDays, which is
        // filled there.
        initViewAndData();
        initListeners();
    }

    //------------------------------------------------------------------------------------------------------------------
    // INIT
    //------------------------------------------------------------------------------------------------------------------
    private void initViewAndData() {
        this.viewDeliveryDays = new ArrayList<>();

        this.selectFirstDeliveryDay = findViewById(R.id.selectFirstDeliveryDay);
        this.selectSecondDeliveryDay = findViewById(R.id.selectSecondDeliveryDay);
        this.selectThirdDeliveryDay = findViewById(R.id.selectThirdDeliveryDay);
        this.selectFourthDeliveryDay = findViewById(R.id.selectFourthDeliveryDay);
        // Lookups are scoped to each button view because all four buttons use the same child ids,
        // and a lookup from the activity could not tell them apart.
        this.packedPercentageFirstDay = selectFirstDeliveryDay.findViewById(R.id.lblPackedPercentage);
        this.dateFirstDay = selectFirstDeliveryDay.findViewById(R.id.lblDeliveryDayDate);
        this.dayNameFirstButton = selectFirstDeliveryDay.findViewById(R.id.lblDeliveryDayName);
        this.imageDeliveryDayDoneFirstDay = selectFirstDeliveryDay.findViewById(R.id.imageDeliveryDayDone);
        this.layoutPackedParkedFirstDay = selectFirstDeliveryDay.findViewById(R.id.circularProgressBar);
        // The progress bar sits inside the circular progress container, so it is looked up from
        // that container.
        this.progressBarFirsDay = layoutPackedParkedFirstDay.findViewById(R.id.progressBar);

        this.packedPercentageSecondDay = selectSecondDeliveryDay.findViewById(R.id.lblPackedPercentage);
        this.dayNameSecondDay = selectSecondDeliveryDay.findViewById(R.id.lblDeliveryDayName);
        this.dayNameSecondDate = selectSecondDeliveryDay.findViewById(R.id.lblDeliveryDayDate);
        this.imageDeliveryDayDoneSecondDay = selectSecondDeliveryDay.findViewById(R.id.imageDeliveryDayDone);
        this.layoutPackedParkedSecondDay = selectSecondDeliveryDay.findViewById(R.id.circularProgressBar);
        this.progressBarSecondDay = layoutPackedParkedSecondDay.findViewById(R.id.progressBar);

        this.packedPercentageThirdDay = selectThirdDeliveryDay.findViewById(R.id.lblPackedPercentage);
        this.dayNameThirdDay = selectThirdDeliveryDay.findViewById(R.id.lblDeliveryDayName);
        this.dayNameThirdDate = selectThirdDeliveryDay.findViewById(R.id.lblDeliveryDayDate);
        this.imageDeliveryDayDoneThirdDay = selectThirdDeliveryDay.findViewById(R.id.imageDeliveryDayDone);
        this.layoutPackedParkedThirdDay = selectThirdDeliveryDay.findViewById(R.id.circularProgressBar);
        this.progressBarThirdDay = layoutPackedParkedThirdDay.findViewById(R.id.progressBar);

        this.packedPercentageFourthDay = selectFourthDeliveryDay.findViewById(R.id.lblPackedPercentage);
        this.dayNameFourthDay = selectFourthDeliveryDay.findViewById(R.id.lblDeliveryDayName);
        this.dayNameFourthDate = selectFourthDeliveryDay.findViewById(R.id.lblDeliveryDayDate);
        this.imageDeliveryDayDoneFourthDay = selectFourthDeliveryDay.findViewById(R.id.imageDeliveryDayDone);
        this.layoutPackedParkedFourthDay = selectFourthDeliveryDay.findViewById(R.id.circularProgressBar);
        this.progressBarFourthDay = layoutPackedParkedFourthDay.findViewById(R.id.progressBar);

        // This order defines the slot index: element i is filled from deliveryDayList.get(i) and
        // opens that same day when clicked.
        this.viewDeliveryDays.add(this.selectFirstDeliveryDay);
        this.viewDeliveryDays.add(this.selectSecondDeliveryDay);
        this.viewDeliveryDays.add(this.selectThirdDeliveryDay);
        this.viewDeliveryDays.add(this.selectFourthDeliveryDay);

        onlyOneAction = BulkPackingAssistantApp.isOnlyOneActionAvailable();

        // The step-2 title is used only in two-step packing while on its second step; otherwise
        // the default title stays.
        if (BulkPackingAssistantApp.is2StepPack() && (BulkPackingAssistantApp.getPackingStep() == BulkPackingAssistantApp.BULK_PACKING_STEP_2)){
            getSupportActionBar().setTitle(R.string.titleSelectDeliveryDayStep2);
        }

        // Asynchronous: the buttons are filled later in refreshField and keep their layout state
        // until the response arrives.
        callRetrieveDeliveryDays();
    }

    private void initListeners() {
        for (View viewDay : viewDeliveryDays) {
            viewDay.setOnClickListener(view -> {
                // indexOf returns 0 to 3 for the four buttons, matching the index each button was
                // filled from.
                int positionView = viewDeliveryDays.indexOf(viewDay);
                goToNextActivity(positionView);
            });
        }
    }

    //------------------------------------------------------------------------------------------------------------------
    // SERVICES HANDLING
    //------------------------------------------------------------------------------------------------------------------
    private void callRetrieveDeliveryDays() {
        // The request always carries the device info; a department id is added only when packing
        // by department, taken from the current plant department in the local database.
        BPADeliveryDayRequestDTO requestDTO = new BPADeliveryDayRequestDTO();
        requestDTO.setRestMobileDeviceInfoDTO(Utils.getRestMobileDeviceInfoDTO());
        if (BulkPackingAssistantApp.hasPackByDepartment()) {
            requestDTO.setPlantDepartmentID(DatabaseHelper.getInstance().getBpaPlantDepartmentDbManager().getCurrentPlantDepartment().getPlantDepartmentID());
        }

        // Two-step packing sends the current step and uses its own endpoint; both branches handle
        // the answer in the same way.
        if (BulkPackingAssistantApp.is2StepPack()){
            requestDTO.setPackingStep(BulkPackingAssistantApp.getPackingStep());
            Call<BPADeliveryDaysResponseDTO> call = RetrofitClient.getApiRestService().getDeliveryDaysForStepPacking(BulkPackingAssistantApp.getWSPath(), requestDTO);
            call.enqueue(new AbsRetrofitCallback<BPADeliveryDaysResponseDTO>(this, getString(R.string.lblRetrieveDeliveryDays)) {
                @Override
                public void onSuccessResponse(final BPADeliveryDaysResponseDTO response) {
                    // Any code other than "OK" goes to the generic error display, and the buttons
                    // keep what they showed before.
                    if (!response.getErrorCode().equals("OK")) {
                        ErrorCodes.checkAndShowGenericErrors(response.getErrorCode());
                        return;
                    }
                    refreshField(response);
                }
            });
        } else {
            // Single-step packing leaves the step unset on the request.
            Call<BPADeliveryDaysResponseDTO> call = RetrofitClient.getApiRestService().getDeliveryDays(BulkPackingAssistantApp.getWSPath(), requestDTO);
            call.enqueue(new AbsRetrofitCallback<BPADeliveryDaysResponseDTO>(this, getString(R.string.lblRetrieveDeliveryDays)) {
                @Override
                public void onSuccessResponse(final BPADeliveryDaysResponseDTO response) {
                    if (!response.getErrorCode().equals("OK")) {
                        ErrorCodes.checkAndShowGenericErrors(response.getErrorCode());
                        return;
                    }
                    refreshField(response);
                }
            });
        }
    }

    @Override
    public void refreshData() {

    }

    //------------------------------------------------------------------------------------------------------------------
    // ACTION BAR
    //------------------------------------------------------------------------------------------------------------------
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_select_delivery_day, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // Refresh sends the request again; the item still falls through to the superclass handler.
        if (itemId == R.id.actionRefreshRoutes) {
            callRetrieveDeliveryDays();
        }

        return super.onOptionsItemSelected(item);
    }

    //------------------------------------------------------------------------------------------------------------------
    // OTHERS METHODS
    //------------------------------------------------------------------------------------------------------------------
    private void refreshField(BPADeliveryDaysResponseDTO response) {
        // Replaces the list that clicks read from, so a button opens the day from the latest
        // response.
        this.deliveryDayList = response.getDeliveryDayList();
        for (View viewDay : viewDeliveryDays) {
            viewDay.setVisibility(View.GONE);
        }

        // Only positions 0 to 3 have a button, so any further day in the list is not shown; a slot
        // is shown only when the latest response has a day for it.
        for (int position = 0; position < deliveryDayList.size(); position++) {
            if (position == 0) {
                selectFirstDeliveryDay.setVisibility(View.VISIBLE);
                // Each slot passes its own widgets plus a fallback color resource, which is used
                // when the day has no color of its own.
                initDataForDayButton(deliveryDayList.get(position), selectFirstDeliveryDay, progressBarFirsDay, packedPercentageFirstDay, dateFirstDay, dayNameFirstButton, R.color.colorFirstDayButton, imageDeliveryDayDoneFirstDay, layoutPackedParkedFirstDay);
            }

            else if (position == 1) {
                selectSecondDeliveryDay.setVisibility(View.VISIBLE);
                initDataForDayButton(deliveryDayList.get(position), selectSecondDeliveryDay, progressBarSecondDay, packedPercentageSecondDay, this.dayNameSecondDate, this.dayNameSecondDay, R.color.colorPrimary, imageDeliveryDayDoneSecondDay, layoutPackedParkedSecondDay);
            }

            else if (position == 2) {
                selectThirdDeliveryDay.setVisibility(View.VISIBLE);
                initDataForDayButton(deliveryDayList.get(position), selectThirdDeliveryDay, progressBarThirdDay, packedPercentageThirdDay, this.dayNameThirdDate, this.dayNameThirdDay, R.color.colorRed, imageDeliveryDayDoneThirdDay, layoutPackedParkedThirdDay);
            }

            else if (position == 3) {
                selectFourthDeliveryDay.setVisibility(View.VISIBLE);
                initDataForDayButton(deliveryDayList.get(position), selectFourthDeliveryDay, progressBarFourthDay, packedPercentageFourthDay, this.dayNameFourthDate, this.dayNameFourthDay, R.color.colorOrange, imageDeliveryDayDoneFourthDay, layoutPackedParkedFourthDay);
            }
        }
    }

    private void initDataForDayButton(BPADeliveryDayDTO day, View viewDelivery, ProgressBar progressBar, TextView percentage, TextView numberDay, TextView dayText, int color, AppCompatImageView imageViewDoneDay, View layoutProgress) {

        //  COLOR
        if (day.getDayColor() != null && !"".equals(day.getDayColor())) {
            // The server color is hex digits without the hash, for example FF8800 becomes #FF8800;
            // Color.parseColor throws IllegalArgumentException for text it cannot parse.
            setViewShapeColor(viewDelivery, Color.parseColor("#" + day.getDayColor()));
        } else {
            // With no server color, the slot's fallback color resource is used.
            setViewShapeColor(viewDelivery, ContextCompat.getColor(getApplicationContext(), color));
        }

        //  PERCENTAGE
        imageViewDoneDay.setVisibility(View.GONE);
        // Both indicators are hidden first so that a refresh switches cleanly between the done
        // image and the progress ring.
        layoutProgress.setVisibility(View.GONE);

        // Exactly 100 shows only the done image; any other value, for example 45, shows the ring
        // with text formatted by valueProgress and the bar set to 45.
        if (day.getPercentage() == 100) {
            imageViewDoneDay.setVisibility(View.VISIBLE);
        } else {
            layoutProgress.setVisibility(View.VISIBLE);
            percentage.setText(getString(R.string.valueProgress, day.getPercentage()));
            progressBar.setProgress(day.getPercentage());
            // Clears any secondary progress so that only the packed share is drawn.
            progressBar.setSecondaryProgress(0);
        }

        //  DAY
        numberDay.setText(Utils.formatLongDateToMonthAndDay(day.getDeliveryDate()));

        //  DAY Text
        if (Utils.isToday(day.getDeliveryDate())) {
            dayText.setText(R.string.lblToday);

        } // If tomorrow set text 'Tomorrow'
        else if (Utils.isTomorrow(day.getDeliveryDate())) {
            dayText.setText(R.string.lblTomorrow);

        } // In other cases the date is for others day remaining
        else {
            dayText.setText(Utils.formatLongDateOnlyDay(day.getDeliveryDate()));
        }
    }

    private void setViewShapeColor(View viewButton, int color) {
        // The button background must be a GradientDrawable, or the cast throws ClassCastException;
        // its fill color is changed in place.
        GradientDrawable bgShape = (GradientDrawable) viewButton.getBackground();
        bgShape.setColor(color);
    }

    private void goToNextActivity(int dayClicked) {
        // Passes the chosen day's delivery date as a long extra under deliveryDate, which
        // SelectRouteActivity reads back in getDeliveryDate.
        Intent intent = new Intent(getApplicationContext(), SelectRouteActivity.class);
        // dayClicked indexes the last loaded list, so a response with at least that many days must
        // have arrived.
        intent.putExtra("deliveryDate", deliveryDayList.get(dayClicked).getDeliveryDate());
        startActivity(intent);
    }

    //------------------------------------------------------------------------------------------------------------------
    // MOBILE METHODS
    //------------------------------------------------------------------------------------------------------------------
    // When only one action is available, back must be pressed twice to leave
    @Override
    public void onBackPressed() {
        if (onlyOneAction) {
            // If double click exit
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }

            // Else init message and flag
            this.doubleBackToExitPressedOnce = true;
            CustomToast.showShort(this, R.string.msgPressBack);
            // Posted on the main thread: a second press within 2500 ms leaves; otherwise the flag
            // resets and the next press shows the toast again.
            new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2500);
        } else {
            // Outside single-action mode, one press leaves as usual.
            super.onBackPressed();
        }
    }
}
