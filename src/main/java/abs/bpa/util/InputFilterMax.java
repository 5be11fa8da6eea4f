/*
 * Restricts a text field to whole numbers no greater than max. It does this by checking what the
 * text would become after each edit.
 */
package abs.bpa.util;

import abs.bpa.essential.BulkPackingAssistantLog;

import android.text.InputFilter;
import android.text.Spanned;

public class InputFilterMax implements InputFilter {

    private int max;

    /**
     * Throws NumberFormatException if max is not an integer string.
     */
    public InputFilterMax(String max) {
        this.max = Integer.parseInt(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            String spanString = source.subSequence(start, end).toString();
            // Builds the would-be text. With dest "12", a "5" typed at the end and max 100, this
            // gives "125", which is rejected.
            spanString = dest.toString().substring(0, dstart) + spanString + dest.toString().substring(dend);
            if (!"".equals(spanString) && Integer.parseInt(spanString) <= max){
                // Returning null keeps the typed characters as entered.
                return null;
            }
        } catch (NumberFormatException nfe) {
            BulkPackingAssistantLog.e(InputFilterMax.class.getName(),nfe.getMessage(), nfe);
        }

        // Returning "" drops the typed characters, but a replaced range of dest is still removed.
        // Text that is non-numeric or out of int range is logged and ends here.
        return "";
    }
}
