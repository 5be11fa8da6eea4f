/*
 * Shows a non-cancelable information dialog naming a permission the app needs. The name comes from
 * the PARAM_PERMISSION_NAME argument and is formatted into both the dialog message and the HTML
 * text of the fourth step in the inflated layout; OK only dismisses.
 */
package abs.bpa.activity.dialogs;

import abs.bpa.R;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.DialogFragment;

import java.util.Objects;

/**
 * A class that represents the dialog responsible to show the permission needed by the app
 */
public class PermissionDialog extends DialogFragment {

    /**
     * Argument key the caller uses to pass the permission name.
     */
    public static final String PARAM_PERMISSION_NAME = "PARAM_PERMISSION_NAME";
    private String permissionName;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = Objects.requireNonNull(getActivity()).getLayoutInflater();
        @SuppressLint("InflateParams") View dialogLayout = inflater.inflate(R.layout.dialog_permission, null);

        // Without arguments permissionName stays null and is formatted into both strings as such.
        Bundle bundle = getArguments();
        if (bundle != null) {
            permissionName = bundle.getString(PARAM_PERMISSION_NAME);
        }

        // initComponents reads permissionName, so it must run after the arguments are read.
        initComponents(dialogLayout);

        AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), R.style.AppDialogTheme)
                .setView(dialogLayout)
                .setTitle(getString(R.string.titleInfo))
                .setMessage(getString(R.string.msgBpaPermission, permissionName))
                .setPositiveButton(R.string.ok, (dialog, which) -> dismiss())
                .setCancelable(false)
                .create();
        alertDialog.show();

        return alertDialog;
    }

    private void initComponents(View dialogLayout) {
        TextView txtPoint4 = dialogLayout.findViewById(R.id.txtPoint4);
        // The step text is an HTML resource string rendered with legacy HTML mode.
        txtPoint4.setText(HtmlCompat.fromHtml(getString(R.string.msgPermissionStep4, permissionName), HtmlCompat.FROM_HTML_MODE_LEGACY));
    }
}
