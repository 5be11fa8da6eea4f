/*
 * Gson-mapped set of four numeric ids (customer, product, size, finishing method) for one unique
 * item; it is the type of the uniqueItem field in BPAUniqueItemResponseDTO.
 */
package abs.bpa.dao.rest.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BPAUniqueItemDTO
{
	/**
	 * All four ids are primitive longs, so any key missing from the JSON reads back as 0 rather
	 * than null.
	 */
	@SerializedName("customerID")
	@Expose
	private long customerID;
	
	@SerializedName("productID")
	@Expose
	private long productID;
	
	@SerializedName("sizeID")
	@Expose
	private long sizeID;
	
	@SerializedName("finishingMethodID")
	@Expose
	private long finishingMethodID;

	public long getCustomerID()
	{
		return customerID;
	}

	public void setCustomerID( long customerID )
	{
		this.customerID = customerID;
	}

	public long getProductID()
	{
		return productID;
	}

	public void setProductID( long productID )
	{
		this.productID = productID;
	}

	public long getSizeID()
	{
		return sizeID;
	}

	public void setSizeID( long sizeID )
	{
		this.sizeID = sizeID;
	}

	public long getFinishingMethodID()
	{
		return finishingMethodID;
	}

	public void setFinishingMethodID( long finishingMethodID )
	{
		this.finishingMethodID = finishingMethodID;
	}

}
