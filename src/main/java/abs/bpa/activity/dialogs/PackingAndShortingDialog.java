/*
 * Lets the user record how much of one bulk-packing line was packed, in pieces or in bundles, and
 * sends the change to the server. newInstance stores the line in the arguments, and onCreate reads
 * it back and caches the activity and inflater that onCreateDialog and the network callback use,
 * so onCreate must run first. onCreateDialog binds the views, shows either the bundle or the piece
 * fields, prefills the entry with the remaining quantity and adds watchers that keep only one
 * entry filled. Complete turns the entry into a new packed total, posts the increment, and on an
 * OK reply updates the line and moves the host BulkPackingActivity on; every dismissal also calls
 * back into that activity.
 */
package abs.bpa.activity.dialogs;

import abs.bpa.R;
import abs.bpa.activity.pack.BulkPackingActivity;
import abs.bpa.dao.rest.request.BPAShortageRequestDTO;
import abs.bpa.dao.rest.response.BPARouteControlBulkPackingDTO;
import abs.bpa.dao.rest.response.BPAShortageResponseDTO;
import abs.bpa.db.base.DatabaseHelper;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.Objects;

import retrofit2.Call;

/**
 * A class that creates a dialog containing information about the product to be short or packed
 * Used in BulkPackingActivity
 **/

public class PackingAndShortingDialog extends DialogFragment {

    /**
     * Argument key under which newInstance stores the line and onCreate reads it back.
     */
    public static final String PARAM_PNL = "PARAM_PNL";

    private Activity activity;
    private LayoutInflater inflater;
    /**
     * The line being packed; after an OK server reply its packed quantity is set to the new total.
     */
    private BPARouteControlBulkPackingDTO routeControlBulkPackingDTO;
    private TextView lblPackedOrShorted;
    private TextView txtToPackPieces;
    private TextView txtToPackBundles;
    private EditText etPackedOrShortedPieces;
    private EditText etPackedOrShortedBundles;
    private LinearLayout packedOrShortedBundlesLayout;
    private LinearLayout toPackBundlesLayout;
    private LinearLayout packedOrShortedPiecesLayout;
    private LinearLayout toPackPiecesLayout;

