/*
 * Gson request body for a scan against a bulk packing line. It carries the line id, the scanned id
 * code, a numeric scan type, the plant department and the device block, and is written only
 * through setters.
 */
package abs.bpa.dao.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BPAScanCustomerLogoMatRequestDTO {

    @Expose
    @SerializedName("bulkPackingLineID")
    private long bulkPackingLineID;

    @Expose
    @SerializedName("idCode")
    private String idCode;

    /**
     * scanType is a long, while the type fields in other bodies are ints. Gson writes both as bare
     * JSON numbers.
     */
    @Expose
    @SerializedName("scanType")
    private long scanType;

    @Expose
    @SerializedName("plantDepartmentID")
    private long plantDepartmentID;

    @Expose
    private RestMobileDeviceInfoDTO restMobileDeviceInfoDTO;

    public void setBulkPackingLineID(long bulkPackingLineID) {
        this.bulkPackingLineID = bulkPackingLineID;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public void setScanType(long scanType) {
        this.scanType = scanType;
    }

    public void setPlantDepartmentID(long plantDepartmentID) {
        this.plantDepartmentID = plantDepartmentID;
    }

    public void setRestMobileDeviceInfoDTO(RestMobileDeviceInfoDTO restMobileDeviceInfoDTO) {
        this.restMobileDeviceInfoDTO = restMobileDeviceInfoDTO;
    }
}
