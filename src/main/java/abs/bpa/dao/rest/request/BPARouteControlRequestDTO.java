/*
 * Gson request body asking for route controls by date, plant department and packing step, together
 * with the device block. Setters fill it, and it is only serialized.
 */
package abs.bpa.dao.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BPARouteControlRequestDTO {

    /**
     * The date is sent as a bare number. This class fixes no unit or epoch, so the caller's
     * encoding reaches the server unchanged.
     */
    @Expose
    @SerializedName("routeControlDate")
    private long routeControlDate;

    @Expose
    @SerializedName("plantDepartmentID")
    private long plantDepartmentID;

    @Expose
    @SerializedName("packingStep")
    private int packingStep;

    @Expose
    private RestMobileDeviceInfoDTO restMobileDeviceInfoDTO;

    public void setRouteControlDate(long routeControlDate) {
        this.routeControlDate = routeControlDate;
    }

    public void setPlantDepartmentID(long plantDepartmentID) {
        this.plantDepartmentID = plantDepartmentID;
    }

    public void setPackingStep(int packingStep) {
        this.packingStep = packingStep;
    }

    public void setRestMobileDeviceInfoDTO(RestMobileDeviceInfoDTO restMobileDeviceInfoDTO) {
        this.restMobileDeviceInfoDTO = restMobileDeviceInfoDTO;
    }
}
