/*
 * Holds the top-level long-term weekly response as Gson fills it. Each field is bound to the JSON
 * key named in its @SerializedName, and nested objects go to their own parser classes. Getters
 * return the stored references without copying them, and a key missing from the JSON leaves its
 * field null.
 */
package gr.fenvomex.freemeteo.data.network.parser.longTerm;

import com.google.gson.annotations.SerializedName;

import gr.fenvomex.freemeteo.data.network.parser.longTerm.display.DisplayParser;
import gr.fenvomex.freemeteo.data.network.parser.longTerm.period.PeriodParser;
import gr.fenvomex.freemeteo.data.network.parser.longTerm.point.CurrentPointParser;
import gr.fenvomex.freemeteo.data.network.parser.longTerm.prediction.PredictionLongTermWeeklyParser;

public class LongTermWeeklyResponseParser {

    @SerializedName("Prediction")
    private PredictionLongTermWeeklyParser prediction;

    @SerializedName("Period")
    private PeriodParser period;

    /**
     * Kept as a raw string; nothing here parses it further.
     */
    @SerializedName("RecordsDescription")
    private String recordsDescription;

    @SerializedName("Display")
    private DisplayParser display;

    @SerializedName("CurrentPoint")
    private CurrentPointParser currentPoint;

    public CurrentPointParser getCurrentPoint() {
        return currentPoint;
    }

    public PredictionLongTermWeeklyParser getPrediction() {
        return prediction;
    }

    public PeriodParser getPeriod() {
        return period;
    }

    public String getRecordsDescription() {
        return recordsDescription;
    }

    public DisplayParser getDisplay() {
        return display;
    }

}
