/*
 * Holds one route control as the server sends it, read by Gson: route ID, number, code and
 * description, depot description, a packing deadline, a packed percentage, a bulk packing status
 * and the bulk packing user name. It also declares three public int constants, none of which this
 * class uses itself. All fields are set and read through plain accessors with no checks.
 */
package abs.bpa.dao.rest.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BPARouteControlDTO {
    /**
     * These are static final ints with constant values, so they are inlined into any class that
     * reads them at compile time; a change here reaches that code only after it is recompiled.
     */
    public static final int STATUS_IN_PROGRESS=2;
    public static final int STATUS_COMPLETED=3;
    public static final int PACKED_COMPLETED=100;


    @Expose
    @SerializedName("routeControlId")
    private long routeControlId;

    /**
     * The int is taken from the JSON as it is, with no conversion in this class.
     */
    @Expose
    @SerializedName("packingDeadline")
    private int packingDeadline;

    @Expose
    @SerializedName("depotDescription")
    private String depotDescription;

    /**
     * The route number is a long, kept apart from the string routeCode, and the class does not
     * keep the two consistent.
     */
    @Expose
    @SerializedName("routeNumber")
    private long routeNumber;

    @Expose
    @SerializedName("routeCode")
    private String routeCode;

    @Expose
    @SerializedName("routeDescription")
    private String routeDescription;

    /**
     * The int is not clamped here, so values outside 0 to 100 pass through unchanged.
     */
    @Expose
    @SerializedName("packedPercent")
    private int packedPercent;

    /**
     * The raw int status comes from the JSON, and nothing here restricts it to the values of the
     * STATUS_ constants above.
     */
    @Expose
    @SerializedName("bulkPackingStatus")
    private int bulkPackingStatus;

    /**
     * It is null when the key is absent.
     */
    @Expose
    @SerializedName("bulkPackingUserName")
    private String bulkPackingUserName;

    public void setRouteControlId(long routeControlId) {
        this.routeControlId = routeControlId;
    }

    public long getRouteControlId() {
        return routeControlId;
    }

    public int getPackingDeadline() {
        return packingDeadline;
    }

    public void setPackingDeadline(int packingDeadline) {
        this.packingDeadline = packingDeadline;
    }

    public long getRouteNumber() {
        return routeNumber;
    }

    public void setRouteNumber(long routeNumber) {
        this.routeNumber = routeNumber;
    }

    public String getRouteCode() {
        return routeCode;
    }

    public void setRouteCode(String routeCode) {
        this.routeCode = routeCode;
    }

    public String getRouteDescription() {
        return routeDescription;
    }

    public void setRouteDescription(String routeDescription) {
        this.routeDescription = routeDescription;
    }

    public int getPackedPercent() {
        return packedPercent;
    }

    public void setPackedPercent(int packedPercent) {
        this.packedPercent = packedPercent;
    }

    public String getDepotDescription() {
        return depotDescription;
    }

    public void setDepotDescription(String depotDescription) {
        this.depotDescription = depotDescription;
    }

    public int getBulkPackingStatus() {
        return bulkPackingStatus;
    }

    public void setBulkPackingStatus(int bulkPackingStatus) {
        this.bulkPackingStatus = bulkPackingStatus;
    }

    public String getBulkPackingUserName() {
        return bulkPackingUserName;
    }

    public void setBulkPackingUserName(String bulkPackingUserName) {
        this.bulkPackingUserName = bulkPackingUserName;
    }
}
