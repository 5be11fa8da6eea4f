/*
 * Covers the settings screen, login, emptying and exporting the database, error-code toasts and
 * web-service path rules, all run through Robolectric against the test server. The static helpers
 * open settings from the login menu, type fields, submit the login form and wait for toasts, and
 * other test classes reuse them. Saved settings are checked through BulkPackingAssistantApp's
 * device preferences. Within each test the steps build on the preferences and server state left by
 * the steps before, so their order matters.
 */
package abs.bpa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import abs.bpa.activity.LogInActivity;
import abs.bpa.activity.SelectActionActivity;
import abs.bpa.activity.SettingsActivity;
import abs.bpa.activity.pack.SelectDeliveryDayActivity;
import abs.bpa.activity.pack.SelectRouteActivity;
import abs.bpa.dao.LogDTO;
import abs.bpa.db.base.DatabaseHelper;
import abs.bpa.essential.BulkPackingAssistantApp;
import abs.bpa.webservice.ErrorCodes;
import abs.bpa.webservice.ErrorCodesParam;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.j256.ormlite.stmt.Where;

import java.io.ByteArrayOutputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

public class SettingsAndLoginTest extends AppTestSupport {

    /**
     * Expects the menu click to start SettingsActivity directly. After a successful login the same
     * click shows a mode dialog instead, which is why the first test handles that case by hand.
     */
    static SettingsActivity openSettings(LogInActivity login) {
        shadowOf(login).clickMenuItem(R.id.action_settings);
        idle();
        return next(login);
    }

    /**
     * Fills host, the test server's port and plant code P01 but does not save; callers click
     * actionSaveSettings themselves, sometimes after changing a field.
     */
    SettingsActivity filledSettings(LogInActivity login, String host) {
        SettingsActivity s = openSettings(login);
        type(s, R.id.editHostIP, host);
        type(s, R.id.editPort, String.valueOf(server.getPort()));
        type(s, R.id.editPlantCode, "P01");
        return s;
    }

    /**
     * Types both fields and taps login; the caller checks whatever follows, whether a field error,
     * a toast or the next activity.
     */
    static void submit(LogInActivity login, String user, String password) {
        type(login, R.id.editUsername, user);
        type(login, R.id.editPassword, password);
        login.findViewById(R.id.btnLogin).performClick();
    }

    /**
     * Waits until the latest toast shows the given string, then clears the toast record so a later
     * call cannot match the same toast again.
     */
    static void expectToast(int id) throws InterruptedException {
        waitFor(() -> string(id).equals(toast()));
        ShadowToast.reset();
    }

    /**
     * Null when the layout shows no error, so callers can assertNull on a cleared field.
     */
    static String error(Activity a, int layoutId) {
        CharSequence e = ((TextInputLayout) a.findViewById(layoutId)).getError();
        return e == null ? null : e.toString();
    }

    static String pref(String key) {
        return BulkPackingAssistantApp.getDevicePreferencesValue(key);
    }

    static AlertDialog dialog() {
        idle();
        return (AlertDialog) latestDialog();
    }

    /**
     * Counts log rows with the given tag; a non-null details is applied with SQL LIKE, so a '%' in
     * it matches any text.
     */
    static long logRows(String tag, String details) throws Exception {
        Where<LogDTO, Long> w = DatabaseHelper.getInstance().getLogDbManager().queryBuilder().where().eq("tag", tag);
        return (details == null ? w : w.and().like("details", details)).countOf();
    }

