package abs.bpa.activity.dialogs;

import abs.bpa.R;
import abs.bpa.activity.pack.BulkPackingActivity;
import abs.bpa.dao.rest.request.BPAScanCustomerLogoMatRequestDTO;
import abs.bpa.dao.rest.response.BPARouteControlBulkPackingDTO;
import abs.bpa.dao.rest.response.BPAScanCustomerLogoMatResponseDTO;
import abs.bpa.db.base.DatabaseHelper;
import abs.bpa.essential.BulkPackingAssistantApp;
import abs.bpa.util.Utils;
import abs.bpa.webservice.AbsRetrofitCallback;
import abs.bpa.webservice.ErrorCodes;
import abs.bpa.webservice.RetrofitClient;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import retrofit2.Call;

/**
 * A dialog window containing simple scan UI element in order to perform load action
 */
public class MatScanDialog extends DialogFragment {

    /**
     * the fields of the packing line for which will be shown in this dialog
     */
    public static final String PARAM_PACKING_LINE = "PARAM_PACKING_LINE";

    private BPARouteControlBulkPackingDTO routeControlBulkPackingDTO;
    private EditText etIDCode;
    private TextView txtProductDesc;

    private Activity activity;

    /**
     * Returns new instance of {@code MatScanDialog}
     *
     * @param routeControlBulkPackingDTO the dialog will be populated with the fields of this class
     * @return new instance of {@code MatScanDialog}
     */
    public static MatScanDialog newInstance(BPARouteControlBulkPackingDTO routeControlBulkPackingDTO) {
        MatScanDialog dialog = new MatScanDialog();

        Bundle args = new Bundle();
        args.putSerializable(PARAM_PACKING_LINE, routeControlBulkPackingDTO);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();

        routeControlBulkPackingDTO = (BPARouteControlBulkPackingDTO) getArguments().getSerializable(PARAM_PACKING_LINE);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View rootView = activity.getLayoutInflater().inflate(R.layout.dialog_scan_mat, null);

        // Initialize dialog UI
        initDialogUi(rootView);

        initializeActions();

        txtProductDesc.setText(String.format("%s %s", routeControlBulkPackingDTO.getProductDesc(),
                Utils.getStringOrEmptyString(routeControlBulkPackingDTO.getSizeDesc())));

        // Set dialog configuration
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.AppDialogTheme)
                .setCancelable(false)
                .setPositiveButton(activity.getString(R.string.btnNoScanner), (dialogInterface, i) -> {
                    // Go and show the confirmation dialog
                    String message = activity.getString(R.string.msgConfirmPackingLogoMat, routeControlBulkPackingDTO.getLocation(),
                            routeControlBulkPackingDTO.getCustomerName());

                    new AlertDialog.Builder(activity, R.style.AppDialogTheme)
                            .setTitle(activity.getString(R.string.titleWarning))
                            .setCancelable(false)
                            .setMessage(message)
                            .setPositiveButton(activity.getString(R.string.yes), (confirmDialog, which) -> {
                                ((BulkPackingActivity) activity).packLogoMatNoID();
                                confirmDialog.dismiss();
                                dialogInterface.dismiss();
                            })
                            .setNegativeButton(activity.getString(R.string.no), (confirmDialog, which) -> {
                                confirmDialog.dismiss();
                                // Open load UI dialog
                                ((BulkPackingActivity) activity).showUIPoolDialog();
                            })
                            .create()
                            .show();
                })
                .setNegativeButton(activity.getString(R.string.cancel), (dialogInterface, which) -> dismiss())
                .setView(rootView)
                .create();

        dialog.show();

