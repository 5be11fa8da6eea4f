/*
 * Describes a logged-in user in two ways: Gson fills it from a JSON reply, and ORMLite stores part
 * of it in a local table managed by BPASystemUserDbManager. Only the fields with @DatabaseField
 * (id, systemUser, userFullName, password, leftHandedOperation) become columns. errorCode,
 * abssoluteVersion, customerUNF, systemSettings and plantDepartments live only in memory, so they
 * come back null or false when a row is read from the database. Implementing Serializable lets the
 * whole object, including those extra fields, go through Java serialization.
 */
package abs.bpa.dao.rest.response;

import abs.bpa.dao.rest.BPAPlantDepartmentDTO;
import abs.bpa.db.BPASystemUserDbManager;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The table name is used exactly as written, mixed case included; changing it points ORMLite at a
 * different table and leaves existing rows behind.
 */
@DatabaseTable( daoClass = BPASystemUserDbManager.class, tableName = "BPASystemUSerDTO" )
public class BPASystemUserDTO implements Serializable
{
    public static final String      SYSTEM_USER  = "SYSTEMUSER";
    
    /**
     * Primary key taken from the object as set, not generated locally; BPASystemUserDbManager
     * compares it with the stored row's id to decide whether the table belongs to another user.
     */
    @DatabaseField( id = true, canBeNull = false, dataType = DataType.LONG )
    @Expose
    @SerializedName( "id" )
    private long                    id;
    
    @DatabaseField( dataType = DataType.STRING )
    @Expose
    @SerializedName( "systemUser" )
    private String                  systemUser;
    
    @DatabaseField( dataType = DataType.STRING )
    @Expose
    @SerializedName( "userFullName" )
    private String                  userFullName;
    
    @DatabaseField( dataType = DataType.STRING )
    @Expose
    @SerializedName( "password" )
    private String                  password;
    
    @DatabaseField( dataType = DataType.BOOLEAN )
    @Expose
    @SerializedName( "leftHandedOperation" )
    private boolean                 leftHandedOperation;
    
    @Expose
    @SerializedName( "errorCode" )
    private String                  errorCode;

    @Expose
    @SerializedName( "abssoluteVersion" )
    private String                  abssoluteVersion;
    
    @Expose
    @SerializedName( "customerUNF" )
    private boolean                 customerUNF;
    
    /**
     * Name-to-value pairs, the same shape that
     * DevicePreferencesDbManager.storeSystemSettingsAtLogIn takes; null when the reply omits the
     * key.
     */
    @Expose
    @SerializedName( "systemSettings" )
    private Map<String, String>     systemSettings;
    
    /**
     * Same element type that BPAPlantDepartmentDbManager.savePlantDepartments writes to its table;
     * may be null or empty when the reply carries none.
     */
    @Expose
    @SerializedName( "plantDepartments" )
    private List<BPAPlantDepartmentDTO> plantDepartments;
    
    public long getId()
    {
        return id;
    }
    
    public void setId( long id )
    {
        this.id = id;
    }
    
    public String getSystemUser()
    {
        return systemUser;
    }
    
    public void setSystemUser( String systemUser )
    {
        this.systemUser = systemUser;
    }
    
    public String getUserFullName()
    {
        return userFullName;
    }
    
    public void setUserFullName( String userFullName )
    {
        this.userFullName = userFullName;
    }
    
    public String getPassword()
    {
        return password;
    }
    
    public void setPassword( String password )
    {
        this.password = password;
    }
    
    public boolean isLeftHandedOperation()
    {
        return leftHandedOperation;
    }
    
    public void setLeftHandedOperation( boolean leftHandedOperation )
    {
        this.leftHandedOperation = leftHandedOperation;
    }
    
    public Map<String, String> getSystemSettings()
    {
        return systemSettings;
    }
    
    public void setSystemSettings(Map<String, String> systemSettings)
    {
        this.systemSettings = systemSettings;
    }
    
    public String getAbssoluteVersion()
    {
        return abssoluteVersion;
    }

    public void setAbssoluteVersion( String abssoluteVersion )
    {
        this.abssoluteVersion = abssoluteVersion;
    }

    public String getErrorCode()
    {
        return errorCode;
    }

    public void setErrorCode( String errorCode )
    {
        this.errorCode = errorCode;
    }

    public boolean isCustomerUNF()
    {
        return customerUNF;
    }
    
    public void setCustomerUNF( boolean customerUNF )
    {
        this.customerUNF = customerUNF;
    }
    
    public List<BPAPlantDepartmentDTO> getPlantDepartments()
    {
        return plantDepartments;
    }
    
    public void setPlantDepartments( List<BPAPlantDepartmentDTO> plantDepartments )
    {
        this.plantDepartments = plantDepartments;
    }

}
