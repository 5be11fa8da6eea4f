/*
 * One bulk packing line of a route control, as parsed by Gson. It holds the stop, the customer,
 * product, size, color, location and bundle size, and the quantities to pack and already packed.
 * After parsing, only location, quantityPacked and askOverScan can be changed, and the rest is
 * read-only. Because it is Serializable, Java serialization copies the whole object, askOverScan
 * included.
 */
package abs.bpa.dao.rest.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BPARouteControlBulkPackingDTO implements Serializable {

    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("stopID")
    private long stopID;

    @Expose
    @SerializedName("stopNumber")
    private int stopNumber;

    @Expose
    @SerializedName("type")
    private int type;

    @Expose
    @SerializedName("customerName")
    private String customerName;

    @Expose
    @SerializedName("productCode")
    private String productCode;

    @Expose
    @SerializedName("productDesc")
    private String productDesc;

    @Expose
    @SerializedName("sizeDesc")
    private String sizeDesc;

    @Expose
    @SerializedName("color")
    private String color;

    @Expose
    @SerializedName("location")
    private String location;

    /**
     * bundleSize is a primitive int, as is quantityToBePacked below, so a missing key parses as 0.
     */
    @Expose
    @SerializedName("bundleSize")
    private int bundleSize;

    @Expose
    @SerializedName("quantityToBePacked")
    private int quantityToBePacked;

    /**
     * This is a boxed Integer, so a missing quantityPacked key stays null instead of 0. Code that
     * unboxes it must handle null.
     */
    @Expose
    @SerializedName("quantityPacked")
    private Integer quantityPacked;

    private boolean askOverScan;

    public long getId() {
        return id;
    }

    public long getStopID() {
        return stopID;
    }

    public int getStopNumber() {
        return stopNumber;
    }

    public int getType() {
        return type;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getSizeDesc() {
        return sizeDesc;
    }

    public String getColor() {
        return color;
    }

    public String getLocation() {
        return location;
    }

    /**
     * Overwrites the server's location text in place, and the old value is not kept.
     */
    public void setLocation(String location) {
        this.location = location;
    }

    public int getBundleSize() {
        return bundleSize;
    }

    public int getQuantityToBePacked() {
        return quantityToBePacked;
    }

    public Integer getQuantityPacked() {
        return quantityPacked;
    }

    public void setQuantityPacked(Integer quantityPacked) {
        this.quantityPacked = quantityPacked;
    }

    public boolean shouldAskOverScan() {
        return askOverScan;
    }

    public void setAskOverScan(boolean askOverScan) {
        this.askOverScan = askOverScan;
    }
}
