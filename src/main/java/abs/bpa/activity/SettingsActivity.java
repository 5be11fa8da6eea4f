/*
 * Shows and edits the device's connection settings (host, port, REST and secure-connection flags,
 * custom web path, plant and business unit codes, debug mode). It reads them from and writes them
 * to the preference store in BulkPackingAssistantApp. onCreate binds the views, applies the access
 * mode from the launching intent, attaches listeners and then loads the stored values. Save and
 * test both validate first and then persist every field in one database transaction; test then
 * calls the REST service. The two buttons either clear all tables after a yes/no dialog or, once
 * storage permission is granted, open the export dialog whose password drives an encrypted
 * background copy of the database file into Downloads.
 */
package abs.bpa.activity;

import abs.bpa.R;
import abs.bpa.activity.dialogs.ExportDatabaseDialog;
import abs.bpa.activity.dialogs.QuestionYesNoDialog;
import abs.bpa.activity.dialogs.SimpleMessageDialog;
import abs.bpa.dao.DevicePreferencesDTO;
import abs.bpa.db.base.DatabaseHelper;
import abs.bpa.essential.BulkPackingAssistantApp;
import abs.bpa.essential.BulkPackingAssistantLog;
import abs.bpa.util.AESCripto;
import abs.bpa.util.CustomToast;
import abs.bpa.util.DeviceUuidFactory;
import abs.bpa.util.PermissionsUtil;
import abs.bpa.util.Utils;
import abs.bpa.webservice.AbsRetrofitCallback;
import abs.bpa.webservice.RetrofitClient;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;
import com.j256.ormlite.misc.TransactionManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;

public class SettingsActivity extends AppCompatActivity implements QuestionYesNoDialog.QuestionYesNoDialogListener, PermissionsUtil.PermissionListener {

    private static final String TAG = SettingsActivity.class.getName();

    /**
     * Intent extra key read in onCreate; its value should be ACCESS_MODE_VIEW or ACCESS_MODE_EDIT.
     */
    public static final String PARAM_ACCESS_MODE = "PARAM_ACCESS_MODE";

    public static final int ACCESS_MODE_VIEW = 1;
    public static final int ACCESS_MODE_EDIT = 2;

    /**
     * Used as is when the activity is started without extras; in view mode setAccessMode disables
     * every field and both buttons.
     */
    private int accessMode = ACCESS_MODE_VIEW;

    private AppCompatButton btnExportDb;
    private AppCompatButton btnEmptyDb;

    private AppCompatEditText editHostIP;
    private AppCompatEditText editPort;
    private AppCompatEditText editPlantCode;
    private AppCompatEditText editCustomPath;
    private AppCompatEditText editBusinessUnitCode;

    private TextInputLayout inputLayoutHostIP;
    private TextInputLayout inputLayoutPort;
    private TextInputLayout inputLayoutPlantCode;
    private TextInputLayout inputCustomPath;

    private LinearLayout layoutBusinessUnitCode;

    private Switch switchMobileRestServices;
    private Switch switchCustomWebPath;
    private Switch switchDebugMode;
    private Switch switchSecureConnection;

    private ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any failure while building the screen is logged and swallowed, so the activity stays
        // open with whatever state was reached.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_connection_settings);
            Toolbar toolbar = findViewById(R.id.toolbarSettings);
            setSupportActionBar(toolbar);
            toolbar.setTitle(R.string.titleSettings);

