/*
 * ORMLite row holding one named device setting in the DevicePreferencesDTO table, with
 * DevicePreferencesDbManager as its DAO class. The one-argument constructor sets only the name, so
 * the value stays null until setPropertyValue is called.
 */
package abs.bpa.dao;

import abs.bpa.db.DevicePreferencesDbManager;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable( daoClass = DevicePreferencesDbManager.class, tableName = "DevicePreferencesDTO" )
public class DevicePreferencesDTO
{
    /**
     * The database generates the id on insert, and there is no getter or setter for it here.
     */
    @DatabaseField( generatedId = true, dataType = DataType.LONG )
    private long        id;

    @DatabaseField( dataType = DataType.STRING )
    private String      propertyName;

    @DatabaseField( dataType = DataType.STRING )
    private String      propertyValue;

    /**
     * ORMLite needs a no-argument constructor to build instances when it reads rows.
     */
    public DevicePreferencesDTO( )
    {
    }

    public DevicePreferencesDTO( String propertyName )
    {
        this.propertyName = propertyName;
    }

    public void setPropertyName( String propertyName )
    {
        this.propertyName = propertyName;
    }

    public String getPropertyValue( )
    {
        return propertyValue;
    }

    public void setPropertyValue( String propertyValue )
    {
        this.propertyValue = propertyValue;
    }
}
