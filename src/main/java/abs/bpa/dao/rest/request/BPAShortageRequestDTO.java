/*
 * Carries a request body about a shortage on a bulk packing record: the packing ID, the quantity
 * packed, a numeric type, a plant department ID and device info. Gson moves all of these to JSON
 * through plain accessors with no checks.
 */
package abs.bpa.dao.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BPAShortageRequestDTO {

    @Expose
    @SerializedName("routeControlBulkPackingID")
    private long routeControlBulkPackingID;

    /**
     * An unset quantity is sent as 0, which cannot be told apart from an explicit zero.
     */
    @Expose
    @SerializedName("quantityPacked")
    private int quantityPacked;

    /**
     * It is a plain int with no enumeration or range check in this class; it is passed through as
     * given and sent as 0 when unset.
     */
    @Expose
    @SerializedName("type")
    private int type;

    /**
     * The long defaults to 0 when the setter is never called.
     */
    @Expose
    @SerializedName("plantDepartmentID")
    private long plantDepartmentID;

    @Expose
    private RestMobileDeviceInfoDTO restMobileDeviceInfoDTO;

    public RestMobileDeviceInfoDTO getRestMobileDeviceInfoDTO() {
        return restMobileDeviceInfoDTO;
    }

    public void setRestMobileDeviceInfoDTO(RestMobileDeviceInfoDTO restMobileDeviceInfoDTO) {
        this.restMobileDeviceInfoDTO = restMobileDeviceInfoDTO;
    }

    public long getRouteControlBulkPackingID() {
        return routeControlBulkPackingID;
    }

    public void setRouteControlBulkPackingID(long routeControlBulkPackingID) {
        this.routeControlBulkPackingID = routeControlBulkPackingID;
    }

    public int getQuantityPacked() {
        return quantityPacked;
    }

    public void setQuantityPacked(int quantityPacked) {
        this.quantityPacked = quantityPacked;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getPlantDepartmentID() {
        return plantDepartmentID;
    }

    public void setPlantDepartmentID(long plantDepartmentID) {
        this.plantDepartmentID = plantDepartmentID;
    }
}