    @Test
    public void connectionSettingsModesAndTestConnection() throws Exception {
        // The server's settings password: later, 1234 is refused in edit mode and 4711 is
        // accepted.
        server.setSetting("SETTINGSPASSWORDBPA", "4711");
        LogInActivity login = openLogin();
        SettingsActivity s = filledSettings(login, "127.0.0.1");
        assertTrue(s.findViewById(R.id.editHostIP).isEnabled());
        // Saving closes the screen and stores HOSTIP. The login that follows changes later
        // settings clicks so that they show the mode dialog first.
        shadowOf(s).clickMenuItem(R.id.actionSaveSettings);
        assertTrue(s.isFinishing());
        assertEquals("127.0.0.1", pref("HOSTIP"));
        submit(login, "PACKER1", "secret");
        awaitNext(login);

        login = openLogin();
        shadowOf(login).clickMenuItem(R.id.action_settings);
        // Confirming the mode dialog without choosing edit mode opens settings read-only.
        AlertDialog d = dialog();
        BulkPackingAssistantApp.setDevicePreferencesValue("CUSTOMWEBPATH", "true");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SettingsActivity view = next(login);
        // In view mode, host and custom path come up disabled even with CUSTOMWEBPATH true, and
        // the empty-DB button is disabled too, while the saved host is still displayed.
        assertFalse(view.findViewById(R.id.editHostIP).isEnabled());
        assertFalse(view.findViewById(R.id.editCustomPath).isEnabled());
        BulkPackingAssistantApp.setDevicePreferencesValue("CUSTOMWEBPATH", "false");
        assertFalse(view.findViewById(R.id.btnEmptyDB).isEnabled());
        assertEquals("127.0.0.1", text(view, R.id.editHostIP));

        shadowOf(login).clickMenuItem(R.id.action_settings);
        d = dialog();
        // Edit mode needs the password. A wrong one gives a toast and starts nothing, and the same
        // dialog then takes the right one.
        d.findViewById(R.id.radioEditMode).performClick();
        ((EditText) d.findViewById(R.id.passwordSettings)).setText("1234");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        expectToast(R.string.msgInvalidPassword);
        assertNull(shadowOf(login).getNextStartedActivity());
        ((EditText) d.findViewById(R.id.passwordSettings)).setText("4711");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        s = next(login);
        assertTrue(s.findViewById(R.id.editHostIP).isEnabled());

        // Test connection is tried three ways: the default path succeeds; the custom path "wrong"
        // fails and is written to CUSTOMPATH without saving; with the custom path off and the
        // server stopped, the result is a connectivity error and CUSTOMPATH is cleared to "".
        shadowOf(s).clickMenuItem(R.id.actionTestConnection);
        expectToast(R.string.CODE_TEST_CONNECTION_OK);
        s.findViewById(R.id.switchCustomWebPath).performClick();
        type(s, R.id.editCustomPath, "wrong");
        shadowOf(s).clickMenuItem(R.id.actionTestConnection);
        expectToast(R.string.CODE_TEST_CONNECTION_NOT_OK);
        assertEquals("wrong", pref("CUSTOMPATH"));
        s.findViewById(R.id.switchCustomWebPath).performClick();
        server.stop();
        shadowOf(s).clickMenuItem(R.id.actionTestConnection);
        expectToast(R.string.CODE_DEVICE_CONNECTIVITY);
        assertEquals("", pref("CUSTOMPATH"));
    }

    @Test
    public void emptyDatabase() throws Exception {
        // With pack-by-department on, login loads plant departments and selects department 1,
        // which the empty-DB step must later clear.
        server.setSetting("BPAPACKBYDEPARTMENT", "1");
        loginAs("PACKER1");
        assertEquals("1", pref("SELECTEDPLANTDEPARTMENT"));
        LogInActivity login = openLogin();
        shadowOf(login).clickMenuItem(R.id.action_settings);
        // Wraps the settings screen in an ActivityController so it can be recreated while the
        // question dialog is open.
        ActivityController<SettingsActivity> c = PackingTest.controller(login);
        c.get().findViewById(R.id.btnEmptyDB).performClick();
        // Answering no leaves the single stored system user untouched.
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, DatabaseHelper.getInstance().getBpaSystemUserDbManager().queryForAll().size());
        c.get().findViewById(R.id.btnEmptyDB).performClick();
        // the screen turns while the question is shown: the dialog comes back with its answers
        c.recreate();
        assertEquals(string(R.string.ok), dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // Answering yes clears users, departments and the selected department, but HOSTIP
        // survives, so connection settings are kept.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(DatabaseHelper.getInstance().getBpaSystemUserDbManager().queryForAll().isEmpty());
        assertTrue(DatabaseHelper.getInstance().getBpaPlantDepartmentDbManager().queryForAll().isEmpty());
        assertEquals("", pref("SELECTEDPLANTDEPARTMENT"));
        assertEquals("127.0.0.1", pref("HOSTIP"));
    }

