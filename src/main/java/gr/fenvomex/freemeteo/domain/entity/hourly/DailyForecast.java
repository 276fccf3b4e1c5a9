/*
 * Extends BaseForecast with the day's minimum and maximum temperatures and its hour forecasts, and
 * parcels them after the base fields. The public constructor fixes the night flag to false, so a
 * day's weather condition is never a night one. Reads and writes both handle the base first, then
 * the minimum and maximum temperatures, then the hours list.
 */
package gr.fenvomex.freemeteo.domain.entity.hourly;

import android.os.Parcel;

import gr.fenvomex.freemeteo.domain.entity.base.date.ForecastDate;
import gr.fenvomex.freemeteo.domain.entity.base.forecast.BaseForecast;
import gr.fenvomex.freemeteo.domain.entity.base.unit.MeteorologicalMeasurement;

import java.util.List;

/**
 * One day's forecast of a place with its hours. The condition and wind direction are those of the
 * afternoon, the wind speed the day's highest, the humidity its mean and the precipitation its sum.
 */
public class DailyForecast extends BaseForecast {

    private final MeteorologicalMeasurement minTemperature;
    private final MeteorologicalMeasurement maxTemperature;
    private final List<HourForecast> hourForecasts;

    public DailyForecast(ForecastDate date, String conditionCode, String description, String windDirection,
                         MeteorologicalMeasurement windSpeed, MeteorologicalMeasurement humidity,
                         MeteorologicalMeasurement precipitation, MeteorologicalMeasurement minTemperature,
                         MeteorologicalMeasurement maxTemperature, List<HourForecast> hourForecasts) {
        super(date, conditionCode, false, description, windDirection, windSpeed, humidity, precipitation);
        this.minTemperature = minTemperature;
        this.maxTemperature = maxTemperature;
        this.hourForecasts = hourForecasts;
    }

    protected DailyForecast(Parcel in) {
        super(in);
        // By the time super(in) returns, the base fields have been read, so the parcel's position
        // is at the minimum temperature.
        minTemperature = readMeasurement(in);
        maxTemperature = readMeasurement(in);
        // Pairs with writeTypedList below, and a null list written there reads back as null.
        hourForecasts = in.createTypedArrayList(HourForecast.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(minTemperature, flags);
        dest.writeParcelable(maxTemperature, flags);
        // Each hour is written inline through HourForecast's own writeToParcel, so
        // HourForecast.CREATOR must be the one that reads it back.
        dest.writeTypedList(hourForecasts);
    }

    public static final Creator<DailyForecast> CREATOR = new Creator<DailyForecast>() {
        @Override
        public DailyForecast createFromParcel(Parcel source) {
            // Goes through the protected Parcel constructor, so the base fields are read before
            // the day's own.
            return new DailyForecast(source);
        }

        @Override
        public DailyForecast[] newArray(int size) {
            return new DailyForecast[size];
        }
    };

    public MeteorologicalMeasurement getMinTemperature() {
        return minTemperature;
    }

    public MeteorologicalMeasurement getMaxTemperature() {
        return maxTemperature;
    }

    public List<HourForecast> getHourForecasts() {
        return hourForecasts;
    }
}
