/*
 * Runs the mat storage flow: a scanned mat id is sent to the server, and a successful answer fills
 * the customer and product and shows a floating button labelled section-location plus side
 * buttons. The floating button stores the mat, or in store flow 2 opens the hive location dialog
 * for a non-pool item; the side buttons open the location-occupied screen or the same dialog.
 * scanMatResponseDTO holds the last successful scan and is read by every button handler, and
 * status records the bottom layout so onResume can rebuild it. The occupied screen's result code
 * then either stores the mat or rescans the remembered id.
 */
package abs.bpa.activity.store;

import abs.bpa.R;
import abs.bpa.activity.NavigationActivity;
import abs.bpa.activity.dialogs.ScanHiveLocationDialog;
import abs.bpa.dao.rest.request.BPAScanMatRequestDTO;
import abs.bpa.dao.rest.request.BPAStoreMatRequestDTO;
import abs.bpa.dao.rest.response.BPAScanMatResponseDTO;
import abs.bpa.dao.rest.response.BPAStoreMatResponseDTO;
import abs.bpa.essential.BulkPackingAssistantApp;
import abs.bpa.util.CustomToast;
import abs.bpa.util.Utils;
import abs.bpa.webservice.AbsRetrofitCallback;
import abs.bpa.webservice.ErrorCodes;
import abs.bpa.webservice.ErrorCodesParam;
import abs.bpa.webservice.RetrofitClient;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.robertlevonyan.views.customfloatingactionbutton.FloatingActionLayout;

public class MatStorageActivity extends NavigationActivity {

