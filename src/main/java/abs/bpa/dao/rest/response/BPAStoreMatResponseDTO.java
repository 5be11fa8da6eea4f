/*
 * Gson response holding only errorCode, which is null when the JSON omits it.
 */
package abs.bpa.dao.rest.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BPAStoreMatResponseDTO {

    @Expose
    @SerializedName("errorCode")
    private String errorCode;

    public String getErrorCode() {
        return errorCode;
    }
}
