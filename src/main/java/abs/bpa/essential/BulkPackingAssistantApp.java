/*
 * Starts the database helper when the process starts, then serves as a static hub for the rest of
 * the app. Most settings are not held in memory but read from the device preferences table on each
 * call and interpreted here. Boolean flags count as true only for the text "true", version strings
 * are compared against fixed thresholds, and the server address and web service path are assembled
 * from several keys. The in-memory fields hold the current session's route, scanned codes, packing
 * step and delivery day; they live only as long as the process.
 */
package abs.bpa.essential;

import abs.bpa.dao.DevicePreferencesDTO;
import abs.bpa.dao.rest.response.BPASystemUserDTO;
import abs.bpa.db.base.DatabaseHelper;
import abs.bpa.util.AESCripto;
import abs.bpa.util.Utils;
import abs.bpa.webservice.ApiRestConstant;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;

public class BulkPackingAssistantApp extends Application {
    public static final String APP_CODE = "BPA";
    public static final String APP_NAME = "BulkPackingAssistantAndroid";

    /**
     * Lowest version accepted by isABSSoluteVersionCompatible; versions are compared as the
     * integers produced by Utils.getAbsVersionFromString.
     */
    public static final int MIN_ABSSOLUTE_VERSION = 90302;

    public static final int ABSSOLUTE_VERSION_RETURN_MAT_CALL_CHANGED = 90401;

    /**
     * Intended values for packingStep; setPackingStep stores any int without checking it.
     */
    public static final int BULK_PACKING_STEP_1 = 1;
    public static final int BULK_PACKING_STEP_2 = 2;

    public static final int ABSSOLUTE_VERSION_BUSSINESS_UNIT_CHECK = 90500;

    private static final String TAG = BulkPackingAssistantApp.class.getName();

    /**
     * Null until onCreate runs, so getContext and the DatabaseHelper fallback depend on the
     * application having started.
     */
    private static Context mContext;

    /**
     * Whether the completed routes are hidden
     */
    private static boolean completedRoutesHidden = true;

    private static long currentRouteControlId;

    private static String currentIdCodeScanned = null;

    /**
     * Starts at 0, which matches neither step constant, until setPackingStep is called.
     */
    private static int packingStep;

    /**
     * Current container Identification Code scanned
     */
    private static String currentContainerIdCode;

