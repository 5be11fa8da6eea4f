/*
 * Holds a response that Gson fills from JSON: a list of route control bulk packing entries, an
 * error code string and a routeFinished flag.
 */
package abs.bpa.dao.rest.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BPABulkPackingLineReponseDTO {

    /**
     * Unlike BPARouteControlResponseDTO, this getter has no null guard, so callers get null when
     * the key is absent or null in the JSON.
     */
    @Expose
    @SerializedName("rcBulkPackingList")
    private List<BPARouteControlBulkPackingDTO> rcBulkPackingList;

    @Expose
    @SerializedName("errorCode")
    private String errorCode;

    /**
     * Reads as false when the key is missing from the response.
     */
    @Expose
    @SerializedName("routeFinished")
    private boolean routeFinished;

    public List<BPARouteControlBulkPackingDTO> getRcBulkPackingList() {
        return rcBulkPackingList;
    }

    public void setRcBulkPackingList(List<BPARouteControlBulkPackingDTO> rcBulkPackingList) {
        this.rcBulkPackingList = rcBulkPackingList;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isRouteFinished() {
        return routeFinished;
    }

    public void setRouteFinished(boolean routeFinished) {
        this.routeFinished = routeFinished;
    }
}
