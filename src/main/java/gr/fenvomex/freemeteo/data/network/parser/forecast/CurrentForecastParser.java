/*
 * Turns the server's current-forecast reply into a CurrentForecast. Plain fields pass through as
 * received, while the temperature and each hour go through their own parsers. Night comes from its
 * own key here, not from the condition code.
 */
package gr.fenvomex.freemeteo.data.network.parser.forecast;

import com.google.gson.annotations.SerializedName;

import gr.fenvomex.freemeteo.data.network.parser.EntityParser;
import gr.fenvomex.freemeteo.domain.entity.home.current.CurrentForecast;

import java.util.List;

public class CurrentForecastParser implements EntityParser<CurrentForecast> {

    @SerializedName("ConditionCode")
    private String conditionCode;

    @SerializedName("Night")
    private boolean night;

    @SerializedName("Temperature")
    private MeasurementParser temperature;

    @SerializedName("Description")
    private String description;

    @SerializedName("StationCode")
    private String stationCode;

    @SerializedName("BackgroundConditionCode")
    private int backgroundConditionCode;

    @SerializedName("UtcOffset")
    private int utcOffset;

    @SerializedName("UtcTimeStamp")
    private long utcTimeStamp;

    @SerializedName("LocalTimeStamp")
    private long localTimeStamp;

    @SerializedName("Hours")
    private List<HourForecastParser> hours;

    @Override
    public CurrentForecast transform() {
        // Temperature must be present, or transform throws. A missing "Hours" key gives an empty
        // hour list through EntityParser.transform.
        return new CurrentForecast(conditionCode, night, temperature.transform(), description, stationCode,
                backgroundConditionCode, utcOffset, utcTimeStamp, localTimeStamp, EntityParser.transform(hours));
    }
}
