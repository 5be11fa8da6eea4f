package abs.bpa;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import abs.bpa.activity.LogInActivity;

import android.app.Activity;
import android.os.Looper;

import java.io.File;
import java.time.Duration;

import org.junit.Test;

/** The README's start command: the stand-in runs, the app starts as the phone starts it, and the screen it reaches is saved. */
public class StartApp extends AppTestSupport {

    @Test
    public void start() throws Exception {
        System.out.println("REST stand-in on 127.0.0.1:" + server.getPort());
        Activity splash = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        LogInActivity login = next(splash);
        File png = screenshot(login.getWindow().getDecorView(), "start");
        assertTrue(png.isFile());
        System.out.println("Screen reached: " + login.getClass().getSimpleName() + ", picture: " + png.getAbsolutePath());
    }
}