    /**
     * Method to make a fragment instance of this dialog
     *
     * @param pnl information of the product to be shorted or packed
     * @return a new instance of this dialog
     */
    public static PackingAndShortingDialog newInstance(BPARouteControlBulkPackingDTO pnl) {
        PackingAndShortingDialog f = new PackingAndShortingDialog();
        Bundle args = new Bundle();
        // The line travels in the arguments Bundle so it is still available when the fragment is
        // re-created.
        args.putSerializable(PARAM_PNL, pnl);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is assumed non-null, so the fragment has to be created through
        // newInstance.
        routeControlBulkPackingDTO = (BPARouteControlBulkPackingDTO) getArguments().getSerializable(PARAM_PNL);
        activity = getActivity();
        inflater = activity.getLayoutInflater();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // No parent view is given because the AlertDialog supplies its own container through
        // setView.
        View layout = inflater.inflate(R.layout.dialog_shorting_product, null);
        // Order matters: views are bound before initData fills them, and initData fills the
        // to-pack labels before initListeners builds the input filters from their text.
        initDialogUi(layout);
        initData();
        initListeners();

        // The positive button gets an empty listener here; the real one is attached after show()
        // so a failed check does not close the dialog.
        AlertDialog alertDialog = new AlertDialog.Builder(activity, R.style.AppDialogTheme)
                .setTitle(getString(R.string.titleShorting, String.format("%s %s", routeControlBulkPackingDTO.getProductDesc(),
                        Utils.getStringOrEmptyString(routeControlBulkPackingDTO.getSizeDesc()))))
                .setPositiveButton(activity.getString(R.string.btnComplete),
                        (dialog, which) -> {
                        })
                .setNegativeButton(activity.getString(R.string.actionCancel),
                        (dialog, which) -> dismiss())
                .setView(layout)
                .create();
        alertDialog.show();
        // The button exists only after show(); getQuantityPacked returns -1 when both entries are
        // empty, which keeps the dialog open and shows a toast instead of sending anything.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view -> {
            if (getQuantityPacked() != -1) {
                updateShortingQuantity();
                dismiss();
            } else {
                CustomToast.showShort(activity.getApplicationContext(), R.string.msgFillDeliveredQty);
            }
        });
        // Keeps the soft keyboard up so the prefilled, focused entry can be edited at once.
        Objects.requireNonNull(alertDialog.getWindow()).setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        alertDialog.setCanceledOnTouchOutside(false);

        return alertDialog;
    }

    private void initDialogUi(View layout) {
        txtToPackPieces = layout.findViewById(R.id.txtToPackPieces);
        txtToPackBundles = layout.findViewById(R.id.txtToPackBundles);
        etPackedOrShortedPieces = layout.findViewById(R.id.txtPackedOrShortedPieces);
        etPackedOrShortedBundles = layout.findViewById(R.id.txtPackedOrShortedBundles);
        lblPackedOrShorted = layout.findViewById(R.id.lblPackedOrShorted);
        packedOrShortedBundlesLayout = layout.findViewById(R.id.packedOrShortedBundlesLayout);
        toPackBundlesLayout = layout.findViewById(R.id.toPackBundlesLayout);
        packedOrShortedPiecesLayout = layout.findViewById(R.id.packedOrShortedPiecesLayout);
        toPackPiecesLayout = layout.findViewById(R.id.toPackPiecesLayout);
    }

    private void initData() {
        // A bundle size above 1 switches the dialog to bundle units; a size of 1 or less uses
        // pieces.
        if (routeControlBulkPackingDTO.getBundleSize() > 1) {
            setBundleLayoutVisible(true);
            txtToPackBundles.setText(Utils.getBundledRemainingQuantity(routeControlBulkPackingDTO));
        } else {
            setBundleLayoutVisible(false);
            txtToPackPieces.setText(Utils.getRemainingPiecesToPack(routeControlBulkPackingDTO));
        }

        initializeFieldsForPackedOrShorted();
    }

    /**
     * Shows either the two bundle rows or the two piece rows, never both at once.
     */
    private void setBundleLayoutVisible(boolean isVisible) {
        toPackBundlesLayout.setVisibility(isVisible ? View.VISIBLE : View .GONE);
        packedOrShortedBundlesLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        packedOrShortedPiecesLayout.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        toPackPiecesLayout.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }

    private void initializeFieldsForPackedOrShorted() {
        lblPackedOrShorted.setText(R.string.lblPacked);
        if (routeControlBulkPackingDTO.getBundleSize() > 1) {
            // The entry starts at the full remaining quantity, so pressing Complete without
            // editing packs everything left; focus goes to the visible field.
            setFieldQty(etPackedOrShortedBundles, Utils.getBundledRemainingQuantity(routeControlBulkPackingDTO));
            etPackedOrShortedBundles.requestFocus();
        } else {
            setFieldQty(etPackedOrShortedPieces, Utils.getRemainingPiecesToPack(routeControlBulkPackingDTO));
            etPackedOrShortedPieces.requestFocus();
        }
    }

    private void setFieldQty(EditText editText, String value) {
        editText.setText(value);
        // Puts the cursor after the prefilled text so the user can delete or append digits
        // directly.
        editText.setSelection(editText.getText().length());
    }

    private void initListeners() {
        etPackedOrShortedPieces.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing pieces clears a visible, non-empty bundle entry so getQuantityPacked sees
                // only one unit; the emptiness checks skip setText calls when the other field is
                // already blank.
                if (etPackedOrShortedBundles.getVisibility() == View.VISIBLE &&
                        !"".equals(etPackedOrShortedBundles.getText().toString())) {
                    etPackedOrShortedBundles.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        etPackedOrShortedBundles.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing bundles clears any text in the pieces entry.
                if (!"".equals(etPackedOrShortedPieces.getText().toString())) {
                    etPackedOrShortedPieces.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // Each entry gets an InputFilterMax built from the text of its matching to-pack label,
        // which initData set just before.
        etPackedOrShortedPieces.setFilters(new InputFilter[]{new InputFilterMax(
                String.valueOf(txtToPackPieces.getText()))});
        etPackedOrShortedBundles.setFilters(new InputFilter[]{new InputFilterMax(
                String.valueOf(txtToPackBundles.getText()))});
    }

    /**
     * Updates the quantity packed or shorted by the user in the product request line
     */
    private void updateShortingQuantity() {
        //Make a short product request to the server
        BPAShortageRequestDTO request = new BPAShortageRequestDTO();
        request.setRouteControlBulkPackingID(routeControlBulkPackingDTO.getId());
        // Only the increment is sent: getQuantityPacked gives the new total and the already packed
        // count is subtracted, with null counted as 0, e.g. total 12 with 5 already packed sends
        // 7.
        request.setQuantityPacked(getQuantityPacked() - (routeControlBulkPackingDTO.getQuantityPacked()
                != null ? routeControlBulkPackingDTO.getQuantityPacked() : 0));
        request.setType(routeControlBulkPackingDTO.getType());
        request.setRestMobileDeviceInfoDTO(Utils.getRestMobileDeviceInfoDTO());
        // The current plant department is added only when the app packs by department.
        if (BulkPackingAssistantApp.hasPackByDepartment()) {
            request.setPlantDepartmentID(DatabaseHelper.getInstance().getBpaPlantDepartmentDbManager()
                    .getCurrentPlantDepartment().getPlantDepartmentID());
        }
        Call<BPAShortageResponseDTO> call = RetrofitClient.getApiRestService().shortProduct(BulkPackingAssistantApp
                .getWSPath(), request);
        // The callback is given the activity and an update message; only the success branch is
        // handled here.
        call.enqueue(new AbsRetrofitCallback<BPAShortageResponseDTO>(activity, getString(R.string.msgUpdateQuantity)) {

            @Override
            public void onSuccessResponse(BPAShortageResponseDTO shortageResponse) {
                // Any code other than "OK" goes to the generic error handler and leaves the line
                // and the screen unchanged.
                if (!shortageResponse.getErrorCode().equals("OK")) {
                    ErrorCodes.checkAndShowGenericErrors(shortageResponse.getErrorCode());
                } else {
                    int actualQuantity = routeControlBulkPackingDTO.getQuantityPacked() != null ?
                            routeControlBulkPackingDTO.getQuantityPacked() : 0;
                    // The stored count becomes the old count plus the sent increment, i.e. the
                    // entered total (5 + 7 = 12), before the activity moves to the next line.
                    routeControlBulkPackingDTO.setQuantityPacked(request.getQuantityPacked() + actualQuantity);
                    ((BulkPackingActivity) activity).goToNextRouteBulkLine();
                }
            }
        });
    }

    /**
     * Returns the new packed total in pieces, or -1 when both entries are empty; a pieces entry
     * wins over a bundles entry, and non-numeric text would make parseInt throw.
     */
    private int getQuantityPacked() {
        String pieces = etPackedOrShortedPieces.getText() != null ? etPackedOrShortedPieces.getText().toString() : "";
        String bundles = etPackedOrShortedBundles.getText() != null ? etPackedOrShortedBundles.getText().toString() : "";

        if (!pieces.isEmpty()) {
            // Pieces are added to the already packed count, null counting as 0, e.g. 4 entered
            // with 6 packed gives 10.
            return Integer.parseInt(pieces) + (routeControlBulkPackingDTO.getQuantityPacked() == null ? 0 :
                    routeControlBulkPackingDTO.getQuantityPacked());
        } else if (!bundles.isEmpty()) {
            // Bundles are added to the already packed bundles and multiplied by the bundle size,
            // floored at 1, e.g. (2 + 3) × 10 = 50 pieces.
            return (Integer.parseInt(bundles) + Integer.valueOf(Utils.getAlreadyPackedBundles(routeControlBulkPackingDTO)))
                    * Math.max(1, routeControlBulkPackingDTO.getBundleSize());
        } else {
            return -1;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Every dismissal, from Complete, Cancel or back, notifies the host, which therefore has
        // to be a BulkPackingActivity.
        super.onDismiss(dialog);
        ((BulkPackingActivity) activity).actionAfterDismissShortingDialog();
    }
}
