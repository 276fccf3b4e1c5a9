/*
 * Describes one forecast day as Gson reads it from the Days array: a day value, three integer
 * condition codes, and adjusted maximum and minimum temperatures, all exposed through plain
 * getters.
 */
package gr.fenvomex.freemeteo.data.network.parser.longTerm.prediction.predictionDay;

import com.google.gson.annotations.SerializedName;

public class PredictionDay {

    /**
     * Every field is a primitive, so a key missing from the JSON reads back as 0 or 0.0, which
     * cannot be told apart from a real zero.
     */
    @SerializedName("Day")
    private int day;

    @SerializedName("Condition")
    private int condition;

    @SerializedName("WeatherCondition")
    private int weatherCondition;

    @SerializedName("CloudCondition")
    private int cloudCondition;

    @SerializedName("AdjustedMaximumTemperature")
    private double adjustedMaximumTemperature;

    @SerializedName("AdjustedMinimumTemperature")
    private double adjustedMinimumTemperature;

    public int getDay() {
        return day;
    }

    public int getCondition() {
        return condition;
    }

    public int getWeatherCondition() {
        return weatherCondition;
    }

    public int getCloudCondition() {
        return cloudCondition;
    }

    public double getAdjustedMaximumTemperature() {
        return adjustedMaximumTemperature;
    }

    public double getAdjustedMinimumTemperature() {
        return adjustedMinimumTemperature;
    }


}
