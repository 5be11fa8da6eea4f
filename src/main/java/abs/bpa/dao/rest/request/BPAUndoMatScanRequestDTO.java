/*
 * Carries a request body for undoing a mat scan, naming the unique item and the bulk packing stop
 * it was scanned at, plus device info.
 */
package abs.bpa.dao.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BPAUndoMatScanRequestDTO {

    /**
     * This key spells ID in capitals, unlike uniqueItemId in BPAStoreMatRequestDTO; JSON keys are
     * case sensitive, so the two are different keys.
     */
    @Expose
    @SerializedName("uniqueItemID")
    private long uniqueItemID;

    /**
     * The long is sent as 0 when unset.
     */
    @Expose
    @SerializedName("routeControlBulkPackStopID")
    private long routeControlBulkPackStopID;

    @Expose
    private RestMobileDeviceInfoDTO restMobileDeviceInfoDTO;

    public RestMobileDeviceInfoDTO getRestMobileDeviceInfoDTO() {
        return restMobileDeviceInfoDTO;
    }

    public void setRestMobileDeviceInfoDTO(RestMobileDeviceInfoDTO restMobileDeviceInfoDTO) {
        this.restMobileDeviceInfoDTO = restMobileDeviceInfoDTO;
    }

    public long getUniqueItemID() {
        return uniqueItemID;
    }

    public void setUniqueItemID(long uniqueItemID) {
        this.uniqueItemID = uniqueItemID;
    }

    public long getRouteControlBulkPackStopID() {
        return routeControlBulkPackStopID;
    }

    public void setRouteControlBulkPackStopID(long routeControlBulkPackStopID) {
        this.routeControlBulkPackStopID = routeControlBulkPackStopID;
    }
}
