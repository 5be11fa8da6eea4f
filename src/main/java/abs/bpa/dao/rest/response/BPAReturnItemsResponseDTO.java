/*
 * Holds a response about returned items: a location string, the list of returned products, stock
 * room and stock room location IDs, and an error code. It implements java.io.Serializable, so the
 * object can also go through Java serialization, and that then covers the product list too.
 */
package abs.bpa.dao.rest.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BPAReturnItemsResponseDTO implements Serializable {

    @Expose
    @SerializedName("location")
    private String location;

    /**
     * Its elements are BPAReturnProductDTO, which is Serializable as well; Java serialization of
     * this object succeeds only if the List instance assigned here is itself serializable.
     */
    @Expose
    @SerializedName("returnProducts")
    private List<BPAReturnProductDTO> returnProducts;

    /**
     * These are two distinct long IDs, and both default to 0 when absent from the JSON.
     */
    @Expose
    @SerializedName("stockRoomLocationId")
    private long stockRoomLocationId;

    @Expose
    @SerializedName("stockRoomId")
    private long stockRoomId;

    /**
     * It is null when the response carries no error code.
     */
    @Expose
    @SerializedName("errorCode")
    private String errorCode;

    public List<BPAReturnProductDTO> getReturnProducts() {
        return returnProducts;
    }

    public void setReturnProducts(List<BPAReturnProductDTO> returnProducts) {
        this.returnProducts = returnProducts;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public long getStockRoomLocationId() {
        return stockRoomLocationId;
    }

    public void setStockRoomLocationId(long stockRoomLocationId) {
        this.stockRoomLocationId = stockRoomLocationId;
    }

    public long getStockRoomId() {
        return stockRoomId;
    }

    public void setStockRoomId(long stockRoomId) {
        this.stockRoomId = stockRoomId;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
