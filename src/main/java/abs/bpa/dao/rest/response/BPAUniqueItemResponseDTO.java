/*
 * Gson-mapped reply wrapping one BPAUniqueItemDTO and an error code; either field stays null when
 * its key is absent from the JSON.
 */
package abs.bpa.dao.rest.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BPAUniqueItemResponseDTO
{

	@SerializedName( "uniqueItem" )
	@Expose
	private BPAUniqueItemDTO	uniqueItem;

	@SerializedName( "errorCode" )
	@Expose
	private String				errorCode;

	public BPAUniqueItemDTO getUniqueItem()
	{
		return uniqueItem;
	}

	public void setUniqueItem( BPAUniqueItemDTO uniqueItem )
	{
		this.uniqueItem = uniqueItem;
	}

	public String getErrorCode()
	{
		return errorCode;
	}

	public void setErrorCode( String errorCode )
	{
		this.errorCode = errorCode;
	}
	
}
