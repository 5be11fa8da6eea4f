/*
 * Holds one returned product as read from JSON by Gson: numeric product and size definition IDs,
 * plus code, description, color and size strings. It implements Serializable so it can sit inside
 * BPAReturnItemsResponseDTO when that object goes through Java serialization. Every field is
 * independent, and the class does not tie a size code to its size definition ID.
 */
package abs.bpa.dao.rest.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BPAReturnProductDTO implements Serializable {

    /**
     * The long ID reads as 0 when the key is missing, so an absent ID cannot be told apart from 0.
     */
    @Expose
    @SerializedName("productId")
    private long productId;

    /**
     * Follows the same 0 default as productId and is not checked against productSizeCode.
     */
    @Expose
    @SerializedName("sizeDefinitionId")
    private long sizeDefinitionId;

    /**
     * This and the other String fields stay null when their keys are absent, so callers that
     * display them must handle null.
     */
    @Expose
    @SerializedName("productCode")
    private String productCode;

    @Expose
    @SerializedName("productDescription")
    private String productDescription;

    /**
     * The color arrives as a plain string and is not parsed in this class.
     */
    @Expose
    @SerializedName("productColor")
    private String productColor;

    @Expose
    @SerializedName("productSizeCode")
    private String productSizeCode;

    @Expose
    @SerializedName("productSizeDescription")
    private String productSizeDescription;

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public long getSizeDefinitionId() {
        return sizeDefinitionId;
    }

    public void setSizeDefinitionId(long sizeDefinitionId) {
        this.sizeDefinitionId = sizeDefinitionId;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public String getProductColor() {
        return productColor;
    }

    public void setProductColor(String productColor) {
        this.productColor = productColor;
    }

    public String getProductSizeCode() {
        return productSizeCode;
    }

    public void setProductSizeCode(String productSizeCode) {
        this.productSizeCode = productSizeCode;
    }

    public String getProductSizeDescription() {
        return productSizeDescription;
    }

    public void setProductSizeDescription(String productSizeDescription) {
        this.productSizeDescription = productSizeDescription;
    }
}
