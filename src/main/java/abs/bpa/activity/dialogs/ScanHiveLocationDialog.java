/*
 * Prompts for a stock location scan for one item and stores the item there through a chain of
 * web-service calls. The item id and suggested location id arrive as fragment arguments and are
 * read in onCreate. Each non-empty scan goes to the scan endpoint, and the returned error code
 * picks the next step. OK stores at once. A location that is not empty asks for confirmation,
 * unlinks it, then stores. A successful store dismisses the dialog and calls refreshAfterStoreMat
 * on the host, which must therefore be a MatStorageActivity.
 */
package abs.bpa.activity.dialogs;

import abs.bpa.R;
import abs.bpa.activity.store.MatStorageActivity;
import abs.bpa.dao.rest.BPAScanHiveLocationRequestDTO;
import abs.bpa.dao.rest.request.BPAStoreMatRequestDTO;
import abs.bpa.dao.rest.response.BPAScanHiveLocationResponseDTO;
import abs.bpa.dao.rest.response.BPAStoreMatResponseDTO;
import abs.bpa.essential.BulkPackingAssistantApp;
import abs.bpa.util.CustomToast;
import abs.bpa.util.Utils;
import abs.bpa.webservice.AbsRetrofitCallback;
import abs.bpa.webservice.ErrorCodes;
import abs.bpa.webservice.RetrofitClient;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.jetbrains.annotations.NotNull;

public class ScanHiveLocationDialog extends DialogFragment {
    private long matId;
    private long suggestedLocationId;
    private Activity activity;
    private EditText etScanHiveLocation;

