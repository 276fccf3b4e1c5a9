/*
 * An immutable holder of three strings that Android can pass between components as a Parcelable.
 * writeToParcel writes localDate, localTime and dayName in that order, and CREATOR reads them back
 * through the public constructor. The two orders must stay in step because the parcel stores no
 * field names.
 */
package gr.fenvomex.freemeteo.domain.entity.base.date;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The place's local date ("2024-12-17"), time ("14:00") and day name ("Tuesday") of a forecast.
 */
public class ForecastDate implements Parcelable {

    private final String localDate;
    private final String localTime;
    private final String dayName;

    public ForecastDate(String localDate, String localTime, String dayName) {
        this.localDate = localDate;
        this.localTime = localTime;
        this.dayName = dayName;
    }

    public String getLocalDate() {
        return localDate;
    }

    public String getLocalTime() {
        return localTime;
    }

    public String getDayName() {
        return dayName;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(localDate);
        dest.writeString(localTime);
        dest.writeString(dayName);
    }

    public static final Creator<ForecastDate> CREATOR = new Creator<ForecastDate>() {
        @Override
        public ForecastDate createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the three readString calls line up with
            // the write order; a null string survives the round trip as null.
            return new ForecastDate(source.readString(), source.readString(), source.readString());
        }

        @Override
        public ForecastDate[] newArray(int size) {
            return new ForecastDate[size];
        }
    };
}
