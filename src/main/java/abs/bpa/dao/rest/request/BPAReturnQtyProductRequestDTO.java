/*
 * Gson request body returning a quantity of one product in one size to a stock location inside a
 * stock room, together with the device block. Every field is written only through setters and
 * serialized under the given keys.
 */
package abs.bpa.dao.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BPAReturnQtyProductRequestDTO {

    @Expose
    @SerializedName("productId")
    private long productId;

    @Expose
    @SerializedName("sizeDefinitionId")
    private long sizeDefinitionId;

    /**
     * No sign or range check is made here. An unset quantity goes out as 0, and so do the unset
     * long ids.
     */
    @Expose
    @SerializedName("quantityReturned")
    private int quantityReturned;

    @Expose
    @SerializedName("stockLocationId")
    private long stockLocationId;

    @Expose
    @SerializedName("stockRoomId")
    private long stockRoomId;

    @Expose
    private RestMobileDeviceInfoDTO restMobileDeviceInfoDTO;

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setSizeDefinitionId(long sizeDefinitionId) {
        this.sizeDefinitionId = sizeDefinitionId;
    }

    public void setQuantityReturned(int quantityReturned) {
        this.quantityReturned = quantityReturned;
    }

    public void setStockLocationId(long stockLocationId) {
        this.stockLocationId = stockLocationId;
    }

    public void setStockRoomId(long stockRoomId) {
        this.stockRoomId = stockRoomId;
    }

    public void setRestMobileDeviceInfoDTO(RestMobileDeviceInfoDTO restMobileDeviceInfoDTO) {
        this.restMobileDeviceInfoDTO = restMobileDeviceInfoDTO;
    }
}
