/*
 * Drives the packing screen for one route control. It loads the route's packing lines from the web
 * service and shows them in a swipeable list. It keeps one current line, whose product, bin and
 * customer appear in a bottom bar beside a floating button. Pressing the button shorts, fully
 * packs or scans the current line, depending on its type and state. Each successful reply updates
 * that line in memory and moves on through goToNextRouteBulkLine. routeBulkPackingList is null
 * until the first reply, and isPackingDone clears currentRouteControlBulkLine once every line is
 * finished, which switches the button to completing or leaving the route.
 */
package abs.bpa.activity.pack;

import abs.bpa.R;
import abs.bpa.activity.NavigationActivity;
import abs.bpa.activity.adapters.PackingProductsListAdapter;
import abs.bpa.activity.adapters.RouteControlBulkPackingSwipeController;
import abs.bpa.activity.dialogs.MatScanDialog;
import abs.bpa.activity.dialogs.PackingAndShortingDialog;
import abs.bpa.dao.rest.request.BPABulkPackingRequestDTO;
import abs.bpa.dao.rest.request.BPACompletePackingRequestDTO;
import abs.bpa.dao.rest.request.BPAFullyPackProductRequestDTO;
import abs.bpa.dao.rest.request.BPAScanCustomerLogoMatRequestDTO;
import abs.bpa.dao.rest.request.BPAShortageRequestDTO;
import abs.bpa.dao.rest.response.BPABulkPackingLineReponseDTO;
import abs.bpa.dao.rest.response.BPACompletePackingResponseDTO;
import abs.bpa.dao.rest.response.BPAFullyPackProductResponseDTO;
import abs.bpa.dao.rest.response.BPARouteControlBulkPackingDTO;
import abs.bpa.dao.rest.response.BPAScanCustomerLogoMatResponseDTO;
import abs.bpa.dao.rest.response.BPAShortageResponseDTO;
import abs.bpa.db.base.DatabaseHelper;
import abs.bpa.essential.BulkPackingAssistantApp;
import abs.bpa.essential.BulkPackingAssistantLog;
import abs.bpa.util.SystemSettingValue;
import abs.bpa.util.Utils;
import abs.bpa.webservice.AbsRetrofitCallback;
import abs.bpa.webservice.ErrorCodes;
import abs.bpa.webservice.RetrofitClient;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.robertlevonyan.views.customfloatingactionbutton.FloatingActionLayout;

import java.util.List;
import java.util.Objects;

public class BulkPackingActivity extends NavigationActivity {

    private static final String TAG = BulkPackingActivity.class.getName();

    /**
     * Lines of the route as sent by the server; null until the first lines request succeeds. Line
     * objects are updated in place after each server reply, and the list order is the order in
     * which lines are walked.
     */
    protected List<BPARouteControlBulkPackingDTO> routeBulkPackingList;
    /**
     * Taken from the deliveryDate extra; stays 0 when the extra is absent, and only feeds the step
     * bar label.
     */
    protected long selectedDeliveryDate;
    private String routeTitle;
    /**
     * The line the button and bottom bar act on; null before loading and after isPackingDone finds
     * every line finished, which the button listener treats as the moment to complete or leave the
     * route.
     */
    protected BPARouteControlBulkPackingDTO currentRouteControlBulkLine;
    protected LinearLayout bottomNavigationLayout;
    protected LinearLayout bottomNavDetailsContainer;
    protected FloatingActionLayout floatingButton;
    protected AppCompatImageView floatingButtonImageNoBundles;
    protected TextView floatingButtonQuantity;
    protected ConstraintLayout layoutButtonNoBundles;
    protected TextView bottomNavProductDescription;
    protected TextView bottomNavCustomerName;
    protected TextView bottomNavBin;
    protected TextView bottomNavBinLeftHand;
    protected TextView bottomNavBinRightHand;
    protected RecyclerView recyclerView;
    protected PackingProductsListAdapter listAdapter;
    protected RouteControlBulkPackingSwipeController routeControlBulkListSwipeController;
    /**
     * Flag from the lines response; when set, the finished-state button is grey and pressing it
     * closes the screen instead of sending a completion.
     */
    private boolean routeAlreadyFinished;
    /**
     * Read from device preferences and compared only with the pack-in-bulk value, which changes
     * how the customer row is shown and whether the complete item can be disabled.
     */
    private int bpaPackByStop;
    /**
     * True only when the FACILITYSERVICE preference reads true ignoring case, so a missing value
     * parses to false.
     */
    private boolean facilityService;
    protected PackingAndShortingDialog packingAndShortingDialog;
    protected MatScanDialog uniqueItemScanDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Everything, including super.onCreate, sits inside one try, so a failure is logged
        // instead of crashing, but the screen is then left partly set up.
        try {
            super.onCreate(savedInstanceState);
            FrameLayout fl = findViewById(R.id.flContent);
            // This class never sets a content view of its own, so flContent must come from the
            // layout set by super.onCreate; the packing layout is added before any view lookup in
            // initViewsAndData.
            fl.addView(getLayoutInflater().inflate(R.layout.activity_packing, null, false));
            initViewsAndData();
            // The asynchronous load starts last, after the list and button views exist, because
            // its reply builds the adapter and updates the bottom bar.
            getRouteControlBulkPackingLines();

        } catch (Exception exception) {
            BulkPackingAssistantLog.e(TAG, "", exception);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // switchBottomLayout runs first so the update and the row click below use the button on
        // the side chosen by the current hand setting. On the first resume the lines have not
        // arrived yet, so the update and the click do nothing.
        switchBottomLayout();
        updateBottomLayoutAndButton();
        performClickOnCurrentLine();
    }

