package abs.bpa.activity.dialogs;

import abs.bpa.R;
import abs.bpa.activity.pack.BulkPacking2Activity;
import abs.bpa.dao.rest.request.BPAProcessScanMatForPack2RequestDTO;
import abs.bpa.dao.rest.request.BPAScanMatsForPack2RequestDTO;
import abs.bpa.dao.rest.response.BPAProcessScanMatForPack2ResponseDTO;
import abs.bpa.dao.rest.response.BPARouteControlBulkPackingDTO;
import abs.bpa.dao.rest.response.BPAScanMatsForPack2ResponseDTO;
import abs.bpa.essential.BulkPackingAssistantApp;
import abs.bpa.util.Utils;
import abs.bpa.webservice.AbsRetrofitCallback;
import abs.bpa.webservice.ErrorCodes;
import abs.bpa.webservice.RetrofitClient;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.Locale;

import retrofit2.Call;

/**
 * Helper class in order to show dialog and take responsibility for all interactions with the user
 */
public class MatScanPack2Dialog extends DialogFragment {

    private static final String ERROR_CODE = "errorCode";
    private static final String MESSAGE = "message";
    private static final String TITLE = "title";
    private static final String UNIQUE_ITEM_ID = "uniqueItemID";
    private static final String PACKING_LINE = "packingLine";

    private BPARouteControlBulkPackingDTO routeControlBulkPackingDTO;
    private EditText etIDCode;
    private TextView txtProductDesc;
    private TextView txtQtyToBeScanned;

    private Activity activity;

    public static MatScanPack2Dialog newInstance(BPARouteControlBulkPackingDTO routeControlBulkPackingDTO) {
        MatScanPack2Dialog matScanPack2Dialog = new MatScanPack2Dialog();

        matScanPack2Dialog.routeControlBulkPackingDTO = routeControlBulkPackingDTO;
        // Kept in the arguments too, so that a dialog the system recreates still has its line
        Bundle args = new Bundle();
        args.putSerializable(PACKING_LINE, routeControlBulkPackingDTO);
        matScanPack2Dialog.setArguments(args);

        return matScanPack2Dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();
        routeControlBulkPackingDTO = (BPARouteControlBulkPackingDTO) getArguments().getSerializable(PACKING_LINE);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View rootView = activity.getLayoutInflater().inflate(R.layout.dialog_scan_mat_pack2, null);

        // Initialize dialog UI
        initDialogUi(rootView);

        initializeActions();

        txtProductDesc.setText(String.format("%s %s", routeControlBulkPackingDTO.getProductDesc(),
                Utils.getStringOrEmptyString(routeControlBulkPackingDTO.getSizeDesc())));

        // Set dialog configuration
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.AppDialogTheme)
                .setCancelable(false)
                .setPositiveButton(activity.getString(R.string.btnShortPack2), (dialogInterface, i) -> {
                    // Check if quantity left is zero. then go to next line
                    if (isQtyToBeScannedZero()) {
                        ((BulkPacking2Activity) activity).removeCurrentLineFromScreen();
                        ((BulkPacking2Activity) activity).goToNextRouteBulkLine();
                        MatScanPack2Dialog.this.dismiss();
                    } else {
                        // Go and show the confirmation dialog
                        actionForShortButton(dialogInterface);
                    }
                })
                .setNegativeButton(activity.getString(R.string.cancel), (dialogInterface, which) -> dismiss())
                .setView(rootView)
                .create();

        dialog.show();

        // Handle changes in quantity to be packed field
        TextWatcher textWatcher = changePositiveButtonWatcher(dialog);
        txtQtyToBeScanned.addTextChangedListener(textWatcher);
        txtQtyToBeScanned.setText(String.valueOf(getQuantityLeft()));

