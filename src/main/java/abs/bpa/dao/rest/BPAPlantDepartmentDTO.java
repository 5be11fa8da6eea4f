/*
 * Plant department record that serves both as a Gson-parsed REST payload and as an ORMLite row in
 * BPAPlantDepartmentDTO through BPAPlantDepartmentDbManager, so one parsed object can be stored as
 * it is. Outside code can only read the fields. Gson fills them by reflection.
 */
package abs.bpa.dao.rest;

import abs.bpa.db.BPAPlantDepartmentDbManager;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable( daoClass = BPAPlantDepartmentDbManager.class, tableName = "BPAPlantDepartmentDTO" )
public class BPAPlantDepartmentDTO implements Serializable
{
    /**
     * The server's plantDepartmentID is the primary key, given rather than generated, so two
     * departments with the same id map to the same row.
     */
    @DatabaseField( id = true, canBeNull = false, dataType = DataType.LONG )
    @Expose
    @SerializedName( "plantDepartmentID" )
    private long                    plantDepartmentID;

    @DatabaseField( dataType = DataType.STRING )
    @Expose
    @SerializedName( "plantDepartmentDescription" )
    private String                  plantDepartmentDescription;

    /**
     * Stays false when the JSON has no defaultPlantDepartment key.
     */
    @DatabaseField( dataType = DataType.BOOLEAN )
    @Expose
    @SerializedName( "defaultPlantDepartment" )
    private boolean                 defaultPlantDepartment;

    public long getPlantDepartmentID()
    {
        return plantDepartmentID;
    }

    public String getPlantDepartmentDescription()
    {
        return plantDepartmentDescription;
    }

    public boolean isDefaultPlantDepartment()
    {
        return defaultPlantDepartment;
    }
}