    protected void initViewsAndData() {
        // Settings are read before the views because changeBottomCustomerVisibility and
        // isCompletePackingOptionEnabled compare against them later.
        bpaPackByStop = Utils.safelyParseInt(BulkPackingAssistantApp.getDevicePreferencesValue("BPAPACKBYSTOP"));
        facilityService = Boolean.parseBoolean(BulkPackingAssistantApp.getDevicePreferencesValue("FACILITYSERVICE"));
        // Must come before updateStepProgressBar, which prints the date and route title read here.
        getDeliveryDate();
        initLayoutNoBundlesViews();
        initBottomNavViews();
        initRecyclerView();
        updateStepProgressBar();
    }

    private void getDeliveryDate() {
        Intent intent = getIntent();

        // A missing extra leaves the date at 0; an extra that is present but null fails on
        // unboxing.
        if(intent.hasExtra("deliveryDate")) {
            selectedDeliveryDate = (Long) intent.getSerializableExtra("deliveryDate");
        }


        if(intent.hasExtra("routeTitle")) {
            // String.valueOf turns a null extra into the text "null", while a missing extra leaves
            // routeTitle null.
            routeTitle = String.valueOf(intent.getSerializableExtra("routeTitle"));
        }
    }

    private void initLayoutNoBundlesViews() {
        LayoutInflater inflater = getLayoutInflater();
        // Inflated without a parent and kept in a field; each bottom bar update empties the active
        // floating button and adds this layout into it.
        layoutButtonNoBundles = (ConstraintLayout) inflater.inflate(R.layout.layout_button_bundles_no,
                null).findViewById(R.id.layoutButtonNoBundles);
        floatingButtonQuantity = layoutButtonNoBundles.findViewById(R.id.floatingButtonQuantity);
        floatingButtonImageNoBundles = layoutButtonNoBundles.findViewById(R.id.floatingButtonImageNoBundles);
    }


