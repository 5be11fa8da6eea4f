/*
 * Asks the user to scan a container code for the route control currently held in
 * BulkPackingAssistantApp, and checks that code with the server. An OK reply closes the dialog,
 * records the scanned code as the current container and, when the host is SelectRouteActivity,
 * opens BulkPacking2Activity with a route title. Any other reply shows the generic error and
 * returns focus to the field.
 */
package abs.bpa.activity.dialogs;

import abs.bpa.R;
import abs.bpa.activity.pack.BulkPacking2Activity;
import abs.bpa.activity.pack.SelectRouteActivity;
import abs.bpa.dao.rest.request.BPARouteControlContainerRequestDTO;
import abs.bpa.dao.rest.response.BPARouteControlContainerResponseDTO;
import abs.bpa.dao.rest.response.BPARouteControlDTO;
import abs.bpa.essential.BulkPackingAssistantApp;
import abs.bpa.util.Utils;
import abs.bpa.webservice.AbsRetrofitCallback;
import abs.bpa.webservice.ErrorCodes;
import abs.bpa.webservice.RetrofitClient;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.jetbrains.annotations.NotNull;

public class ScanMatTransportUnitDialog extends DialogFragment {

    private Activity activity;
    private EditText etScanMatCarryUnit;

    public static ScanMatTransportUnitDialog newInstance() {
        return new ScanMatTransportUnitDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getActivity();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_scan_mat_transport_unit, null);
        initDialogUi(view);
        // initDialogUi already calls initListeners. Setting the editor listener again replaces the
        // first one, so one editor action still sends one request.
        initListeners();

        //Building and showing the dialog
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.AppDialogTheme)
                .setNegativeButton(activity.getString(R.string.cancel), (dialogInterface, which) -> dismiss())
                .setView(view)
                .create();
        dialog.show();
        return dialog;
    }

     /* ======== UI METHODS ======== */

    private void initDialogUi(View view) {
        etScanMatCarryUnit = view.findViewById(R.id.etScanMatCarryUnit);
        initListeners();
    }

    private void initListeners() {
        // Any editor action triggers a scan of the field's text; returning false keeps the default
        // action handling.
        etScanMatCarryUnit.setOnEditorActionListener((view, actionId, keyEvent) -> {
            scanAction(etScanMatCarryUnit.getText().toString());
            return false;
        });
    }

    /* ======== ACTION METHODS ======== */

    private void scanAction(String idCode) {
        // An empty field sends nothing, for example an Enter press after the field was cleared.
        if (!"".equals(idCode)) {
            scanRouteControlContainer(idCode);
        }
    }

    /* ======== WS CALL METHODS ======== */

    private void scanRouteControlContainer(String idCode) {
        BPARouteControlContainerRequestDTO body = new BPARouteControlContainerRequestDTO();
        body.setRestMobileDeviceInfoDTO(Utils.getRestMobileDeviceInfoDTO());
        body.setIdCode(idCode);
        // The route control id comes from app-wide state, so it has to be set before this dialog
        // is shown.
        body.setRouteControlID(BulkPackingAssistantApp.getCurrentRouteControlId());
        RetrofitClient.getApiRestService().scanRouteControlContainer(BulkPackingAssistantApp.getWSPath(), body).enqueue(new AbsRetrofitCallback<BPARouteControlContainerResponseDTO>(activity, getString(R.string.msgScanRouteControlContainer)) {
            @Override
            public void onSuccessResponse(@NotNull BPARouteControlContainerResponseDTO response) {
                if (!response.getErrorCode().equals("OK")) {
                    ErrorCodes.checkAndShowGenericErrors(response.getErrorCode());
                    etScanMatCarryUnit.requestFocus();
                } else {
                    dismiss();
                    // The recorded code is the method argument captured by the callback, because
                    // the field has already been cleared by the time the reply arrives.
                    BulkPackingAssistantApp.setCurrentContainerIdCode(idCode);
                    // With any other host the dialog just closes and no activity is started.
                    if (activity instanceof SelectRouteActivity){
                        Intent intent = new Intent(activity, BulkPacking2Activity.class);
                        // The route is looked up by the current id in the host. The title joins
                        // number and description with a hyphen, so number 12 and description North
                        // give "12-North".
                        BPARouteControlDTO routeControlDTO = ((SelectRouteActivity) activity).getRouteControlByID(BulkPackingAssistantApp.getCurrentRouteControlId());
                        intent.putExtra("routeTitle", routeControlDTO.getRouteNumber() + "-" + routeControlDTO.getRouteDescription());
                        startActivity(intent);
                    }
                }
            }
        });
        // The field is cleared right after the request is queued, ready for the next scan.
        etScanMatCarryUnit.setText("");
    }




}
