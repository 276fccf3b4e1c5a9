/*
 * Holds the date, condition, wind, humidity and precipitation keys shared by forecast parsers. It
 * adds two helpers that split the condition code into its night flag and its base code.
 */
package gr.fenvomex.freemeteo.data.network.parser.forecast;

import com.google.gson.annotations.SerializedName;

import gr.fenvomex.freemeteo.data.network.parser.EntityParser;

/**
 * Keys shared by an hour's and a day's forecast. The condition code ends in "N" at night.
 */
public abstract class BaseForecastParser<T> implements EntityParser<T> {

    @SerializedName("Date")
    protected DateParser date;

    @SerializedName("ConditionCode")
    protected String conditionCode;

    @SerializedName("Description")
    protected String description;

    @SerializedName("WindDirection")
    protected String windDirection;

    @SerializedName("WindSpeed")
    protected MeasurementParser windSpeed;

    @SerializedName("Humidity")
    protected MeasurementParser humidity;

    @SerializedName("Precipitation")
    protected MeasurementParser precipitation;

    /**
     * conditionCode must be present, or this throws a NullPointerException.
     */
    protected boolean isNight() {
        return conditionCode.endsWith("N");
    }

    protected String conditionCodeWithoutNight() {
        // Every "N" is removed, not only the last one, so "12N" gives "12" and a code without "N"
        // is returned unchanged.
        return conditionCode.replace("N", "");
    }
}
