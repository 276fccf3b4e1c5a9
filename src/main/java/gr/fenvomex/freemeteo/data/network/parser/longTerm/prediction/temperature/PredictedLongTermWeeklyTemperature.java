/*
 * Groups the weekly temperature prediction into an average and an absolute value. Gson reads both
 * into the same unit parser type that the wind summary uses, and either one is null if its key is
 * absent.
 */
package gr.fenvomex.freemeteo.data.network.parser.longTerm.prediction.temperature;

import com.google.gson.annotations.SerializedName;

import gr.fenvomex.freemeteo.data.network.parser.longTerm.prediction.wind.unit.PredictedMeteorologicalUnitParser;

public class PredictedLongTermWeeklyTemperature {

    @SerializedName("Average")
    private PredictedMeteorologicalUnitParser average;

    @SerializedName("Absolute")
    private PredictedMeteorologicalUnitParser absolute;

    public PredictedMeteorologicalUnitParser getAverage() {
        return average;
    }

    public PredictedMeteorologicalUnitParser getAbsolute() {
        return absolute;
    }
}
