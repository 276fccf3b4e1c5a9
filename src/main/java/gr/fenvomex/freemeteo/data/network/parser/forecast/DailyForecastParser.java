/*
 * Gson fills this from one day of the server's daily forecast JSON, mapping MinTemperature,
 * MaxTemperature and Hours onto its fields next to those inherited from BaseForecastParser.
 * transform() converts each nested parser and builds a DailyForecast with the day's hours.
 */
package gr.fenvomex.freemeteo.data.network.parser.forecast;

import com.google.gson.annotations.SerializedName;

import gr.fenvomex.freemeteo.data.network.parser.EntityParser;
import gr.fenvomex.freemeteo.domain.entity.hourly.DailyForecast;

import java.util.List;

public class DailyForecastParser extends BaseForecastParser<DailyForecast> {

    @SerializedName("MinTemperature")
    private MeasurementParser minTemperature;

    @SerializedName("MaxTemperature")
    private MeasurementParser maxTemperature;

    @SerializedName("Hours")
    private List<HourForecastParser> hours;

    @Override
    public DailyForecast transform() {
        // DailyForecast takes no night flag, since its constructor fixes night to false. The date,
        // every measurement and the hours list are dereferenced without a check, so each must be
        // present in the JSON.
        return new DailyForecast(date.transform(), conditionCodeWithoutNight(), description, windDirection,
                windSpeed.transform(), humidity.transform(), precipitation.transform(),
                minTemperature.transform(), maxTemperature.transform(), EntityParser.transform(hours));
    }
}
