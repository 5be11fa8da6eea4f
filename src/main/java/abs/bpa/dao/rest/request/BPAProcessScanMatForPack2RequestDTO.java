/*
 * Gson request body for processing a scanned item against one bulk packing line. It carries the
 * line id, the unique item id, the scanned container code and the device block. It has the same
 * shape as the add-replacement body but names a line instead of a stop.
 */
package abs.bpa.dao.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BPAProcessScanMatForPack2RequestDTO {

    /**
     * The key is routeControlBulkPackLineID, not the routeControlBulkPackingID of the fully-pack
     * body. Keys must match exactly.
     */
    @Expose
    @SerializedName("routeControlBulkPackLineID")
    private long routeControlBulkPackLineID;

    @Expose
    @SerializedName("uniqueItemID")
    private long uniqueItemID;

    @Expose
    @SerializedName("containerIDCode")
    private String containerIDCode;

    @Expose
    private RestMobileDeviceInfoDTO restMobileDeviceInfoDTO;

    public void setRouteControlBulkPackLineID(long routeControlBulkPackLineID) {
        this.routeControlBulkPackLineID = routeControlBulkPackLineID;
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
