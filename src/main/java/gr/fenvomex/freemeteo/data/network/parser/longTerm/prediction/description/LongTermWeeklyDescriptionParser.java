/*
 * Holds three string lists from the prediction's Description object, one per JSON key. Gson fills
 * each list in array order, and a missing key leaves that list null rather than empty.
 */
package gr.fenvomex.freemeteo.data.network.parser.longTerm.prediction.description;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LongTermWeeklyDescriptionParser {

    @SerializedName("Temperature")
    private List<String> temperature;

    @SerializedName("Description")
    private List<String> description;

    @SerializedName("Wind")
    private List<String> wind;

    public List<String> getTemperature() {
        return temperature;
    }

    public List<String> getDescription() {
        return description;
    }

    public List<String> getWind() {
        return wind;
    }

}
