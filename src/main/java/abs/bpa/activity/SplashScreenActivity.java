/*
 * Shows the splash layout with the status bar hidden for SPLASH_TIME_OUT milliseconds (one
 * second), then opens LogInActivity and finishes itself, so that pressing back from login does not
 * return here.
 */
package abs.bpa.activity;

import abs.bpa.R;
import abs.bpa.essential.BulkPackingAssistantLog;
import abs.bpa.util.Utils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

public class SplashScreenActivity extends AppCompatActivity {
    private static final int SPLASH_TIME_OUT = 1000;
    private static final String TAG = SplashScreenActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_splash_screen);

            Utils.hideStatusBar(this.getWindow());

            // The no-argument Handler posts to the looper of the current thread, which is the main
            // thread inside onCreate.
            new Handler().postDelayed(() -> {
                // Start the login screen
                Intent mainIntent = new Intent(SplashScreenActivity.this, LogInActivity.class);
                SplashScreenActivity.this.startActivity(mainIntent);
                //close this activity
                finish();
            }, SPLASH_TIME_OUT);
        } catch (Exception e) {
            BulkPackingAssistantLog.e(TAG, "", e);
        }
    }


}
