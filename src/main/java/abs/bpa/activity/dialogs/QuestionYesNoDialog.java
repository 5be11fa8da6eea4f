/*
 * A yes/no question dialog whose title and message come from the "title" and "message" keys of a
 * caller bundle. The whole bundle is kept in the arguments and handed back to the host activity's
 * actionYes, while No calls actionNo; both then dismiss. Button texts are set after newInstance
 * through the setters, which also write them into the arguments so a re-created dialog restores
 * them. The host activity must implement QuestionYesNoDialogListener.
 */
package abs.bpa.activity.dialogs;

import abs.bpa.R;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A class that represents a Dialog for question yes no options
 */

public class QuestionYesNoDialog extends DialogFragment {

    public static final String PARAM_MESSAGE = "PARAM_MESSAGE";
    public static final String PARAM_TITLE = "PARAM_TITLE";
    private static final String PARAM_DATA = "PARAM_DATA";
    private static final String PARAM_BTN_YES = "PARAM_BTN_YES";
    private static final String PARAM_BTN_NO = "PARAM_BTN_NO";
    private String btnYesMessage;
    private String btnNoMessage;
    private Bundle dialogData;

    /**
     * data must not be null; its "message" and "title" strings become the dialog text and the
     * bundle itself is returned on Yes.
     */
    public static QuestionYesNoDialog newInstance(Bundle data) {
        QuestionYesNoDialog f = new QuestionYesNoDialog();

        Bundle args = new Bundle();
        args.putString(PARAM_MESSAGE, data.getString("message"));
        args.putString(PARAM_TITLE, data.getString("title"));
        args.putBundle(PARAM_DATA, data);
        f.setArguments(args);
        // The field is filled for immediate use, but onCreateDialog reloads it from the arguments
        // whenever they are present.
        f.dialogData = data;

        return f;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // These defaults apply only without arguments; a missing key in the arguments still yields
        // null.
        String title = "";
        String message = "";
        Bundle args = getArguments();
        if (args != null) {
            title = args.getString(PARAM_TITLE);
            message = args.getString(PARAM_MESSAGE);
            // The data and the button texts come back from the arguments when the dialog is recreated
            dialogData = args.getBundle(PARAM_DATA);
            btnYesMessage = args.getString(PARAM_BTN_YES);
            btnNoMessage = args.getString(PARAM_BTN_NO);
        }

        // Both button handlers cast the host activity, so a host that does not implement the
        // listener fails with ClassCastException on click.
        return new AlertDialog.Builder(getActivity(), R.style.AppDialogTheme)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(btnYesMessage,
                        (dialog, which) -> {
                            ((QuestionYesNoDialogListener) getActivity()).actionYes(dialogData);
                            dismiss();
                        })
                .setNegativeButton(btnNoMessage,
                        (dialog, which) -> {
                            ((QuestionYesNoDialogListener) getActivity()).actionNo();
                            dismiss();
                        })
                .create();
    }

    /**
     * Requires arguments, so call it after newInstance; a text set after onCreateDialog has built
     * the dialog does not change the shown button.
     */
    public void setBtnYesMessage(String btnYesMessage) {
        this.btnYesMessage = btnYesMessage;
        getArguments().putString(PARAM_BTN_YES, btnYesMessage);
    }

    public void setBtnNoMessage(String btnNoMessage) {
        this.btnNoMessage = btnNoMessage;
        getArguments().putString(PARAM_BTN_NO, btnNoMessage);
    }

    /**
     * Callbacks the host activity implements to receive the answer.
     */
    public interface QuestionYesNoDialogListener {

        void actionYes(Bundle data);

        void actionNo();
    }
}
