/*
 * Lets the user enter how many pieces of a product go back to stock. newInstance stores the
 * product and the return response in the arguments; onCreate reads them back and caches the
 * activity and inflater. Confirm checks that the entry is not empty, sends the product, size
 * definition, quantity and the stock room and location from the response to the server, then
 * dismisses. On an OK reply the host activity is finished and a long toast confirms the return;
 * other codes go to the generic error handler.
 */
package abs.bpa.activity.dialogs;

import abs.bpa.R;
import abs.bpa.dao.rest.request.BPAReturnQtyProductRequestDTO;
import abs.bpa.dao.rest.response.BPAReturnItemsResponseDTO;
import abs.bpa.dao.rest.response.BPAReturnProductDTO;
import abs.bpa.dao.rest.response.BPAReturnQtyProductResponseDTO;
import abs.bpa.essential.BulkPackingAssistantApp;
import abs.bpa.util.CustomToast;
import abs.bpa.util.InputFilterMax;
import abs.bpa.util.Utils;
import abs.bpa.webservice.AbsRetrofitCallback;
import abs.bpa.webservice.ErrorCodes;
import abs.bpa.webservice.RetrofitClient;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.Objects;

import retrofit2.Call;

/**
 * A class that creates a dialog for entering the quantity of a product returned to stock
 **/

public class ReturningDialog extends DialogFragment {

    private static final String PARAM_PRODUCT = "PARAM_PRODUCT";
    private static final String PARAM_MAT_RESPONSE = "PARAM_MAT_RESPONSE";

    private Activity activity;
    private LayoutInflater inflater;
    private BPAReturnProductDTO returnProductDTO;
    /**
     * Supplies the stock room and stock room location ids for the request.
     */
    private BPAReturnItemsResponseDTO returnMatResponseDTO;
    private EditText etReturnedPieces;

    public static ReturningDialog newInstance(BPAReturnProductDTO product, BPAReturnItemsResponseDTO response) {
        ReturningDialog f = new ReturningDialog();
        Bundle args = new Bundle();
        args.putSerializable(PARAM_PRODUCT, product);
        args.putSerializable(PARAM_MAT_RESPONSE, response);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is assumed non-null, so the fragment has to be created through
        // newInstance.
        returnProductDTO = (BPAReturnProductDTO) getArguments().getSerializable(PARAM_PRODUCT);
        returnMatResponseDTO = (BPAReturnItemsResponseDTO) getArguments().getSerializable(PARAM_MAT_RESPONSE);
        activity = getActivity();
        inflater = activity.getLayoutInflater();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // No parent view is given because the AlertDialog supplies its own container through
        // setView.
        View layout = inflater.inflate(R.layout.dialog_returning_product, null);
        initDialogUi(layout);
        initListeners();

        // The positive button gets an empty listener here; the real one is attached after show()
        // so an empty entry does not close the dialog.
        AlertDialog alertDialog = new AlertDialog.Builder(activity, R.style.AppDialogTheme)
                .setTitle(getString(R.string.titleReturning, returnProductDTO.getProductDescription()))
                .setPositiveButton(activity.getString(R.string.btnConfirm),
                        (dialog, which) -> {
                        })
                .setNegativeButton(activity.getString(R.string.actionCancel),
                        (dialog, which) -> dismiss())
                .setView(layout)
                .create();
        alertDialog.show();
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view -> {
            // -1 means the entry is empty; the dialog then stays open and shows a toast.
            if (getQuantityReturned() != -1) {
                updateReturnedQty();
                dismiss();
            } else {
                CustomToast.showShort(activity.getApplicationContext(), R.string.msgFillDeliveredQty);
            }
        });
        // Keeps the soft keyboard up so the quantity can be typed at once.
        Objects.requireNonNull(alertDialog.getWindow()).setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        alertDialog.setCanceledOnTouchOutside(false);

        return alertDialog;
    }

    private void initDialogUi(View layout) {
        etReturnedPieces = layout.findViewById(R.id.teReturnedPieces);
    }

    private void initListeners() {
        etReturnedPieces.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lone "0" is cleared as soon as it is typed, so zero can never be confirmed;
                // typing 0 then 5 leaves just "5".
                if ("0".equals(s.toString())) {
                    etReturnedPieces.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
        // The filter limit is Integer.MAX_VALUE written as text.
        etReturnedPieces.setFilters(new InputFilter[]{new InputFilterMax(
                String.valueOf(Integer.MAX_VALUE))});
    }

    /**
     * Sends the quantity returned to stock by the user to the server
     */
    private void updateReturnedQty() {
        BPAReturnQtyProductRequestDTO request = new BPAReturnQtyProductRequestDTO();
        request.setProductId(returnProductDTO.getProductId());
        request.setSizeDefinitionId(returnProductDTO.getSizeDefinitionId());
        // The entry is read again here; it still holds the checked text because dismiss runs only
        // after this method returns.
        request.setQuantityReturned(getQuantityReturned());
        request.setStockLocationId(returnMatResponseDTO.getStockRoomLocationId());
        request.setStockRoomId(returnMatResponseDTO.getStockRoomId());
        request.setRestMobileDeviceInfoDTO(Utils.getRestMobileDeviceInfoDTO());
        Call<BPAReturnQtyProductResponseDTO> call = RetrofitClient.getApiRestService().returnQtyProduct(BulkPackingAssistantApp
                .getWSPath(), request);
        call.enqueue(new AbsRetrofitCallback<BPAReturnQtyProductResponseDTO>(activity, getString(R.string.msgUpdateQuantity)) {
            @Override
            public void onSuccessResponse(BPAReturnQtyProductResponseDTO response) {
                if (!response.getErrorCode().equals("OK")) {
                    ErrorCodes.checkAndShowGenericErrors(response.getErrorCode());
                } else {
                    // The toast uses the application context rather than the activity that is
                    // finishing.
                    activity.finish();
                    CustomToast.showLong(activity.getApplicationContext(),
                            activity.getString(R.string.msgReturnedToStock));
                }
            }
        });
    }

    /**
     * Returns the typed number of pieces, or -1 when the entry is empty; non-numeric text would
     * make parseInt throw.
     */
    private int getQuantityReturned() {
        String pieces = etReturnedPieces.getText() != null ? etReturnedPieces.getText().toString() : "";

        if (!pieces.isEmpty()) {
            return Integer.parseInt(pieces);
        } else {
            return -1;
        }
    }
}
