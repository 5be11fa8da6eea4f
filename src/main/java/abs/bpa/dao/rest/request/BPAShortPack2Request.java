/*
 * Carries a request body that reports a short quantity against one bulk packing stop, serialized
 * by Gson together with the device info.
 */
package abs.bpa.dao.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BPAShortPack2Request {

    @Expose
    @SerializedName("routeControlBulkPackingStopID")
    private long routeControlBulkPackingStopID;

    /**
     * Because it is held as an int, it cannot carry a quantity above Integer.MAX_VALUE, and
     * nothing here rejects zero or negative values.
     */
    @Expose
    @SerializedName("quantityShort")
    private int quantityShort;

    /**
     * Its JSON key follows Gson's naming policy, by default the field name itself.
     */
    @Expose
    private RestMobileDeviceInfoDTO restMobileDeviceInfoDTO;

    public RestMobileDeviceInfoDTO getRestMobileDeviceInfoDTO() {
        return restMobileDeviceInfoDTO;
    }

    public void setRestMobileDeviceInfoDTO(RestMobileDeviceInfoDTO restMobileDeviceInfoDTO) {
        this.restMobileDeviceInfoDTO = restMobileDeviceInfoDTO;
    }

    public long getRouteControlBulkPackingStopID() {
        return routeControlBulkPackingStopID;
    }

    public void setRouteControlBulkPackingStopID(long routeControlBulkPackingStopID) {
        this.routeControlBulkPackingStopID = routeControlBulkPackingStopID;
    }

    public int getQuantityShort() {
        return quantityShort;
    }

    public void setQuantityShort(int quantityShort) {
        this.quantityShort = quantityShort;
    }
}
