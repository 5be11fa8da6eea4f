/*
 * Carries a request body for storing a unique item against a route control, with two stock
 * location IDs, one named active and one suggested, plus device info. Gson maps each field to the
 * key in its annotation, so the key strings, not the Java names, define the JSON contract.
 */
package abs.bpa.dao.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BPAStoreMatRequestDTO {

    @Expose
    @SerializedName("uniqueItemId")
    private long uniqueItemId;

    @Expose
    @SerializedName("currentRouteControlID")
    private long currentRouteControlID;

    @Expose
    @SerializedName("activeStockLocationId")
    private long activeStockLocationId;

    /**
     * This is kept separate from activeStockLocationId; both default to 0, and the class does not
     * require them to differ or to match.
     */
    @Expose
    @SerializedName("suggestedStockLocationId")
    private long suggestedStockLocationId;

    @Expose
    private RestMobileDeviceInfoDTO restMobileDeviceInfoDTO;

    public RestMobileDeviceInfoDTO getRestMobileDeviceInfoDTO() {
        return restMobileDeviceInfoDTO;
    }

    public void setRestMobileDeviceInfoDTO(RestMobileDeviceInfoDTO restMobileDeviceInfoDTO) {
        this.restMobileDeviceInfoDTO = restMobileDeviceInfoDTO;
    }

    /**
     * Gson reads the fields directly, so the order and naming of these accessors has no effect on
     * the JSON.
     */
    public long getActiveStockLocationId() {
        return activeStockLocationId;
    }

    public void setActiveStockLocationId(long activeStockLocationId) {
        this.activeStockLocationId = activeStockLocationId;
    }

    public long getUniqueItemId() {
        return uniqueItemId;
    }

    public void setUniqueItemId(long uniqueItemId) {
        this.uniqueItemId = uniqueItemId;
    }

    public long getCurrentRouteControlID() {
        return currentRouteControlID;
    }

    public void setCurrentRouteControlID(long currentRouteControlID) {
        this.currentRouteControlID = currentRouteControlID;
    }

    public long getSuggestedStockLocationId() {
        return suggestedStockLocationId;
    }

    public void setSuggestedStockLocationId(long suggestedStockLocationId) {
        this.suggestedStockLocationId = suggestedStockLocationId;
    }
}
