/*
 * Gson request body reporting a packed quantity for one bulk packing line, together with the
 * line's type code, the plant department and the device block. Its id, type and quantity fields
 * match fields of BPARouteControlBulkPackingDTO.
 */
package abs.bpa.dao.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BPAFullyPackProductRequestDTO {

    @Expose
    @SerializedName("routeControlBulkPackingID")
    private long routeControlBulkPackingID;

    /**
     * type and quantityPacked are sent as plain ints with no checks, and go out as 0 when never
     * set.
     */
    @Expose
    @SerializedName("type")
    private int type;

    @Expose
    @SerializedName("quantityPacked")
    private int quantityPacked;

    @Expose
    @SerializedName("plantDepartmentID")
    private long plantDepartmentID;

    @Expose
    private RestMobileDeviceInfoDTO restMobileDeviceInfoDTO;

    public void setRouteControlBulkPackingID(long routeControlBulkPackingID) {
        this.routeControlBulkPackingID = routeControlBulkPackingID;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setQuantityPacked(int quantityPacked) {
        this.quantityPacked = quantityPacked;
    }

    public void setPlantDepartmentID(long plantDepartmentID) {
        this.plantDepartmentID = plantDepartmentID;
    }

    public void setRestMobileDeviceInfoDTO(RestMobileDeviceInfoDTO restMobileDeviceInfoDTO) {
        this.restMobileDeviceInfoDTO = restMobileDeviceInfoDTO;
    }
}
