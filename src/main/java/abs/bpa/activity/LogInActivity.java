/*
 * Runs the login screen: it checks the typed user name and password, stores them as device
 * preferences, and sends a login request carrying device info to the web service. On a reply whose
 * error code is "OK" and whose server version is compatible, it saves the remember-me, server
 * version and customer flags, replaces the local system user record and plant departments, then
 * opens a fresh task on the action or delivery-day screen. Each resume clears the fields and, when
 * remember-me is stored as true, fills in the last user name. The settings menu opens settings
 * directly unless a settings password preference is set, in which case a password dialog comes
 * first.
 */
package abs.bpa.activity;

import abs.bpa.R;
import abs.bpa.activity.dialogs.SettingsPasswordDialog;
import abs.bpa.activity.pack.SelectDeliveryDayActivity;
import abs.bpa.dao.DevicePreferencesDTO;
import abs.bpa.dao.rest.request.BPASystemUserRequestDTO;
import abs.bpa.dao.rest.response.BPASystemUserDTO;
import abs.bpa.db.base.DatabaseHelper;
import abs.bpa.essential.BulkPackingAssistantApp;
import abs.bpa.util.CustomToast;
import abs.bpa.util.Utils;
import abs.bpa.webservice.AbsRetrofitCallback;
import abs.bpa.webservice.ErrorCodes;
import abs.bpa.webservice.RetrofitClient;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

public class LogInActivity extends AppCompatActivity {

