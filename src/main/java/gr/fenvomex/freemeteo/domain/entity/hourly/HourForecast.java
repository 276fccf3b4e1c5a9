/*
 * Holds one hour's forecast: the fields shared through BaseForecast plus temperature, feels-like
 * temperature and pressure. It can be sent between Android components as a Parcel. The Parcel
 * constructor reads the parent's fields through super(in) and then the three measurements. This
 * matches the order in which writeToParcel writes them after super.writeToParcel. CREATOR is the
 * hook Android uses to rebuild an instance from a Parcel.
 */
package gr.fenvomex.freemeteo.domain.entity.hourly;

import android.os.Parcel;

import gr.fenvomex.freemeteo.domain.entity.base.date.ForecastDate;
import gr.fenvomex.freemeteo.domain.entity.base.forecast.BaseForecast;
import gr.fenvomex.freemeteo.domain.entity.base.unit.MeteorologicalMeasurement;

/**
 * One hour's forecast of a place.
 */
public class HourForecast extends BaseForecast {

    private final MeteorologicalMeasurement temperature;
    private final MeteorologicalMeasurement feelsLike;
    private final MeteorologicalMeasurement pressure;

    public HourForecast(ForecastDate date, String conditionCode, boolean night, String description,
                        String windDirection, MeteorologicalMeasurement windSpeed,
                        MeteorologicalMeasurement humidity, MeteorologicalMeasurement precipitation,
                        MeteorologicalMeasurement temperature, MeteorologicalMeasurement feelsLike,
                        MeteorologicalMeasurement pressure) {
        super(date, conditionCode, night, description, windDirection, windSpeed, humidity, precipitation);
        this.temperature = temperature;
        this.feelsLike = feelsLike;
        this.pressure = pressure;
    }

    /**
     * Reads must mirror writeToParcel: parent fields first, then temperature, feelsLike and
     * pressure. Swapping any two lines here or there would give each field another's value without
     * any error.
     */
    protected HourForecast(Parcel in) {
        super(in);
        temperature = readMeasurement(in);
        feelsLike = readMeasurement(in);
        pressure = readMeasurement(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields go first because the Parcel constructor lets super(in) read them
        // from the start of the parcel before reading the three measurements.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(temperature, flags);
        dest.writeParcelable(feelsLike, flags);
        dest.writeParcelable(pressure, flags);
    }

    /**
     * Android looks up this static field by name when unparcelling, so it must stay public, static
     * and named CREATOR.
     */
    public static final Creator<HourForecast> CREATOR = new Creator<HourForecast>() {
        @Override
        public HourForecast createFromParcel(Parcel source) {
            return new HourForecast(source);
        }

        @Override
        public HourForecast[] newArray(int size) {
            return new HourForecast[size];
        }
    };

    public MeteorologicalMeasurement getTemperature() {
        return temperature;
    }

    public MeteorologicalMeasurement getFeelsLike() {
        return feelsLike;
    }

    public MeteorologicalMeasurement getPressure() {
        return pressure;
    }
}
