/*
 * Gson fills this from one hour entry of a forecast, adding Temperature, FeelsLike and Pressure to
 * the fields inherited from BaseForecastParser. transform() converts each nested parser into an
 * HourForecast, and DailyForecastParser turns a day's Hours list of these into hour forecasts.
 */
package gr.fenvomex.freemeteo.data.network.parser.forecast;

import com.google.gson.annotations.SerializedName;

import gr.fenvomex.freemeteo.domain.entity.hourly.HourForecast;

public class HourForecastParser extends BaseForecastParser<HourForecast> {

    @SerializedName("Temperature")
    private MeasurementParser temperature;

    @SerializedName("FeelsLike")
    private MeasurementParser feelsLike;

    @SerializedName("Pressure")
    private MeasurementParser pressure;

    @Override
    public HourForecast transform() {
        // Unlike the daily form, the night flag is passed on here, so each hour keeps its own day
        // or night state.
        return new HourForecast(date.transform(), conditionCodeWithoutNight(), isNight(), description,
                windDirection, windSpeed.transform(), humidity.transform(), precipitation.transform(),
                temperature.transform(), feelsLike.transform(), pressure.transform());
    }
}
