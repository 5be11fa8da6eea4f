/*
 * Scans a stock location code for a return, sends it to the server and, when the server answers
 * OK, opens the product selection screen with the whole response. The editor action on the scan
 * field drives the flow: the typed code goes to scanAction, which skips empty input, then
 * scanStockLocation builds the request and picks one of two service calls by an app-wide flag.
 * Both calls share one callback, so either path ends in the same error display or screen change.
 */
package abs.bpa.activity.returnactivity;

import abs.bpa.R;
import abs.bpa.activity.NavigationActivity;
import abs.bpa.dao.rest.request.BPAReturnItemsRequestDTO;
import abs.bpa.dao.rest.response.BPAReturnItemsResponseDTO;
import abs.bpa.essential.BulkPackingAssistantApp;
import abs.bpa.util.Utils;
import abs.bpa.webservice.AbsRetrofitCallback;
import abs.bpa.webservice.ErrorCodes;
import abs.bpa.webservice.RetrofitClient;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.FrameLayout;

public class ReturnScanLocationActivity extends NavigationActivity {

    private EditText etScanStockLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((FrameLayout) findViewById(R.id.flContent)).addView(getLayoutInflater().inflate(R.layout.activity_return_scan, null, false));
        initViewAndData();
    }

    private void initViewAndData() {
        initializeFields();
        initListeners();
    }

    private void initializeFields() {
        etScanStockLocation = findViewById(R.id.etScanStockLocation);
    }

    @Override
    public void refreshData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focus returns to the scan field each time the screen comes back, so the next scan lands
        // there without a tap.
        etScanStockLocation.requestFocus();
    }

    private void initListeners() {
        etScanStockLocation.setOnEditorActionListener(
                (v, actionId, event) -> {
                    String idCode = etScanStockLocation.getText().toString();
                    scanAction(idCode);
                    // Returning false leaves the action unconsumed, so the platform's default
                    // handling still runs.
                    return false;
                });
    }

    private void scanAction(String idCode) {
        if (!"".equals(idCode)) {
            scanStockLocation(idCode);
        }
    }

    private void scanStockLocation(String idCode) {
        BPAReturnItemsRequestDTO request = new BPAReturnItemsRequestDTO();
        request.setRestMobileDeviceInfoDTO(Utils.getRestMobileDeviceInfoDTO());
        request.setIdCode(idCode);
        // Both endpoints take the same request and return a BPAReturnItemsResponseDTO, so only the
        // service method differs.
        if (BulkPackingAssistantApp.isReturnMatCallUsed()) {
            RetrofitClient.getApiRestService().returnMat(BulkPackingAssistantApp.getWSPath(), request)
                    .enqueue(getReturnScanLocationCallback());
        } else {
            RetrofitClient.getApiRestService().getProductsForStockRoomLocation(BulkPackingAssistantApp.getWSPath(), request)
                    .enqueue(getReturnScanLocationCallback());
        }
        // The call is asynchronous, so the field is cleared right away, before any response, ready
        // for the next scan.
        etScanStockLocation.setText("");
    }

    private AbsRetrofitCallback<BPAReturnItemsResponseDTO> getReturnScanLocationCallback() {
        return new AbsRetrofitCallback<BPAReturnItemsResponseDTO>(this, "Scanning Location...") {
            @Override
            public void onSuccessResponse(BPAReturnItemsResponseDTO response) {
                if (!response.getErrorCode().equals("OK")) {
                    ErrorCodes.checkAndShowGenericErrors(response.getErrorCode());
                } else {
                    Intent returnSelectItems = new Intent(ReturnScanLocationActivity.this, ReturnSelectProductActivity.class);
                    // The response is passed whole under the key response, which
                    // ReturnSelectProductActivity reads back as a Serializable.
                    returnSelectItems.putExtra("response", response);
                    ReturnScanLocationActivity.this.startActivity(returnSelectItems);
                }
            }
        };
    }

}