        return dialog;
    }

    /**
     * Initialize dialog components
     *
     * @param rootView the root of the dialog into which the components will be looked up
     */
    private void initDialogUi(View rootView) {
        txtProductDesc = rootView.findViewById(R.id.txtProductDesc);
        etIDCode = rootView.findViewById(R.id.editTextScanUI);
    }

    private void initializeActions() {
        etIDCode.setOnEditorActionListener((v, actionId, event) -> {
            scanAction(etIDCode.getText().toString());
            return false;
        });
    }

    /**
     * Scan an id code from the ui
     *
     * @param idCode the scanned id code
     */
    private void scanAction(String idCode) {
        if ("".equals(idCode)) {
            return;
        }

        // Add data for scan
        final BPAScanCustomerLogoMatRequestDTO bpaScanCustomerLogoMatRequestDTO = new BPAScanCustomerLogoMatRequestDTO();
        bpaScanCustomerLogoMatRequestDTO.setRestMobileDeviceInfoDTO(Utils.getRestMobileDeviceInfoDTO());
        bpaScanCustomerLogoMatRequestDTO.setBulkPackingLineID(routeControlBulkPackingDTO.getId());
        bpaScanCustomerLogoMatRequestDTO.setIdCode(idCode);

        // Verify scan
        Call<BPAScanCustomerLogoMatResponseDTO> call = RetrofitClient.getApiRestService().scanCustomerLogoMat(
                BulkPackingAssistantApp.getWSPath(), bpaScanCustomerLogoMatRequestDTO
        );
        call.enqueue(new AbsRetrofitCallback<BPAScanCustomerLogoMatResponseDTO>(activity,
                getString(R.string.msgRetrievingIDCodeInfo, idCode)) {
            @Override
            public void onSuccessResponse(BPAScanCustomerLogoMatResponseDTO response) {
                onScanCustomerLogoMatResponse(response, bpaScanCustomerLogoMatRequestDTO);
            }
        });

        // Clear field in order to scan again
        etIDCode.setText(null);
    }

    /**
     * After getting response, the following actions must be performed:
     * - if errorCode is ERR_SCAN_007, the scan was not expected. Ask the user whether to continue
     * - if errorCode is ERR_SCAN_008, the scan is incorrect for the location of the line
     * - if errorCode is ERR_SCAN_011, the item was scanned already. Show a warning
     * <p>
     * The update of the DB is performed when the user confirms the unexpected scan or when no error occurred.
     */
    private void onScanCustomerLogoMatResponse(BPAScanCustomerLogoMatResponseDTO response,
                                               BPAScanCustomerLogoMatRequestDTO request) {
        String errorCode = response.getErrorCode();

        switch (errorCode) {
            case "ERR_SCAN_007":
                // Ask whether the unexpected scan should be accepted
                new AlertDialog.Builder(activity, R.style.AppDialogTheme)
                        .setTitle(activity.getString(R.string.titleWarning))
                        .setCancelable(false)
                        .setMessage(activity.getString(R.string.msgScanNotExpected))
                        .setPositiveButton(activity.getString(R.string.yes), (dialogInterface, i) -> {
                            updateRecordsInDatabase(request, response);

                            dialogInterface.dismiss();
                        })
                        .setNegativeButton(activity.getString(R.string.no), (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                        })
                        .create()
                        .show();
                break;
            case "ERR_SCAN_008":
                new AlertDialog.Builder(activity, R.style.AppDialogTheme)
                        .setTitle(activity.getString(R.string.titleWarning))
                        .setMessage(activity.getString(R.string.msgScanIncorrect, routeControlBulkPackingDTO.getLocation()))
                        .setNeutralButton(activity.getString(R.string.ok), (dialog, which) -> dialog.dismiss())
                        .create()
                        .show();
                break;
            case "ERR_SCAN_011":
                // The item is already scanned
                new android.app.AlertDialog.Builder(activity, R.style.AppDialogTheme)
                        .setTitle(getString(R.string.titleWarning))
                        .setMessage(getString(R.string.msgAlreadyScanned))
                        .setNeutralButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss())
                        .create()
                        .show();
                break;
            case "OK":
                // No error. Just insert the data in the DB
                updateRecordsInDatabase(request, response);
                break;
            default:
                ErrorCodes.checkAndShowGenericErrors(errorCode);
        }
    }

    /**
     * If all validation and checks are passed add new record in the packing table and update the delivered quantity
     */
    private void updateRecordsInDatabase(BPAScanCustomerLogoMatRequestDTO request,
                                         BPAScanCustomerLogoMatResponseDTO response) {
        request.setScanType(response.getScanType());
        request.setIdCode(response.getMatIdCode());
        if (BulkPackingAssistantApp.hasPackByDepartment()) {
            request.setPlantDepartmentID(DatabaseHelper.getInstance().getBpaPlantDepartmentDbManager().getCurrentPlantDepartment().getPlantDepartmentID());
        }

        Call<BPAScanCustomerLogoMatResponseDTO> call = RetrofitClient.getApiRestService().updateCustomerLogoMatRecords(
                BulkPackingAssistantApp.getWSPath(), request
        );
        call.enqueue(new AbsRetrofitCallback<BPAScanCustomerLogoMatResponseDTO>(activity, getString(R.string.msgUpdatingDatabase)) {
            @Override
            public void onSuccessResponse(BPAScanCustomerLogoMatResponseDTO response) {
                if (!response.getErrorCode().equals("OK")) {
                    ErrorCodes.checkAndShowGenericErrors(response.getErrorCode());
                } else {
                    ((BulkPackingActivity) MatScanDialog.this.activity).updateDeliveredQtyForType1();
                    ((BulkPackingActivity) MatScanDialog.this.activity).goToNextRouteBulkLine();
                    MatScanDialog.this.dismiss();
                }
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ((BulkPackingActivity) activity).actionAfterDismissShortingDialog();

        super.onDismiss(dialog);
    }
}