    private void initBottomNavViews() {
        bottomNavigationLayout = findViewById(R.id.bottomNavigationLayout);
        // Starts as the right-hand button; switchFloatingButton in onResume hides it and repoints
        // the field when the hand setting says left.
        floatingButton = findViewById(R.id.floatingButtonRight);
        bottomNavDetailsContainer = findViewById(R.id.bottomNavDetailsContainer);
        bottomNavProductDescription = findViewById(R.id.bottomNavProductDescription);
        bottomNavCustomerName = findViewById(R.id.bottomNavCustomerName);
        bottomNavBinRightHand = findViewById(R.id.bottomNavBinRightHand);
        bottomNavBinLeftHand = findViewById(R.id.bottomNavBinLeftHand);
        bottomNavBin = BulkPackingAssistantApp.isLeftHandOperation() ? bottomNavBinRightHand : bottomNavBinLeftHand;
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.packingProductList);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        initSwipeController();
    }

    private void initSwipeController() {
        routeControlBulkListSwipeController = new RouteControlBulkPackingSwipeController(this);

        // The touch helper routes swipe gestures to the controller, and the decoration forwards
        // each draw pass's canvas to the same controller so it can draw on every frame.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(routeControlBulkListSwipeController);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                routeControlBulkListSwipeController.onDraw(c);
            }
        });
    }

    private void updateStepProgressBar() {
        LinearLayout layoutStepProgressBar = findViewById(R.id.layoutStepProgressBar);
        LinearLayout circle2 = layoutStepProgressBar.findViewById(R.id.circle2);
        LinearLayout circle3 = layoutStepProgressBar.findViewById(R.id.circle3);
        TextView stepNumberDelivery = layoutStepProgressBar.findViewById(R.id.stepNumberDelivery);
        AppCompatImageView stepDeliveryDone =  layoutStepProgressBar.findViewById(R.id.stepDeliveryDone);
        TextView stepNumberRoute = layoutStepProgressBar.findViewById(R.id.stepNumberRoute);
        AppCompatImageView stepRouteDone =  layoutStepProgressBar.findViewById(R.id.stepRouteDone);
        TextView lblStepDelivery = layoutStepProgressBar.findViewById(R.id.lblStepDelivery);
        TextView lblStepRoute = layoutStepProgressBar.findViewById(R.id.lblStepRoute);
        TextView lblStepPacking = layoutStepProgressBar.findViewById(R.id.lblStepPacking);

        // Today and tomorrow get their own wording, any other date a month-and-day form; every
        // form also gets the day part from formatLongDateOnlyDay.
        if (Utils.isToday(selectedDeliveryDate)) {
            lblStepDelivery.setText(getString(R.string.lblDeliveryDay, getString(R.string.lblToday),
                    Utils.formatLongDateOnlyDay(selectedDeliveryDate)));
        } else if (Utils.isTomorrow(selectedDeliveryDate)) {
            lblStepDelivery.setText(getString(R.string.lblDeliveryDay, getString(R.string.lblTomorrow),
                    Utils.formatLongDateOnlyDay(selectedDeliveryDate)));
        } else {
            lblStepDelivery.setText(getString(R.string.lblDeliveryDay, Utils.formatLongDateToMonthAndDay(selectedDeliveryDate),
                    Utils.formatLongDateOnlyDay(selectedDeliveryDate)));
        }

        // The delivery and route steps are marked done with their numbers hidden, and the packing
        // step is given the enabled style and bold text.
        circle2.setBackground(ContextCompat.getDrawable(this, R.drawable.circle_step_done));
        circle3.setBackground(ContextCompat.getDrawable(this, R.drawable.circle_step_done));
        stepNumberDelivery.setVisibility(View.GONE);
        stepDeliveryDone.setVisibility(View.VISIBLE);
        stepNumberRoute.setVisibility(View.GONE);
        stepRouteDone.setVisibility(View.VISIBLE);
        lblStepDelivery.setTypeface(null, Typeface.NORMAL);
        TextViewCompat.setTextAppearance(lblStepRoute, R.style.textViewStepBarEnable);
        lblStepRoute.setTypeface(null, Typeface.NORMAL);
        lblStepRoute.setText(routeTitle);
        TextViewCompat.setTextAppearance(lblStepPacking, R.style.textViewStepBarEnable);
        lblStepPacking.setTypeface(lblStepPacking.getTypeface(), Typeface.BOLD);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bulk_packing_activity, menu);

        //2-Step pack is enabled for this company, hide the option to complete the packing process
        menu.findItem(R.id.actionCompletePacking).setVisible(!BulkPackingAssistantApp.is2StepPack());
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs again after each invalidateOptionsMenu in goToNextRouteBulkLine, so the item's
        // enabled state follows packing progress.
        menu.findItem(R.id.actionCompletePacking).setEnabled(isCompletePackingOptionEnabled());
        return super.onPrepareOptionsMenu(menu);
    }

    private boolean isCompletePackingOptionEnabled(){
        // With facility service on and any pack-by-stop value other than pack in bulk, completion
        // needs a loaded, non-empty list where every line has a recorded quantity, and a shorted 0
        // counts. Example: quantities 5, 0 and null keep the item disabled. Every other setting
        // leaves it enabled.
        if (facilityService && bpaPackByStop != SystemSettingValue.BPA_PACK_BY_STOP_PACK_IN_BULK) {
            return routeBulkPackingList != null && !routeBulkPackingList.isEmpty() && routeBulkPackingList.stream().noneMatch(dto -> isUnpacked(dto));
        }
        return true;
    }

    static boolean isUnpacked(BPARouteControlBulkPackingDTO dto) {
        // Null means nothing recorded yet; 0, as set after a short, does not count as unpacked.
        return dto.getQuantityPacked() == null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.actionCompletePacking) {
            // isPackingDone also clears the current line when everything is finished. An
            // unfinished route asks for confirmation first; a finished route closes only if the
            // server marked it finished, and otherwise the press does nothing.
            if (!isPackingDone()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppDialogTheme);
                builder.setTitle(getString(R.string.titleInfo)).
                        setMessage(getResources().getString(BulkPackingAssistantApp.hasPackByDepartment() ?
                                R.string.msgCompletePlantDepartment : R.string.msgCompletePacking))
                        .setCancelable(false)
                        .setPositiveButton(getResources().getString(R.string.yes),
                                (di, i) -> {
                                    di.dismiss();
                                    completePacking();
                                })
                        .setNegativeButton(getResources().getString(R.string.no),
                                (di, i) -> {
                                    di.dismiss();
                                    // Declining runs the selected row's click again so the screen
                                    // returns to working on that line.
                                    performClickOnCurrentLine();
                                });
                builder.create().show();
            } else if (routeAlreadyFinished) {
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void refreshData() {
        // Nothing to do here
    }

    private void completePacking() {
        BPACompletePackingRequestDTO requestDTO = new BPACompletePackingRequestDTO();
        requestDTO.setRestMobileDeviceInfoDTO(Utils.getRestMobileDeviceInfoDTO());
        requestDTO.setRouteControlID(BulkPackingAssistantApp.getCurrentRouteControlId());
        // completedShort is true when any line lacks a quantity or, outside two-step packing, has
        // fewer pieces packed than required.
        requestDTO.setCompletedShort(!isPackingDone());

        // Pack-by-department requests also carry the current plant department from the local
        // database; every request in this class follows the same pattern.
        if (BulkPackingAssistantApp.hasPackByDepartment()) {
            requestDTO.setPlantDepartmentID(DatabaseHelper.getInstance().getBpaPlantDepartmentDbManager()
                    .getCurrentPlantDepartment().getPlantDepartmentID());
        }

        RetrofitClient.getApiRestService().completePacking(BulkPackingAssistantApp.getWSPath(),
                requestDTO).enqueue(new AbsRetrofitCallback<BPACompletePackingResponseDTO>(this,
                getString(R.string.msgCompletingPacking)) {

            @Override
            public void onSuccessResponse(BPACompletePackingResponseDTO dto) {
                // Only the "OK" code counts as success; any other code goes to the shared error
                // display and the screen stays open.
                if (!dto.getErrorCode().equals("OK")) {
                    ErrorCodes.checkAndShowGenericErrors(dto.getErrorCode());
                } else {
                    finish();
                }
            }
        });
    }

    private void getRouteControlBulkPackingLines() {
        BPABulkPackingRequestDTO requestDTO = new BPABulkPackingRequestDTO();
        requestDTO.setRestMobileDeviceInfoDTO(Utils.getRestMobileDeviceInfoDTO());
        requestDTO.setRouteControlId(BulkPackingAssistantApp.getCurrentRouteControlId());

        if (BulkPackingAssistantApp.hasPackByDepartment()) {
            requestDTO.setPlantDepartmentID(DatabaseHelper.getInstance().getBpaPlantDepartmentDbManager()
                    .getCurrentPlantDepartment().getPlantDepartmentID());
        }

        // Two-step packing loads from the logo-mat endpoint and every other mode from the bulk
        // lines endpoint; both replies are handled the same way.
        if (BulkPackingAssistantApp.is2StepPack()) {
            RetrofitClient.getApiRestService().getBulkPackingLogoMats(BulkPackingAssistantApp.getWSPath(),
                    requestDTO).enqueue(new AbsRetrofitCallback<BPABulkPackingLineReponseDTO>
                            (this, getString(R.string.msgRetriveBPL)) {

                        @Override
                        public void onSuccessResponse(BPABulkPackingLineReponseDTO dto) {
                            if (!dto.getErrorCode().equals("OK")) {
                                ErrorCodes.checkAndShowGenericErrors(dto.getErrorCode());
                            } else {
                                // Replaces the whole list and then rebuilds the adapter, so any
                                // earlier selection is dropped.
                                routeBulkPackingList = dto.getRcBulkPackingList();
                                routeAlreadyFinished = dto.isRouteFinished();
                                populateRouteBulkPackingList();
                            }
                        }
                    });
        } else {
            RetrofitClient.getApiRestService().getBulkPackingLines(BulkPackingAssistantApp.getWSPath(),
                    requestDTO).enqueue(new AbsRetrofitCallback<BPABulkPackingLineReponseDTO>
                            (this, getString(R.string.msgRetriveBPL)) {

                        @Override
                        public void onSuccessResponse(BPABulkPackingLineReponseDTO dto) {
                            if (!dto.getErrorCode().equals("OK")) {
                                ErrorCodes.checkAndShowGenericErrors(dto.getErrorCode());
                            } else {
                                routeBulkPackingList = dto.getRcBulkPackingList();
                                routeAlreadyFinished = dto.isRouteFinished();
                                populateRouteBulkPackingList();
                            }
                        }
                    });
        }
    }

    public void updateBottomLayoutAndButton() {
        // The check short-circuits: with a current line, isPackingDone runs and clears that line
        // when everything is finished. The finished state is drawn only once lines have loaded.
        if (currentRouteControlBulkLine == null || isPackingDone()) {
            if (routeBulkPackingList != null) {
                updateFloatingButtonRouteFinished();
                updateImageIfCodeUniquely();
            }
        } else {
            // The adapter's selected row becomes the current line, so a selection made in the list
            // overrides the field's previous value.
            currentRouteControlBulkLine = listAdapter.getSelectedItem();
            updateBottomNavLayout();

            // The button is left as it is only when the selected line is last in the list, is
            // done, and isLastLineDone agrees.
            if (routeBulkPackingList.indexOf(currentRouteControlBulkLine) == routeBulkPackingList.size() - 1
                    && (isPackingDone() || isCurrentLineDone()) && isLastLineDone()) {
            } else {
                layoutButtonNoBundles.setVisibility(View.VISIBLE);
                // The shared layout is detached by emptying the button before it is added again,
                // since adding a view that still has a parent throws.
                floatingButton.removeAllViews();
                floatingButton.addView(layoutButtonNoBundles);
                floatingButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorAccent)));
                updateValueForFloatingButton();
                updateImageIfCodeUniquely();
            }
        }
    }

    private void updateFloatingButtonRouteFinished() {
        // Blank text and hidden bins mark the finished state; the tint is grey when the server
        // reports the route finished and orange while it still needs completing.
        bottomNavProductDescription.setText("");
        bottomNavCustomerName.setText("");
        bottomNavBinLeftHand.setVisibility(View.INVISIBLE);
        bottomNavBinRightHand.setVisibility(View.INVISIBLE);
        layoutButtonNoBundles.setVisibility(View.VISIBLE);
        floatingButton.removeAllViews();
        floatingButton.addView(layoutButtonNoBundles);
        floatingButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, routeAlreadyFinished? R.color.colorFloatingButtonDisabled : R.color.colorOrange)));
        floatingButtonQuantity.setVisibility(View.GONE);
    }

    private void updateBottomNavLayout() {
        bottomNavProductDescription.setText(String.format("%s %s", currentRouteControlBulkLine.getProductDesc(),
                Utils.getStringOrEmptyString(currentRouteControlBulkLine.getSizeDesc())));

        // Left-hand operation shows the left bin view and right-hand the right one, and
        // bottomNavBin is repointed so the helpers below write to the visible view.
        if (BulkPackingAssistantApp.isLeftHandOperation()) {
            bottomNavBinRightHand.setVisibility(View.INVISIBLE);
            bottomNavBinLeftHand.setVisibility(View.VISIBLE);
            bottomNavBin = bottomNavBinLeftHand;
        } else {
            bottomNavBinRightHand.setVisibility(View.VISIBLE);
            bottomNavBinLeftHand.setVisibility(View.INVISIBLE);
            bottomNavBin = bottomNavBinRightHand;
        }

        // Type 1 shows the customer without a bin, type 2 shows both, and any other type shows the
        // bin without the customer.
        if (currentRouteControlBulkLine.getType() == 1) {
            changeBottomBinVisibility(false);
            changeBottomCustomerVisibility(true);
        } else if (currentRouteControlBulkLine.getType() == 2) {
            changeBottomBinVisibility(true);
            changeBottomCustomerVisibility(true);
        } else {
            changeBottomBinVisibility(true);
            changeBottomCustomerVisibility(false);
        }
    }

    private void changeBottomBinVisibility(boolean show) {
        // The location text is written even when the bin is hidden.
        bottomNavBin.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        bottomNavBin.setText(currentRouteControlBulkLine.getLocation());
    }

    private void changeBottomCustomerVisibility(boolean show) {
        // In pack-in-bulk mode the customer row follows the flag, and when it is GONE the
        // description takes weight 2 to fill the freed space. In other modes the row always shows
        // the stop number and customer name, and the description keeps weight 1.
        if (bpaPackByStop == SystemSettingValue.BPA_PACK_BY_STOP_PACK_IN_BULK) {
            bottomNavCustomerName.setVisibility(show ? View.VISIBLE : View.GONE);
            bottomNavProductDescription.setLayoutParams(getLayoutParam(show ? 1 : 2));
            bottomNavCustomerName.setText(currentRouteControlBulkLine.getCustomerName());
        } else {
            bottomNavCustomerName.setVisibility(View.VISIBLE);
            bottomNavProductDescription.setLayoutParams(getLayoutParam(1));
            bottomNavCustomerName.setText(getString(R.string.txtStopAndCustomer,
                    currentRouteControlBulkLine.getStopNumber(), currentRouteControlBulkLine.getCustomerName()));
        }
    }

    /**
     * Height 0 plus a weight lets a vertical LinearLayout parent size the view from its share of
     * the weights rather than from its content.
     */
    private LinearLayout.LayoutParams getLayoutParam(float weight){
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                0, weight);
    }

    private void updateValueForFloatingButton() {
        // Made visible first because setFloatingButtonColorAndQuantity may hide it again for a
        // fully packed line.
        floatingButtonQuantity.setVisibility(View.VISIBLE);
        String floatingButtonValue = "";

        // Type 1 shows the line's location. A null location gives the short text when no quantity
        // is recorded and the shorted text once one is, on an orange button. With a location, a
        // packed quantity of 1 greys the button and anything else keeps the accent colour.
        if (currentRouteControlBulkLine.getType() == 1) {
            floatingButtonValue = currentRouteControlBulkLine.getLocation();
            if (floatingButtonValue == null) {
                floatingButtonValue = currentRouteControlBulkLine.getQuantityPacked() == null ?
                        getString(R.string.txtShort) : getString(R.string.txtShortedType1);
                floatingButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorOrange)));
            } else {
                if (currentRouteControlBulkLine.getQuantityPacked() != null &&
                        currentRouteControlBulkLine.getQuantityPacked() == 1) {
                    floatingButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorFloatingButtonDisabled)));
                } else {
                    floatingButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorAccent)));
                }
            }

            floatingButtonQuantity.setText(floatingButtonValue);
        } else if (currentRouteControlBulkLine.getType() == 2) {
            // Type 2 shows the remaining pieces; both arguments get the same string here and
            // below.
            setFloatingButtonColorAndQuantity(Utils.getRemainingPiecesToPack(currentRouteControlBulkLine),
                    Utils.getRemainingPiecesToPack(currentRouteControlBulkLine));
        } else if (currentRouteControlBulkLine.getType() == 3
                || currentRouteControlBulkLine.getType() == 4) {
            // Types 3 and 4 use the bundled remaining count when a bundle holds more than one
            // piece, otherwise the remaining pieces.
            if (currentRouteControlBulkLine.getBundleSize() > 1) {
                setFloatingButtonColorAndQuantity(Utils.getBundledRemainingQuantity(currentRouteControlBulkLine),
                        Utils.getBundledRemainingQuantity(currentRouteControlBulkLine));
            } else {
                setFloatingButtonColorAndQuantity(Utils.getRemainingPiecesToPack(currentRouteControlBulkLine),
                        Utils.getRemainingPiecesToPack(currentRouteControlBulkLine));
            }
        }
    }

    void setFloatingButtonColorAndQuantity(String packedString, String remainingQuantity) {
        String floatingButtonValue;

        // No recorded quantity shows the first string on the accent colour. A quantity at or above
        // the target greys the button and hides the text, and a partial quantity shows the second
        // string on orange. Example: with a target of 10, packed 4 gives orange with the remaining
        // string, and packed 10 gives a grey blank button.
        if (currentRouteControlBulkLine.getQuantityPacked() == null) {
            floatingButtonValue = packedString;
            floatingButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorAccent)));
        } else {
            if (currentRouteControlBulkLine.getQuantityPacked() >= currentRouteControlBulkLine.getQuantityToBePacked()) {
                floatingButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorFloatingButtonDisabled)));
                floatingButtonQuantity.setVisibility(View.GONE);
                floatingButtonValue = "";
            } else {
                floatingButtonValue = remainingQuantity;
                floatingButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorOrange)));
            }
        }

        floatingButtonQuantity.setText(floatingButtonValue);
    }

    protected void updateImageIfCodeUniquely() {
        // Type 1 lines, which the button sends to the scan flow, get the scan icon turned 90
        // degrees; every other case, including no current line, gets the upright done icon.
        if (currentRouteControlBulkLine == null || currentRouteControlBulkLine.getType() != 1) {
            floatingButtonImageNoBundles.setImageDrawable(
                    ContextCompat.getDrawable(BulkPackingActivity.this, R.drawable.ic_done));
            floatingButtonImageNoBundles.setRotation(0f);
        } else {
            floatingButtonImageNoBundles.setImageDrawable(
                    ContextCompat.getDrawable(BulkPackingActivity.this, R.drawable.ic_scan));
            floatingButtonImageNoBundles.setRotation(90f);
        }
    }

    /**
     * Protected hook; returning false here means updateBottomLayoutAndButton always redraws the
     * button for a selected line.
     */
    protected boolean isLastLineDone() {
        return false;
    }

    protected boolean isCurrentLineDone() {
        // A line counts as done as soon as any quantity is recorded, including 0 from a short.
        return currentRouteControlBulkLine.getQuantityPacked() != null;
    }

    public void goToNextRouteBulkLine() {
        // When no open line is found and the list has lines, the first line is selected as a
        // fallback. updateBottomLayoutAndButton then sees that packing is done and switches to the
        // finished state. The menu is invalidated so the complete item is re-evaluated.
        getNextRouteControlBulkPackingLine();
        if (currentRouteControlBulkLine != null) {
            scrollToPosition(routeBulkPackingList.indexOf(currentRouteControlBulkLine));
            updateBottomLayoutAndButton();
        } else if (!routeBulkPackingList.isEmpty()) {
            currentRouteControlBulkLine = routeBulkPackingList.get(0);
            scrollToPosition(0);
            updateBottomLayoutAndButton();
        }
        listAdapter.notifyDataSetChanged();
        invalidateOptionsMenu();
    }

    /**
     * Keeps three things in step: the scroll position, the adapter's highlighted row and
     * currentRouteControlBulkLine.
     */
    protected void scrollToPosition(int position) {
        ((LinearLayoutManager) Objects.requireNonNull(
                recyclerView.getLayoutManager()))
                .scrollToPositionWithOffset(position, 0);
        listAdapter.setSelectedPosition(position);
        listAdapter.notifyDataSetChanged();
        currentRouteControlBulkLine = routeBulkPackingList.get(position);
    }

    public boolean isPackingDone() {
        // With no list loaded it reports done, which makes the bottom bar skip the current-line
        // branch.
        if(routeBulkPackingList == null) {
            return true;
        }

        // A line is finished when it has a quantity and, unless two-step packing is on, that
        // quantity reaches the target; under two-step packing any recorded quantity, even 0, is
        // enough.
        for (BPARouteControlBulkPackingDTO dto : routeBulkPackingList) {
            if (dto.getQuantityPacked() == null || (!BulkPackingAssistantApp.is2StepPack() && dto.getQuantityPacked() < dto
                    .getQuantityToBePacked())) {
                return false;
            }
        }
        // Side effect: when all lines are finished the current line is cleared, so even a caller
        // that only asks switches the screen to the finished state on its next update.
        currentRouteControlBulkLine = null;
        return true;
    }

    protected void getNextRouteControlBulkPackingLine() {
        // Finds the first open line at or after the current one, else the first open line before
        // it, else null. Finished lines are skipped, and so is a partly packed current line while
        // others are still open. A current line with no quantity is chosen again. Example with
        // four lines, current at index 2: if 0 and 3 are open, 0 is kept as a fallback and 3 wins;
        // if only 0 is open, 0 is chosen.
        int currentBulkLineIndex = 0;

        if (currentRouteControlBulkLine != null) {
            currentBulkLineIndex = routeBulkPackingList.indexOf(currentRouteControlBulkLine);
        }
        int lastIndexOfLine = Utils.NUMBER_NULL;
        for (BPARouteControlBulkPackingDTO dto : routeBulkPackingList) {
            if (dto.getQuantityPacked() != null && (dto.getQuantityPacked() >= dto.getQuantityToBePacked()
                    || BulkPackingAssistantApp.is2StepPack() || (dto == currentRouteControlBulkLine && !isCurrentLineLastLineNotDone()))) {
                continue;
            }
            // Only the first open line before the current index is kept, so later ones cannot
            // overwrite it; any open line at or after the index replaces it and ends the loop.
            if ((routeBulkPackingList.indexOf(dto) < currentBulkLineIndex && lastIndexOfLine == Utils.NUMBER_NULL)
                    || (routeBulkPackingList.indexOf(dto) >= currentBulkLineIndex)) {
                lastIndexOfLine = routeBulkPackingList.indexOf(dto);
            }
            if (lastIndexOfLine >= currentBulkLineIndex) {
                break;
            }
        }
        // A sentinel still in place means no open line was found.
        currentRouteControlBulkLine = lastIndexOfLine != Utils.NUMBER_NULL ? routeBulkPackingList.get(lastIndexOfLine) : null;
    }

    private boolean isCurrentLineLastLineNotDone() {
        // True when every line other than the current one is finished, using the same test as
        // isPackingDone; the current line's own state is ignored.
        return routeBulkPackingList.stream()
                .noneMatch(dto -> (dto.getQuantityPacked() == null || (!BulkPackingAssistantApp.is2StepPack()
                        && dto.getQuantityPacked() < dto.getQuantityToBePacked())) && dto != currentRouteControlBulkLine);
    }

    protected void switchBottomLayout() {
        // The old button is emptied before the switch so the shared layout has no parent when a
        // later update adds it to the new button.
        floatingButton.removeAllViews();
        switchFloatingButton();
    }

    protected void switchFloatingButton() {
        // The previously held button is hidden before the field is repointed, so only one side
        // shows; the listener is attached again because the field may now be the other view.
        floatingButton.setVisibility(View.GONE);
        floatingButton = BulkPackingAssistantApp.isLeftHandOperation() ?
                findViewById(R.id.floatingButtonLeft) : findViewById(R.id.floatingButtonRight);
        floatingButton.setVisibility(View.VISIBLE);
        floatingButton.setFabColor(ContextCompat.getColor(this, R.color.colorAccent));
        addFloatingButtonListener();
    }

    protected void addFloatingButtonListener() {
        floatingButton.setOnClickListener(v -> {
            // With a current line, type 1 goes to the scan or short flow, and other types are
            // fully packed only while below their target, so a fully packed line ignores the
            // press. Without one, an unfinished route outside two-step packing is completed once
            // packing is done, while a finished route or two-step packing closes the screen.
            if (currentRouteControlBulkLine != null) {
                if (currentRouteControlBulkLine.getType() == 1) {
                    processCurrentRouteControlBulkLineForTypeCustomerMat();
                } else if (isRouteControlBulkLineNotCustomerTypeAndPacked()) {
                    fullyPackProduct();
                }
            } else {
                if (!routeAlreadyFinished && !BulkPackingAssistantApp.is2StepPack()) {
                    if (isPackingDone()) {
                        completePacking();
                    }
                } else {
                    finish();
                }
            }
        });
    }

    private void processCurrentRouteControlBulkLineForTypeCustomerMat() {
        // A null location with no quantity sends a short, and a null location with a quantity
        // moves to the next line. With a location, the scan dialog opens only while the quantity
        // is null or 0, and at 1 nothing happens.
        if (currentRouteControlBulkLine.getLocation() == null) {
            if (currentRouteControlBulkLine.getQuantityPacked() == null) {
                updateShortingQuantity();
            } else {
                goToNextRouteBulkLine();
            }
        } else if (currentRouteControlBulkLine.getQuantityPacked() == null
                || currentRouteControlBulkLine.getQuantityPacked() == 0) {
            showUIPoolDialog();
        }
    }

    private boolean isRouteControlBulkLineNotCustomerTypeAndPacked() {
        // True for lines other than type 1 that have no quantity or fewer pieces than the target,
        // for example 3 of 8.
        return currentRouteControlBulkLine.getType() != 1 &&
                (currentRouteControlBulkLine.getQuantityPacked() == null ||
                        currentRouteControlBulkLine.getQuantityPacked() < currentRouteControlBulkLine.getQuantityToBePacked());
    }

    public void showUIPoolDialog() {
        // A new scan dialog is built for the current line on each call; packLogoMatNoID also
        // reopens it after the already-scanned warning.
        uniqueItemScanDialog = MatScanDialog.newInstance(currentRouteControlBulkLine);
        uniqueItemScanDialog.show(getSupportFragmentManager(), "uiDialog");
    }

    public void setCurrentPackingLine(BPARouteControlBulkPackingDTO currentRouteControlBulkLine) {
        // Replaces the current line only; the adapter selection and bottom bar are not refreshed
        // here.
        this.currentRouteControlBulkLine = currentRouteControlBulkLine;
    }

    public void actionAfterDismissShortingDialog() {
        // Runs the selected row's click again and redraws the list so the result of the dialog
        // shows.
        performClickOnCurrentLine();
        listAdapter.notifyDataSetChanged();
    }

    public void showShortingDialog() {
        // The adapter's selected row becomes the current line first, so the dialog targets the row
        // the operator acted on.
        currentRouteControlBulkLine = listAdapter.getSelectedItem();
        if (currentRouteControlBulkLine.getType() == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppDialogTheme);
            builder.setTitle(getString(R.string.titleInfo)).setMessage(
                    getString(R.string.msgConfirmShortingLogoMat, currentRouteControlBulkLine.getLocation())).setCancelable(false)
                    .setPositiveButton(getResources().getString(R.string.yes),
                            (di, i) -> {
                                // Moves on right away without waiting for the reply; the reply's
                                // own goToNextRouteBulkLine then moves again from whatever line is
                                // current by then.
                                updateShortingQuantity();
                                goToNextRouteBulkLine();
                                di.dismiss();
                                actionAfterDismissShortingDialog();
                            })
                    .setNegativeButton(getResources().getString(R.string.no),
                            (di, i) -> {
                                di.dismiss();
                                performClickOnCurrentLine();
                            });

            builder.create().show();
        } else {
            // Other types get the bottom bar refreshed for this line and then the packing and
            // shorting dialog as a fragment.
            updateBottomLayoutAndButton();
            packingAndShortingDialog = PackingAndShortingDialog.newInstance(currentRouteControlBulkLine);
            packingAndShortingDialog.show(getSupportFragmentManager(), "shortingDialog");
        }
    }

    public void performClickOnCurrentLine() {
        if (listAdapter != null) {
            // The view holder is null when the selected row is not laid out, for instance when it
            // is off screen, and then no click happens.
            if (recyclerView.findViewHolderForAdapterPosition(listAdapter.getSelectedPosition()) != null) {
                Objects.requireNonNull(recyclerView.findViewHolderForAdapterPosition(
                        listAdapter.getSelectedPosition())).itemView.performClick();
            }
            recyclerView.setOnTouchListener(null);
        }
    }

    public void populateRouteBulkPackingList() {
        // A null list leaves any old adapter in place. A fresh adapter is made for each load, and
        // goToNextRouteBulkLine then selects the first open line, starting from index 0 while
        // there is no current line.
        if (routeBulkPackingList != null) {
            listAdapter = new PackingProductsListAdapter(BulkPackingActivity.this,
                    routeBulkPackingList);
            recyclerView.setAdapter(listAdapter);
            goToNextRouteBulkLine();
        }
    }

    public void updateShortingQuantity() {
        // The current line may change before the response arrives, so keep the one being shorted
        BPARouteControlBulkPackingDTO shortedLine = currentRouteControlBulkLine;
        BPAShortageRequestDTO requestDTO = new BPAShortageRequestDTO();
        // The request always carries quantity 0. On success the line gets that 0 and its location
        // is cleared, so the button then shows the shorted text and the next press moves on.
        requestDTO.setRouteControlBulkPackingID(shortedLine.getId());
        requestDTO.setQuantityPacked(0);
        requestDTO.setType(shortedLine.getType());
        requestDTO.setRestMobileDeviceInfoDTO(Utils.getRestMobileDeviceInfoDTO());

        if (BulkPackingAssistantApp.hasPackByDepartment()) {
            requestDTO.setPlantDepartmentID(DatabaseHelper.getInstance().getBpaPlantDepartmentDbManager()
                    .getCurrentPlantDepartment().getPlantDepartmentID());
        }

        RetrofitClient.getApiRestService().shortProduct(BulkPackingAssistantApp.getWSPath(),
                requestDTO).enqueue(new AbsRetrofitCallback<BPAShortageResponseDTO>
                (BulkPackingActivity.this, getString(R.string.msgUpdateQuantity)) {

            @Override
            public void onSuccessResponse(BPAShortageResponseDTO dto) {
                if (!dto.getErrorCode().equals("OK")) {
                    ErrorCodes.checkAndShowGenericErrors(dto.getErrorCode());
                } else {
                    shortedLine.setQuantityPacked(requestDTO.getQuantityPacked());
                    shortedLine.setLocation(null);
                    goToNextRouteBulkLine();
                }
            }
        });
    }

    public void fullyPackProduct() {
        // The current line may change before the response arrives, so keep the one being packed
        BPARouteControlBulkPackingDTO packedLine = currentRouteControlBulkLine;
        BPAFullyPackProductRequestDTO requestDTO = new BPAFullyPackProductRequestDTO();
        // Sends only what is still missing: total pieces from the bundles minus what is already
        // packed, with null counting as 0. Example: 12 total and 5 packed sends 7.
        requestDTO.setRouteControlBulkPackingID(currentRouteControlBulkLine.getId());
        requestDTO.setType(currentRouteControlBulkLine.getType());
        requestDTO.setQuantityPacked(Utils.getTotalPiecesFromBundles(currentRouteControlBulkLine)
                - (currentRouteControlBulkLine.getQuantityPacked() != null ?
                currentRouteControlBulkLine.getQuantityPacked() : 0));

        requestDTO.setRestMobileDeviceInfoDTO(Utils.getRestMobileDeviceInfoDTO());

        if (BulkPackingAssistantApp.hasPackByDepartment()) {
            requestDTO.setPlantDepartmentID(DatabaseHelper.getInstance().getBpaPlantDepartmentDbManager()
                    .getCurrentPlantDepartment().getPlantDepartmentID());
        }

        RetrofitClient.getApiRestService().fullyPackProduct(BulkPackingAssistantApp.getWSPath(),
                requestDTO).enqueue(new AbsRetrofitCallback<BPAFullyPackProductResponseDTO>
                (BulkPackingActivity.this, getString(R.string.msgUpdateQuantity)) {

            @Override
            public void onSuccessResponse(BPAFullyPackProductResponseDTO dto) {
                if (!dto.getErrorCode().equals("OK")) {
                    ErrorCodes.checkAndShowGenericErrors(dto.getErrorCode());
                } else {
                    // On success the line is set to the full total, 12 in the example above, which
                    // makes it finished for isPackingDone outside two-step packing.
                    packedLine.setQuantityPacked(Utils.getTotalPiecesFromBundles(packedLine));
                    goToNextRouteBulkLine();
                }
            }
        });
    }

    public void packLogoMatNoID() {
        BPAScanCustomerLogoMatRequestDTO requestDTO = new BPAScanCustomerLogoMatRequestDTO();
        requestDTO.setRestMobileDeviceInfoDTO(Utils.getRestMobileDeviceInfoDTO());
        requestDTO.setBulkPackingLineID(currentRouteControlBulkLine.getId());
        // The scan type and the empty ID code are sent as given; the reply decides what happens
        // next.
        requestDTO.setScanType(103L);
        requestDTO.setIdCode("");

        if (BulkPackingAssistantApp.hasPackByDepartment()) {
            requestDTO.setPlantDepartmentID(DatabaseHelper.getInstance().getBpaPlantDepartmentDbManager()
                    .getCurrentPlantDepartment().getPlantDepartmentID());
        }

        RetrofitClient.getApiRestService().updateCustomerLogoMatRecords(BulkPackingAssistantApp.getWSPath(),
                requestDTO).enqueue(new AbsRetrofitCallback<BPAScanCustomerLogoMatResponseDTO>
                (BulkPackingActivity.this, getString(R.string.msgUpdatingDatabase)) {

            @Override
            public void onSuccessResponse(BPAScanCustomerLogoMatResponseDTO dto) {
                // This error code shows a warning and reopens the scan dialog when acknowledged;
                // any other non-OK code uses the shared error display; OK marks the current line
                // with quantity 1 and moves on.
                if (dto.getErrorCode().equals("ERR_SCAN_011")) {
                    new AlertDialog.Builder(BulkPackingActivity.this, R.style.AppDialogTheme)
                            .setTitle(getString(R.string.titleWarning))
                            .setMessage(getString(R.string.msgAlreadyScanned))
                            .setNeutralButton(getString(R.string.ok), (di, i) -> {
                                di.dismiss();
                                showUIPoolDialog();
                            }).create()
                            .show();
                } else if (!dto.getErrorCode().equals("OK")) {
                    ErrorCodes.checkAndShowGenericErrors(dto.getErrorCode());
                } else {
                    updateDeliveredQtyForType1();
                    goToNextRouteBulkLine();
                }
            }
        });
    }

    public void updateDeliveredQtyForType1() {
        // Quantity 1 is the value updateValueForFloatingButton greys out for type 1 lines, and it
        // stops processCurrentRouteControlBulkLineForTypeCustomerMat from reopening the scan
        // dialog.
        currentRouteControlBulkLine.setQuantityPacked(1);
    }
}
