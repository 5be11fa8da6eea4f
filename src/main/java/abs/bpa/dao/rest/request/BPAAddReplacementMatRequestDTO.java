/*
 * Gson request body for adding a replacement item at a bulk packing stop. It carries the stop id,
 * the unique item id, the scanned container code and the device block. Callers fill it with
 * setters before it is serialized.
 */
package abs.bpa.dao.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BPAAddReplacementMatRequestDTO {

    @Expose
    @SerializedName("routeControlBulkPackStopID")
    private long routeControlBulkPackStopID;

    @Expose
    @SerializedName("uniqueItemID")
    private long uniqueItemID;

    /**
     * Under Gson's default settings a null code is left out of the JSON.
     */
    @Expose
    @SerializedName("containerIDCode")
    private String containerIDCode;

    @Expose
    private RestMobileDeviceInfoDTO restMobileDeviceInfoDTO;

    public void setRouteControlBulkPackStopID(long routeControlBulkPackStopID) {
        this.routeControlBulkPackStopID = routeControlBulkPackStopID;
    }

    public void setUniqueItemID(long uniqueItemID) {
        this.uniqueItemID = uniqueItemID;
    }

    public void setContainerIDCode(String containerIDCode) {
        this.containerIDCode = containerIDCode;
    }

    public void setRestMobileDeviceInfoDTO(RestMobileDeviceInfoDTO restMobileDeviceInfoDTO) {
        this.restMobileDeviceInfoDTO = restMobileDeviceInfoDTO;
    }
}
