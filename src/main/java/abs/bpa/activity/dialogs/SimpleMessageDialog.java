/*
 * Shows a title and message passed through newInstance in a dialog with a single OK button that
 * dismisses it.
 */
package abs.bpa.activity.dialogs;

import abs.bpa.R;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class SimpleMessageDialog extends DialogFragment {

    public static final String PARAM_MESSAGE = "PARAM_MESSAGE";
    public static final String PARAM_TITLE = "PARAM_TITLE";

    public static SimpleMessageDialog newInstance(String message, String title) {
        SimpleMessageDialog frag = new SimpleMessageDialog();
        Bundle args = new Bundle();
        args.putString(PARAM_MESSAGE, message);
        args.putString(PARAM_TITLE, title);
        frag.setArguments(args);
        return frag;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // These defaults apply only when there are no arguments. When arguments exist, both values
        // are taken from the bundle and replace the defaults, even if a key is missing and the
        // result is null.
        String message = "";
        String title = getString(R.string.titleWarning);
        Bundle args = this.getArguments();
        if (args != null) {
            message = args.getString(PARAM_MESSAGE);
            title = args.getString(PARAM_TITLE);
        }

        return new AlertDialog.Builder(getActivity(), R.style.AppDialogTheme)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, whichButton) -> dismiss())
                .create();
    }
}
