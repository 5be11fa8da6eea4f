/*
 * Gson request body for finishing the packing of a route control in a plant department. It carries
 * a completedShort flag and the device block, and is only serialized.
 */
package abs.bpa.dao.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BPACompletePackingRequestDTO {

    @Expose
    @SerializedName("routeControlID")
    private long routeControlID;

    /**
     * If the setter is never called, this stays false, so the body says the packing was not
     * completed short.
     */
    @Expose
    @SerializedName("completedShort")
    private boolean completedShort;

    @Expose
    @SerializedName("plantDepartmentID")
    private long plantDepartmentID;

    @Expose
    private RestMobileDeviceInfoDTO restMobileDeviceInfoDTO;

    public void setRouteControlID(long routeControlID) {
        this.routeControlID = routeControlID;
    }

    public void setCompletedShort(boolean completedShort) {
        this.completedShort = completedShort;
    }

    public void setPlantDepartmentID(long plantDepartmentID) {
        this.plantDepartmentID = plantDepartmentID;
    }

    public void setRestMobileDeviceInfoDTO(RestMobileDeviceInfoDTO restMobileDeviceInfoDTO) {
        this.restMobileDeviceInfoDTO = restMobileDeviceInfoDTO;
    }
}
