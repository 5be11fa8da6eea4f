/*
 * Wraps the ORM library's base DAO so that the common create, delete, update, query and count
 * calls never throw. Each override delegates to the library; on any exception it logs the error
 * under the entity class name and returns a sentinel value instead. Callers detect failure by that
 * value: -1 from the int and long calls, null from the queries, and a status with nothing created
 * or updated from createOrUpdate. The batch helper builds on the overridden createOrUpdate.
 */
package abs.bpa.db.base;

import abs.bpa.essential.BulkPackingAssistantLog;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class BulkPackingAssistantBaseDaoImpl<T, I> extends BaseDaoImpl<T, I> {
    /**
     * Returned by create, delete, update and countOf on failure; a real row count is never
     * negative, so -1 cannot be mistaken for success.
     */
    private static final int OPERATION_FAILED = -1;

    public BulkPackingAssistantBaseDaoImpl(Class<T> daoType) throws SQLException {
        super(daoType);
    }

    public BulkPackingAssistantBaseDaoImpl(ConnectionSource cs, Class<T> daoType) throws SQLException {
        super(cs, daoType);
    }

    @Override
    public int create(T data) {
        try {
            return super.create(data);
        } catch (Exception e) {
            BulkPackingAssistantLog.e(dataClass.getName(), e.getMessage(), e);
        }
        return OPERATION_FAILED;
    }

    @Override
    public int delete(T data) {
        try {
            return super.delete(data);
        } catch (Exception e) {
            BulkPackingAssistantLog.e(dataClass.getName(), e.getMessage(), e);
        }
        return OPERATION_FAILED;
    }

    @Override
    public int update(T data) {
        try {
            return super.update(data);
        } catch (Exception e) {
            BulkPackingAssistantLog.e(dataClass.getName(), e.getMessage(), e);
        }
        return OPERATION_FAILED;
    }

    @Override
    public Dao.CreateOrUpdateStatus createOrUpdate(T data) {
        try {
            return super.createOrUpdate(data);
        } catch (Exception e) {
            BulkPackingAssistantLog.e(dataClass.getName(), e.getMessage(), e);
        }
        // Both flags false and zero changed lines is how a failed call shows up to callers, since
        // the exception itself is only logged.
        return new Dao.CreateOrUpdateStatus(false, false, 0);
    }

    @Override
    public List<T> queryForAll() {
        try {
            return super.queryForAll();
        } catch (Exception e) {
            BulkPackingAssistantLog.e(dataClass.getName(), e.getMessage(), e);
        }
        // A null list means the query failed, which callers must tell apart from an empty table.
        return null;
    }

    @Override
    public T queryForId(I id) {
        try {
            return super.queryForId(id);
        } catch (Exception e) {
            BulkPackingAssistantLog.e(dataClass.getName(), e.getMessage(), e);
        }
        return null;
    }

    @Override
    public void setObjectCache(boolean enabled) {
        try {
            super.setObjectCache(enabled);
        } catch (Exception e) {
            BulkPackingAssistantLog.e(dataClass.getName(), e.getMessage(), e);
        }
    }

    @Override
    public long countOf() {
        try {
            return super.countOf();
        } catch (Exception e) {
            BulkPackingAssistantLog.e(dataClass.getName(), e.getMessage(), e);
        }
        return OPERATION_FAILED;
    }

    /**
     * Each record goes through the overridden createOrUpdate, which catches its own errors, so one
     * bad record is logged and the remaining records are still processed; the catches below see
     * only failures of the batch call itself.
     */
    public void createOrUpdateListOfRecordsInBatch(final List<T> listOfRecords) {
        try {
            callBatchTasks(() -> {
                for (T item : listOfRecords) {
                    createOrUpdate(item);
                }
                return null;
            });
        } catch (SQLException e) {
            BulkPackingAssistantLog.e(dataClass.getName(), "SQL Exception during createOrUpdateListOfRecordsInBatch", e);
        } catch (Exception e) {
            BulkPackingAssistantLog.e(dataClass.getName(), "Exception during createOrUpdateListOfRecordsInBatch", e);
        }
    }

}
