/*
 * Holds one delivery day entry read from JSON by Gson: a date as a long, an int percentage and a
 * day color string. The class does no conversion or range check on any of them.
 */
package abs.bpa.dao.rest.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BPADeliveryDayDTO {

    /**
     * Keeps the raw long from the JSON; no date conversion happens in this class.
     */
    @Expose
    @SerializedName("deliveryDate")
    private long deliveryDate;

    @Expose
    @SerializedName("percentage")
    private int percentage;

    /**
     * The string passes through unparsed and is null if the key is missing.
     */
    @Expose
    @SerializedName("dayColor")
    private String dayColor;

    public long getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(long deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public String getDayColor() {
        return dayColor;
    }

    public void setDayColor(String dayColor) {
        this.dayColor = dayColor;
    }
}
