/*
 * Data access for the locally stored system user, plus a guard that wipes the table when a
 * different user logs in.
 */
package abs.bpa.db;

import abs.bpa.dao.rest.response.BPASystemUserDTO;
import abs.bpa.db.base.BulkPackingAssistantBaseDaoImpl;
import abs.bpa.db.base.DatabaseHelper;
import abs.bpa.essential.BulkPackingAssistantLog;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class BPASystemUserDbManager extends BulkPackingAssistantBaseDaoImpl<BPASystemUserDTO, Long>
{
    public static final String TAG = BPASystemUserDbManager.class.getName();

    public BPASystemUserDbManager(Class<BPASystemUserDTO> dataClass) throws SQLException
    {
        super(dataClass);
    }

    public BPASystemUserDbManager(ConnectionSource connectionSource) throws SQLException
    {
        super(connectionSource, BPASystemUserDTO.class);
    }
    
    public void clearSystemUserTableIfRecordsForOtherSystemUserExists( BPASystemUserDTO systemUserDTO )
    {
    	List<BPASystemUserDTO> systemUsers = queryForAll( );
    	// Only the first row's id is compared: a stored 12 with an incoming 15 clears the table,
    	// an incoming 12 keeps it, and an empty table is left alone. A failed clear is only
    	// logged.
    	if( systemUsers != null && !systemUsers.isEmpty( ) && systemUsers.get( 0 ).getId( ) != systemUserDTO.getId( ) )
    	{
    		try
    		{
    			DatabaseHelper.getInstance().clearSystemUserTable();
    		}
    		catch( SQLException e )
    		{
    			BulkPackingAssistantLog.e( TAG, "", e );
    		}
    	}
    }
}
