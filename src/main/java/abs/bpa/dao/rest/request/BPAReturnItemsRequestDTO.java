/*
 * Gson request body that sends one scanned id code with the device block. Both fields are set only
 * through setters.
 */
package abs.bpa.dao.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BPAReturnItemsRequestDTO {

    @Expose
    @SerializedName("idCode")
    private String idCode;

    @Expose
    private RestMobileDeviceInfoDTO restMobileDeviceInfoDTO;

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public void setRestMobileDeviceInfoDTO(RestMobileDeviceInfoDTO restMobileDeviceInfoDTO) {
        this.restMobileDeviceInfoDTO = restMobileDeviceInfoDTO;
    }
}
