/*
 * Runs the screen for a storage location that is already occupied: the operator scans a mat, the
 * scan goes to the scanMat service with location checking on, and the returned error code decides
 * which hint and bottom buttons appear. The location id, section-location label and route control
 * id come in as intent extras and are kept in fields for later requests. An OK scan with a nonzero
 * location id, or ERR_SCAN_004, keeps the response in scanMatResponseDTO, which the left-it button
 * reads to send a storeMat request. The activity finishes with a result code from the moved-it
 * button or after a successful storeMat call.
 */
package abs.bpa.activity.store;

import abs.bpa.R;
import abs.bpa.activity.NavigationActivity;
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
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MatStorageLocationOccupiedActivity extends NavigationActivity {

    private TextView tvScanMat;
    private EditText etStoreScan;
    private TextView tvCustomer;
    private TextView tvProduct;
    private TextView tvStorageHint;
    private Button btnMovedIt;
    private Button btnLeftIt;
    private TextView tvMovedIt;
    private TextView tvLeftIt;

    /**
     * Last scan response kept for storing; set only on ERR_SCAN_004 or on OK with a nonzero active
     * stock location id, and null until one of those arrives.
     */
    private BPAScanMatResponseDTO scanMatResponseDTO;

    /**
     * These three stay 0 or null when the matching intent extra is absent.
     */
    private long currentRouteControlID;
    private long currentActiveStockLocationId;
    private String currentSectionLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The store-scan layout is inflated into the parent's flContent frame, so initViewAndData
        // can only find its views after this line.
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.flContent);
        frameLayout.addView(getLayoutInflater().inflate(R.layout.activity_store_scan, null, false));
        initViewAndData();
        initListeners();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The prompt is rebuilt and focus returned to the scan field on every resume, so the next
        // scan lands in the input.
        refreshData();
        etStoreScan.requestFocus();
    }

    private void initListeners() {

        // Any editor action, such as a scanner's enter, submits the current text; returning false
        // lets default handling go on.
        etStoreScan.setOnEditorActionListener((v, actionId, event) -> {
                    scanAction(etStoreScan.getText().toString());
                    return false;
                }
        );

        btnMovedIt.setOnClickListener(v -> {
            // The same result is sent whether the button reads moved or remove it, because
            // showRemoveButton only relabels this button.
            setResult(MatStorageActivity.STORE_MAT);
            finish();
        });

        btnLeftIt.setOnClickListener(v -> {
            updateNewLocationForMat();
        });
    }

    private void scanAction(String scanText) {
        if (!"".equals(scanText)) {
            // The location code itself was scanned again instead of a mat
            if (scanText.replace(" ", "").equals(BulkPackingAssistantApp.getCurrentIdCodeScanned())) {
                etStoreScan.setText("");
                CustomToast.showLong(getApplicationContext(), getString(R.string.msgScanMatFromLocation, currentSectionLocation));
            } else {
                determineMatLocation(scanText);
            }
        }
    }


    private void determineMatLocation(String scanText) {
        BPAScanMatRequestDTO request = new BPAScanMatRequestDTO();
        request.setRestMobileDeviceInfoDTO(Utils.getRestMobileDeviceInfoDTO());
        request.setIdCode(scanText);
        // With the flag set, the server can answer with the LOC_CHECK codes handled in
        // onScanMatSuccesResponse.
        request.setLocationCheck(true);

        RetrofitClient.getApiRestService().scanMat(BulkPackingAssistantApp.getWSPath(), request).enqueue(new AbsRetrofitCallback<BPAScanMatResponseDTO>(this, getString(R.string.msgScanMat)) {
            @Override
            public void onSuccessResponse(BPAScanMatResponseDTO response) {
                onScanMatSuccesResponse(response);
            }
        });
        // The field is cleared at once, before the response arrives, so the next scan starts in an
        // empty input.
        etStoreScan.setText("");
    }

    private void onScanMatSuccesResponse(BPAScanMatResponseDTO response) {
        String errorCode = response.getErrorCode();
        ErrorCodesParam errorCodesParam = new ErrorCodesParam();

        // Anything other than "OK" goes through the switch; codes not listed fall back to the
        // generic error display.
        if (!errorCode.equals("OK")) {
            switch (errorCode) {
                case "ERR_SCAN_003":
                    // Mat info is shown, but both bottom buttons and texts are hidden, so the
                    // operator can only scan again.
                    setStorageInfo(response);
                    tvStorageHint.setText(getString(R.string.msgShouldNotStore));
                    enableBottomViews(false);
                    break;
                case "ERR_SCAN_006":
                    // Only this code passes extra data, the mat status text, into the generic
                    // error message.
                    errorCodesParam.setLogoMatStatusDesc(response.getLogoMatStatusDesc());
                    ErrorCodes.checkAndShowGenericErrors(errorCode, errorCodesParam);
                    break;
                case "LOC_CHECK_001":
                    setStorageInfo(response);
                    // Hint text joins section and location with a dash, e.g. section "B" and
                    // location "07" give "B-07".
                    tvStorageHint.setText(getString(R.string.msgPleasePutInLocation, response.getSection() + "-" + response.getLocation()));
                    showRemoveButton();
                    break;
                case "LOC_CHECK_002":
                    setStorageInfo(response);
                    tvStorageHint.setText(getString(R.string.msgPleaseRemoveFromHive));
                    showRemoveButton();
                    break;
                case "ERR_SCAN_004":
                    // This is the only error branch that keeps the response, which
                    // showMoveAndLeftViews and the left-it button then read.
                    setStorageInfo(response);
                    scanMatResponseDTO = response;
                    tvStorageHint.setText(getString(R.string.msgShouldBeInLocation, response.getSection() + "-" + response.getLocation()));
                    showMoveAndLeftViews();
                    break;
                case "ERR_SCAN_005":

                    setStorageInfo(response);
                    tvStorageHint.setText(getString(R.string.msgMatIsQUit));
                    showRemoveButton();
                    break;

                default:
                    ErrorCodes.checkAndShowGenericErrors(errorCode, new ErrorCodesParam());
                    break;
            }
        } else {
            // An OK answer with location id 0 means the mat has no current location, so it is
            // treated like a remove case; with any other id the response is only kept and the
            // screen does not change.
            if (response.getActiveStockLocationId() == 0) {
                setStorageInfo(response);
                tvStorageHint.setText(getString(R.string.msgNoCurrentLocation));
                showRemoveButton();
            } else {
                scanMatResponseDTO = response;
            }
        }
    }

    /**
     * Expects scanMatResponseDTO to be set already, as the ERR_SCAN_004 branch does just before
     * calling it.
     */
    private void showMoveAndLeftViews() {
        enableBottomViews(true);
        btnMovedIt.setText(getString(R.string.btnMoved));
        tvMovedIt.setText(getString(R.string.txtStoreScanMatMoveIt, scanMatResponseDTO.getSection() + "-" + scanMatResponseDTO.getLocation()));
        tvLeftIt.setText(getString(R.string.txtStoreScanMatLeftIt, currentSectionLocation));
    }

    /**
     * All bottom views are hidden first, then only the moved-it button is shown again under its
     * new label.
     */
    private void showRemoveButton() {
        enableBottomViews(false);
        btnMovedIt.setText(getString(R.string.btnRemoveIt));
        btnMovedIt.setVisibility(View.VISIBLE);
    }

    private void setStorageInfo(BPAScanMatResponseDTO response) {
        // A null or empty customer both show as an empty string; the product is set as returned.
        tvCustomer.setText(response.getCustomer() == null || response.getCustomer().isEmpty() ? "" : (response.getCustomer()));
        tvProduct.setText(response.getProduct());
    }


    private void initViewAndData() {
        tvScanMat = (TextView) findViewById(R.id.tvScanMat);
        etStoreScan = (EditText) findViewById(R.id.etStoreScan);
        tvCustomer = (TextView) findViewById(R.id.tvCustomer);
        tvProduct = (TextView) findViewById(R.id.tvProduct);
        tvStorageHint = (TextView) findViewById(R.id.tvStorageHint);
        btnMovedIt = (Button) findViewById(R.id.btnMovedIt);
        btnLeftIt = (Button) findViewById(R.id.btnLeftIt);
        tvMovedIt = (TextView) findViewById(R.id.tvMovedIt);
        tvLeftIt = (TextView) findViewById(R.id.tvLeftIt);

        Intent intent = getIntent();
        if (intent.hasExtra("activeStockLocationId")) {
            currentActiveStockLocationId = (Long) intent.getSerializableExtra("activeStockLocationId");
        }
        if (intent.hasExtra("sectionLocation")) {
            currentSectionLocation = String.valueOf(intent.getSerializableExtra("sectionLocation"));
        }
        if (intent.hasExtra("currentRouteControlID")) {
            currentRouteControlID = (Long) intent.getSerializableExtra("currentRouteControlID");
        }
    }

    /**
     * INVISIBLE keeps the views' layout space, so the screen does not shift when they are toggled.
     */
    private void enableBottomViews(boolean isVisible) {
        btnMovedIt.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        btnLeftIt.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        tvMovedIt.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        tvLeftIt.setVisibility(!isVisible ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void refreshData() {
        tvScanMat.setTextColor(getResources().getColor(R.color.colorOrange));
        // The prompt names the section-location passed in the intent, so it shows null when that
        // extra was missing.
        tvScanMat.setText(getString(R.string.msgScanMatInLocation, currentSectionLocation));
    }

    /**
     * Sends the kept mat's unique item id with this screen's location and route control ids; on OK
     * the activity finishes with STORE_NEW_LOCATION_FOR_CURRENT_MAT, otherwise the error is shown
     * and the screen stays open.
     */
    private void updateNewLocationForMat() {
        BPAStoreMatRequestDTO request = new BPAStoreMatRequestDTO();
        request.setRestMobileDeviceInfoDTO(Utils.getRestMobileDeviceInfoDTO());
        request.setUniqueItemId(scanMatResponseDTO.getUniqueItemId());
        request.setActiveStockLocationId(currentActiveStockLocationId);

        request.setCurrentRouteControlID(currentRouteControlID);
        RetrofitClient.getApiRestService().storeMat(BulkPackingAssistantApp.getWSPath(), request).enqueue(new AbsRetrofitCallback<BPAStoreMatResponseDTO>(this, getString(R.string.msgStoreMat)) {

            @Override
            public void onSuccessResponse(BPAStoreMatResponseDTO response) {
                if (!response.getErrorCode().equals("OK")) {
                    ErrorCodes.checkAndShowGenericErrors(response.getErrorCode());
                } else {
                    MatStorageLocationOccupiedActivity.this.setResult(MatStorageActivity.STORE_NEW_LOCATION_FOR_CURRENT_MAT);
                    MatStorageLocationOccupiedActivity.this.finish();
                }
            }
        });
    }
}
