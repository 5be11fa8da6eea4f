/*
 * Holds a response with a list of route controls and an error code, filled by Gson.
 */
package abs.bpa.dao.rest.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BPARouteControlResponseDTO {

    @Expose
    @SerializedName("routeControlsList")
    private List<BPARouteControlDTO> routeControlsList;

    @Expose
    @SerializedName("errorCode")
    private String errorCode;

    /**
     * Replaces a null list with a new empty ArrayList and stores it, so callers can iterate or add
     * without a null check. After a response with no routeControlsList key, the first call creates
     * the list and later calls return that same instance.
     */
    public List<BPARouteControlDTO> getRouteControlsList() {
        if (routeControlsList == null) {
            routeControlsList = new ArrayList<BPARouteControlDTO>();
        }
        return routeControlsList;
    }

    /**
     * Null may be passed here; the next getter call then creates a fresh empty list.
     */
    public void setRouteControlsList(List<BPARouteControlDTO> routeControlsList) {
        this.routeControlsList = routeControlsList;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
