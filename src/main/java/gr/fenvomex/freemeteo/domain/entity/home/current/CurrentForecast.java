package gr.fenvomex.freemeteo.domain.entity.home.current;

import gr.fenvomex.freemeteo.domain.entity.base.unit.MeteorologicalMeasurement;
import gr.fenvomex.freemeteo.domain.entity.hourly.HourForecast;

import java.util.List;

/**
 * A place's weather now, with the next hours. Times are in seconds; the UTC offset is the place's.
 */
public class CurrentForecast {

    private final String conditionCode;
    private final boolean night;
    private final MeteorologicalMeasurement temperature;
    private final String description;
    private final String stationCode;
    private final int backgroundConditionCode;
    private final int utcOffset;
    private final long utcTimeStamp;
    private final long localTimeStamp;
    private final List<HourForecast> hourForecastList;

    public CurrentForecast(String conditionCode, boolean night, MeteorologicalMeasurement temperature,
                           String description, String stationCode, int backgroundConditionCode,
                           int utcOffset, long utcTimeStamp, long localTimeStamp,
                           List<HourForecast> hourForecastList) {
        this.conditionCode = conditionCode;
        this.night = night;
        this.temperature = temperature;
        this.description = description;
        this.stationCode = stationCode;
        this.backgroundConditionCode = backgroundConditionCode;
        this.utcOffset = utcOffset;
        this.utcTimeStamp = utcTimeStamp;
        this.localTimeStamp = localTimeStamp;
        this.hourForecastList = hourForecastList;
    }

    /**
     * The condition code, ending in the "N" night marker at night, e.g. "3N".
     */
    public String getConditionCode() {
        return conditionCode;
    }

    public boolean isNight() {
        return night;
    }

    public MeteorologicalMeasurement getTemperature() {
        return temperature;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Code of the weather station the values come from; empty when the place has none.
     */
    public String getStationCode() {
        return stationCode;
    }

    public int getBackgroundConditionCode() {
        return backgroundConditionCode;
    }

    public int getUtcOffset() {
        return utcOffset;
    }

    public long getUtcTimeStamp() {
        return utcTimeStamp;
    }

    public long getLocalTimeStamp() {
        return localTimeStamp;
    }

    public List<HourForecast> getHourForecastList() {
        return hourForecastList;
    }
}