    private TextView tvCustomer;
    private TextView tvProduct;
    private TextView tvSectionLocation;
    private Button btnChangeLocationLeft;
    private Button btnLocationOccupiedLeft;
    private Button btnLocationOccupiedRight;
    private Button btnChangeLocationRight;
    private Button btnLocationOccupied;
    private Button btnChangeLocation;
    private Button btnLocationUpdated;
    private FloatingActionLayout floatingButtonLeft;
    private FloatingActionLayout floatingButtonRight;
    private FloatingActionLayout btnFloating;
    /**
     * Tracks which bottom buttons are showing; set to NO_BUTTONS in onCreate and updated by each
     * show or clear method so onResume can redraw the same state.
     */
    private BottomLayout status;
    private EditText etStoreScan;
    private ConstraintLayout layoutButtonNoBundles;
    /**
     * True when device preference BPASTOREFLOW is 1; read once in onCreate.
     */
    private boolean isChangeLocationButtonVisible;
    /**
     * Compared against resultCode in onActivityResult: STORE_MAT stores the current mat,
     * STORE_NEW_LOCATION_FOR_CURRENT_MAT rescans it. STORE_MAT is also the request code used when
     * opening the occupied screen.
     */
    public final static int STORE_MAT = 1;
    public final static int STORE_NEW_LOCATION_FOR_CURRENT_MAT = 2;
    /**
     * Last response with errorCode OK; a failed scan leaves it unchanged.
     */
    private BPAScanMatResponseDTO scanMatResponseDTO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((FrameLayout) findViewById(R.id.flContent)).addView(getLayoutInflater().inflate(R.layout.activity_store_scan, null, false));
        initViewAndData();
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        etStoreScan.requestFocus();
        // status is set in onCreate before the first onResume, so the switch always sees a value.
        // Rebuilding here picks up a changed left-hand setting, since the show methods re-resolve
        // which side each button is on.
        switch (status) {
            case FLOATING_LOCATION:
                showFloatingAndLocation();
                break;
            case FLOATING_DONE:
                showDoneFloatingButton();
                break;
            default:
                btnFloating.setVisibility(View.GONE);
                btnLocationOccupied.setVisibility(View.GONE);
                btnChangeLocation.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void refreshData() {
    }

    private void initViewAndData() {
        // The preference must parse as an integer; a missing or non-numeric value makes parseInt
        // throw NumberFormatException and onCreate fails.
        isChangeLocationButtonVisible = Integer.parseInt(BulkPackingAssistantApp.getDevicePreferencesValue("BPASTOREFLOW")) == 1;
        initializeFields();
        status = BottomLayout.NO_BUTTONS;
    }

    private void initializeFields() {
        etStoreScan = findViewById(R.id.etStoreScan);
        tvCustomer = findViewById(R.id.tvCustomer);
        tvProduct = findViewById(R.id.tvProduct);
        floatingButtonLeft = findViewById(R.id.floatingButtonLeft);
        floatingButtonRight = findViewById(R.id.floatingButtonRight);
        btnLocationOccupiedLeft = findViewById(R.id.btnLocationOccupiedLeft);
        btnLocationOccupiedRight = findViewById(R.id.btnLocationOccupiedRight);
        btnChangeLocationLeft = findViewById(R.id.btnChangeLocationLeft);
        btnChangeLocationRight = findViewById(R.id.btnChangeLocationRight);
        // Left-hand operation puts the floating button on the left and the occupied and
        // change-location buttons on the right, and the reverse otherwise.
        btnFloating = BulkPackingAssistantApp.isLeftHandOperation() ? floatingButtonLeft : floatingButtonRight;
        btnLocationOccupied = BulkPackingAssistantApp.isLeftHandOperation() ? btnLocationOccupiedRight : btnLocationOccupiedLeft;
        btnChangeLocation = BulkPackingAssistantApp.isLeftHandOperation() ? btnChangeLocationRight : btnChangeLocationLeft;
        // This first lookup is replaced in showFloatingButton by the label inside
        // layoutButtonNoBundles.
        tvSectionLocation = findViewById(R.id.floatingButtonQuantity);
        btnLocationUpdated = findViewById(R.id.btnLocationUpdated);
        // Inflated once without a parent and reused: each showFloatingButton call adds this same
        // view into the floating button.
        layoutButtonNoBundles = (ConstraintLayout) getLayoutInflater().inflate(R.layout.layout_button_bundles_no, null).findViewById(R.id.layoutButtonNoBundles);
    }

    private void initListeners() {
        etStoreScan.setOnEditorActionListener(
                (v, actionId, event) -> {
                    String idCode = etStoreScan.getText().toString().replace(" ", "");
                    // The scanner's Enter also fires once the field is cleared: the scanned mat stays
                    if (idCode.isEmpty()) {
                        return false;
                    }
                    // The id is remembered app-wide so onActivityResult can rescan the same mat
                    // after the field has been cleared.
                    BulkPackingAssistantApp.setCurrentIdCodeScanned(idCode);
                    scanAction(idCode);
                    return false;
                });
        floatingButtonLeft.setOnClickListener(view -> floatingButtonPressed());
        floatingButtonRight.setOnClickListener(view -> floatingButtonPressed());
        btnLocationOccupiedLeft.setOnClickListener(view -> goToMatStorageLocationActivity());
        btnLocationOccupiedRight.setOnClickListener(view -> goToMatStorageLocationActivity());
        btnChangeLocationLeft.setOnClickListener(view -> goToScanHiveLocation());
        btnChangeLocationRight.setOnClickListener(view -> goToScanHiveLocation());
    }

    private void floatingButtonPressed() {
        // Example: with BPASTOREFLOW 2 and a non-pool item the dialog opens; with flow 1, or with
        // a pool item, the mat is stored straight away.
        if (Integer.parseInt(BulkPackingAssistantApp.getDevicePreferencesValue("BPASTOREFLOW")) == 2 && !scanMatResponseDTO.isScanPoolItem())
            goToScanHiveLocation();
        else
            storeMat();
        // Hidden on any press, whichever branch ran.
        btnLocationUpdated.setVisibility(View.INVISIBLE);
    }

    private void goToMatStorageLocationActivity() {
        Intent i = new Intent(getApplicationContext(), MatStorageLocationOccupiedActivity.class);
        i.putExtra("activeStockLocationId", scanMatResponseDTO.getActiveStockLocationId());
        // The same section-location label as the floating button, joined with a hyphen, e.g.
        // section A and location 12 give A-12.
        i.putExtra("sectionLocation", scanMatResponseDTO.getSection() + "-" + scanMatResponseDTO.getLocation());
        i.putExtra("currentRouteControlID", scanMatResponseDTO.getCurrentRouteControlID());
        // Opened for a result; its result code is handled in onActivityResult.
        startActivityForResult(i, STORE_MAT);
    }

    private void goToScanHiveLocation() {
        // Gets the unique item id and active stock location id of the last scanned mat.
        ScanHiveLocationDialog.newInstance(scanMatResponseDTO.getUniqueItemId(), scanMatResponseDTO.getActiveStockLocationId()).show(getSupportFragmentManager(), "scanHiveLocation");
    }

    private void storeMat() {
        BPAStoreMatRequestDTO request = new BPAStoreMatRequestDTO();
        request.setRestMobileDeviceInfoDTO(Utils.getRestMobileDeviceInfoDTO());
        // Both ids come from the last successful scan response.
        request.setUniqueItemId(this.scanMatResponseDTO.getUniqueItemId());
        request.setActiveStockLocationId(this.scanMatResponseDTO.getActiveStockLocationId());
        RetrofitClient.getApiRestService().storeMat(BulkPackingAssistantApp.getWSPath(), request)
                .enqueue(new AbsRetrofitCallback<BPAStoreMatResponseDTO>(this, getString(R.string.msgStoreMat)) {
                    @Override
                    public void onSuccessResponse(BPAStoreMatResponseDTO response) {
                        if (!response.getErrorCode().equals("OK")) {
                            ErrorCodes.checkAndShowGenericErrors(response.getErrorCode());
                        } else {
                            // Success clears the displayed mat and switches the bottom bar to the
                            // disabled done state.
                            CustomToast.showLong(MatStorageActivity.this.getApplication(), MatStorageActivity.this.getString(R.string.msgMatStored));
                            MatStorageActivity.this.refreshAfterStoreMat();
                        }
                    }
                });
    }

    public void refreshAfterStoreMat() {
        showDoneFloatingButton();
        // The side buttons are hidden but keep their space, unlike clearBottomButtons, which uses
        // GONE.
        btnLocationOccupied.setVisibility(View.INVISIBLE);
        btnChangeLocation.setVisibility(View.INVISIBLE);
        populateFields(true);
        status = BottomLayout.FLOATING_DONE;
    }

    private void scanAction(String idCode) {
        // idCode comes from getText().toString(), so it is not null here; empty input was already
        // filtered by the listener.
        if (idCode != null) {
            determineMatLocation(idCode);
        }
    }

    private void determineMatLocation(String idCode) {
        // Hides the updated marker for a fresh scan; onActivityResult shows it again right after
        // starting a rescan.
        btnLocationUpdated.setVisibility(View.INVISIBLE);
        BPAScanMatRequestDTO request = new BPAScanMatRequestDTO();
        request.setRestMobileDeviceInfoDTO(Utils.getRestMobileDeviceInfoDTO());
        request.setIdCode(idCode);
        request.setLocationCheck(false);
        RetrofitClient.getApiRestService().scanMat(BulkPackingAssistantApp.getWSPath(), request)
                .enqueue(new AbsRetrofitCallback<BPAScanMatResponseDTO>(this, getString(R.string.msgScanMat)) {
                    @Override
                    public void onSuccessResponse(BPAScanMatResponseDTO response) {
                        MatStorageActivity.this.onScanMatResponse(response);
                    }
                });
        // Cleared as soon as the call is queued, before the reply arrives.
        etStoreScan.setText("");
    }

    private void onScanMatResponse(BPAScanMatResponseDTO response) {
        String errorCode = response.getErrorCode();
        // ERR_SCAN_004 passes the section and location and ERR_SCAN_006 the status description to
        // the error message; other codes are shown without parameters. Any error clears the
        // customer, product and bottom buttons.
        if (!errorCode.equals("OK")) {
            if (errorCode.equals("ERR_SCAN_004")) {
                ErrorCodesParam param = new ErrorCodesParam();
                param.setSection(response.getSection());
                param.setLocation(response.getLocation());
                ErrorCodes.checkAndShowGenericErrors(errorCode, param);
            } else if (errorCode.equals("ERR_SCAN_006")) {
                ErrorCodesParam param = new ErrorCodesParam();
                param.setLogoMatStatusDesc(response.getLogoMatStatusDesc());
                ErrorCodes.checkAndShowGenericErrors(errorCode, param);
            } else {
                ErrorCodes.checkAndShowGenericErrors(errorCode);
            }
            clearBottomButtons();
        } else {
            // Stored before populateFields and the show methods, which all read it.
            this.scanMatResponseDTO = response;
            populateFields(false);
            showFloatingAndLocation();
        }
    }

    private void populateFields(boolean clear) {
        // clear true blanks both fields; false fills them from scanMatResponseDTO.
        tvCustomer.setText(clear ? "" : scanMatResponseDTO.getCustomer());
        tvProduct.setText(clear ? "" : scanMatResponseDTO.getProduct());
    }

    private void showDoneFloatingButton() {
        changeFloatingButton();
        btnFloating.removeAllViews();
        btnFloating.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorLightBlueDisabled)));
        // A fresh image view is created on each call, and the button is disabled so the done state
        // cannot be pressed.
        AppCompatImageView imageView = new AppCompatImageView(this);
        imageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_done));
        btnFloating.addView(imageView);
        btnFloating.setEnabled(false);
        btnFloating.setVisibility(View.VISIBLE);
    }

    private void showFloatingButton() {
        changeFloatingButton();
        // changeFloatingButton removed the shared layout from its previous parent first; Android
        // allows a view only one parent, so adding it again without that removal would throw
        // IllegalStateException.
        btnFloating.addView(layoutButtonNoBundles);
        tvSectionLocation = layoutButtonNoBundles.findViewById(R.id.floatingButtonQuantity);
        btnFloating.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorAccent)));
        tvSectionLocation.setText(scanMatResponseDTO.getSection() + "-" + scanMatResponseDTO.getLocation());
        btnFloating.setEnabled(true);
        btnFloating.setVisibility(View.VISIBLE);
    }

    private void changeFloatingButton() {
        btnFloating.setVisibility(View.GONE);
        btnFloating.removeAllViews();
        // Views are removed from the old side before it is reassigned, so the old button is left
        // hidden and empty when the hand setting changes.
        btnFloating = BulkPackingAssistantApp.isLeftHandOperation() ? floatingButtonLeft : floatingButtonRight;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the returned result code; any other code, such as a cancel, does nothing.
        if (resultCode == STORE_MAT)
            storeMat();
        else if (resultCode == STORE_NEW_LOCATION_FOR_CURRENT_MAT) {
            // Rescans the id remembered at scan time, since the scan field is already empty.
            determineMatLocation(BulkPackingAssistantApp.getCurrentIdCodeScanned());
            btnLocationUpdated.setVisibility(View.VISIBLE);
        }
    }

    private void showFloatingAndLocation() {
        showFloatingButton();
        showLocationOccupied();
        showChangeLocationButton();
        // Recorded so onResume redraws the floating and side buttons.
        status = BottomLayout.FLOATING_LOCATION;
    }

    private void showLocationOccupied() {
        btnLocationOccupied.setVisibility(View.GONE);
        btnLocationOccupied = BulkPackingAssistantApp.isLeftHandOperation() ? btnLocationOccupiedRight : btnLocationOccupiedLeft;
        // Hidden for pool items when two-step packing is on, visible in every other case.
        btnLocationOccupied.setVisibility(BulkPackingAssistantApp.is2StepPack() && scanMatResponseDTO.isScanPoolItem() ? View.GONE : View.VISIBLE);
    }

    private void showChangeLocationButton() {
        btnChangeLocation.setVisibility(View.GONE);
        btnChangeLocation = BulkPackingAssistantApp.isLeftHandOperation() ? btnChangeLocationRight : btnChangeLocationLeft;
        // Visible only when BPASTOREFLOW is 1 and the item is not a pool item.
        btnChangeLocation.setVisibility(isChangeLocationButtonVisible && !scanMatResponseDTO.isScanPoolItem() ? View.VISIBLE : View.GONE);
    }

    private void clearBottomButtons() {
        btnFloating.setVisibility(View.GONE);
        btnLocationOccupied.setVisibility(View.GONE);
        btnChangeLocation.setVisibility(View.GONE);
        populateFields(true);
        // Hides with GONE and resets status, so onResume shows no buttons until the next
        // successful scan.
        status = BottomLayout.NO_BUTTONS;
    }
}
