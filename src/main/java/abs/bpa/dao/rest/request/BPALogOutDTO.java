/*
 * Gson request body for logging out, whose only content is the device and user block.
 */
package abs.bpa.dao.rest.request;

import com.google.gson.annotations.Expose;

public class BPALogOutDTO {

    @Expose
    private RestMobileDeviceInfoDTO restMobileDeviceInfoDTO;

    public void setRestMobileDeviceInfoDTO(RestMobileDeviceInfoDTO restMobileDeviceInfoDTO) {
        this.restMobileDeviceInfoDTO = restMobileDeviceInfoDTO;
    }
}