        return dialog;
    }

    /**
     * Handle missing quantity. If it is zero, then change label of dialog positive button
     *
     * @param dialog join dialog interface to the dialog
     * @return instance of the watcher. Can be used for teardown
     */
    private TextWatcher changePositiveButtonWatcher(AlertDialog dialog) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateDialogPositiveButton(dialog);
            }
        };
    }

    /**
     * Change the text of dialog positive button. When quantity to be scanned reaches 0, the button should be renamed as done
     *
     * @param dialog join dialog interface to the dialog
     */
    private void updateDialogPositiveButton(AlertDialog dialog) {
        if (isQtyToBeScannedZero()) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(R.string.btnDonePack2);
        } else {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(R.string.btnShortPack2);
        }
    }

    public boolean isQtyToBeScannedZero() {
        return Integer.parseInt(txtQtyToBeScanned.getText().toString()) == 0;
    }

    /**
     * Show confirmation dialog for shorting the line and set the correct short quantity
     *
     * @param dialogInterface the base interface
     */
    private void actionForShortButton(DialogInterface dialogInterface) {
        String message = activity.getString(R.string.msgConfirmPacking2, String.valueOf(getQuantityLeft()),
                routeControlBulkPackingDTO.getProductDesc(), routeControlBulkPackingDTO.getCustomerName());

        new AlertDialog.Builder(activity, R.style.AppDialogTheme)
                .setTitle(activity.getString(R.string.titleWarning))
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(activity.getString(R.string.yes), (confirmDialog, which) -> {
                    ((BulkPacking2Activity) activity).updateShortingQuantity(getQuantityLeft());

                    confirmDialog.dismiss();
                    dialogInterface.dismiss();
                })
                .setNegativeButton(activity.getString(R.string.no), (confirmDialog, which) -> {
                    confirmDialog.dismiss();
                    // Open load UI dialog
                    ((BulkPacking2Activity) activity).showUIPoolDialog();
                })
                .create()
                .show();
    }

    /**
     * Initialize dialog components
     *
     * @param rootView the root of the dialog into which the components will be looked up
     */
    private void initDialogUi(View rootView) {
        txtProductDesc = rootView.findViewById(R.id.txtProductDescPack2);
        etIDCode = rootView.findViewById(R.id.editTextScanUIPack2);
        txtQtyToBeScanned = rootView.findViewById(R.id.txtQtyToBeScanned);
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
    public void scanAction(String idCode) {
        if ("".equals(idCode)) {
            return;
        }

        // Add data for scan
        final BPAScanMatsForPack2RequestDTO req = new BPAScanMatsForPack2RequestDTO();
        req.setRestMobileDeviceInfoDTO(Utils.getRestMobileDeviceInfoDTO());
        req.setBulkPackingLineID(routeControlBulkPackingDTO.getId());
        req.setPreviousBulkPackingLineID(((BulkPacking2Activity)activity).getPreviousBulkPackingLineID());
        req.setIdCode(idCode);
        req.setStopID(routeControlBulkPackingDTO.getStopID());
        req.setContainerIDCode(BulkPackingAssistantApp.getCurrentContainerIdCode());

        // Verify scan
        Call<BPAScanMatsForPack2ResponseDTO> call = RetrofitClient.getApiRestService().scanMatsForPack2(
                BulkPackingAssistantApp.getWSPath(), req
        );
        call.enqueue(new AbsRetrofitCallback<BPAScanMatsForPack2ResponseDTO>(activity,
                getString(R.string.msgValidateIDCode, idCode)) {
            @Override
            public void onSuccessResponse(BPAScanMatsForPack2ResponseDTO response) {
                // Add the returned id so that it can be used additionally
                response.setMatIdCode(idCode);

                onScanMatsForPack2Response(response);
            }
        });

        // Clear field in order to scan again
        etIDCode.setText(null);
    }

    /**
     * Process the response in order to
     * - make a question for the error ERR_SCAN_014 that mat does not match
     * - make a question ERR_SCAN_015 if the mat is scanned for previous route
     * - make a question ERR_SCAN_018 if the mat is scanned for previous line
     *
     * @param response the response of the request
     */
    private void onScanMatsForPack2Response(BPAScanMatsForPack2ResponseDTO response) {
        String errorCode = response.getErrorCode();

        switch (errorCode) {
            case "ERR_SCAN_011":
                // The item is already scanned
                new android.app.AlertDialog.Builder(activity, R.style.AppDialogTheme)
                        .setTitle(getString(R.string.titleWarning))
                        .setMessage(getString(R.string.msgAlreadyScanned))
                        .setNeutralButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss())
                        .create()
                        .show();
                break;
            case "ERR_SCAN_014":
                // The mat is not for this route line
                // If we are above ToBePacked Quantity and route control allows overscan then show overscan dialog
                if (routeControlBulkPackingDTO.shouldAskOverScan() && getQuantityLeft() == 0) {
                    showOverScanQuestion(response.getUniqueItemID(), response.getMatIdCode(), true);
                } else {
                    showReplacementQuestion(response.getUniqueItemID());
                }
                break;
            case "ERR_SCAN_015":
                // The mat is not for this route but for previous one
                showUndoMatScanQuestion(response.getUniqueItemID());
                break;
            case "ERR_SCAN_018":
                // The mat is not for this route but for previous line
                showUndoMatScanFromPreviousLine(response.getUniqueItemID());
                break;
            case "OK":
                //If we are above ToBePacked Quantity and route control allows overscan then show overscan dialog
                if (routeControlBulkPackingDTO.shouldAskOverScan() && getQuantityLeft() == 0) {
                    showOverScanQuestion(response.getUniqueItemID(), response.getMatIdCode(), false);
                } else {
                    processScanMatForPack2(response.getUniqueItemID(), response.getMatIdCode());
                }
                break;
            default:
                ErrorCodes.checkAndShowGenericErrors(response.getErrorCode());
                setFocusOnInput();
        }
    }

    /**
     * Process the scanned mat for the current line
     * On success the quantity left of the line is decreased
     * Refresh the input field for the next scan
     *
     * @param uniqueItemID the itemID that the user wanted to scan
     * @param scannedIdCode the scanned id code, shown in the progress message
     */
    public void processScanMatForPack2(long uniqueItemID, String scannedIdCode) {
        BPAProcessScanMatForPack2RequestDTO request = new BPAProcessScanMatForPack2RequestDTO();
        request.setRestMobileDeviceInfoDTO(Utils.getRestMobileDeviceInfoDTO());
        request.setRouteControlBulkPackLineID(routeControlBulkPackingDTO.getId());
        request.setUniqueItemID(uniqueItemID);
        request.setContainerIDCode(BulkPackingAssistantApp.getCurrentContainerIdCode());

        // Process information
        Call<BPAProcessScanMatForPack2ResponseDTO> statusCall = RetrofitClient.getApiRestService().processScanMatForPack2(
                BulkPackingAssistantApp.getWSPath(), request
        );
        statusCall.enqueue(new AbsRetrofitCallback<BPAProcessScanMatForPack2ResponseDTO>(activity,
                getString(R.string.msgRetrievingIDCodeInfo, scannedIdCode)) {
            @Override
            public void onSuccessResponse(BPAProcessScanMatForPack2ResponseDTO response) {
                if (!response.getErrorCode().equals("OK")) {
                    ErrorCodes.checkAndShowGenericErrors(response.getErrorCode());
                } else {
                    // Decrease the number of the mats that should be scanned
                    updateToBePackedQuantity(1);

                    // Set focus for next scan
                    setFocusOnInput();
                }
            }
        });
    }

    public void setFocusOnInput() {
        etIDCode.requestFocus();
    }

    /**
     * Create question whether the mat requested for undo should be set to be packed instead in the previous line
     *
     * @param uniqueItemID the itemID that the user wanted to mark
     */
    private void showUndoMatScanFromPreviousLine(long uniqueItemID) {
        // Show question dialog
        Bundle arg = getBundleForQuestionDialog(uniqueItemID, getString(R.string.msgUndoPreviousLine),
                "ERR_SCAN_018");

        showQuestionDialog(arg);
    }

    /**
     * Create question whether more mats than required should be scanned for the line
     *
     * @param uniqueItemID the itemID that the user wanted to mark
     */
    private void showOverScanQuestion(long uniqueItemID, String scannedIdCode, boolean afterReplacement) {
        // Show question dialog
        Bundle arg = getBundleForQuestionDialog(uniqueItemID, getString(R.string.msgScanMore),
                "overScanQuestion");

        arg.putString("idCode", scannedIdCode);
        arg.putBoolean("fromReplacement", afterReplacement);

        showQuestionDialog(arg);
    }

    /**
     * Create question asking for undo of the scanned mat from previous route
     *
     * @param uniqueItemID the itemID that the user wanted to mark for undo
     */
    private void showUndoMatScanQuestion(long uniqueItemID) {
        // Show question dialog
        Bundle arg = getBundleForQuestionDialog(uniqueItemID, getString(R.string.msgUndoScanQuestion),
                "ERR_SCAN_015");

        showQuestionDialog(arg);
    }

    /**
     * Create question that the mat should be used for this route line (aka replacement)
     *
     * @param uniqueItemID the itemID that the user scanned
     */
    public void showReplacementQuestion(long uniqueItemID) {
        // Show question dialog
        Bundle arg = getBundleForQuestionDialog(uniqueItemID,
                getString(R.string.mgsReplacementQuestion, routeControlBulkPackingDTO.getProductCode()), "ERR_SCAN_014");

        showQuestionDialog(arg);
    }

    /**
     * Construct the bundle required for the question dialog
     *
     * @param uniqueItemID itemID that is part of the question
     * @param message      the message that should be displayed
     * @param errorCode    the code that the question refers to
     * @return bundle filled with all information for question dialog
     */
    private Bundle getBundleForQuestionDialog(long uniqueItemID, String message, String errorCode) {
        Bundle arg = new Bundle();
        arg.putString(MESSAGE, message);
        arg.putString(TITLE, getResources().getString(R.string.titleWarning));
        arg.putLong(UNIQUE_ITEM_ID, uniqueItemID);
        arg.putString(ERROR_CODE, errorCode);

        return arg;
    }

    /**
     * Construct new instance and show the question dialog
     *
     * @param arg the data for the question dialog
     */
    private void showQuestionDialog(Bundle arg) {
        // Show question dialog
        QuestionYesNoDialog dialog = QuestionYesNoDialog.newInstance(arg);
        dialog.setBtnYesMessage(getString(R.string.yes));
        dialog.setBtnNoMessage(getString(R.string.cancel));
        dialog.show(((BulkPacking2Activity) activity).getSupportFragmentManager(), "");
    }

    /**
     * Quantity that can be scanned for the line
     *
     * @return number of the quantity left
     */
    int getQuantityLeft() {
        // Check for quantity
        if (routeControlBulkPackingDTO.getQuantityPacked() != null) {
            return Math.max(0, routeControlBulkPackingDTO.getQuantityToBePacked() - routeControlBulkPackingDTO.getQuantityPacked().intValue());
        } else {
            return routeControlBulkPackingDTO.getQuantityToBePacked();
        }
    }

    /**
     * Update the delivered quantity by the given {@code quantity}
     *
     * @param quantity the amount that should be added to delivered quantity
     */
    public void updateToBePackedQuantity(int quantity) {
        ((BulkPacking2Activity) activity).updateToBePackedQuantity(quantity);

        // Check for UI element. Refresh value
        if (txtQtyToBeScanned != null) {
            txtQtyToBeScanned.setText(String.format(Locale.getDefault(), "%d", getQuantityLeft()));
        }
    }
}
