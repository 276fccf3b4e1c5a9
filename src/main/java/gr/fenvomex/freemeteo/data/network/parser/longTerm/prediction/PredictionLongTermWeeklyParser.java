/*
 * Maps the Prediction object of the weekly response. Gson fills a description block, temperature
 * and wind summaries, and a per-day list, each through its own parser class. No logic runs here:
 * the getters expose what Gson stored, and a key absent from the JSON stays null.
 */
package gr.fenvomex.freemeteo.data.network.parser.longTerm.prediction;

import com.google.gson.annotations.SerializedName;

import gr.fenvomex.freemeteo.data.network.parser.longTerm.prediction.description.LongTermWeeklyDescriptionParser;
import gr.fenvomex.freemeteo.data.network.parser.longTerm.prediction.predictionDay.PredictionDay;
import gr.fenvomex.freemeteo.data.network.parser.longTerm.prediction.temperature.PredictedLongTermWeeklyTemperature;
import gr.fenvomex.freemeteo.data.network.parser.longTerm.prediction.wind.PredictedLongTermWeeklyWind;

import java.util.List;

public class PredictionLongTermWeeklyParser {

    @SerializedName("Description")
    private LongTermWeeklyDescriptionParser description;

    @SerializedName("Temperature")
    private PredictedLongTermWeeklyTemperature predictedLongTermWeeklyTemperature;

    @SerializedName("Wind")
    private PredictedLongTermWeeklyWind predictedLongTermWeeklyWind;

    /**
     * Gson builds this list in the JSON array's order. An empty array gives an empty list, and a
     * missing key gives null.
     */
    @SerializedName("Days")
    private List<PredictionDay> days;

    public LongTermWeeklyDescriptionParser getDescription() {
        return description;
    }

    public PredictedLongTermWeeklyTemperature getPredictedLongTermWeeklyTemperature() {
        return predictedLongTermWeeklyTemperature;
    }

    public PredictedLongTermWeeklyWind getPredictedLongTermWeeklyWind() {
        return predictedLongTermWeeklyWind;
    }

    public List<PredictionDay> getDays() {
        return days;
    }
}
