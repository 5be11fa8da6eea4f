/*
 * Carries a request body for scanning mats toward a bulk packing line, serialized by Gson: the
 * scanned idCode, the current and previous packing line IDs, a stop ID, a container code and the
 * device info. Each field is set on its own through its setter, and nothing here checks that the
 * IDs agree with one another.
 */
package abs.bpa.dao.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BPAScanMatsForPack2RequestDTO {

    @Expose
    @SerializedName("idCode")
    private String idCode;

    /**
     * As a primitive long it is sent as 0 when never set, so a receiver cannot tell an unset ID
     * from an explicit 0.
     */
    @Expose
    @SerializedName("bulkPackingLineID")
    private long bulkPackingLineID;

    /**
     * Has the same 0 default as bulkPackingLineID; the two are separate fields, and setting one
     * leaves the other untouched.
     */
    @Expose
    @SerializedName("previousBulkPackingLineID")
    private long previousBulkPackingLineID;

    @Expose
    @SerializedName("stopID")
    private long stopID;

    /**
     * Unlike the long IDs, this String stays null when unset, and Gson leaves null fields out of
     * its output unless serializeNulls is enabled.
     */
    @Expose
    @SerializedName("containerIDCode")
    private String containerIDCode;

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

    public long getBulkPackingLineID() {
        return bulkPackingLineID;
    }

    public void setBulkPackingLineID(long bulkPackingLineID) {
        this.bulkPackingLineID = bulkPackingLineID;
    }

    public long getPreviousBulkPackingLineID() {
        return previousBulkPackingLineID;
    }

    public void setPreviousBulkPackingLineID(long previousBulkPackingLineID) {
        this.previousBulkPackingLineID = previousBulkPackingLineID;
    }

    public long getStopID() {
        return stopID;
    }

    public void setStopID(long stopID) {
        this.stopID = stopID;
    }

    public String getContainerIDCode() {
        return containerIDCode;
    }

    public void setContainerIDCode(String containerIDCode) {
        this.containerIDCode = containerIDCode;
    }
}
