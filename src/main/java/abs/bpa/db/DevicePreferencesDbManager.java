/*
 * Keeps device settings as name/value rows, looked up by the propertyName column. Reads go through
 * queryForProperty, which logs and hides query errors. storeSystemSettingsAtLogIn upserts the
 * given settings, and clearUserData drops the saved plant department selection.
 */
package abs.bpa.db;

import abs.bpa.dao.DevicePreferencesDTO;
import abs.bpa.db.base.BulkPackingAssistantBaseDaoImpl;
import abs.bpa.essential.BulkPackingAssistantLog;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DevicePreferencesDbManager extends BulkPackingAssistantBaseDaoImpl<DevicePreferencesDTO, Long>
{
    private static final String    TAG = DevicePreferencesDbManager.class.getName();

    public DevicePreferencesDbManager( Class<DevicePreferencesDTO> dataClass ) throws SQLException
    {
        super( dataClass );
    }

    public DevicePreferencesDbManager( ConnectionSource connectionSource ) throws SQLException
    {
        super( connectionSource, DevicePreferencesDTO.class );
    }
    
    public String queryForPropertyValue( String propertyName )
    {
    	DevicePreferencesDTO devicePreferencesDTO = null;
    	try
    	{
    		devicePreferencesDTO = this.queryForProperty( propertyName );
    	}
    	catch( Exception e )
    	{
    		//Ignore
    		BulkPackingAssistantLog.e( TAG, e.getMessage( ), e );
    	}
    	// Returns "-1" when no row matches or the lookup fails; a row whose value is null still
    	// yields null.
    	return( devicePreferencesDTO != null ) ? devicePreferencesDTO.getPropertyValue( ) : "-1";
    }

    public DevicePreferencesDTO queryForProperty( String propertyName )
    {
    	DevicePreferencesDTO devicePreferencesDTO = null;
    	try
    	{
    		// If several rows share the name, only the first is returned; no match, or a failed
    		// query, gives null after logging.
    		devicePreferencesDTO	= queryBuilder().where().eq( "propertyName", propertyName ).queryForFirst( );
    	}
    	catch( Exception e )
    	{
    		//Ignore
    		BulkPackingAssistantLog.e( TAG, e.getMessage( ), e );
    	}
    	return( devicePreferencesDTO );
    }

    public void storeSystemSettingsAtLogIn( Map<String, String> systemSettings )
	{

		List<DevicePreferencesDTO> devicePreferenceDTOs = new ArrayList<>( );

		// A null map throws here, before anything is written.
		Set<Map.Entry<String, String>> es = systemSettings.entrySet( );
		for( Map.Entry<String, String> me : es )
		{
			// Reusing an existing row keeps its id for the batch write below, while new rows carry
			// only a name and a value. One query runs per setting.
			DevicePreferencesDTO devicePreferencesDTO = queryForProperty( me.getKey( ) );

			if( devicePreferencesDTO == null )
			{
				devicePreferencesDTO = new DevicePreferencesDTO( );
				devicePreferencesDTO.setPropertyName( me.getKey( ) );
			}
			devicePreferencesDTO.setPropertyValue( me.getValue( ) );
			devicePreferenceDTOs.add( devicePreferencesDTO );
		}

		createOrUpdateListOfRecordsInBatch( devicePreferenceDTOs );
		
	}
    
	public void clearUserData( )
	{
		try
		{
			DeleteBuilder<DevicePreferencesDTO, Long> deleteBuilder	= deleteBuilder( );
			// Only the SELECTEDPLANTDEPARTMENT row is deleted and other settings stay; afterwards
			// queryForPropertyValue returns "-1" for that name.
			deleteBuilder.where( ).eq( "propertyName", "SELECTEDPLANTDEPARTMENT" );
			deleteBuilder.delete( );
		}
		catch( SQLException e )
		{
			BulkPackingAssistantLog.e( TAG, e.getMessage( ), e );
		}	
	}
}
