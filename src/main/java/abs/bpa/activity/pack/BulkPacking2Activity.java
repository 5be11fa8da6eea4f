/*
 * Drives the packing screen for one route: it loads the route's bulk packing lines from the REST
 * service, shows them in a list, and walks the packer from one unfinished line to the next. The
 * server list is kept in allBulkPackingLines, and filteredBulkPackingLines is what the adapter
 * shows: either a full copy or only the unscanned lines. currentRouteControlBulkLine is shared
 * state that the scan dialog, the yes/no dialog answers and the shorting, undo and replacement
 * calls all act on. The floating button either opens the scan dialog for the current line or, once
 * no line is current, completes the route or closes the screen.
 */
package abs.bpa.activity.pack;

import abs.bpa.R;
import abs.bpa.activity.NavigationActivity;
import abs.bpa.activity.adapters.PackingProductsListPack2Adapter;
import abs.bpa.activity.dialogs.MatScanPack2Dialog;
import abs.bpa.activity.dialogs.QuestionYesNoDialog;
import abs.bpa.activity.dialogs.ScanMatTransportUnitDialog;
import abs.bpa.dao.rest.request.BPAAddReplacementMatRequestDTO;
import abs.bpa.dao.rest.request.BPABulkPackingRequestDTO;
import abs.bpa.dao.rest.request.BPACompletePackingRequestDTO;
import abs.bpa.dao.rest.request.BPAShortPack2Request;
import abs.bpa.dao.rest.request.BPAUndoMatScanRequestDTO;
import abs.bpa.dao.rest.response.BPAAddReplacementMatResponseDTO;
import abs.bpa.dao.rest.response.BPABulkPackingLineReponseDTO;
import abs.bpa.dao.rest.response.BPACompletePackingResponseDTO;
import abs.bpa.dao.rest.response.BPARouteControlBulkPackingDTO;
import abs.bpa.dao.rest.response.BPAShortPack2Response;
import abs.bpa.dao.rest.response.BPAUndoMatScanResponseDTO;
import abs.bpa.essential.BulkPackingAssistantApp;
import abs.bpa.essential.BulkPackingAssistantLog;
import abs.bpa.util.Utils;
import abs.bpa.webservice.AbsRetrofitCallback;
import abs.bpa.webservice.ErrorCodes;
import abs.bpa.webservice.RetrofitClient;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.robertlevonyan.views.customfloatingactionbutton.FloatingActionLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import retrofit2.Call;

public class BulkPacking2Activity extends NavigationActivity implements QuestionYesNoDialog.QuestionYesNoDialogListener {

