/*
 * Data access for LogDTO rows, with no methods beyond its base class; one constructor takes only
 * the entity class, the other also binds a connection source.
 */
package abs.bpa.db;

import abs.bpa.dao.LogDTO;
import abs.bpa.db.base.BulkPackingAssistantBaseDaoImpl;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class LogDbManager extends BulkPackingAssistantBaseDaoImpl<LogDTO, Long>
{
    public LogDbManager( Class<LogDTO> dataClass ) throws SQLException
    {
        super( dataClass );
    }
    
    public LogDbManager( ConnectionSource connectionSource ) throws SQLException
    {
        super( connectionSource, LogDTO.class );
    }

}
