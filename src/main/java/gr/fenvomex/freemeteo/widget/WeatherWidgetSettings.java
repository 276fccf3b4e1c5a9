package gr.fenvomex.freemeteo.widget;

/**
 * The settings of one widget, chosen on its configuration screen, plus the time data of the
 * widget's place saved after each load. Immutable: a change makes a new instance.
 */
public class WeatherWidgetSettings {

    /**
     * The location id meaning "the device's current location" rather than a stored place.
     */
    public static final long CURRENT_LOCATION_ID = -1000L;

    private long locationId;
    private boolean showDate;
    private boolean showTime;
    private boolean showBackgroundConditionIcon;
    String units;
    private int color;
    private long utcOffset;
    private long utcTimeStamp;
    private long localTimeStamp;
    private String timeZone;

    private WeatherWidgetSettings() {
    }

    /**
     * Settings from the configuration screen, without time data yet.
     *
     * @param locationId                  the place's point id, or {@link #CURRENT_LOCATION_ID}
     * @param showDate                    show the place's date
     * @param showTime                    show the place's local time
     * @param showBackgroundConditionIcon show the conditions' background instead of the color
     * @param units                       SettingsProxy.SETTINGS_UNITS_METRIC or _IMPERIAL
     * @param color                       the background color when the icon is not shown
     */
    public static WeatherWidgetSettings createInstance(long locationId, boolean showDate, boolean showTime,
                                                       boolean showBackgroundConditionIcon, String units, int color) {
        WeatherWidgetSettings settings = new WeatherWidgetSettings();
        settings.locationId = locationId;
        settings.showDate = showDate;
        settings.showTime = showTime;
        settings.showBackgroundConditionIcon = showBackgroundConditionIcon;
        settings.units = units;
        settings.color = color;
        return settings;
    }

    /**
     * A copy of the given settings with the place's time data, all times in milliseconds.
     *
     * @param timeZone the time zone id of the place, e.g. "GMT+02:00"
     */
    public static WeatherWidgetSettings createInstance(WeatherWidgetSettings weatherWidgetSettings, long utcOffset,
                                                       long utcTimeStamp, long localTimeStamp, String timeZone) {
        WeatherWidgetSettings settings = createInstance(weatherWidgetSettings.locationId, weatherWidgetSettings.showDate,
                weatherWidgetSettings.showTime, weatherWidgetSettings.showBackgroundConditionIcon,
                weatherWidgetSettings.units, weatherWidgetSettings.color);
        settings.utcOffset = utcOffset;
        settings.utcTimeStamp = utcTimeStamp;
        settings.localTimeStamp = localTimeStamp;
        settings.timeZone = timeZone;
        return settings;
    }

    public boolean isPointIdForCurrentLocation() {
        return locationId == CURRENT_LOCATION_ID;
    }

    public long getLocationId() {
        return locationId;
    }

    public boolean isShowDate() {
        return showDate;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public boolean isShowBackgroundConditionIcon() {
        return showBackgroundConditionIcon;
    }

    public String getUnits() {
        return units;
    }

    public int getColor() {
        return color;
    }

    public String getTimeZone() {
        return timeZone;
    }
}