            initComponents();

            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                accessMode = extras.getInt(PARAM_ACCESS_MODE);
            }

            // Must run after initComponents, because it touches every bound view.
            setAccessMode(accessMode);

            initListeners();

            // Listeners are already attached here, so restoring a checked custom web path switch
            // also fires actionCustomWebserviceChanged, which enables the path field, sets its
            // hint and requests focus.
            refreshData();
        } catch (Exception e) {
            BulkPackingAssistantLog.e(TAG, "", e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_settings_activity, menu);
        return super.onCreateOptionsMenu(menu);
    }

    private void initComponents() {
        btnExportDb = findViewById(R.id.btnExportDB);
        btnEmptyDb = findViewById(R.id.btnEmptyDB);
        editHostIP = findViewById(R.id.editHostIP);
        editPort = findViewById(R.id.editPort);
        editPlantCode = findViewById(R.id.editPlantCode);
        editBusinessUnitCode = findViewById(R.id.editBusinessUnitCode);
        inputLayoutHostIP = findViewById(R.id.inputHostIP);
        inputLayoutPort = findViewById(R.id.inputPort);
        inputLayoutPlantCode = findViewById(R.id.inputPlantCode);
        layoutBusinessUnitCode = findViewById(R.id.layoutBusinessUnitCode);
        switchMobileRestServices = findViewById(R.id.switchMobileRestServices);
        switchCustomWebPath = findViewById(R.id.switchCustomWebPath);
        inputCustomPath = findViewById(R.id.inputCustomPath);
        editCustomPath = findViewById(R.id.editCustomPath);
        switchDebugMode = findViewById(R.id.switchDebugMode);
        switchSecureConnection = findViewById(R.id.switchSecureConnection);
        scrollView = findViewById(R.id.settingsScrollView);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem saveSettings = menu.findItem(R.id.actionSaveSettings);
        MenuItem cancelSettings = menu.findItem(R.id.actionCancelSettings);

        // Both actions are forced visible each time the menu is prepared, whatever the access
        // mode.
        saveSettings.setVisible(true);
        cancelSettings.setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Utils.closeKeyboard(this);
        int id = item.getItemId();
        switch (id) {
            case R.id.actionTestConnection:
                // Settings are saved before testing because testConnection builds its request path
                // through BulkPackingAssistantApp.getWSPath rather than from the text fields.
                if (validateDevicePreferences()) {
                    saveDevicePreferences();
                    testConnection();
                }
                return true;
            case R.id.actionSaveSettings:
                if (validateDevicePreferences()) {
                    saveDevicePreferences();
                    finish();
                    // The toast uses the application context, so it still appears after finish has
                    // closed this screen.
                    CustomToast.showShort(getApplicationContext(), R.string.msgAllConfigSaved);
                }

                return true;
            case R.id.actionCancelSettings:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void saveDevicePreferences() {
        try {
            // All ten writes run in one ORMLite transaction, so an exception in any of them rolls
            // back the whole set; the exception is then only logged here.
            TransactionManager.callInTransaction(DatabaseHelper.getInstance().getConnectionSource(),
                    () -> {
                        BulkPackingAssistantApp.setDevicePreferencesValue("HOSTIP", editHostIP.getText().toString());
                        BulkPackingAssistantApp.setDevicePreferencesValue("PORTNUMBER", editPort.getText().toString());
                        // Flags are stored as the strings "true" or "false", which refreshData
                        // reads back with Boolean.parseBoolean.
                        BulkPackingAssistantApp.setDevicePreferencesValue("USEMOBILERESTSERVICES", String.valueOf(switchMobileRestServices.isChecked()));
                        BulkPackingAssistantApp.setDevicePreferencesValue("SECURECONNECTION", String.valueOf(switchSecureConnection.isChecked()));
                        BulkPackingAssistantApp.setDevicePreferencesValue("CUSTOMWEBPATH", String.valueOf(switchCustomWebPath.isChecked()));
                        BulkPackingAssistantApp.setDevicePreferencesValue("CUSTOMPATH", editCustomPath.getText().toString());
                        BulkPackingAssistantApp.setDevicePreferencesValue("PLANTCODE", editPlantCode.getText().toString());
                        BulkPackingAssistantApp.setDevicePreferencesValue("BUSINESSUNIT", editBusinessUnitCode.getText().toString());
                        BulkPackingAssistantApp.setDevicePreferencesValue("DEBUGMODE", String.valueOf(switchDebugMode.isChecked()));
                        // The device UUID is written again on every save from DeviceUuidFactory
                        // and is never taken from a field.
                        BulkPackingAssistantApp.setDevicePreferencesValue("DEVICEUUID", new DeviceUuidFactory(this).getDeviceUuid().toString());
                        return null;
                    });
        } catch (Exception e) {
            BulkPackingAssistantLog.e(TAG, "", e);
        }
    }

    /***
     *
     * @param mode = SettingsActivity.ACCESS_MODE_VIEW or SettingsActivity.ACCESS_MODE_EDIT
     */
    private void setAccessMode(int mode) {
        // Only ACCESS_MODE_EDIT enables the controls; any other value, including 0, leaves all of
        // them disabled.
        editHostIP.setEnabled(mode == ACCESS_MODE_EDIT);
        editPort.setEnabled(mode == ACCESS_MODE_EDIT);
        switchMobileRestServices.setEnabled(mode == ACCESS_MODE_EDIT);
        switchSecureConnection.setEnabled(mode == ACCESS_MODE_EDIT);
        switchCustomWebPath.setEnabled(mode == ACCESS_MODE_EDIT);
        editCustomPath.setEnabled(mode == ACCESS_MODE_EDIT);
        editPlantCode.setEnabled(mode == ACCESS_MODE_EDIT);
        editBusinessUnitCode.setEnabled(mode == ACCESS_MODE_EDIT);
        switchDebugMode.setEnabled(mode == ACCESS_MODE_EDIT);

        btnEmptyDb.setEnabled(mode == ACCESS_MODE_EDIT);
        btnExportDb.setEnabled(mode == ACCESS_MODE_EDIT);
    }

    private void refreshData() {
        // A stored "-1" is shown as an empty field; any other value is passed to setText
        // unchanged.
        editHostIP.setText("-1".equals(BulkPackingAssistantApp.getDevicePreferencesValue("HOSTIP")) ? "" : BulkPackingAssistantApp.getDevicePreferencesValue("HOSTIP"));
        editPort.setText("-1".equals(BulkPackingAssistantApp.getDevicePreferencesValue("PORTNUMBER")) ? "" : BulkPackingAssistantApp.getDevicePreferencesValue("PORTNUMBER"));
        // parseBoolean yields false for null or anything other than "true" ignoring case, so a
        // missing flag leaves the switch off.
        switchMobileRestServices.setChecked(Boolean.parseBoolean(BulkPackingAssistantApp.getDevicePreferencesValue("USEMOBILERESTSERVICES")));
        switchSecureConnection.setChecked(Boolean.parseBoolean(BulkPackingAssistantApp.getDevicePreferencesValue("SECURECONNECTION")));
        switchCustomWebPath.setChecked(Boolean.parseBoolean(BulkPackingAssistantApp.getDevicePreferencesValue("CUSTOMWEBPATH")));
        editCustomPath.setText("-1".equals(BulkPackingAssistantApp.getDevicePreferencesValue("CUSTOMPATH")) ? "" : BulkPackingAssistantApp.getDevicePreferencesValue("CUSTOMPATH"));
        // The custom path field's enabled state follows the switch here, and stays off in view mode.
        editCustomPath.setEnabled(switchCustomWebPath.isChecked() && accessMode == ACCESS_MODE_EDIT);
        editPlantCode.setText("-1".equals(BulkPackingAssistantApp.getDevicePreferencesValue("PLANTCODE")) ? "" : BulkPackingAssistantApp.getDevicePreferencesValue("PLANTCODE"));
        editBusinessUnitCode.setText(!"-1".equals(BulkPackingAssistantApp.getDevicePreferencesValue("BUSINESSUNIT")) ? BulkPackingAssistantApp.getDevicePreferencesValue("BUSINESSUNIT") : "");

        switchDebugMode.setChecked(Boolean.parseBoolean(BulkPackingAssistantApp.getDevicePreferencesValue("DEBUGMODE")));

        // The business unit row is only ever hidden here and never shown again; it is hidden when
        // the CUSTOMERUNF flag parses true or shouldHideBusinessUnit returns true.
        if (Boolean.parseBoolean(BulkPackingAssistantApp.getDevicePreferencesValue("CUSTOMERUNF")) || BulkPackingAssistantApp.shouldHideBusinessUnit()) {
            layoutBusinessUnitCode.setVisibility(View.GONE);
        }

    }

    public void initListeners() {
        // Export goes through the storage permission check; the PermissionListener callback
        // onPermissionGranted is what opens the export dialog.
        btnExportDb.setOnClickListener(v -> PermissionsUtil.checkPermissionAndDoAction(this, PermissionsUtil.REQUEST_STORAGE));

        // The answer comes back through actionYes or actionNo, because this activity is the
        // QuestionYesNoDialogListener.
        btnEmptyDb.setOnClickListener(v -> {
            String message = getString(R.string.msgEraseDB);

            Bundle bundle = new Bundle();
            bundle.putString("message", message);
            bundle.putString("title", getResources().getString(R.string.titleWarning));
            QuestionYesNoDialog questionDialog = QuestionYesNoDialog.newInstance(bundle);
            questionDialog.setBtnYesMessage(getString(R.string.ok));
            questionDialog.setBtnNoMessage(getString(R.string.cancel));
            questionDialog.show(getSupportFragmentManager(), "");
        });

        switchCustomWebPath.setOnCheckedChangeListener((buttonView, isChecked) -> actionCustomWebserviceChanged(isChecked));
    }

    /**
     * Turning the switch off clears the path text and its error, so the next save stores an empty
     * path; turning it on moves focus to the input.
     */
    private void actionCustomWebserviceChanged(boolean isChecked) {
        editCustomPath.setEnabled(isChecked);
        inputCustomPath.setHint(getString(isChecked ? R.string.enterCustomPath : R.string.customWsDisabled));
        if (isChecked) {
            inputCustomPath.requestFocus();
        } else {
            inputCustomPath.setErrorEnabled(false);
            editCustomPath.setText(null);
            inputCustomPath.clearFocus();
        }
    }

    /**
     * Every check runs before the results are combined, so all invalid fields show their errors at
     * once; the custom path is checked only while its switch is on.
     */
    private boolean validateDevicePreferences() {

        boolean validPlant = Utils.validateEditText(editPlantCode, inputLayoutPlantCode, scrollView, R.string.msgEmptyPlantCode);
        boolean validCustomPath = true;
        if (switchCustomWebPath.isChecked()) {
            validCustomPath = Utils.validateEditText(editCustomPath, inputCustomPath, scrollView, R.string.msgEmptyWebServicePath);
        }
        boolean validPort = Utils.validateEditText(editPort, inputLayoutPort, scrollView, R.string.msgEmptyPort);
        boolean validHostIp = Utils.validateEditText(editHostIP, inputLayoutHostIP, scrollView, R.string.msgEmptyHostIP);
        // The host is checked twice: validateEditText tests for presence, and isHostIpValid tests
        // the format of the same text.
        boolean validIp = Utils.isHostIpValid(this, editHostIP.getText().toString());
        return validPlant && validCustomPath && validPort && validHostIp && validIp;
    }

    /**
     * The password reaches the background task as strings[0].
     */
    public void startExportingDatabase(String password) {
        new SettingsActivity.ExportingDatabase().execute(password);
    }

    @Override
    public void actionYes(Bundle extraParams) {
        // A yes wipes every table through DatabaseHelper; the extra bundle is not used.
        DatabaseHelper.getInstance().deleteAllDataFromAllTables();
    }

    @Override
    public void actionNo() {
        //noop
    }

    private void testConnection() {
        // The path comes from the stored preferences; only the success case is overridden here,
        // and everything else is left to AbsRetrofitCallback.
        Call<String> request = RetrofitClient.getApiRestService().testConnection(BulkPackingAssistantApp.getWSPath());
        request.enqueue(new AbsRetrofitCallback<String>(this, getString(R.string.msgCheckConnectivity)) {
            @Override
            public void onSuccessResponse(String responseBody) {
                CustomToast.showLong(SettingsActivity.this.getApplicationContext(), SettingsActivity.this.getString(R.string.CODE_TEST_CONNECTION_OK));
            }
        });
    }

    private void exportDatabase() {
        FragmentManager fm = getSupportFragmentManager();
        ExportDatabaseDialog dialog = new ExportDatabaseDialog();
        dialog.show(fm, "");
    }

    @Override
    public void onPermissionGranted(PermissionsUtil permissionRequest) {
        exportDatabase();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionsUtil.actionOnPermissionGranted(requestCode, grantResults, this, PermissionsUtil.REQUEST_STORAGE);
    }

    /**
     * onPreExecute shows a progress dialog on the UI thread, doInBackground writes the encrypted
     * copy, and onPostExecute dismisses the dialog.
     */
    protected class ExportingDatabase extends AsyncTask<String, Void, Void> {

        ProgressDialog progressDialog;

        @Override
        protected Void doInBackground(String... strings) {
            exportDatabaseToFile(strings[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            this.progressDialog = ProgressDialog.show(SettingsActivity.this,
                    SettingsActivity.this.getResources().getString(R.string.txtExportingDB),
                    SettingsActivity.this.getResources().getString(R.string.lblExporting));
        }

        private void exportDatabaseToFile(String password) {
            try {

                // The source is the path of the open SQLite database file itself.
                String dbPath = DatabaseHelper.getInstance().getReadableDatabase().getPath();
                String fileNameExport = getOutputFile();

                // From Android 10 (Q) the file is written through MediaStore into Downloads; older
                // versions write straight to /sdcard/Download/<name>.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    AESCripto.writeOutputFile(dbPath, getOutputStream(fileNameExport), password);
                } else {
                    AESCripto.writeOutputFile(dbPath, File.separatorChar + "sdcard" + File.separatorChar + "Download" + File.separatorChar + fileNameExport, password);
                }
                
                // The dialog lists only the generated file name, not the full directory.
                showMessageDialog(fileNameExport);

            } catch (Exception e) {
                // On any failure the user gets a cancel toast (on the main thread: this runs in the
                // background) and the error is logged; no result dialog is shown.
                runOnUiThread(() -> CustomToast.showLong(getApplicationContext(), R.string.msgExportDBCancel));
                BulkPackingAssistantLog.e(TAG, "", e);
            }
        }

        /**
         * insert creates a new Downloads entry named fileName, and the returned stream writes that
         * entry's content.
         */
        private OutputStream getOutputStream(String fileName) throws FileNotFoundException {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
            ContentResolver resolver = getApplicationContext().getContentResolver();
            Uri uri = resolver.insert(MediaStore.Files.getContentUri("external"),
                    values);
            return resolver.openOutputStream(uri);
        }

        private void showMessageDialog(String fileNameExport) {
            SimpleMessageDialog dialog = SimpleMessageDialog.newInstance(getString(R.string.msgExportDBOk) + " \n\n" + " PATHS: \n\n"
                    + fileNameExport + "\n\n", getString(R.string.titleWarning));
            dialog.show(getSupportFragmentManager(), "simpleMessageDialog");
        }

        /**
         * Builds the name with no extension. For version "1.4", plant "P01" and time "14:05:09" it
         * gives BulkPackingAssistantAndroid__v1.4_Plant_P01_<date>_140509; the double underscore
         * comes from the leading "_v".
         */
        private String getOutputFile() {
            String outputFile = "_v" + BulkPackingAssistantApp.retrieveApplicationVersion(SettingsActivity.this);

            DevicePreferencesDTO devicePreferencesDTO = DatabaseHelper.getInstance()
                    .getDevicePreferencesDbManager()
                    .queryForProperty("PLANTCODE");
            // The plant is read straight from the preferences table; it is omitted when the row is
            // missing or its value is empty.
            if (devicePreferencesDTO != null && !"".equals(devicePreferencesDTO.getPropertyValue())) {
                outputFile += "_Plant_" + devicePreferencesDTO.getPropertyValue();
            }
            outputFile += "_" + Utils.formatDateStandardShort(Calendar.getInstance().getTime());
            String[] timeArray = Utils.formatTime(new Date()).split(":");
            // The formatted time is split on ':' and its first three parts are joined, so the time
            // needs three parts.
            outputFile += "_" + timeArray[0] + timeArray[1] + timeArray[2];
            outputFile = "BulkPackingAssistantAndroid" + "_" + outputFile;
            return outputFile;
        }

    }
}