    public static final String PARAM_MAT_ID = "PARAM_MAT_ID";
    public static final String PARAM_SUGGESTED_LOCATION_ID = "PARAM_SUGGESTED_LOCATION_ID";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // getArguments is used without a null check, so the dialog must be built through
        // newInstance; a key that is absent yields 0 from getLong.
        matId = getArguments().getLong(PARAM_MAT_ID);
        suggestedLocationId = getArguments().getLong(PARAM_SUGGESTED_LOCATION_ID);
    }

    public static ScanHiveLocationDialog newInstance(long matId, long suggestedLocationId) {
        ScanHiveLocationDialog frag = new ScanHiveLocationDialog();
        Bundle args = new Bundle();
        // The ids are boxed to Long and stored as Serializable; getLong in onCreate still reads
        // them back as long values.
        args.putSerializable(PARAM_MAT_ID, matId);
        args.putSerializable(PARAM_SUGGESTED_LOCATION_ID, suggestedLocationId);
        frag.setArguments(args);
        return frag;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The activity captured in onCreate is used here, which holds because onCreate runs before
        // onCreateDialog.
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_scan_hive_location, null);
        initDialogUi(view);
        //Building and showing the dialog


        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.AppDialogTheme)
                .setNegativeButton(activity.getString(R.string.cancel), (dialogInterface, which) -> dismiss())
                .setView(view)
                .create();
        dialog.show();
        return dialog;
    }

    /* ======== UI METHODS ======== */

    private void initDialogUi(View v) {
        etScanHiveLocation = v.findViewById(R.id.etScanHiveLocationID);
        // Every editor action, whatever its actionId or key event, scans the current text;
        // returning false lets the default handling of the action go on as well.
        etScanHiveLocation.setOnEditorActionListener((view, actionId, keyEvent) -> {
            scanAction(etScanHiveLocation.getText().toString());
            return false;
        });
    }

    /* ======== ACTION METHODS ======== */

    private void scanAction(String idCode) {
        // An empty field sends no request, for example when Enter is pressed right after the field
        // was cleared.
        if ("".equals(idCode)) {
            return;
        }
        scanActiveStockLocation(idCode);
    }

    /* ======== WS CALL METHODS ======== */

    private void scanActiveStockLocation(String idCode) {
        BPAScanHiveLocationRequestDTO body = new BPAScanHiveLocationRequestDTO();
        body.setRestMobileDeviceInfoDTO(Utils.getRestMobileDeviceInfoDTO());
        body.setScannedActiveStockLocationIdCode(idCode);
        // Both the scanned code and the suggested location id travel in the same request.
        body.setSuggestedStockLocationId(suggestedLocationId);
        // The call is asynchronous. The callback gets the activity and a message string, and only
        // onSuccessResponse is overridden, so the branching below runs only once a response
        // arrives.
        RetrofitClient.getApiRestService().scanActiveStockLocation(BulkPackingAssistantApp.getWSPath(), body).enqueue(new AbsRetrofitCallback<BPAScanHiveLocationResponseDTO>(this.activity, getString(R.string.msgScanHiveLocation)) {
            @Override
            public void onSuccessResponse(@NotNull BPAScanHiveLocationResponseDTO responseDTO) {
                onScanHiveLocationResponse(responseDTO);
            }
        });
        // The field is cleared as soon as the call is queued, before any reply, so the next scan
        // starts empty.
        etScanHiveLocation.setText("");
    }

    private void onScanHiveLocationResponse(BPAScanHiveLocationResponseDTO responseDTO) {
        // The branch depends on the error code. The reserved-location case only warns. The
        // not-empty case asks whether to go on. OK stores immediately. Any other code shows the
        // generic error and puts focus back on the scan field for another try.
        switch (responseDTO.getErrorCode()) {
            case "ERR_LOCATION_004":
                // Only a warning with an OK button is shown here, and nothing more happens until
                // the user scans again.
                new android.app.AlertDialog.Builder(activity, R.style.AppDialogTheme)
                        .setTitle(getString(R.string.titleWarning))
                        .setMessage(getString(R.string.msgStockLocationReserved))
                        .setNeutralButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss())
                        .create().show();
                break;
            case "ERR_LOCATION_006":
                new android.app.AlertDialog.Builder(activity, R.style.AppDialogTheme)
                        .setTitle(getString(R.string.titleWarning))
                        .setMessage(getString(R.string.msgStockLocationNotEmpty))
                        .setNegativeButton(getString(R.string.no), (dialog, which) -> dialog.dismiss())
                        .setPositiveButton(getString(R.string.yes), (dialog, which) -> {
                            // Confirming passes the location id from the scan response to the
                            // unlink call, which goes on to store the item only if the unlink also
                            // returns OK.
                            unlinkMatFromStockLocation(responseDTO.getActiveStockLocationId());
                            dialog.dismiss();
                        })
                        .create().show();
                break;
            case "OK":
                // The location id returned by the server is the one stored, not the suggested id.
                storeMat(responseDTO.getActiveStockLocationId());
                break;
            default:
                ErrorCodes.checkAndShowGenericErrors(responseDTO.getErrorCode());
                etScanHiveLocation.requestFocus();
                break;
        }
    }

    /**
     * The scan request type is reused here, filled with the location id instead of a scanned code.
     */
    private void unlinkMatFromStockLocation(long activeStockLocationId) {
        BPAScanHiveLocationRequestDTO body = new BPAScanHiveLocationRequestDTO();
        body.setRestMobileDeviceInfoDTO(Utils.getRestMobileDeviceInfoDTO());
        body.setScannedActiveStockLocationId(activeStockLocationId);
        RetrofitClient.getApiRestService().unlinkMatFromStockLocation(BulkPackingAssistantApp.getWSPath(), body).enqueue(new AbsRetrofitCallback<BPAScanHiveLocationResponseDTO>(this.activity, getString(R.string.msgUnlinkMatFromStockLocation)) {
            @Override
            public void onSuccessResponse(@NotNull BPAScanHiveLocationResponseDTO responseDTO) {
                // Any code other than OK shows the generic error and the item is not stored.
                if(!responseDTO.getErrorCode().equals("OK")){
                    ErrorCodes.checkAndShowGenericErrors(responseDTO.getErrorCode());
                }else{
                    // The store uses the location id echoed back in the unlink response.
                    storeMat(responseDTO.getActiveStockLocationId());
                }
            }
        });
        etScanHiveLocation.setText("");
    }

    /**
     * The item id, the chosen location and the suggested location are sent together in one store
     * request.
     */
    private void storeMat(long activeStockLocationId) {
        BPAStoreMatRequestDTO body = new BPAStoreMatRequestDTO();
        body.setRestMobileDeviceInfoDTO(Utils.getRestMobileDeviceInfoDTO());
        body.setUniqueItemId(matId);
        body.setActiveStockLocationId(activeStockLocationId);
        body.setSuggestedStockLocationId(suggestedLocationId);
        RetrofitClient.getApiRestService().storeMat(BulkPackingAssistantApp.getWSPath(), body).enqueue(new AbsRetrofitCallback<BPAStoreMatResponseDTO>(this.activity, getString(R.string.msgStoreMat)) {
            @Override
            public void onSuccessResponse(@NotNull BPAStoreMatResponseDTO responseDTO) {
                if (!responseDTO.getErrorCode().equals("OK")) {
                    ErrorCodes.checkAndShowGenericErrors(responseDTO.getErrorCode());
                } else {
                    // After the toast the dialog is dismissed and the host is cast to
                    // MatStorageActivity to refresh its data.
                    CustomToast.showLong(activity, getString(R.string.msgMatStored));
                    dismiss();
                    ((MatStorageActivity) activity).refreshAfterStoreMat();
                }
            }
        });
    }

}
