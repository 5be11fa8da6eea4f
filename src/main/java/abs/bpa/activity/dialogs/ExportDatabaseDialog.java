/*
 * Asks for a password and passes a non-empty one to the host SettingsActivity to start the
 * database export. The positive button's listener is replaced after show(), so an empty field gets
 * an error and the dialog stays open.
 */
package abs.bpa.activity.dialogs;

import abs.bpa.R;
import abs.bpa.activity.SettingsActivity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.Objects;

public class ExportDatabaseDialog extends DialogFragment {

    /**
     * Set by initComponents before the button listener can read it.
     */
    private EditText etPassword;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getActivity() is null when the fragment is detached, so requireNonNull throws here
        // rather than inflating.
        View rootView = Objects.requireNonNull(getActivity()).getLayoutInflater().inflate(R.layout.dialog_export_database, null);

        initComponents(rootView);

        // Set dialog configuration
        final AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.AppDialogTheme)
                .setView(rootView)
                .setTitle(getString(R.string.titleInfo))
                .setMessage(R.string.txtInsertPassForDB)
                .setPositiveButton(R.string.txtExport, (dialogInterface, which) -> {
                })
                .setNegativeButton(R.string.cancel, (dialogInterface, which) -> dismiss()).create();

        // Overwrite Positive button click so the dialog stays open when no password is entered
        dialog.show();
        // The button exists only after show(). Setting its listener directly skips AlertDialog's
        // auto-dismiss, so only the explicit dismiss() closes the dialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            // Only empty text is rejected; a password of spaces passes. The host must be a
            // SettingsActivity, or the cast throws.
            if (!"".equals(etPassword.getText().toString())) {
                ((SettingsActivity) getActivity()).startExportingDatabase(etPassword.getText().toString());
                dismiss();
            } else {
                etPassword.setError(getResources().getString(R.string.msgEnterPassword));
            }
        });

        return dialog;
    }

    /**
     * Initialize components of the UI
     *
     * @param rootView the inflated dialog layout
     */
    private void initComponents(View rootView) {
        etPassword = rootView.findViewById(R.id.etPassword);
    }
}
