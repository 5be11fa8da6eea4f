/*
 * Owns the app's single SQLite database: it creates the tables for logs, device preferences,
 * system users and plant departments, hands out one lazily built DAO per table, and wipes or
 * rebuilds tables on version changes or on request. A static instance is assigned by init or built
 * on the first getInstance. Each DAO getter caches its result in a field, so repeated calls share
 * one DAO and its object cache. Upgrades drop the three data tables but keep device preferences,
 * then recreate missing tables and run any listed SQL statements, one transaction each.
 */
package abs.bpa.db.base;

import abs.bpa.dao.DevicePreferencesDTO;
import abs.bpa.dao.LogDTO;
import abs.bpa.dao.rest.BPAPlantDepartmentDTO;
import abs.bpa.dao.rest.response.BPASystemUserDTO;
import abs.bpa.db.BPAPlantDepartmentDbManager;
import abs.bpa.db.BPASystemUserDbManager;
import abs.bpa.db.DevicePreferencesDbManager;
import abs.bpa.db.LogDbManager;
import abs.bpa.essential.BulkPackingAssistantApp;
import abs.bpa.essential.BulkPackingAssistantLog;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String TAG = DatabaseHelper.class.getName();

    private static final String DATABASE_NAME = "bulkPackingAssistantDB";

    /**
     * Raising this number makes onUpgrade run on the next open, which drops the log, system user
     * and plant department tables while device preferences survive.
     */
    private static final int DATABASE_VERSION = 3;
    
    private LogDbManager logDbDAO = null;

    private BPASystemUserDbManager bpaSystemUserDbDAO = null;

    private BPAPlantDepartmentDbManager bpaPlantDepartmentDbDAO = null;

    private DevicePreferencesDbManager devicePreferencesDbDAO = null;

    /**
     * Shared by every caller of getInstance; init only assigns it while it is still null, so a
     * second call with another context has no effect.
     */
    private static DatabaseHelper helperInstance = null;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static void init(Context context) {
        if (helperInstance == null) {
            helperInstance = new DatabaseHelper(context);
        }
    }

    public static DatabaseHelper getInstance() {
        if (helperInstance == null) {
            // Fallback when init has not run yet; it relies on the application context already
            // being stored by the application's onCreate.
            helperInstance = new DatabaseHelper(BulkPackingAssistantApp.getContext());
        }
        return helperInstance;
    }

    /**
     * Get DAO instance designed to control the access to database - used to check for logs configured to be saved.
     */
    public LogDbManager getLogDbManager() {
        // If createDao fails, the error is logged and null is returned; the field stays null, so
        // the next call tries again.
        if (logDbDAO == null) {
            try {
                logDbDAO = DaoManager.createDao(getConnectionSource(), LogDTO.class);
                logDbDAO.setObjectCache(true);
            } catch (Exception e) {
                BulkPackingAssistantLog.e(TAG, "", e);
            }
        }
        return logDbDAO;
    }

    /**
     * Get DAO instance designed to control the access to database - used to read and store the device preferences.
     */
    public DevicePreferencesDbManager getDevicePreferencesDbManager() {
        if (devicePreferencesDbDAO == null) {
            try {
                devicePreferencesDbDAO = DaoManager.createDao(getConnectionSource(), DevicePreferencesDTO.class);
                devicePreferencesDbDAO.setObjectCache(true);
            } catch (Exception e) {
                BulkPackingAssistantLog.e(TAG, "", e);
            }
        }
        return devicePreferencesDbDAO;
    }

    public BPASystemUserDbManager getBpaSystemUserDbManager() {
        if (bpaSystemUserDbDAO == null) {
            try {
                bpaSystemUserDbDAO = DaoManager.createDao(getConnectionSource(), BPASystemUserDTO.class);
                bpaSystemUserDbDAO.setObjectCache(true);
            } catch (Exception e) {
                BulkPackingAssistantLog.e(TAG, "", e);
            }
        }
        return bpaSystemUserDbDAO;
    }

    public BPAPlantDepartmentDbManager getBpaPlantDepartmentDbManager() {
        if (bpaPlantDepartmentDbDAO == null) {
            try {
                bpaPlantDepartmentDbDAO = DaoManager.createDao(getConnectionSource(), BPAPlantDepartmentDTO.class);
                // Unlike the other three DAOs, this one keeps its object cache off, so every query
                // reads the current rows from the table.
                bpaPlantDepartmentDbDAO.setObjectCache(false);
            } catch (Exception e) {
                BulkPackingAssistantLog.e(TAG, "", e);
            }
        }
        return bpaPlantDepartmentDbDAO;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, LogDTO.class);

            TableUtils.createTable(connectionSource, DevicePreferencesDTO.class);

            TableUtils.createTable(connectionSource, BPASystemUserDTO.class);

            TableUtils.createTable(connectionSource, BPAPlantDepartmentDTO.class);
        } catch (java.sql.SQLException e) {
            BulkPackingAssistantLog.e(TAG, "Can't create database", e);
            throw new RuntimeException(e);
        } catch (Exception e) {
            BulkPackingAssistantLog.e(TAG, "Can't create database", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource cs, int oldVersion, int newVersion) {
        try {
            if (oldVersion != newVersion) {
                // On a version change, drop every table except the device preferences
                dropAllTablesBesideDevicePreferences();
            }
            // A RuntimeException thrown by createTablesIfNotExist lands in the catch below and is
            // logged, so onUpgrade still returns normally.
            createTablesAndExecuteUpgradeStatements(db, cs, getAllUpgradeStatements(db));
        } catch (Exception e) {
            BulkPackingAssistantLog.e(TAG, "SQLException during onUpgrade", e);
        }
    }

    /**
     * Device preferences are left out so stored values such as HOSTIP and SYSTEMUSER survive a
     * schema change; the true flag ignores errors for tables that are already missing.
     */
    private void dropAllTablesBesideDevicePreferences() throws java.sql.SQLException {
        TableUtils.dropTable(connectionSource, LogDTO.class, true);
        TableUtils.dropTable(connectionSource, BPASystemUserDTO.class, true);
        TableUtils.dropTable(connectionSource, BPAPlantDepartmentDTO.class, true);
    }

    /**
     * Log rows are cleared in place, while the user and department tables are dropped and
     * recreated empty. Device preferences are handed to their manager's clearUserData rather than
     * having their table touched here.
     */
    public void deleteAllDataFromAllTables() {
        try {
            TableUtils.clearTable(connectionSource, LogDTO.class);
            TableUtils.dropTable(connectionSource, BPASystemUserDTO.class, true);
            TableUtils.dropTable(connectionSource, BPAPlantDepartmentDTO.class, true);
            TableUtils.createTable(connectionSource, BPASystemUserDTO.class);
            TableUtils.createTable(connectionSource, BPAPlantDepartmentDTO.class);
            DatabaseHelper.getInstance().getDevicePreferencesDbManager().clearUserData();
        } catch (Exception e) {
            BulkPackingAssistantLog.e(TAG, "", e);
        }
    }

    /**
     * Method used to execute upgrade statements. It can create tables where necessary as well as updating content or any new/altered tables.
     * It is advised to use SQL statement to perform the operations.
     *
     * @see #createTablesIfNotExist
     * @see #getAllUpgradeStatements
     */
    private void createTablesAndExecuteUpgradeStatements(SQLiteDatabase db, ConnectionSource cs, List<String> updateCommands) {
        createTablesIfNotExist(cs);
        for (String command : updateCommands) {
            // Each command gets its own transaction. If execSQL throws, setTransactionSuccessful
            // is skipped and endTransaction rolls back just that command; earlier commands stay
            // committed and later ones do not run.
            db.beginTransaction();
            try {
                db.execSQL(command);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Creates the tables that don't exist yet - when app is upgraded
     *
     * @see #createTablesAndExecuteUpgradeStatements
     */
    private void createTablesIfNotExist(ConnectionSource cs) {
        try {
            // Device preferences are not in this list because upgrades never drop that table.
            TableUtils.createTableIfNotExists(cs, LogDTO.class);
            TableUtils.createTableIfNotExists(cs, BPASystemUserDTO.class);
            TableUtils.createTableIfNotExists(cs, BPAPlantDepartmentDTO.class);
        } catch (java.sql.SQLException e) {
            BulkPackingAssistantLog.e(TAG, "Can't create database - createTablesIfNotExist", e);
            throw new RuntimeException(e);
        } catch (Exception e) {
            BulkPackingAssistantLog.e(TAG, "Can't create database - createTablesIfNotExist", e);
        }
    }

    /**
     * Method used to retrieve all upgrade statements to be executed.
     *
     * @see #createTablesAndExecuteUpgradeStatements
     */
    private List<String> getAllUpgradeStatements(SQLiteDatabase db) {
        return getAllDevicePreferencesUpgradeStatements(db);
    }

    /**
     * Any SQL string added to this list runs after createTablesIfNotExist, in list order; with the
     * list empty, upgrades only drop and recreate tables.
     */
    private List<String> getAllDevicePreferencesUpgradeStatements(SQLiteDatabase db) {
        List<String> sqlUpdateForDevicesPreferences = new ArrayList<>();
        return sqlUpdateForDevicesPreferences;
    }

    /**
     * clears the system user table
     *
     * @throws java.sql.SQLException if the table cannot be cleared
     */
    public void clearSystemUserTable() throws java.sql.SQLException {
        // The cache is cleared first so the DAO does not keep handing out user objects whose rows
        // are gone.
        getBpaSystemUserDbManager().clearObjectCache();
        TableUtils.clearTable(connectionSource, BPASystemUserDTO.class);
    }

}