    private static final String TAG = BulkPacking2Activity.class.getName();
    /**
     * Line being packed. Null means no line is selected yet or every shown line is done, and the
     * floating button and bottom bar switch to their finished state.
     */
    protected BPARouteControlBulkPackingDTO currentRouteControlBulkLine;
    protected FloatingActionLayout floatingButton;
    protected RecyclerView recyclerView;
    /**
     * Full server list in server order. Previous-line lookups use it, and removing a line from the
     * filtered list never touches it.
     */
    protected List<BPARouteControlBulkPackingDTO> allBulkPackingLines;
    protected long selectedDeliveryDate;
    protected TextView bottomNavProductDescription;
    protected TextView bottomNavCustomerName;
    /**
     * Alias for whichever of the two bin views matches the current handedness;
     * updateBottomNavLayout reassigns it before any bin text is set.
     */
    protected TextView bottomNavBin;
    protected TextView bottomNavBinLeftHand;
    protected TextView bottomNavBinRightHand;
    protected TextView floatingButtonQuantity;
    protected PackingProductsListPack2Adapter listAdapter;
    protected ScanMatTransportUnitDialog scanPalletDialog;
    protected ConstraintLayout layoutButtonNoBundles;
    protected AppCompatImageView floatingButtonImageNoBundles;
    protected MatScanPack2Dialog uniqueItemScanDialog;
    private Menu optionsMenu;
    private String routeTitle;
    /**
     * Starts from the intent extra and is overwritten by the server's route-finished flag once the
     * lines arrive.
     */
    private boolean routeAlreadyFinished;
    /**
     * False by default, so lines that already have a packed quantity are hidden until the menu
     * toggle is switched on.
     */
    private boolean showAllLines;
    /**
     * Backing list of the adapter, so its order is the list's positions. Null until the first
     * successful server response, and several methods treat null as nothing to show.
     */
    protected List<BPARouteControlBulkPackingDTO> filteredBulkPackingLines;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is only logged, so a failed inflate or lookup leaves the
        // screen partly initialised rather than crashing it.
        try {
            super.onCreate(savedInstanceState);
            final FrameLayout frameLayout = findViewById(R.id.flContent);
            frameLayout.addView(getLayoutInflater().inflate(R.layout.activity_bulk_packing2, null, false));
            // Views must exist before the network call starts, because its callback fills the
            // recycler view and the bottom bar.
            initViewsAndData();
            getRouteControlBulkPackingLines();
        } catch (Exception e) {
            BulkPackingAssistantLog.e(TAG, "", e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs before the lines arrive. At that point both the current line and the
        // filtered list are null, so updateBottomLayoutAndButton changes nothing. Swapping the
        // floating button here lets a handedness change made elsewhere take effect on return.
        switchBottomLayout();
        updateBottomLayoutAndButton();
        performClickOnCurrentLine();
    }

    protected void initViewsAndData() {
        routeAlreadyFinished = getIntent().getBooleanExtra("completedRoute", false);
        // Must run before updateStepProgressBar, which reads both the delivery date and the route
        // title that it sets.
        getDeliveryDate();
        initLayoutNoBundlesViews();
        initBottomNavViews();
        initRecyclerView();
        updateStepProgressBar();
    }

    private void getDeliveryDate() {
        Intent intent = getIntent();
        selectedDeliveryDate = BulkPackingAssistantApp.getSelectedDeliveryDay();
        if (intent.hasExtra("routeTitle")) {
            routeTitle = String.valueOf(intent.getSerializableExtra("routeTitle"));
        }
    }

    private void initLayoutNoBundlesViews() {
        // Inflated detached from any parent; the inner layout is later moved into whichever
        // floating button is active.
        layoutButtonNoBundles = getLayoutInflater().inflate(R.layout.layout_button_bundles_no, null).findViewById(R.id.layoutButtonNoBundles);
        floatingButtonQuantity = layoutButtonNoBundles.findViewById(R.id.floatingButtonQuantity);
        floatingButtonImageNoBundles = layoutButtonNoBundles.findViewById(R.id.floatingButtonImageNoBundles);
    }

    private void initBottomNavViews() {
        floatingButton = findViewById(R.id.floatingButtonRightPack2);
        bottomNavProductDescription = findViewById(R.id.bottomNavProductDescription);
        bottomNavCustomerName = findViewById(R.id.bottomNavCustomerName);
        bottomNavBinRightHand = findViewById(R.id.bottomNavBinRightHand);
        bottomNavBinLeftHand = findViewById(R.id.bottomNavBinLeftHand);
        // Provisional choice only: updateBottomNavLayout picks the bin view again from the same
        // setting each time a line is shown.
        bottomNavBin = BulkPackingAssistantApp.isLeftHandOperation() ? bottomNavBinRightHand : bottomNavBinLeftHand;
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.packingProductListPack2);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
    }

