/*
 * An immutable pair of strings that Android can parcel. writeToParcel writes the formatted value
 * and then the unit, and CREATOR reads them in that order into the constructor. Either string may
 * be null and comes back as null.
 */
package gr.fenvomex.freemeteo.domain.entity.base.unit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A value as the server formats it in the units asked for, with its unit: "21°C" and "°C",
 * "12 km/h" and "km/h".
 */
public class MeteorologicalMeasurement implements Parcelable {

    private final String formattedValue;
    private final String unit;

    public MeteorologicalMeasurement(String formattedValue, String unit) {
        this.formattedValue = formattedValue;
        this.unit = unit;
    }

    public String getFormattedValue() {
        return formattedValue;
    }

    public String getUnit() {
        return unit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(formattedValue);
        dest.writeString(unit);
    }

    public static final Creator<MeteorologicalMeasurement> CREATOR = new Creator<MeteorologicalMeasurement>() {
        @Override
        public MeteorologicalMeasurement createFromParcel(Parcel source) {
            // Arguments are evaluated left to right, so the first readString is the formatted
            // value, matching the write order.
            return new MeteorologicalMeasurement(source.readString(), source.readString());
        }

        @Override
        public MeteorologicalMeasurement[] newArray(int size) {
            return new MeteorologicalMeasurement[size];
        }
    };
}
