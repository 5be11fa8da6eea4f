/*
 * Gson request body that reports a scanned stock location. It carries the scanned code, the
 * suggested location id, the scanned location id and the device and user block. Setters fill the
 * fields, and nothing here reads them back.
 */
package abs.bpa.dao.rest;

import abs.bpa.dao.rest.request.RestMobileDeviceInfoDTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BPAScanHiveLocationRequestDTO {

    @Expose
    @SerializedName("scannedActiveStockLocationIdCode")
    private String scannedActiveStockLocationIdCode;

    /**
     * Primitive longs serialize as 0 when never set, so on the wire an unset id looks the same as
     * id 0.
     */
    @Expose
    @SerializedName("suggestedStockLocationId")
    private long suggestedStockLocationId;

    @Expose
    @SerializedName("scannedActiveStockLocationId")
    private long scannedActiveStockLocationId;

    @Expose
    private RestMobileDeviceInfoDTO restMobileDeviceInfoDTO;

    public void setScannedActiveStockLocationIdCode(String scannedActiveStockLocationIdCode) {
        this.scannedActiveStockLocationIdCode = scannedActiveStockLocationIdCode;
    }

    public void setSuggestedStockLocationId(long suggestedStockLocationId) {
        this.suggestedStockLocationId = suggestedStockLocationId;
    }

    public void setScannedActiveStockLocationId(long scannedActiveStockLocationId) {
        this.scannedActiveStockLocationId = scannedActiveStockLocationId;
    }

    public void setRestMobileDeviceInfoDTO(RestMobileDeviceInfoDTO restMobileDeviceInfoDTO) {
        this.restMobileDeviceInfoDTO = restMobileDeviceInfoDTO;
    }
}