    private void updateStepProgressBar() {
        LinearLayout layoutStepProgressBar = findViewById(R.id.layoutStepProgressBar);
        LinearLayout circle2 = layoutStepProgressBar.findViewById(R.id.circle2);
        LinearLayout circle3 = layoutStepProgressBar.findViewById(R.id.circle3);
        TextView stepNumberDelivery = layoutStepProgressBar.findViewById(R.id.stepNumberDelivery);
        AppCompatImageView stepDeliveryDone = layoutStepProgressBar.findViewById(R.id.stepDeliveryDone);
        TextView stepNumberRoute = layoutStepProgressBar.findViewById(R.id.stepNumberRoute);
        AppCompatImageView stepRouteDone = layoutStepProgressBar.findViewById(R.id.stepRouteDone);
        TextView lblStepDelivery = layoutStepProgressBar.findViewById(R.id.lblStepDelivery);
        TextView lblStepRoute = layoutStepProgressBar.findViewById(R.id.lblStepRoute);
        TextView lblStepPacking = layoutStepProgressBar.findViewById(R.id.lblStepPacking);
        // Delivery label picks a word for today or tomorrow, otherwise month and day; the day part
        // is always added as the second argument.
        if (Utils.isToday(selectedDeliveryDate)) {
            lblStepDelivery.setText(getString(R.string.lblDeliveryDay, getString(R.string.lblToday), Utils.formatLongDateOnlyDay(selectedDeliveryDate)));
        } else if (Utils.isTomorrow(selectedDeliveryDate)) {
            lblStepDelivery.setText(getString(R.string.lblDeliveryDay, getString(R.string.lblTomorrow), Utils.formatLongDateOnlyDay(selectedDeliveryDate)));
        } else {
            lblStepDelivery.setText(getString(R.string.lblDeliveryDay, Utils.formatLongDateToMonthAndDay(selectedDeliveryDate), Utils.formatLongDateOnlyDay(selectedDeliveryDate)));
        }
        // The delivery and route steps are already behind the packer here, so both circles and
        // checkmarks show as done and the packing label is bolded.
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
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_bulk_packing2_activity, menu);
        // Kept so removeScanPalletMenuItem can hide an item later without waiting for a menu
        // rebuild.
        optionsMenu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem actionHideCompletedLines = menu.findItem(R.id.actionHideCompletedLines);
        actionHideCompletedLines.setIcon(ContextCompat.getDrawable(getApplicationContext(), showAllLines ? R.drawable.ic_toggle_on : R.drawable.ic_toggle_off));
        MenuItem actionScanIbou = menu.findItem(R.id.actionScanAnotherPallet);
        // Scanning another pallet is offered only while the route is still open.
        actionScanIbou.setVisible(!routeAlreadyFinished);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.actionHideCompletedLines) {
            // Toggling rebuilds the filtered list and a new adapter, which also selects a new
            // current line through goToNextRouteBulkLine.
            showAllLines = !showAllLines;
            item.setIcon(ContextCompat.getDrawable(getApplicationContext(), showAllLines ? R.drawable.ic_toggle_on : R.drawable.ic_toggle_off));
            filterPackingLines();
        } else if (item.getItemId() == R.id.actionScanAnotherPallet) {
            showScanPalletDialog();
        }

        return super.onOptionsItemSelected(item);
    }

    public void completePacking() {
        BPACompletePackingRequestDTO completeRequest = new BPACompletePackingRequestDTO();
        completeRequest.setRestMobileDeviceInfoDTO(Utils.getRestMobileDeviceInfoDTO());
        completeRequest.setRouteControlID(BulkPackingAssistantApp.getCurrentRouteControlId());
        // Sent as a normal, non-short completion. On an OK reply the screen closes; any other code
        // is shown through the shared error handler and the screen stays.
        completeRequest.setCompletedShort(false);
        Call<BPACompletePackingResponseDTO> completeCall = RetrofitClient.getApiRestService().completePacking(BulkPackingAssistantApp.getWSPath(), completeRequest);
        completeCall.enqueue(new AbsRetrofitCallback<BPACompletePackingResponseDTO>(this, getString(R.string.msgCompletingPacking)) {
            @Override
            public void onSuccessResponse(BPACompletePackingResponseDTO responseDTO) {
                if (!responseDTO.getErrorCode().equals("OK")) {
                    ErrorCodes.checkAndShowGenericErrors(responseDTO.getErrorCode());
                } else {
                    finish();
                }
            }
        });
    }

    private void getRouteControlBulkPackingLines() {
        final BPABulkPackingRequestDTO bulkPackingRequest = new BPABulkPackingRequestDTO();
        bulkPackingRequest.setRestMobileDeviceInfoDTO(Utils.getRestMobileDeviceInfoDTO());
        bulkPackingRequest.setRouteControlId(BulkPackingAssistantApp.getCurrentRouteControlId());
        Call<BPABulkPackingLineReponseDTO> rcLinesCall = RetrofitClient.getApiRestService().getBulkPackingLinesForBPA2(BulkPackingAssistantApp.getWSPath(), bulkPackingRequest);
        rcLinesCall.enqueue(new AbsRetrofitCallback<BPABulkPackingLineReponseDTO>(this, getString(R.string.msgRetriveBPL)) {
            @Override
            public void onSuccessResponse(BPABulkPackingLineReponseDTO bulkPackingLineReponse) {
                if (!bulkPackingLineReponse.getErrorCode().equals("OK")) {
                    ErrorCodes.checkAndShowGenericErrors(bulkPackingLineReponse.getErrorCode());
                } else {
                    // Replaces the whole list and the finished flag on every OK reply, then
                    // rebuilds the shown list from it.
                    allBulkPackingLines = bulkPackingLineReponse.getRcBulkPackingList();
                    routeAlreadyFinished = bulkPackingLineReponse.isRouteFinished();
                    filterPackingLines();
                }
            }
        });
    }

    /**
     * Builds a new list in both cases, so later adds and removes on the shown list do not change
     * allBulkPackingLines.
     */
    private void filterPackingLines() {
        if (showAllLines) {
            filteredBulkPackingLines = new ArrayList<>(allBulkPackingLines);
        } else {
            filteredBulkPackingLines = allBulkPackingLines.stream().filter(line -> isUnpacked(line)).collect(Collectors.toList());
        }
        populateRouteBulkPackingList();
    }

    /**
     * A line counts as unpacked only while its packed quantity is null; a line with zero or a
     * partial quantity is treated as packed by this filter.
     */
    static boolean isUnpacked(BPARouteControlBulkPackingDTO line) {
        return line.getQuantityPacked() == null;
    }

    public void updateBottomLayoutAndButton() {
        // isPackingDone can itself clear the current line when every shown line is done. The order
        // of the checks matters: the first branch only runs while a line is current and work
        // remains.
        if (currentRouteControlBulkLine != null && !isPackingDone()) {
            // The adapter's selection wins over the field, so a row the packer tapped becomes the
            // current line.
            currentRouteControlBulkLine = listAdapter.getSelectedItem();
            updateBottomNavLayout();
            layoutButtonNoBundles.setVisibility(View.VISIBLE);
            floatingButton.removeAllViews();
            floatingButton.addView(layoutButtonNoBundles);
            floatingButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorAccent)));
            updateValueForFloatingButton();
            updateImageIfCodeUniquely();
        } else if (filteredBulkPackingLines != null) {
            updateFloatingButtonRouteFinished();
            updateImageIfCodeUniquely();
            removeScanPalletMenuItem();
        }
    }

    public void removeScanPalletMenuItem() {
        // Needs optionsMenu, which is only set once onCreateOptionsMenu has run.
        MenuItem actionScanIbou = optionsMenu.findItem(R.id.actionScanAnotherPallet);
        actionScanIbou.setVisible(false);
    }

    private void updateFloatingButtonRouteFinished() {
        bottomNavProductDescription.setText("");
        bottomNavCustomerName.setText("");
        bottomNavBinLeftHand.setVisibility(View.INVISIBLE);
        bottomNavBinRightHand.setVisibility(View.INVISIBLE);
        layoutButtonNoBundles.setVisibility(View.VISIBLE);
        floatingButton.removeAllViews();
        floatingButton.addView(layoutButtonNoBundles);
        // Grey when the route was already finished, in which case pressing only closes the screen;
        // orange when pressing will send the completion call.
        floatingButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, routeAlreadyFinished ? R.color.colorFloatingButtonDisabled : R.color.colorOrange)));
        floatingButtonQuantity.setVisibility(View.GONE);
    }

    private void updateBottomNavLayout() {
        bottomNavProductDescription.setText(String.format("%s %s", currentRouteControlBulkLine.getProductDesc(), Utils.getStringOrEmptyString(currentRouteControlBulkLine.getSizeDesc())));
        if (BulkPackingAssistantApp.isLeftHandOperation()) {
            bottomNavBinRightHand.setVisibility(View.INVISIBLE);
            bottomNavBinLeftHand.setVisibility(View.VISIBLE);
            bottomNavBin = bottomNavBinLeftHand;
        } else {
            bottomNavBinRightHand.setVisibility(View.VISIBLE);
            bottomNavBinLeftHand.setVisibility(View.INVISIBLE);
            bottomNavBin = bottomNavBinRightHand;
        }
        setBottomNavCustomerName();
        // Lines of type 1 keep the bin view invisible; every other type shows the line's location.
        changeBottomBinVisibility(currentRouteControlBulkLine.getType() != 1);
    }

    private void changeBottomBinVisibility(boolean showBin) {
        bottomNavBin.setVisibility(showBin ? View.VISIBLE : View.INVISIBLE);
        bottomNavBin.setText(currentRouteControlBulkLine.getLocation());
    }

    private void setBottomNavCustomerName() {
        bottomNavCustomerName.setVisibility(View.VISIBLE);
        // Zero height with weight 1 makes the description share the vertical space with the
        // customer line now shown under it.
        bottomNavProductDescription.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0, 1));
        bottomNavCustomerName.setText(getString(R.string.txtStopAndCustomer, currentRouteControlBulkLine.getStopNumber(), currentRouteControlBulkLine.getCustomerName()));
    }

    private void updateValueForFloatingButton() {
        floatingButtonQuantity.setVisibility(View.GONE);
        floatingButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorAccent)));
    }

    /**
     * Scan icon turned a quarter turn while a line is current, plain done icon when the button
     * will complete or close the route.
     */
    protected void updateImageIfCodeUniquely() {
        if (currentRouteControlBulkLine != null) {
            floatingButtonImageNoBundles.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_scan));
            floatingButtonImageNoBundles.setRotation(90);
        } else {
            floatingButtonImageNoBundles.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_done));
            floatingButtonImageNoBundles.setRotation(0);
        }
    }

    /**
     * Three outcomes: a next open line is found and shown; none is found but the list has rows, so
     * the first row is shown; or the list is empty and the bar shows the finished state. The final
     * notify redraws the selection.
     */
    public void goToNextRouteBulkLine() {
        getNextRouteControlBulkPackingLine();
        if (currentRouteControlBulkLine != null) {
            scrollToPosition(filteredBulkPackingLines.indexOf(currentRouteControlBulkLine));
            updateBottomLayoutAndButton();
        } else if (!filteredBulkPackingLines.isEmpty()) {
            currentRouteControlBulkLine = filteredBulkPackingLines.get(0);
            scrollToPosition(0);
            updateBottomLayoutAndButton();
        } else {
            updateBottomLayoutAndButton();
        }
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Precondition: the index must be a valid position in the filtered list, since the line at it
     * also becomes the current line.
     */
    protected void scrollToPosition(int rclbToGoTo) {
        ((LinearLayoutManager) Objects.requireNonNull(recyclerView.getLayoutManager())).scrollToPositionWithOffset(rclbToGoTo, 0);
        listAdapter.setSelectedPosition(rclbToGoTo);
        listAdapter.notifyDataSetChanged();
        currentRouteControlBulkLine = filteredBulkPackingLines.get(rclbToGoTo);
    }

    /**
     * A shown line is done once it has a packed quantity; outside two-step mode it also needs
     * packed >= to be packed. A null or empty list counts as done. Returning true also clears the
     * current line as a side effect.
     */
    public boolean isPackingDone() {
        if (filteredBulkPackingLines == null) {
            return true;
        }
        for (BPARouteControlBulkPackingDTO bpl : filteredBulkPackingLines) {
            if (bpl.getQuantityPacked() == null || (!BulkPackingAssistantApp.is2StepPack() && bpl.getQuantityPacked() < bpl.getQuantityToBePacked())) {
                return false;
            }

        }
        currentRouteControlBulkLine = null;
        return true;
    }

    /**
     * Search starts at the current line's position and takes the first open line at or after it.
     * If none is found there, it falls back to the earliest open line before it. If the current
     * line is not in the list, indexOf gives -1, so the first open line wins.
     */
    protected void getNextRouteControlBulkPackingLine() {
        int currentPositionInList = 0;
        if (currentRouteControlBulkLine != null) currentPositionInList = filteredBulkPackingLines.indexOf(currentRouteControlBulkLine);
        // Utils.NUMBER_NULL means no next line was found
        int minNext = Utils.NUMBER_NULL;
        for (BPARouteControlBulkPackingDTO bpl : filteredBulkPackingLines) {
            // Skipped lines have a packed quantity and are either full, in two-step mode, or the
            // current line while some other line is still open. An unscanned current line is never
            // skipped, so it stays current. Example: A unscanned, B current with 1 of 3, C full: B
            // is skipped because A is open, and A becomes next.
            if (bpl.getQuantityPacked() != null && (bpl.getQuantityPacked() >= bpl.getQuantityToBePacked() || BulkPackingAssistantApp.is2StepPack() || (bpl == currentRouteControlBulkLine && !isCurrentLineLastLineNotDone()))) {
                continue;
            }
            // The && binds tighter than ||. A line before the current position is taken only as
            // the first fallback, while any line at or after it always replaces the fallback and
            // then ends the loop.
            if (filteredBulkPackingLines.indexOf(bpl) < currentPositionInList && minNext == Utils.NUMBER_NULL || filteredBulkPackingLines.indexOf(bpl) >= currentPositionInList) {
                minNext = filteredBulkPackingLines.indexOf(bpl);
            }
            if (minNext >= currentPositionInList) break;
        }
        currentRouteControlBulkLine = minNext != Utils.NUMBER_NULL ? filteredBulkPackingLines.get(minNext) : null;
    }

    /**
     * True when every shown line other than the current one is done under the same rule as in the
     * search above. The current line is then allowed back as the next candidate.
     */
    private boolean isCurrentLineLastLineNotDone() {
        boolean onlyCurrentIsNotDone = true;
        for (BPARouteControlBulkPackingDTO bpl : filteredBulkPackingLines) {
            // Empty branch on purpose: done lines and the current line leave the flag unchanged.
            if ((bpl.getQuantityPacked() != null && (bpl.getQuantityPacked() >= bpl.getQuantityToBePacked() || BulkPackingAssistantApp.is2StepPack())) || bpl == currentRouteControlBulkLine) {
            } else {
                onlyCurrentIsNotDone = false;
            }
        }
        return onlyCurrentIsNotDone;
    }

    protected void switchBottomLayout() {
        // Clears the old button first, because the shared no-bundles layout can only have one
        // parent when it is added to the new one.
        floatingButton.removeAllViews();
        switchFloatingButton();
    }

    protected void switchFloatingButton() {
        floatingButton.setVisibility(View.GONE);
        // The button on the side that matches the handedness setting is shown and gets the
        // listener; the other one stays hidden.
        floatingButton = BulkPackingAssistantApp.isLeftHandOperation() ? findViewById(R.id.floatingButtonLeftPack2) : findViewById(R.id.floatingButtonRightPack2);
        floatingButton.setVisibility(View.VISIBLE);
        floatingButton.setFabColor(ContextCompat.getColor(this, R.color.colorAccent));
        addFloatingButtonListener();
    }

    protected void addFloatingButtonListener() {
        floatingButton.setOnClickListener(pushed -> {
            if (currentRouteControlBulkLine != null) {
                // Each new press re-enables the over-scan question for this line; a yes answer to
                // that question turns it off again in actionYes.
                currentRouteControlBulkLine.setAskOverScan(true);
                showUIPoolDialog();
            } else {
                // Without a current line, an already finished route just closes, and an open route
                // is completed only when every shown line is done.
                if (routeAlreadyFinished) {
                    finish();
                } else if (isPackingDone()) {
                    completePacking();
                }
            }
        });
    }

    public void showUIPoolDialog() {
        // A new dialog each time; the field holds the latest one so server callbacks and the
        // yes/no answers can update it.
        uniqueItemScanDialog = MatScanPack2Dialog.newInstance(currentRouteControlBulkLine);
        uniqueItemScanDialog.show(getSupportFragmentManager(), "uiDialog");
    }

    public void showScanPalletDialog() {
        scanPalletDialog = ScanMatTransportUnitDialog.newInstance();
        scanPalletDialog.show(getSupportFragmentManager(), "scanPalletDialog");
    }

    public void setCurrentPackingLine(BPARouteControlBulkPackingDTO currentRouteControlBulkLine) {
        this.currentRouteControlBulkLine = currentRouteControlBulkLine;
    }

    public void performClickOnCurrentLine() {
        if (listAdapter != null) {
            // Only clicks the selected row if it is currently laid out; otherwise nothing happens,
            // but the touch listener is still cleared.
            if (recyclerView.findViewHolderForAdapterPosition(listAdapter.getSelectedPosition()) != null) {
                Objects.requireNonNull(recyclerView.findViewHolderForAdapterPosition(listAdapter.getSelectedPosition())).itemView.performClick();
            }
            recyclerView.setOnTouchListener(null);
        }
    }

    public void populateRouteBulkPackingList() {
        if (filteredBulkPackingLines != null) {
            // A fresh adapter is built over the filtered list each time, and the next open line is
            // then selected and scrolled to.
            listAdapter = new PackingProductsListPack2Adapter(this, filteredBulkPackingLines);
            recyclerView.setAdapter(listAdapter);
            goToNextRouteBulkLine();
        }
    }

    @Override
    public void actionYes(Bundle dialogData) {
        // The bundle's error code chooses the follow-up: add a replacement item, undo a scan,
        // carry on after an over-scan warning, or undo a scan on the previous line.
        String errorCode = dialogData.getString("errorCode");
        switch (errorCode) {
            case "ERR_SCAN_014":
                addReplacementMat(dialogData);
                break;
            case "ERR_SCAN_015":
                undoMatScan(dialogData);
                break;
            case "overScanQuestion":
                // Cleared before re-running the scan so the repeated call does not ask the same
                // over-scan question again.
                currentRouteControlBulkLine.setAskOverScan(false);
                if (dialogData.getBoolean("fromReplacement")) {
                    uniqueItemScanDialog.showReplacementQuestion(dialogData.getLong("uniqueItemID"));
                } else {
                    uniqueItemScanDialog.processScanMatForPack2(dialogData.getLong("uniqueItemID"), dialogData.getString("idCode"));
                }
                break;
            case "ERR_SCAN_018":
                undoPreviousLineScan(dialogData);
                break;
        }
    }

    private void undoPreviousLineScan(Bundle dialogData) {
        // Index taken in the full list. Precondition: the current line is not the first, which
        // getPreviousBulkPackingLineID reports as -1.
        int currentLineIndex = allBulkPackingLines.indexOf(currentRouteControlBulkLine);
        if (showAllLines) {
            // With all lines shown, the filtered list is a copy in the same order, so the same
            // index - 1 finds the previous line.
            currentRouteControlBulkLine = filteredBulkPackingLines.get(currentLineIndex - 1);
        } else {
            // When packed lines are hidden, the previous line is put back at the top of the shown
            // list so it can be selected and scrolled to.
            filteredBulkPackingLines.add(0, allBulkPackingLines.get(currentLineIndex - 1));
            currentRouteControlBulkLine = filteredBulkPackingLines.get(0);
        }
        scrollToPosition(filteredBulkPackingLines.indexOf(currentRouteControlBulkLine));
        updateBottomLayoutAndButton();
        // Runs after the switch, so the undo request uses the previous line's ID.
        undoMatScan(dialogData);
    }

    private void undoMatScan(final Bundle dialogData) {
        BPAUndoMatScanRequestDTO undoRequest = new BPAUndoMatScanRequestDTO();
        undoRequest.setRestMobileDeviceInfoDTO(Utils.getRestMobileDeviceInfoDTO());
        undoRequest.setRouteControlBulkPackStopID(currentRouteControlBulkLine.getId());
        undoRequest.setUniqueItemID(dialogData.getLong("uniqueItemID"));
        Call<BPAUndoMatScanResponseDTO> undoScanCall = RetrofitClient.getApiRestService().undoMatScan(BulkPackingAssistantApp.getWSPath(), undoRequest);
        undoScanCall.enqueue(new AbsRetrofitCallback<BPAUndoMatScanResponseDTO>(this, getString(R.string.msgUndoScanProcess)) {
            @Override
            public void onSuccessResponse(BPAUndoMatScanResponseDTO undoScanResponse) {
                if (!undoScanResponse.getErrorCode().equals("OK")) {
                    ErrorCodes.checkAndShowGenericErrors(undoScanResponse.getErrorCode());
                } else {
                    // For a previous-line undo, the old dialog belonged to the other line. It is
                    // closed, the now-current line's count is decremented locally, and a new
                    // dialog is opened for that line.
                    if (dialogData.getString("errorCode").equals("ERR_SCAN_018")) {
                        uniqueItemScanDialog.dismiss();
                        updateToBePackedQuantity(-1);
                        listAdapter.notifyDataSetChanged();
                        showUIPoolDialog();
                    } else {
                        // Same-line undo only updates the count inside the open dialog.
                        uniqueItemScanDialog.updateToBePackedQuantity(-1);
                    }
                }
            }
        });
    }

    private void addReplacementMat(Bundle dialogData) {
        BPAAddReplacementMatRequestDTO replacementRequest = new BPAAddReplacementMatRequestDTO();
        replacementRequest.setRestMobileDeviceInfoDTO(Utils.getRestMobileDeviceInfoDTO());
        replacementRequest.setRouteControlBulkPackStopID(currentRouteControlBulkLine.getId());
        replacementRequest.setUniqueItemID(dialogData.getLong("uniqueItemID"));
        // The replacement is booked against the container currently selected in the app.
        replacementRequest.setContainerIDCode(BulkPackingAssistantApp.getCurrentContainerIdCode());
        Call<BPAAddReplacementMatResponseDTO> replacementCall = RetrofitClient.getApiRestService().addReplacementMat(BulkPackingAssistantApp.getWSPath(), replacementRequest);
        replacementCall.enqueue(new AbsRetrofitCallback<BPAAddReplacementMatResponseDTO>(this, getString(R.string.msgReplacementProcess)) {
            @Override
            public void onSuccessResponse(BPAAddReplacementMatResponseDTO replacementResponse) {
                if (!replacementResponse.getErrorCode().equals("OK")) {
                    ErrorCodes.checkAndShowGenericErrors(replacementResponse.getErrorCode());
                } else {
                    // On success, the open dialog's count goes up by one.
                    uniqueItemScanDialog.updateToBePackedQuantity(1);
                }
            }
        });
    }

    @Override
    public void actionNo() {
    }

    public void updateShortingQuantity(int quantityLeft) {
        BPAShortPack2Request request = new BPAShortPack2Request();
        request.setRouteControlBulkPackingStopID(currentRouteControlBulkLine.getId());
        // Shorted amount is the quantity that will not be packed. Example: 10 to be packed and 3
        // short stores 7 as packed locally once the server replies OK.
        request.setQuantityShort(quantityLeft);
        request.setRestMobileDeviceInfoDTO(Utils.getRestMobileDeviceInfoDTO());
        Call<BPAShortPack2Response> shortProductCall = RetrofitClient.getApiRestService().shortProductForPack2(BulkPackingAssistantApp.getWSPath(), request);
        shortProductCall.enqueue(new AbsRetrofitCallback<BPAShortPack2Response>(this, getString(R.string.msgUpdateQuantity)) {
            @Override
            public void onSuccessResponse(BPAShortPack2Response shortResponse) {
                if (!shortResponse.getErrorCode().equals("OK")) {
                    ErrorCodes.checkAndShowGenericErrors(shortResponse.getErrorCode());
                } else {
                    currentRouteControlBulkLine.setQuantityPacked(currentRouteControlBulkLine.getQuantityToBePacked() - quantityLeft);
                    // Once the line has a packed quantity it is dropped from the hidden-packed
                    // view, and the next open line is chosen.
                    removeCurrentLineFromScreen();
                    goToNextRouteBulkLine();
                }
            }
        });
    }

    public void removeCurrentLineFromScreen() {
        // Only the shown list loses the line; allBulkPackingLines keeps it, and nothing is removed
        // while all lines are shown.
        if (!showAllLines && currentRouteControlBulkLine != null) {
            filteredBulkPackingLines.remove(currentRouteControlBulkLine);
            currentRouteControlBulkLine = null;
        }
    }

    /**
     * Returns the ID of the line before the current one in the full list, but only while nothing
     * has been packed on the current line. Otherwise, or for the first line, it returns -1. Needs
     * a non-null current line.
     */
    public long getPreviousBulkPackingLineID() {
        long previousBPLID = -1;
        if (currentRouteControlBulkLine.getQuantityPacked() == null) {
            int index = allBulkPackingLines.indexOf(currentRouteControlBulkLine);
            if (index > 0) {
                previousBPLID = allBulkPackingLines.get(index - 1).getId();
            }
        }
        return previousBPLID;
    }

    public void updateToBePackedQuantity(int qtyToAdd) {
        // Example: packed 1 and qtyToAdd -1 gives null rather than 0, so the line counts as
        // unpacked again for isUnpacked and the line search.
        if (qtyToAdd < 0 && currentRouteControlBulkLine.getQuantityPacked() != null && currentRouteControlBulkLine.getQuantityPacked() + qtyToAdd == 0) {
            currentRouteControlBulkLine.setQuantityPacked(null);
        } else {
            // A null packed quantity is treated as zero when adding, so packed null with +1
            // becomes 1.
            currentRouteControlBulkLine.setQuantityPacked(currentRouteControlBulkLine.getQuantityPacked() != null ? qtyToAdd + currentRouteControlBulkLine.getQuantityPacked() : qtyToAdd);
        }
    }

    @Override
    public void refreshData() {
    }

}
