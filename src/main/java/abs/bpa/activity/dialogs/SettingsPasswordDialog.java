/*
 * Opens SettingsActivity either in view mode or, once the stored settings password is entered, in
 * edit mode. The password field is enabled only while edit mode is selected. The positive button
 * reads the radio selection and the typed password. View mode, or a correct password, dismisses
 * the dialog and starts SettingsActivity with the matching access mode; a wrong or unset password
 * shows a toast and leaves the dialog open.
 */
package abs.bpa.activity.dialogs;

import abs.bpa.R;
import abs.bpa.activity.SettingsActivity;
import abs.bpa.dao.DevicePreferencesDTO;
import abs.bpa.db.base.DatabaseHelper;
import abs.bpa.util.CustomToast;
import abs.bpa.util.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.Objects;

public class SettingsPasswordDialog extends DialogFragment {

    private DialogFragment thisFragment;
    private Activity activity;
    private LayoutInflater inflater;
    private RadioButton radioViewMode;
    private EditText editPassword;

    /* ======== OVERRIDE METHODS ======== */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment reference is kept so the listeners below can reach getDialog and
        // getActivity.
        thisFragment = this;
        activity = getActivity();
        inflater = activity.getLayoutInflater();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_settings_password, null);
        initDialogUi(view);
        //Building and showing the dialog
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.AppDialogTheme)
                .setTitle(getString(R.string.titleSettingsMode))
                .setCancelable(true)
                .setPositiveButton(activity.getString(R.string.ok), (dialogInterface, which) -> {
                })
                .setNegativeButton(activity.getString(R.string.cancel), (dialogInterface, which) -> dismiss())
                .setView(view)
                .create();
        dialog.show();
        // getButton returns the button only after show. Setting its listener directly also
        // replaces the default behaviour that dismisses on every click, so an invalid password
        // leaves the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (radioViewMode.isChecked()) {
                goToSettingsActivity(activity, SettingsActivity.ACCESS_MODE_VIEW);
            } else {
                goToSettingsActivityEditMode();
            }
        });
        return dialog;
    }

    /* ======== ACTION METHODS ======== */

    private void goToSettingsActivityEditMode() {
        DevicePreferencesDTO passwordDbRecord = DatabaseHelper.getInstance().getDevicePreferencesDbManager().queryForProperty("SETTINGSPASSWORDBPA");
        // Starts as an empty string, so a missing record or a null value is handled like an unset
        // password.
        String dbValue = "";
        if (passwordDbRecord != null && passwordDbRecord.getPropertyValue() != null) {
            dbValue = passwordDbRecord.getPropertyValue();
        }
        // An empty stored value rejects every input, so edit mode cannot be reached until a
        // password is stored. The input is trimmed, so " abc " matches a stored "abc".
        if (!"".equals(dbValue) && editPassword.getText().toString().trim().equals(dbValue)) {
            // The keyboard is hidden before the settings screen opens.
            Objects.requireNonNull(Objects.requireNonNull(thisFragment.getDialog()).getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            goToSettingsActivity(activity, SettingsActivity.ACCESS_MODE_EDIT);
        } else {
            CustomToast.showLong(activity, R.string.msgInvalidPassword);
        }
    }

    private void goToSettingsActivity(Activity activity, int accessMode) {
        // The dialog is dismissed before SettingsActivity starts; the access mode goes in the
        // "PARAM_ACCESS_MODE" extra.
        dismiss();
        Intent i = new Intent(activity, SettingsActivity.class);
        i.putExtra("PARAM_ACCESS_MODE", accessMode);
        startActivity(i);
    }

    /* ======== UI METHODS ======== */

    private void initDialogUi(View v) {
        radioViewMode = v.findViewById(R.id.radioViewMode);
        RadioButton radioEditMode = v.findViewById(R.id.radioEditMode);
        editPassword = v.findViewById(R.id.passwordSettings);
        // The field's initial enabled state follows whatever check state the layout gives the edit
        // radio.
        editPassword.setEnabled(radioEditMode.isChecked());
        radioViewMode.setOnClickListener(view -> {
            editPassword.setEnabled(false);
            // Switching to view mode clears any typed password and hides the keyboard.
            editPassword.setText(null);
            Objects.requireNonNull(Objects.requireNonNull(thisFragment.getDialog()).getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        });
        radioEditMode.setOnClickListener(view -> {
            editPassword.setEnabled(true);
            editPassword.requestFocus();
            // The keyboard is forced open so the password can be typed right away.
            Utils.showKeyboardForced(thisFragment.getActivity());
        });
    }
}
