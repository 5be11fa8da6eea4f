/*
 * Holds the response to a customer logo mat scan, read by Gson: a numeric scan type, the mat's ID
 * code and an error code.
 */
package abs.bpa.dao.rest.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BPAScanCustomerLogoMatResponseDTO {

    /**
     * It is held as a long with no mapping to named values in this class, and it is 0 when the key
     * is absent.
     */
    @Expose
    @SerializedName("scanType")
    private long scanType;

    /**
     * It is null when the key is absent.
     */
    @Expose
    @SerializedName("matIdCode")
    private String matIdCode;

    @Expose
    @SerializedName("errorCode")
    private String errorCode;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public long getScanType() {
        return scanType;
    }

    public void setScanType(long scanType) {
        this.scanType = scanType;
    }

    public String getMatIdCode() {
        return matIdCode;
    }

    public void setMatIdCode(String matIdCode) {
        this.matIdCode = matIdCode;
    }
}
