/*
 * Carries the JSON reply for a mat scan, mapped by Gson: each @SerializedName ties a field to its
 * JSON key, and @Expose keeps the field when Gson is set to skip unannotated fields. The class
 * only holds values through plain getters and setters, with no checks or derived state.
 */
package abs.bpa.dao.rest.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BPAScanMatResponseDTO
{
    /**
     * Null when the reply has no errorCode key; the class itself never sets or checks it.
     */
    @SerializedName("errorCode")
    @Expose
    private String    errorCode;

    /**
     * Primitive long, so a reply without this key leaves 0 rather than null, and 0 cannot be told
     * apart from a missing value.
     */
    @SerializedName("uniqueItemId")
    @Expose
    private long      uniqueItemId;

    @SerializedName("currentRouteControlID")
    @Expose
    private long      currentRouteControlID;

    @SerializedName("section")
    @Expose
    private String    section;

    @SerializedName("location")
    @Expose
    private String    location;

    @SerializedName("customer")
    @Expose
    private String    customer;

    @SerializedName("product")
    @Expose
    private String    product;

    @SerializedName("logoMatStatusDesc")
    @Expose
    private String    logoMatStatusDesc;

    /**
     * Also a primitive long that defaults to 0 when absent. Gson matches the key case-sensitively,
     * so the JSON must spell it exactly as given.
     */
    @SerializedName("activeStockLocationId")
    @Expose
    private long      activeStockLocationId;


    /**
     * False when the key is absent, since a primitive boolean has no null state.
     */
    @SerializedName("scanPoolItem")
    @Expose
    private boolean   scanPoolItem;

	
	public long getActiveStockLocationId() {
		return activeStockLocationId;
	}

	public void setActiveStockLocationId(long activeStockLocationId) {
		this.activeStockLocationId = activeStockLocationId;
	}

	public long getUniqueItemId() {
		return uniqueItemId;
	}

	public void setUniqueItemId(long uniqueItemId) {
		this.uniqueItemId = uniqueItemId;
	}

	public long getCurrentRouteControlID() {
		return currentRouteControlID;
	}

	public void setCurrentRouteControlID(long currentRouteControlID) {
		this.currentRouteControlID = currentRouteControlID;
	}

	public String getSection() {
		return section;
	}

	public void setSection(String section) {
		this.section = section;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getCustomer() {
		return customer;
	}

	public void setCustomer(String customer) {
		this.customer = customer;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public String getLogoMatStatusDesc() {
		return logoMatStatusDesc;
	}

	public void setLogoMatStatusDesc(String logoMatStatusDesc) {
		this.logoMatStatusDesc = logoMatStatusDesc;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public boolean isScanPoolItem() {
		return scanPoolItem;
	}

	public void setScanPoolItem(boolean scanPoolItem) {
		this.scanPoolItem = scanPoolItem;
	}
	

}
