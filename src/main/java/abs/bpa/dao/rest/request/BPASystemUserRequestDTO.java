/*
 * Carries a request body whose only content is the device info object, serialized by Gson under a
 * key taken from the field name.
 */
package abs.bpa.dao.rest.request;

import com.google.gson.annotations.Expose;

public class BPASystemUserRequestDTO {

    @Expose
    private RestMobileDeviceInfoDTO restMobileDeviceInfoDTO;

    public RestMobileDeviceInfoDTO getRestMobileDeviceInfoDTO() {
        return restMobileDeviceInfoDTO;
    }

    public void setRestMobileDeviceInfoDTO(RestMobileDeviceInfoDTO restMobileDeviceInfoDTO) {
        this.restMobileDeviceInfoDTO = restMobileDeviceInfoDTO;
    }
}
