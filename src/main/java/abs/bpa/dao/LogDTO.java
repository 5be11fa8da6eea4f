/*
 * ORMLite log row in the LogDTO table, reached through LogDbManager. Callers fill tag, message,
 * details and timestamp with setters, and the database assigns the id. Since there are no getters,
 * the class only writes entries.
 */
package abs.bpa.dao;

import abs.bpa.db.LogDbManager;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable( daoClass = LogDbManager.class, tableName = "LogDTO" )
public class LogDTO
{
    @DatabaseField( generatedId = true, dataType = DataType.LONG )
    private long        id;

    @DatabaseField( dataType = DataType.STRING )
    private String      tag;

    /**
     * LONG_STRING lets message and details hold text longer than an ordinary string column allows.
     */
    @DatabaseField( dataType = DataType.LONG_STRING )
    private String      message;

    @DatabaseField( dataType = DataType.LONG_STRING )
    private String      details;

    /**
     * Stored as a plain long, in whatever unit the caller passes.
     */
    @DatabaseField( dataType = DataType.LONG )
    private long        timestamp;

    public void setTag( String tag )
    {
        this.tag = tag;
    }

    public void setMessage( String message )
    {
        this.message = message;
    }

    public void setDetails( String details )
    {
        this.details = details;
    }

    public void setTimestamp( long timestamp )
    {
        this.timestamp = timestamp;
    }
}
