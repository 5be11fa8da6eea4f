package abs.bpa;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import abs.bpa.activity.LogInActivity;
import abs.bpa.activity.SettingsActivity;
import abs.bpa.db.base.DatabaseHelper;
import abs.bpa.essential.BulkPackingAssistantApp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.RestServerStub;

/** The host's part for the tests: the stand-in server, the looper, and screens opened as the phone opens them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestSupport {
    protected RestServerStub server;

    @Before
    public void startServerAndFreshProcess() throws Exception {
        server = RestServerStub.start(0, null);
        // A new test is a new phone process: the app's static database helper and state start again.
        for (String name : new String[]{"helperInstance"}) {
            Field f = DatabaseHelper.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        DatabaseHelper.init(RuntimeEnvironment.getApplication());
        BulkPackingAssistantApp.setCompletedRoutesHidden(true);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs main-looper tasks until cond holds, failing after 10 s. */
    public static void waitFor(BooleanSupplier cond) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            idle();
            Thread.sleep(5);
        }
    }

    /** Starts the launcher activity named by the manifest. */
    public static Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("abs.bpa");
        assertNotNull(intent);
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return (T) Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the screen that the given one has started. */
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        return start(intent);
    }

    /** Waits until the given screen starts another one, then opens it. */
    public static <T extends Activity> T awaitNext(Activity from) throws InterruptedException {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from);
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Text of the latest custom toast, or null. */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.txtToastMessage)).getText().toString();
    }

    public static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Starts the app from the launcher and waits past the splash for the login screen. */
    public static LogInActivity openLogin() {
        Activity splash = launch();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        return next(splash);
    }

    /** Message text of an alert dialog, or "" when it has none. */
    public static String message(Dialog d) {
        TextView m = d.findViewById(android.R.id.message);
        return m == null ? "" : m.getText().toString();
    }

    /** Login screen (menu) -> settings: host 127.0.0.1, the stand-in's port and plant P01, saved. */
    public void configure(LogInActivity login) {
        shadowOf(login).clickMenuItem(R.id.action_settings);
        SettingsActivity settings = next(login);
        type(settings, R.id.editHostIP, "127.0.0.1");
        type(settings, R.id.editPort, String.valueOf(server.getPort()));
        type(settings, R.id.editPlantCode, "P01");
        shadowOf(settings).clickMenuItem(R.id.actionSaveSettings);
    }

    /** Starts the app from the launcher, configures it through its settings and logs in; returns the screen it opens. */
    public <T extends Activity> T loginAs(String user) throws InterruptedException {
        LogInActivity login = openLogin();
        configure(login);
        type(login, R.id.editUsername, user);
        type(login, R.id.editPassword, "secret");
        login.findViewById(R.id.btnLogin).performClick();
        return awaitNext(login);
    }

    /** Saves a picture of the screen under target/screens. */
    public static File screenshot(View v, String name) throws Exception {
        idle();
        Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bmp));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
