package abs.bpa.util;

import abs.bpa.R;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class CustomToast {
    private static final int TIME_SHORT = Toast.LENGTH_SHORT;
    private static final int TIME_LONG = Toast.LENGTH_LONG;

    /**
     * This class cannot be extended nor instantiated
     */
    private CustomToast() {
    }
    
    /**
     * initialize the/a custom toast
     *
     * @param context
     * @param message
     */
    private static void initialize(Context context, String message, int time, int isError) {
        View toastView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.toast_customized, null);
        TextView text = toastView.findViewById(R.id.txtToastMessage);
        text.setText(message);
        Toast customToast = Toast.makeText(context, message, time);
        customToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        if(isError != TIME_SHORT) {
            text.setTextColor(Color.RED);
        }
        customToast.setView(toastView);
        customToast.show();
    }

    /**
     * initialize the/a custom toast
     *
     * @param context
     * @param message
     */
    private static void initialize(Context context, String message, int time) {
        initialize(context, message, time, TIME_SHORT);
    }

    
    /**
     * Show a short (Toast.LENGTH_SHORT) custom toast
     *
     * @param context
     * @param message_resourceID
     */
    public static void showShort(Context context, int message_resourceID) {
        String message = context.getResources().getString(message_resourceID);
        initialize(context, message, TIME_SHORT);
    }
    
    /**
     * Show a long (Toast.LENGTH_LONG) custom toast
     *
     * @param context
     * @param message_resourceID
     */
    public static void showLong(Context context, int message_resourceID) {
        String message = context.getResources().getString(message_resourceID);
        initialize(context, message, TIME_LONG);
    }

    /**
     * Show a long (Toast.LENGTH_LONG) custom toast
     *
     * @param context
     * @param message
     */
    public static void showLong(Context context, String message) {
        initialize(context, message, TIME_LONG);
    }
}
