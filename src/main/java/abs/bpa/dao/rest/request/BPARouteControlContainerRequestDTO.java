/*
 * Gson request body linking a scanned container id code to a route control, together with the
 * device block. Setters fill it, and it is only serialized.
 */
package abs.bpa.dao.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BPARouteControlContainerRequestDTO {

    /**
     * Under Gson's default settings a null code is dropped from the JSON.
     */
    @Expose
    @SerializedName("idCode")
    private String idCode;

    @Expose
    @SerializedName("routeControlID")
    private long routeControlID;

    @Expose
    private RestMobileDeviceInfoDTO restMobileDeviceInfoDTO;

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public void setRouteControlID(long routeControlID) {
        this.routeControlID = routeControlID;
    }

    public void setRestMobileDeviceInfoDTO(RestMobileDeviceInfoDTO restMobileDeviceInfoDTO) {
        this.restMobileDeviceInfoDTO = restMobileDeviceInfoDTO;
    }
}
