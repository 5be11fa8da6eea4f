package abs.bpa.essential;

import abs.bpa.dao.LogDTO;
import abs.bpa.db.base.DatabaseHelper;
import abs.bpa.util.Utils;

import android.util.Log;

/**
 * Implementation of logging mechanism.
 * <p>
 * </p>
 * Logging is done in ADB console and in the database
 */
public class BulkPackingAssistantLog {
    /**
     * Separator used between the parts of the log details
     */
    private static final String SEPARATOR_FOR_LOG = " --- ";

    private BulkPackingAssistantLog() {
    }

    public static void d(String tag, String message, Throwable throwable) {
        boolean isDebugMode = Boolean.parseBoolean(BulkPackingAssistantApp.getDevicePreferencesValue("DEBUGMODE"));
        if (!isDebugMode) {
            return;
        }
        if (throwable == null)
            throwable = new Exception();
        Log.d(tag, message, throwable);
        LogDTO log = new LogDTO();
        log.setTag(tag);
        log.setMessage(message);
        log.setDetails("LEVEL DEBUG: " + throwable.getMessage() + SEPARATOR_FOR_LOG + throwable.getCause() + SEPARATOR_FOR_LOG + getExceptionDetails(throwable));
        log.setTimestamp(Utils.getTsLong());
        if (DatabaseHelper.getInstance() != null && DatabaseHelper.getInstance().getLogDbManager() != null) {
            DatabaseHelper.getInstance().getLogDbManager().create(log);
        }
    }

    public static void d(String tag, String message) {
        boolean isDebugMode = Boolean.parseBoolean(BulkPackingAssistantApp.getDevicePreferencesValue("DEBUGMODE"));
        if (!isDebugMode) {
            return;
        }
        Log.d(tag, message);
        LogDTO log = new LogDTO();
        log.setTag(tag);
        log.setMessage(message);
        log.setTimestamp(Utils.getTsLong());
        if (DatabaseHelper.getInstance() != null && DatabaseHelper.getInstance().getLogDbManager() != null) {
            DatabaseHelper.getInstance().getLogDbManager().create(log);
        }

    }

    /**
     * Logs an error to the console and saves it, with details, in the database.
     *
     * @param tag       the log tag
     * @param message   the log message
     * @param throwable the error to log; a new exception is used when null
     */
    public static void e(String tag, String message, Throwable throwable) {
        if (throwable == null)
            throwable = new Exception();
        Log.e(tag, message, throwable);
        LogDTO log = new LogDTO();
        log.setTag(tag);
        log.setMessage(message);
        log.setDetails("LEVEL ERROR: " + throwable.getMessage() + SEPARATOR_FOR_LOG + throwable.getCause() + SEPARATOR_FOR_LOG + getExceptionDetails(throwable));
        log.setTimestamp(Utils.getTsLong());
        if (DatabaseHelper.getInstance() != null && DatabaseHelper.getInstance().getLogDbManager() != null) {
            DatabaseHelper.getInstance().getLogDbManager().create(log);
        }
    }

    private static String getExceptionDetails(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (StackTraceElement stackTraceElement : throwable.getStackTrace()) {
            stringBuilder.append(stackTraceElement);
            stringBuilder.append("\r\n");
        }
        return stringBuilder.toString();
    }
}
