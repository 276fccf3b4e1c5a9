/*
 * Holds the weekly wind prediction: an average in the shared unit parser type, a boxed maximum
 * gust, and a list of direction strings, all filled by Gson.
 */
package gr.fenvomex.freemeteo.data.network.parser.longTerm.prediction.wind;

import com.google.gson.annotations.SerializedName;

import gr.fenvomex.freemeteo.data.network.parser.longTerm.prediction.wind.unit.PredictedMeteorologicalUnitParser;

import java.util.List;

public class PredictedLongTermWeeklyWind {

    @SerializedName("Average")
    private PredictedMeteorologicalUnitParser average;

    @SerializedName("MaximumGust")
    private Double maximumGust;

    @SerializedName("Directions")
    private List<String> directions;

    public PredictedMeteorologicalUnitParser getAverage() {
        return average;
    }

    /**
     * The boxed field is unboxed on return, so call this only when the response carried
     * MaximumGust.
     */
    public double getMaximumGust() {
        return maximumGust;
    }

    public List<String> getDirections() {
        return directions;
    }
}
