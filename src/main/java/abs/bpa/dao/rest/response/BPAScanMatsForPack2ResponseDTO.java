/*
 * Gson-mapped reply for scanning mats for packing, holding an error code, the item id, a numeric
 * scan type and a mat id code, with plain accessors and no logic.
 */
package abs.bpa.dao.rest.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BPAScanMatsForPack2ResponseDTO
{

	@SerializedName("errorCode")
	@Expose
	private String	errorCode;

	/**
	 * Gson matches keys case-sensitively, so this field expects uniqueItemID, unlike the
	 * uniqueItemId key in BPAScanMatResponseDTO; an absent key leaves 0.
	 */
	@SerializedName("uniqueItemID")
	@Expose
	private long	uniqueItemID;

	@SerializedName("scanType")
	@Expose
	private long	scanType;

	@SerializedName("matIdCode")
	@Expose
	private String	matIdCode;

	public String getErrorCode()
	{
		return errorCode;
	}

	public void setErrorCode( String errorCode )
	{
		this.errorCode = errorCode;
	}

	public long getScanType()
	{
		return scanType;
	}

	public void setScanType( long scanType )
	{
		this.scanType = scanType;
	}

	public String getMatIdCode()
	{
		return matIdCode;
	}

	public void setMatIdCode( String matIdCode )
	{
		this.matIdCode = matIdCode;
	}

	public long getUniqueItemID()
	{
		return uniqueItemID;
	}

	public void setUniqueItemID( long uniqueItemID )
	{
		this.uniqueItemID = uniqueItemID;
	}

}
