/*
 * Holds one hour's forecast as display-ready strings plus two int icon values and an availability
 * flag, and implements Parcelable so it can cross Android component boundaries. Callers fill it
 * through the no-argument constructor and setters. writeToParcel flattens the fields in a fixed
 * order, and CREATOR rebuilds an instance through the protected Parcel constructor, which reads
 * them back in that same order. That order differs from the field declarations:
 * relativeTemperature is written after precipitation, just before the flag.
 */
package gr.fenvomex.freemeteo.model.hourly;

import android.os.Parcel;
import android.os.Parcelable;

public class HourViewModel implements Parcelable {

    private String hour;
    private int weatherConditionIcon;
    private String temperature;
    private String relativeTemperature;
    private int windDirectionIcon;
    private String windSpeed;
    private String description;
    private String humidity;
    private String pressure;
    private String precipitation;
    /**
     * Carried through the parcel as one byte, 1 for true and 0 for false.
     */
    private boolean isAvailable;

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public int getWeatherConditionIcon() {
        return weatherConditionIcon;
    }

    public void setWeatherConditionIcon(int weatherConditionIcon) {
        this.weatherConditionIcon = weatherConditionIcon;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public int getWindDirectionIcon() {
        return windDirectionIcon;
    }

    public void setWindDirectionIcon(int windDirectionIcon) {
        this.windDirectionIcon = windDirectionIcon;
    }

    public String getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(String windSpeed) {
        this.windSpeed = windSpeed;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getPressure() {
        return pressure;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
    }

    public String getPrecipitation() {
        return precipitation;
    }

    public void setPrecipitation(String precipitation) {
        this.precipitation = precipitation;
    }

    @Override
    public int describeContents() {
        // Zero signals that the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must be written and read at the same position in both this method and the
        // Parcel constructor. Appending it at the end of both keeps the existing order intact.
        dest.writeString(this.hour);
        dest.writeInt(this.weatherConditionIcon);
        dest.writeString(this.temperature);
        dest.writeInt(this.windDirectionIcon);
        dest.writeString(this.windSpeed);
        dest.writeString(this.description);
        dest.writeString(this.humidity);
        dest.writeString(this.pressure);
        dest.writeString(this.precipitation);
        dest.writeString(this.relativeTemperature);
        // The boolean goes out as a byte; on reading, any nonzero byte becomes true.
        dest.writeByte(this.isAvailable ? (byte) 1 : (byte) 0);
    }

    /**
     * Fields start as null strings, zero icons and false availability until the setters fill them.
     */
    public HourViewModel() {
    }

    /**
     * Reads must follow the exact sequence of writeToParcel.
     */
    protected HourViewModel(Parcel in) {
        // A misordered read fails silently when the types match. Swapping the description and
        // humidity reads, for example, puts each value in the other field without any error.
        this.hour = in.readString();
        this.weatherConditionIcon = in.readInt();
        this.temperature = in.readString();
        this.windDirectionIcon = in.readInt();
        this.windSpeed = in.readString();
        this.description = in.readString();
        this.humidity = in.readString();
        this.pressure = in.readString();
        this.precipitation = in.readString();
        this.relativeTemperature = in.readString();
        this.isAvailable = in.readByte() != 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR to recreate instances;
     * newArray returns an array whose entries are all null.
     */
    public static final Parcelable.Creator<HourViewModel> CREATOR = new Parcelable.Creator<HourViewModel>() {
        @Override
        public HourViewModel createFromParcel(Parcel source) {
            return new HourViewModel(source);
        }

        @Override
        public HourViewModel[] newArray(int size) {
            return new HourViewModel[size];
        }
    };

    public String getRelativeTemperature() {
        return relativeTemperature;
    }

    public void setRelativeTemperature(String relativeTemperature) {
        this.relativeTemperature = relativeTemperature;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public void setAvailable(boolean available) {
        isAvailable = available;
    }

}
