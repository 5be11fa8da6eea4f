/*
 * Gson block of app, user, plant and device details that every request body shown embeds as
 * restMobileDeviceInfoDTO. An instance is filled by its setters and attached with
 * setRestMobileDeviceInfoDTO. All eight fields are strings, serialized under the keys given.
 */
package abs.bpa.dao.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RestMobileDeviceInfoDTO {

    @Expose
    @SerializedName("appCode")
    private String appCode;

    @Expose
    @SerializedName("appVersion")
    private String appVersion;

    @Expose
    @SerializedName("systemUser")
    private String systemUser;

    /**
     * The password goes into the JSON body exactly as the caller sets it, with nothing here
     * changing it.
     */
    @Expose
    @SerializedName("password")
    private String password;

    @Expose
    @SerializedName("plantCode")
    private String plantCode;

    @Expose
    @SerializedName("businessUnitCode")
    private String businessUnitCode;

    /**
     * Any string is accepted, and no UUID format check is made.
     */
    @Expose
    @SerializedName("uuid")
    private String uuid;

    @Expose
    @SerializedName("osVersion")
    private String osVersion;

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setSystemUser(String systemUser) {
        this.systemUser = systemUser;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPlantCode(String plantCode) {
        this.plantCode = plantCode;
    }

    public void setBusinessUnitCode(String businessUnitCode) {
        this.businessUnitCode = businessUnitCode;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }
}