    /**
     * Value representing the delivery day selected by the user
     */
    private static long selectedDeliveryDay = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        // Runs before any activity, so later getInstance calls find the helper already built with
        // the application context.
        DatabaseHelper.init(mContext);
    }

    /**
     * Reads a device preference stored in the database
     *
     * @return the value for a given property, or an empty string if it is not stored
     */
    public static String getDevicePreferencesValue(String property) {
        // A missing key gives an empty string, which Boolean.parseBoolean reads as false and
        // callers treat as unset.
        DevicePreferencesDTO devicePreferencesDTO = DatabaseHelper.getInstance().getDevicePreferencesDbManager().queryForProperty(property);
        if (devicePreferencesDTO != null) {
            return devicePreferencesDTO.getPropertyValue();
        } else {
            return "";
        }
    }

    public static void setDevicePreferencesValue(final String property, final String value) {
        try {
            // The lookup and the write share one transaction, so the read-modify-write of a single
            // key commits together. A new row is made only when the key has none yet; any failure
            // is logged and the stored value is left unchanged.
            TransactionManager.callInTransaction(DatabaseHelper.getInstance().getConnectionSource(), () -> {
                DevicePreferencesDTO dto = DatabaseHelper.getInstance().getDevicePreferencesDbManager().queryForProperty(property);
                if (dto == null) {
                    dto = new DevicePreferencesDTO(property);
                }
                dto.setPropertyValue(value);
                DatabaseHelper.getInstance().getDevicePreferencesDbManager().createOrUpdate(dto);
                return null;
            });
        } catch (Exception e) {
            BulkPackingAssistantLog.e(TAG, "", e);
        }
    }

    /**
     * Checks whether the return mat call should be used
     *
     * @return true or false
     */
    public static boolean isReturnMatCallUsed() {
        // Returns true when the stored version parses below
        // ABSSOLUTE_VERSION_RETURN_MAT_CALL_CHANGED; the value is parsed even when it is empty.
        int installAbsVersion = Utils.getAbsVersionFromString(getDevicePreferencesValue("ABSVERSION"));
        return installAbsVersion < ABSSOLUTE_VERSION_RETURN_MAT_CALL_CHANGED;
    }

    public static Context getContext() {
        return mContext;
    }

    public static String getServerAddress() {
        String strServerAddress = "";
        boolean isSecure = Boolean.parseBoolean(getDevicePreferencesValue("SECURECONNECTION"));
        strServerAddress = isSecure ? "https://" : "http://";
        strServerAddress += getDevicePreferencesValue("HOSTIP");
        strServerAddress += ":";
        strServerAddress += getDevicePreferencesValue("PORTNUMBER");
        strServerAddress += "/";
        return strServerAddress;
    }

    public static String retrieveApplicationVersion(Context context) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            BulkPackingAssistantLog.e(TAG, "", e);
        }
        return versionName;
    }

    public static boolean isCompletedRoutesHidden() {
        return completedRoutesHidden;
    }

    public static void setCompletedRoutesHidden(boolean hidden) {
        BulkPackingAssistantApp.completedRoutesHidden = hidden;
    }

    public static boolean isOnlyOneActionAvailable() {
        // True only when none of the return, store and two-step flags is set to "true".
        return !Boolean.parseBoolean(getDevicePreferencesValue("BPASHOWRETURN")) &&
                !Boolean.parseBoolean(getDevicePreferencesValue("BPASHOWSTORE")) &&
                !Boolean.parseBoolean(getDevicePreferencesValue("BPASHOW2STEPPACK"));
    }

    public static long getCurrentRouteControlId() {
        return currentRouteControlId;
    }

    public static void setCurrentRouteControlId(long currentRouteControlId) {
        BulkPackingAssistantApp.currentRouteControlId = currentRouteControlId;
    }

    public static boolean isLeftHandOperation() {
        boolean leftHandOperation = false;
        try {
            // Uses the first user matching the stored SYSTEMUSER. When none matches, get(0) throws
            // IndexOutOfBoundsException, which is logged at debug level and leaves the default
            // false.
            BPASystemUserDTO bpaSystemUserDTO = DatabaseHelper.getInstance().getBpaSystemUserDbManager().queryForEq("SYSTEMUSER", getDevicePreferencesValue("SYSTEMUSER")).get(0);
            leftHandOperation = bpaSystemUserDTO.isLeftHandedOperation();
        } catch (SQLException | IndexOutOfBoundsException e) {
            BulkPackingAssistantLog.d(TAG, e.getMessage());
        }
        return leftHandOperation;
    }

    public static String getCurrentIdCodeScanned() {
        return currentIdCodeScanned;
    }

    public static void setCurrentIdCodeScanned(String currentIdCodeScanned) {
        BulkPackingAssistantApp.currentIdCodeScanned = currentIdCodeScanned;
    }

    public static String getSystemUserFullName() {
        String systemUserName = "";
        try {
            // Same lookup as isLeftHandOperation; with no matching user the name stays empty.
            BPASystemUserDTO bpaSystemUserDTO = DatabaseHelper.getInstance().getBpaSystemUserDbManager().queryForEq("SYSTEMUSER", getDevicePreferencesValue("SYSTEMUSER")).get(0);
            systemUserName = bpaSystemUserDTO.getUserFullName();
        } catch (SQLException | IndexOutOfBoundsException e) {
            BulkPackingAssistantLog.d(TAG, e.getMessage());
        }
        return systemUserName;
    }

 

    public static boolean isABSSoluteVersionCompatible(String absVersion) {
        // Null or blank input is rejected here, before parsing, so it never reaches the version
        // comparison.
        if (absVersion == null || absVersion.trim().isEmpty()) {
            return false;
        }
        int parsedAbsVersion = Utils.getAbsVersionFromString(absVersion);
        return parsedAbsVersion >= MIN_ABSSOLUTE_VERSION;
    }

    public static String getWSPath() {
        String customWSPath = BulkPackingAssistantApp.getDevicePreferencesValue("CUSTOMPATH");
        // A stored custom path wins and becomes "/" + path + the BPA REST suffix, so "custom"
        // gives "/custom" followed by that suffix. Otherwise the mobile services flag picks one of
        // two default paths.
        if (customWSPath != null && !"".equals(customWSPath)) {
            return "/" + customWSPath + ApiRestConstant.REST_PATH_BPA.getValue();
        }
        boolean useMobileServices = Boolean.parseBoolean(BulkPackingAssistantApp.getDevicePreferencesValue("USEMOBILERESTSERVICES"));
        if (useMobileServices) {
            return ApiRestConstant.DEFAULT_PATH_REST_MOBILE_SERVICES.getValue();
        } else {
            return ApiRestConstant.DEFAULT_PATH_ABS_REST.getValue();
        }
    }

    public static int getPackingStep() {
        return packingStep;
    }

    public static void setPackingStep(int packingStep) {
        BulkPackingAssistantApp.packingStep = packingStep;
    }

    /**
     * Determines whether the mat transport flow should be used
     *
     * @return true if set by devicePreferences
     */
    public static boolean hasMatTransport() {
        return Boolean.parseBoolean(getDevicePreferencesValue("MATTRANSPORT"));
    }

    public static boolean is2StepPack() {
        return Boolean.parseBoolean(getDevicePreferencesValue("BPASHOW2STEPPACK"));
    }

    public static String getCurrentContainerIdCode() {
        return currentContainerIdCode;
    }

    public static void setCurrentContainerIdCode(String currentContainerIdCode) {
        BulkPackingAssistantApp.currentContainerIdCode = currentContainerIdCode;
    }

    public static void setSelectedDeliveryDay(long selectedDeliveryDay) {
        BulkPackingAssistantApp.selectedDeliveryDay = selectedDeliveryDay;
    }

    public static long getSelectedDeliveryDay() {
        return selectedDeliveryDay;
    }

    public static boolean shouldHideBusinessUnit() {
        // An empty ABSVERSION returns false before any parsing, so business units are shown until
        // a version is known. Otherwise it returns true only for versions below
        // ABSSOLUTE_VERSION_BUSSINESS_UNIT_CHECK.
        return !getDevicePreferencesValue("ABSVERSION").isEmpty() && Utils.getAbsVersionFromString(getDevicePreferencesValue("ABSVERSION")) < ABSSOLUTE_VERSION_BUSSINESS_UNIT_CHECK;
    }

    public static long getSelectedPlantDepartmentID() {

        long plantDepartmentID = 0;
        // Returns 0 when pack-by-department is off, whatever department is stored.
        if (hasPackByDepartment()) {
            plantDepartmentID = Utils.safelyParseLong(getDevicePreferencesValue("SELECTEDPLANTDEPARTMENT"));
        }
        return plantDepartmentID;
    }

    public static boolean hasPackByDepartment() {
        // Any positive parsed value turns the feature on.
        return Utils.safelyParseInt(getDevicePreferencesValue("BPAPACKBYDEPARTMENT")) > 0;
    }

     public static String getAES256EncryptedPassword() {
        String strEncryptedPass = null;
        try {
            // An encryption failure is logged and null is returned, so callers get null rather
            // than the plain value.
            String strPass = BulkPackingAssistantApp.getDevicePreferencesValue("SYSTEMUSERPASSWORD");
            if (strPass != null) {
                strEncryptedPass = AESCripto.encryptAES256(strPass);
            }
        } catch (Exception e) {
            BulkPackingAssistantLog.e(TAG, "", e);
        }
        return strEncryptedPass;
    }

    public static String getAES256EncryptedUsername() {
        String encryptedUsername = null;
        try {
            String strUsername = BulkPackingAssistantApp.getDevicePreferencesValue("SYSTEMUSER");
            if (strUsername != null) {
                encryptedUsername = AESCripto.encryptAES256(strUsername);
            }
        } catch (Exception e) {
            BulkPackingAssistantLog.e(TAG, "", e);
        }
        return encryptedUsername;
    }

}