    /** The phone's media store, which takes a Downloads entry whose name has no extension (Robolectric's fake refuses it). */
    static class DownloadStore extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Answers any insert with the given uri plus "/1". Queries and types return null, and
         * delete and update return 0.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return Uri.withAppendedPath(uri, "1"); }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void exportDatabase() throws Exception {
        LogInActivity login = openLogin();
        shadowOf(filledSettings(login, "127.0.0.1")).clickMenuItem(R.id.actionSaveSettings);
        SettingsActivity s = openSettings(login);
        // Grants storage permission up front so the export is not held up by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowContentResolver.registerProviderInternal("media", new DownloadStore());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        // Bytes written to the external files uri ending in "1" are collected in out, which the
        // end of the test decrypts.
        resolver.registerOutputStream(Uri.withAppendedPath(MediaStore.Files.getContentUri("external"), "1"), out);
        s.findViewById(R.id.btnExportDB).performClick();
        AlertDialog d = dialog();
        // OK with no password sets an error on the field and keeps the dialog open.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(string(R.string.msgEnterPassword), ((EditText) d.findViewById(R.id.etPassword)).getError().toString());
        assertTrue(d.isShowing());
        // a password that makes no AES key: the export is cancelled, with a message
        ((EditText) d.findViewById(R.id.etPassword)).setText("short");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        expectToast(R.string.msgExportDBCancel);
        s.findViewById(R.id.btnExportDB).performClick();
        d = dialog();
        // Sixteen bytes is a valid AES-128 key length; "short" has five bytes, which is no valid
        // AES key length.
        String password = "0123456789abcdef";
        ((EditText) d.findViewById(R.id.etPassword)).setText(password);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> message(latestDialog()).contains(string(R.string.msgExportDBOk)));

        // The last insert carries the display name under which the export was filed; the success
        // message must name the same file.
        ContentValues values = resolver.getInsertStatements().get(resolver.getInsertStatements().size() - 1).getContentValues();
        String name = values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        assertTrue(name.startsWith("BulkPackingAssistantAndroid__v2.00_"));
        assertTrue(message(latestDialog()).contains(name));
        byte[] header = "SQLite format 3".getBytes(StandardCharsets.US_ASCII);
        // The raw output does not begin with the SQLite header, so the file is not stored in plain
        // form. Decrypting it with the password bytes as the AES key must recover that header.
        assertFalse(Arrays.equals(header, Arrays.copyOf(out.toByteArray(), header.length)));
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(password.getBytes(), "AES"));
        assertArrayEquals(header, Arrays.copyOf(cipher.doFinal(out.toByteArray()), header.length));
    }

    @Test
    public void login() throws Exception {
        server.setSetting("BPAPACKBYDEPARTMENT", "1");
        LogInActivity login = openLogin();
        // Empty username is reported first; with a username given, the empty password is reported
        // on its own layout.
        submit(login, "", "");
        assertEquals(string(R.string.msgEmptyUsername), error(login, R.id.input_layout_name));
        submit(login, "packer1", "");
        assertEquals(string(R.string.msgEmptyPassword), error(login, R.id.input_user_password));
        submit(login, "PACKER1", "secret");
        // Before any settings are saved, login stops at the empty-preferences toast.
        expectToast(R.string.codeLoginEmptyDevicePreferences);

        // Each rejection saves settings anew. Plant P02 gives an invalid plant, business unit BU02
        // an invalid business unit, and then an empty unit with user NOBODY an unknown system
        // user.
        SettingsActivity s = filledSettings(login, "127.0.0.1");
        type(s, R.id.editPlantCode, "P02");
        shadowOf(s).clickMenuItem(R.id.actionSaveSettings);
        submit(login, "PACKER1", "secret");
        expectToast(R.string.CODE_INVALIDPLANT);
        s = filledSettings(login, "127.0.0.1");
        type(s, R.id.editBusinessUnitCode, "BU02");
        shadowOf(s).clickMenuItem(R.id.actionSaveSettings);
        submit(login, "PACKER1", "secret");
        expectToast(R.string.msgInvalidBusinessUnit);
        s = filledSettings(login, "127.0.0.1");
        type(s, R.id.editBusinessUnitCode, "");
        shadowOf(s).clickMenuItem(R.id.actionSaveSettings);
        submit(login, "NOBODY", "secret");
        expectToast(R.string.CODE_LOGIN_INVALID_SYS_USER);

        // Remember me is ticked, and lowercase "packer1" is accepted. The next login screen is
        // prefilled with "PACKER1".
        login.findViewById(R.id.rememberMeCheckBox).performClick();
        submit(login, "packer1", "secret");
        assertTrue(awaitNext(login) instanceof SelectActionActivity);
        assertEquals("Anna Packer", BulkPackingAssistantApp.getSystemUserFullName());
        assertEquals("true", pref("BPASHOWSTORE"));
        assertEquals("1", pref("BPAPACKBYDEPARTMENT"));
        assertEquals(2, DatabaseHelper.getInstance().getBpaPlantDepartmentDbManager().queryForAll().size());
        assertEquals("1", pref("SELECTEDPLANTDEPARTMENT"));

        // With both store and return turned off on the server, login skips the action menu and
        // goes straight to delivery-day selection.
        server.setSetting("BPASHOWSTORE", "false");
        server.setSetting("BPASHOWRETURN", "false");
        login = openLogin();
        assertEquals("PACKER1", text(login, R.id.editUsername));
        submit(login, "PACKER1", "secret");
        assertTrue(awaitNext(login) instanceof SelectDeliveryDayActivity);
    }

    @Test
    public void errorLogAndDebugLines() throws Exception {
        LogInActivity login = openLogin();
        // The host cannot be resolved, so test connection reports the service as unavailable and
        // writes an ErrorCodes log row whose details match "LEVEL ERROR: %".
        SettingsActivity s = filledSettings(login, "nohost.invalid");
        shadowOf(s).clickMenuItem(R.id.actionTestConnection);
        expectToast(R.string.CODE_SERVICE_UNAVAILABLE);
        assertTrue(logRows(ErrorCodes.class.getName(), "LEVEL ERROR: %") > 0);
        type(s, R.id.editHostIP, "127.0.0.1");
        shadowOf(s).clickMenuItem(R.id.actionSaveSettings);

        String tag = SelectRouteActivity.class.getName();
        submit(login, "PACKER1", "secret");
        openTodaysRoutes(awaitNext(login));
        // Without debug mode the route screen writes no rows under its class name as tag; after
        // debug mode is switched on and saved, the same path does.
        assertEquals(0, logRows(tag, null));
        s = openSettings(login);
        s.findViewById(R.id.switchDebugMode).performClick();
        shadowOf(s).clickMenuItem(R.id.actionSaveSettings);
        submit(login, "PACKER1", "secret");
        openTodaysRoutes(awaitNext(login));
        assertTrue(logRows(tag, null) > 0);
    }

    /**
     * Waits until the first day row shows the today label, since the days load after the screen
     * opens. It then waits for the route list's adapter as the sign that routes arrived.
     */
    static void openTodaysRoutes(SelectActionActivity menu) throws InterruptedException {
        menu.findViewById(R.id.ivPack).performClick();
        SelectDeliveryDayActivity days = next(menu);
        View first = days.findViewById(R.id.selectFirstDeliveryDay);
        waitFor(() -> string(R.string.lblToday).equals(((TextView) first.findViewById(R.id.lblDeliveryDayName)).getText().toString()));
        first.performClick();
        SelectRouteActivity routes = next(days);
        waitFor(() -> ((RecyclerView) routes.findViewById(R.id.recyclerViewRoutes)).getAdapter() != null);
    }

    @Test
    public void fieldChecks() throws Exception {
        LogInActivity login = openLogin();
        SettingsActivity s = openSettings(login);
        // With the custom path switched on and everything empty, saving keeps the screen open,
        // marks four fields and stores nothing, so HOSTIP is still "".
        s.findViewById(R.id.switchCustomWebPath).performClick();
        shadowOf(s).clickMenuItem(R.id.actionSaveSettings);
        assertFalse(s.isFinishing());
        ShadowToast.reset();
        assertEquals(string(R.string.msgEmptyPlantCode), error(s, R.id.inputPlantCode));
        assertEquals(string(R.string.msgEmptyPort), error(s, R.id.inputPort));
        assertEquals(string(R.string.msgEmptyHostIP), error(s, R.id.inputHostIP));
        assertEquals(string(R.string.msgEmptyWebServicePath), error(s, R.id.inputCustomPath));
        assertEquals("", pref("HOSTIP"));
        // A host with a space is refused by toast, not as a field error; a plain hostname then
        // saves and stores CUSTOMPATH "ws".
        type(s, R.id.editHostIP, "bad host");
        type(s, R.id.editPort, "8080");
        type(s, R.id.editPlantCode, "P01");
        type(s, R.id.editCustomPath, "ws");
        shadowOf(s).clickMenuItem(R.id.actionSaveSettings);
        expectToast(R.string.msgHostIPURLInvalid);
        assertNull(error(s, R.id.inputHostIP));
        assertFalse(s.isFinishing());
        type(s, R.id.editHostIP, "server.example");
        shadowOf(s).clickMenuItem(R.id.actionSaveSettings);
        assertTrue(s.isFinishing());
        assertEquals("ws", pref("CUSTOMPATH"));

        // Preferences are edited directly to reach login's own checks: an empty port gives the
        // empty-host toast, and an empty plant code gives the empty-plant toast.
        BulkPackingAssistantApp.setDevicePreferencesValue("PORTNUMBER", "");
        submit(login, "PACKER1", "secret");
        expectToast(R.string.codeLoginEmptyHost);
        BulkPackingAssistantApp.setDevicePreferencesValue("PORTNUMBER", "8080");
        BulkPackingAssistantApp.setDevicePreferencesValue("PLANTCODE", "");
        submit(login, "PACKER1", "secret");
        expectToast(R.string.codeLoginEmptyPlant);
    }

    @Test
    public void errorCodeMessages() throws Exception {
        // Pairs each error code with its expected toast. The registered and assigned messages are
        // filled from the section, location and status description set on params.
        String[][] cases = {{ErrorCodes.CODE_SERVICE_UNAVAILABLE, string(R.string.CODE_SERVICE_UNAVAILABLE)},
                {ErrorCodes.GENERIC_ERROR, string(R.string.CODE_UNEXPECTED)},
                {ErrorCodes.CODE_APP_VERSION_TOO_OLD, string(R.string.CODE_INCORRECT_SERVER_VERSION)},
                {ErrorCodes.CODE_SCAN_MAT_INVALID_ID, string(R.string.CODE_SCAN_MAT_INVALID_RANGE)},
                {ErrorCodes.CODE_BPA_PACK_BY_DEPARTMENT_INCOMPATIBILITY, string(R.string.msgBPAPackByDepartmentIncompatible)},
                {ErrorCodes.CODE_SCAN_MAT_REGISTERED, string(R.string.CODE_SCAN_MAT_REGISTERED, "A", "07")},
                {ErrorCodes.CODE_SCAN_MAT_ASSIGNED_OR_INCIRC, string(R.string.CODE_SCAN_MAT_ASSIGNED_OR_INCIRC, "Quit")}};
        ErrorCodesParam params = new ErrorCodesParam();
        params.setSection("A");
        params.setLocation("07");
        params.setLogoMatStatusDesc("Quit");
        for (String[] c : cases) {
            assertTrue(c[0], ErrorCodes.checkAndShowGenericErrors(c[0], params));
            assertEquals(c[1], toast());
        }
        ShadowToast.reset();
        // A code outside the generic set returns false and shows no toast; the single-argument
        // overload is used here.
        assertFalse(ErrorCodes.checkAndShowGenericErrors(ErrorCodes.CODE_SCAN_MAT_ALREADY_SCANNED));
        assertNull(toast());

        // The exception type picks the message: ConnectException gives connectivity,
        // SocketTimeoutException gives timeout, and here IllegalStateException gives service
        // unavailable.
        ErrorCodes.showConnectionErrorsOnTaskFail(new ConnectException());
        assertEquals(string(R.string.CODE_DEVICE_CONNECTIVITY), toast());
        ErrorCodes.showConnectionErrorsOnTaskFail(new SocketTimeoutException());
        assertEquals(string(R.string.CODE_TEST_CONN_TIMEOUT), toast());
        ErrorCodes.showConnectionErrorsOnTaskFail(new IllegalStateException("x"));
        assertEquals(string(R.string.CODE_SERVICE_UNAVAILABLE), toast());
    }

    @Test
    public void webServicePathRules() {
        // Default root first; USEMOBILERESTSERVICES swaps the root; a non-empty CUSTOMPATH wins
        // even while that flag is true; clearing both returns the default.
        assertEquals("/absrestservices/rest/bpa", BulkPackingAssistantApp.getWSPath());
        BulkPackingAssistantApp.setDevicePreferencesValue("USEMOBILERESTSERVICES", "true");
        assertEquals("/absmobilerestservices/rest/bpa", BulkPackingAssistantApp.getWSPath());
        BulkPackingAssistantApp.setDevicePreferencesValue("CUSTOMPATH", "myws");
        assertEquals("/myws/rest/bpa", BulkPackingAssistantApp.getWSPath());
        BulkPackingAssistantApp.setDevicePreferencesValue("CUSTOMPATH", "");
        BulkPackingAssistantApp.setDevicePreferencesValue("USEMOBILERESTSERVICES", "false");
        assertEquals("/absrestservices/rest/bpa", BulkPackingAssistantApp.getWSPath());
    }
}
