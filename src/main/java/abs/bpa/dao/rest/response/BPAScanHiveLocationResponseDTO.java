/*
 * Gson response for a location scan, holding errorCode and the active stock location id. A missing
 * id parses as 0, and a missing errorCode parses as null.
 */
package abs.bpa.dao.rest.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BPAScanHiveLocationResponseDTO {

    @Expose
    @SerializedName("errorCode")
    private String errorCode;

    @Expose
    @SerializedName("activeStockLocationId")
    private long activeStockLocationId;

    public String getErrorCode() {
        return errorCode;
    }

    public long getActiveStockLocationId() {
        return activeStockLocationId;
    }
}
