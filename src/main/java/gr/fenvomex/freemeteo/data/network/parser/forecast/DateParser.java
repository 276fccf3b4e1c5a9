/*
 * Gson fills the three strings from the LocalDate, LocalTime and DayName keys of a forecast's date
 * object. transform() copies them unchanged into a ForecastDate, and absent keys pass through as
 * null.
 */
package gr.fenvomex.freemeteo.data.network.parser.forecast;

import com.google.gson.annotations.SerializedName;

import gr.fenvomex.freemeteo.data.network.parser.EntityParser;
import gr.fenvomex.freemeteo.domain.entity.base.date.ForecastDate;

public class DateParser implements EntityParser<ForecastDate> {

    @SerializedName("LocalDate")
    private String localDate;

    @SerializedName("LocalTime")
    private String localTime;

    @SerializedName("DayName")
    private String dayName;

    @Override
    public ForecastDate transform() {
        return new ForecastDate(localDate, localTime, dayName);
    }
}
