/*
 * Holds a response with the list of delivery days and an error code, populated by Gson.
 */
package abs.bpa.dao.rest.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BPADeliveryDaysResponseDTO {

    /**
     * It is null when the response has no deliveryDayList key, and the getter returns the field as
     * it is, with no empty-list fallback.
     */
    @Expose
    @SerializedName("deliveryDayList")
    private List<BPADeliveryDayDTO> deliveryDayList;

    @Expose
    @SerializedName("errorCode")
    private String errorCode;

    public List<BPADeliveryDayDTO> getDeliveryDayList() {
        return deliveryDayList;
    }

    public void setDeliveryDayList(List<BPADeliveryDayDTO> deliveryDayList) {
        this.deliveryDayList = deliveryDayList;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
