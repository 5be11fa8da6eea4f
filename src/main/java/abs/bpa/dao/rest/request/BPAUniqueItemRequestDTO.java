/*
 * Carries a request body with the same shape and JSON keys as BPAScanMatRequestDTO: an idCode, a
 * locationCheck flag and device info, read and written through plain accessors.
 */
package abs.bpa.dao.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BPAUniqueItemRequestDTO {

    /**
     * It stays null when unset, and then Gson omits the key unless serializeNulls is on.
     */
    @Expose
    @SerializedName("idCode")
    private String idCode;

    @Expose
    @SerializedName("locationCheck")
    private boolean locationCheck;

    @Expose
    private RestMobileDeviceInfoDTO restMobileDeviceInfoDTO;

    public RestMobileDeviceInfoDTO getRestMobileDeviceInfoDTO() {
        return restMobileDeviceInfoDTO;
    }

    public void setRestMobileDeviceInfoDTO(RestMobileDeviceInfoDTO restMobileDeviceInfoDTO) {
        this.restMobileDeviceInfoDTO = restMobileDeviceInfoDTO;
    }

    public String getIdCode() {
        return idCode;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public boolean isLocationCheck() {
        return locationCheck;
    }

    public void setLocationCheck(boolean locationCheck) {
        this.locationCheck = locationCheck;
    }
}
