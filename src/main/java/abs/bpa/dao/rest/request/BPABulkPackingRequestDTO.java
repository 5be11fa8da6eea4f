/*
 * Gson request body that names a route control and a plant department, together with the device
 * block. Setters fill it, and nothing reads it back.
 */
package abs.bpa.dao.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BPABulkPackingRequestDTO {

    /**
     * The key is routeControlId with a lowercase d, unlike routeControlID in other bodies. JSON
     * keys are case-sensitive, so keep the spelling exact.
     */
    @Expose
    @SerializedName("routeControlId")
    private long routeControlId;

    @Expose
    @SerializedName("plantDepartmentID")
    private long plantDepartmentID;

    @Expose
    private RestMobileDeviceInfoDTO restMobileDeviceInfoDTO;

    public void setRouteControlId(long routeControlId) {
        this.routeControlId = routeControlId;
    }

    public void setPlantDepartmentID(long plantDepartmentID) {
        this.plantDepartmentID = plantDepartmentID;
    }

    public void setRestMobileDeviceInfoDTO(RestMobileDeviceInfoDTO restMobileDeviceInfoDTO) {
        this.restMobileDeviceInfoDTO = restMobileDeviceInfoDTO;
    }
}
