/*
 * Checks the launch path: the application object is BulkPackingAssistantApp and the splash screen
 * comes first. After two seconds of main-looper time the splash is finishing and has started the
 * login screen. That screen shows its toolbar, both credential fields, the remember-me checkbox
 * and a version text containing 2.00.
 */
package abs.bpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import abs.bpa.activity.LogInActivity;
import abs.bpa.activity.SplashScreenActivity;
import abs.bpa.essential.BulkPackingAssistantApp;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestSupport {

    @Test
    public void splashHandsOnToLogin() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BulkPackingAssistantApp);
        Activity splash = launch();
        assertTrue(splash instanceof SplashScreenActivity);
        // Advances the main looper's clock so work the splash posts within two seconds runs,
        // including the hand-off to login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());

        LogInActivity login = next(splash);
        assertEquals(View.VISIBLE, login.findViewById(R.id.toolbarLogin).getVisibility());
        assertTrue(login.findViewById(R.id.editUsername).isShown());
        assertTrue(login.findViewById(R.id.editPassword).isShown());
        assertTrue(login.findViewById(R.id.rememberMeCheckBox) instanceof AppCompatCheckBox);
        assertTrue(text(login, R.id.txtAppVersion).contains("2.00"));
    }
}
