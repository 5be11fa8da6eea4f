/*
 * Stores plant departments locally and links them to the device preference
 * SELECTEDPLANTDEPARTMENT, which holds the chosen department id as text. savePlantDepartments
 * replaces the table and repairs that preference; getCurrentPlantDepartment resolves the
 * preference to a row, falling back to the row flagged as default.
 */
package abs.bpa.db;

import abs.bpa.dao.DevicePreferencesDTO;
import abs.bpa.dao.rest.BPAPlantDepartmentDTO;
import abs.bpa.db.base.BulkPackingAssistantBaseDaoImpl;
import abs.bpa.db.base.DatabaseHelper;
import abs.bpa.essential.BulkPackingAssistantApp;
import abs.bpa.essential.BulkPackingAssistantLog;
import abs.bpa.util.Utils;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;

public class BPAPlantDepartmentDbManager extends BulkPackingAssistantBaseDaoImpl<BPAPlantDepartmentDTO, Long>
{
	public static final String	TAG	=	BPAPlantDepartmentDbManager.class.getName( );

	public BPAPlantDepartmentDbManager( ConnectionSource connectionSource ) throws SQLException
	{
		super( connectionSource, BPAPlantDepartmentDTO.class );
	}

	public BPAPlantDepartmentDTO getCurrentPlantDepartment( )
	{
		BPAPlantDepartmentDTO bpaPlantDepartmentDTO	= null;
		// A stored "0", as written by savePlantDepartments, normally matches no row, so the
		// default lookup below runs.
		long lpdId = Utils.safelyParseLong( BulkPackingAssistantApp.getDevicePreferencesValue( "SELECTEDPLANTDEPARTMENT" ) );
		bpaPlantDepartmentDTO	= queryForId( lpdId );
		
		if( bpaPlantDepartmentDTO == null )
		{
			try
			{
				// Null when no row is flagged default or the query fails; failures are only
				// logged.
				bpaPlantDepartmentDTO	= queryBuilder().where( ).eq( "defaultPlantDepartment", Boolean.TRUE ).queryForFirst( );
			}
			catch( Exception e )
			{
				BulkPackingAssistantLog.e( TAG, e.getMessage( ), e );
			}	
		}
		return bpaPlantDepartmentDTO;
	}
	
	public void savePlantDepartments( List<BPAPlantDepartmentDTO> bpaPlantDepartmentDTOList )
	{
		DevicePreferencesDTO lpdPreferencesDTO = DatabaseHelper.getInstance( ).getDevicePreferencesDbManager( ).queryForProperty( "SELECTEDPLANTDEPARTMENT" );
		
		// When packing by department is off or no departments arrive, the table is kept and only
		// the selection is reset to "0", provided its preference row exists.
		if( !BulkPackingAssistantApp.hasPackByDepartment( ) || ( bpaPlantDepartmentDTOList == null || bpaPlantDepartmentDTOList.isEmpty( ) ) )
		{
			if( lpdPreferencesDTO != null )
			{
				lpdPreferencesDTO.setPropertyValue( "0" );
				DatabaseHelper.getInstance().getDevicePreferencesDbManager().update( lpdPreferencesDTO );
			}	
		}
		else
		{
			try
			{
				// Clearing first makes the table hold exactly the new list; if create then fails,
				// the table stays empty and the error is only logged.
				TableUtils.clearTable( DatabaseHelper.getInstance( ).getConnectionSource( ), BPAPlantDepartmentDTO.class );
				DatabaseHelper.getInstance( ).getBpaPlantDepartmentDbManager( ).create( bpaPlantDepartmentDTOList );
				
				//Check if currently saved department exists in the list. If not use default
				if( lpdPreferencesDTO == null || Utils.isEmptyString( lpdPreferencesDTO.getPropertyValue( ) ) || bpaPlantDepartmentDTOList.stream( ).noneMatch( bpaPlantDepartmentDTO -> bpaPlantDepartmentDTO.getPlantDepartmentID( ) == Utils.safelyParseLong( lpdPreferencesDTO.getPropertyValue( ) ) ) )
				{
					// A saved id that is still in the list is kept; otherwise the default
					// department is stored. For example, saved 7 with ids 3 and 5 (5 default)
					// becomes "5". If the list has no default, the preference stays unchanged.
					bpaPlantDepartmentDTOList.stream( ).filter( bpaPlantDepartmentDTO -> bpaPlantDepartmentDTO.isDefaultPlantDepartment( ) ).findAny( ).ifPresent( ( dp ) -> BulkPackingAssistantApp.setDevicePreferencesValue( "SELECTEDPLANTDEPARTMENT", String.valueOf( dp.getPlantDepartmentID( ) ) ) );
				}
			}
			catch( SQLException e )
			{
				BulkPackingAssistantLog.e( TAG, e.getMessage( ), e );
			}
		}
	}
}