    private AppCompatButton btnLogin;
    private AppCompatEditText editUserName;
    private TextInputLayout inputLayoutUsername;
    private AppCompatEditText editPassword;
    private TextInputLayout inputLayoutPassword;
    /**
     * Its state is saved as "REMEMBERME" only after a successful login, and refreshData restores
     * it from that preference on each resume.
     */
    private AppCompatCheckBox rememberMe;
    private AppCompatTextView txtAppVersion;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_in);

        initComponents();
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one message shows per
     * attempt: user name, then password, then the HOSTIP, PORTNUMBER and PLANTCODE device
     * preferences. A true result is the only way loginAction is reached.
     */
    private boolean performValidationUsernameAndPassword(final String aUserName,
                                                         final String aPassword) {

        if ("".equals(aUserName)) {
            inputLayoutUsername.setError(getString(R.string.msgEmptyUsername));
            return false;
        } else {
            // Disabling the error removes a message left by an earlier failed attempt once the
            // field is filled.
            inputLayoutUsername.setErrorEnabled(false);
        }

        if ("".equals(aPassword)) {
            inputLayoutPassword.setError(getString(R.string.msgEmptyPassword));
            return false;
        } else {
            inputLayoutPassword.setErrorEnabled(false);
        }

        // Check device preferences have values for HOSTIP and PORTNUMBER and PLANTCODE
        if ("".equals(BulkPackingAssistantApp
                .getDevicePreferencesValue("HOSTIP"))) {
            // Each missing connection setting shows its own long toast and blocks the login before
            // any network call is made.
            CustomToast.showLong(getApplicationContext(), R.string.codeLoginEmptyDevicePreferences);
            return false;
        } else if ("".equals(BulkPackingAssistantApp
                .getDevicePreferencesValue("PORTNUMBER"))) {
            CustomToast.showLong(getApplicationContext(), R.string.codeLoginEmptyHost);
            return false;
        } else if ("".equals(BulkPackingAssistantApp
                .getDevicePreferencesValue("PLANTCODE"))) {
            CustomToast.showLong(getApplicationContext(), R.string.codeLoginEmptyPlant);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_login_activity, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returns true without calling super, so the menu inflated in onCreateOptionsMenu is
        // always shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem aItem) {
        if (aItem.getItemId() == R.id.action_settings) {
            // The SETTINGSPASSWORDBPA preference picks the path. A missing row, a null value or an
            // empty value opens SettingsActivity straight in edit mode. Any other value shows
            // SettingsPasswordDialog instead.
            DevicePreferencesDTO aDTO = DatabaseHelper.getInstance()
                    .getDevicePreferencesDbManager()
                    .queryForProperty("SETTINGSPASSWORDBPA");

            if (aDTO == null || aDTO.getPropertyValue() == null || "".equals(aDTO.getPropertyValue())) {
                Intent openSettings = new Intent(LogInActivity.this, SettingsActivity.class);
                openSettings.putExtra(SettingsActivity.PARAM_ACCESS_MODE, SettingsActivity.ACCESS_MODE_EDIT);
                startActivity(openSettings);
            } else {
                FragmentManager fragmentManager = getSupportFragmentManager();
                SettingsPasswordDialog dialog = new SettingsPasswordDialog();
                dialog.show(fragmentManager, "");
            }
            // Returning true marks the settings item as handled, so the superclass never sees it.
            return true;
        }

        return super.onOptionsItemSelected(aItem);
    }

    public void initListeners() {

        btnLogin.setOnClickListener(v -> {
            // The user name is trimmed and upper-cased, and the password is only trimmed. For
            // example, " admin " becomes "ADMIN".
            final String userName =
                    editUserName.getText().toString().trim().toUpperCase();
            final String password =
                    editPassword.getText().toString().trim();

            if (performValidationUsernameAndPassword(userName, password)) {

                // Both values are written before the request is sent, so they stay stored even
                // when the server rejects the login.
                BulkPackingAssistantApp
                        .setDevicePreferencesValue("SYSTEMUSER", userName);
                BulkPackingAssistantApp
                        .setDevicePreferencesValue("SYSTEMUSERPASSWORD", password);

                loginAction();
            }
        });
    }

    private void initComponents() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbarLogin));
        btnLogin = (AppCompatButton) findViewById(R.id.btnLogin);
        editUserName = (AppCompatEditText) findViewById(R.id.editUsername);
        inputLayoutUsername = (TextInputLayout) findViewById(R.id.input_layout_name);
        // The AllCaps filter upper-cases letters as they are entered into the field.
        editUserName.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        editPassword = (AppCompatEditText) findViewById(R.id.editPassword);
        inputLayoutPassword = (TextInputLayout) findViewById(R.id.input_user_password);
        rememberMe = (AppCompatCheckBox) findViewById(R.id.rememberMeCheckBox);
        txtAppVersion = (AppCompatTextView) findViewById(R.id.txtAppVersion);
    }

    /**
     * Runs on every resume, so coming back to this screen always clears the password and shows the
     * version text again.
     */
    private void refreshData() {

        txtAppVersion.setText(getString(R.string.txtAppVersion,
                BulkPackingAssistantApp.retrieveApplicationVersion(this)));

        editUserName.setText("");
        editPassword.setText("");

        // parseBoolean is true only for "true", ignoring case. A null or any other value gives
        // false, so a missing preference means no prefill and an unchecked box.
        final boolean rememberMeForUser = Boolean.parseBoolean(BulkPackingAssistantApp
                .getDevicePreferencesValue("REMEMBERME"));

        if (rememberMeForUser) {
            final String userSuggestion = BulkPackingAssistantApp
                    .getDevicePreferencesValue("SYSTEMUSER");

            // Both null and "-1" count as no stored user, and the field is left empty in either
            // case.
            if (userSuggestion != null && !"-1".equals(userSuggestion)) {
                editUserName.setText(userSuggestion);
                // The user name is already filled, so focus moves to the password field.
                editPassword.requestFocus();
            }

        }
        rememberMe.setChecked(rememberMeForUser);

    }

    /**
     * The keyboard is closed before the asynchronous request is queued. The callback receives this
     * activity and the logging-in message, and onSuccessResponse runs only when that callback
     * reports success.
     */
    private void loginAction() {
        Utils.closeKeyboard(this);
        RetrofitClient
                .getApiRestService()
                .login(BulkPackingAssistantApp.getWSPath(), getBpaSystemUserRequestDTO())
                .enqueue(new AbsRetrofitCallback<BPASystemUserDTO>(this, getString(R.string.msgLoggingIn)) {

                    @Override
                    public void onSuccessResponse(BPASystemUserDTO aDto) {

                        // Any code other than "OK" goes to the generic error handling. In that
                        // case nothing is saved and the screen stays open.
                        if (!aDto.getErrorCode().equals("OK")) {
                            ErrorCodes.checkAndShowGenericErrors(aDto.getErrorCode());
                        } else {
                            // The server version check guards all the saving below. An
                            // incompatible version shows a toast and leaves every stored value
                            // unchanged.
                            if (BulkPackingAssistantApp
                                    .isABSSoluteVersionCompatible(aDto.getAbssoluteVersion())) {

                                // Remember-me is saved only here, so ticking the box without a
                                // successful login does not change what the next resume prefills.
                                BulkPackingAssistantApp.setDevicePreferencesValue(
                                        "REMEMBERME",
                                        String.valueOf(rememberMe.isChecked()));

                                BulkPackingAssistantApp.setDevicePreferencesValue(
                                        "ABSVERSION", aDto.getAbssoluteVersion());

                                BulkPackingAssistantApp.setDevicePreferencesValue(
                                        "CUSTOMERUNF", String.valueOf(aDto.isCustomerUNF()));

                                createOrUpdateSystemUser(aDto);

                                DatabaseHelper.getInstance()
                                        .getBpaPlantDepartmentDbManager()
                                        .savePlantDepartments(aDto.getPlantDepartments());

                                // Navigation comes last, after the preferences, user record,
                                // settings and plant departments have all been written.
                                goToNextActivity();
                            } else {
                                CustomToast.showLong(getApplicationContext(), getString(R.string.CODE_INCORRECT_SERVER_VERSION));
                            }
                        }
                    }
                });
    }

    private BPASystemUserRequestDTO getBpaSystemUserRequestDTO() {
        // Only the device info is set on the request here.
        final BPASystemUserRequestDTO aDto = new BPASystemUserRequestDTO();
        aDto.setRestMobileDeviceInfoDTO(Utils.getRestMobileDeviceInfoDTO());
        return aDto;
    }

    /**
     * Runs in order: clear other users' records, write this user, then store the system settings
     * from the response through the device preferences manager.
     */
    private void createOrUpdateSystemUser(final BPASystemUserDTO aDTO) {
        // Clear the stored user data when records of another system user exist
        DatabaseHelper.getInstance()
                .getBpaSystemUserDbManager()
                .clearSystemUserTableIfRecordsForOtherSystemUserExists(aDTO);
        DatabaseHelper.getInstance()
                .getBpaSystemUserDbManager()
                .createOrUpdate(aDTO);
        DatabaseHelper.getInstance()
                .getDevicePreferencesDbManager()
                .storeSystemSettingsAtLogIn(aDTO.getSystemSettings());
    }

    /**
     * Uses the same target choice as the drawer's home item. NEW_TASK with CLEAR_TASK removes this
     * login screen from the stack, so Back cannot return to it.
     */
    private void goToNextActivity() {
        Intent activityIntent;
        if (BulkPackingAssistantApp.isOnlyOneActionAvailable()) {
            activityIntent = new Intent(getApplicationContext(), SelectDeliveryDayActivity.class);
        } else {
            activityIntent = new Intent(getApplicationContext(), SelectActionActivity.class);
        }
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(activityIntent);

    }

}
