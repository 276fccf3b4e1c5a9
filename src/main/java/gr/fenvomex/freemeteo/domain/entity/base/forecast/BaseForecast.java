/*
 * Holds the fields shared by hourly and daily forecasts and carries them through a Parcel. The
 * Parcel constructor reads in exactly the order writeToParcel writes: date, condition code, the
 * night flag as an int, description, wind direction, then wind speed, humidity and precipitation.
 * The weather condition is not stored; it is rebuilt from the code and the night flag on each
 * call.
 */
package gr.fenvomex.freemeteo.domain.entity.base.forecast;

import android.os.Parcel;
import android.os.Parcelable;

import gr.fenvomex.freemeteo.domain.entity.base.date.ForecastDate;
import gr.fenvomex.freemeteo.domain.entity.base.icon.WeatherCondition;
import gr.fenvomex.freemeteo.domain.entity.base.unit.MeteorologicalMeasurement;

/**
 * What an hour's and a day's forecast have in common. Subclasses write their own fields after
 * these and read them back in the same order.
 */
public abstract class BaseForecast implements Parcelable {

    private final ForecastDate date;
    private final String conditionCode;
    private final boolean night;
    private final String description;
    private final String windDirection;
    private final MeteorologicalMeasurement windSpeed;
    private final MeteorologicalMeasurement humidity;
    private final MeteorologicalMeasurement precipitation;

    /**
     * @param conditionCode : the condition code without the "N" night marker.
     * @param windDirection : compass point the wind blows from, e.g. "NE".
     */
    protected BaseForecast(ForecastDate date, String conditionCode, boolean night, String description,
                           String windDirection, MeteorologicalMeasurement windSpeed,
                           MeteorologicalMeasurement humidity, MeteorologicalMeasurement precipitation) {
        this.date = date;
        this.conditionCode = conditionCode;
        this.night = night;
        this.description = description;
        this.windDirection = windDirection;
        this.windSpeed = windSpeed;
        this.humidity = humidity;
        this.precipitation = precipitation;
    }

    protected BaseForecast(Parcel in) {
        // Parameter order here is the read order, because Java evaluates arguments left to right,
        // so reordering the constructor's parameters would misread the parcel. The night flag
        // reads back as true only for exactly 1.
        this(in.<ForecastDate>readParcelable(ForecastDate.class.getClassLoader()), in.readString(),
                in.readInt() == 1, in.readString(), in.readString(), readMeasurement(in),
                readMeasurement(in), readMeasurement(in));
    }

    /**
     * The measurement class's loader lets readParcelable find its CREATOR, and a null that
     * writeParcelable wrote reads back as null.
     */
    protected static MeteorologicalMeasurement readMeasurement(Parcel in) {
        return in.readParcelable(MeteorologicalMeasurement.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(date, flags);
        dest.writeString(conditionCode);
        // The flag travels as 1 or 0, matching the == 1 test in the Parcel constructor.
        dest.writeInt(night ? 1 : 0);
        dest.writeString(description);
        dest.writeString(windDirection);
        // The three measurements are written in the same order that the three readMeasurement
        // calls in the Parcel constructor read them.
        dest.writeParcelable(windSpeed, flags);
        dest.writeParcelable(humidity, flags);
        dest.writeParcelable(precipitation, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ForecastDate getDate() {
        return date;
    }

    /**
     * A new {@link WeatherCondition} each call; compare it with equals. Fog is never reported.
     */
    public WeatherCondition getWeatherCondition() {
        return new WeatherCondition(conditionCode, false, night);
    }

    public String getDescription() {
        return description;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public MeteorologicalMeasurement getWindSpeed() {
        return windSpeed;
    }

    public MeteorologicalMeasurement getHumidity() {
        return humidity;
    }

    public MeteorologicalMeasurement getPrecipitation() {
        return precipitation;
    }
}
