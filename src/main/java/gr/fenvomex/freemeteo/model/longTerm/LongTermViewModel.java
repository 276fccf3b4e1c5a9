/*
 * Holds a year, month and week and carries them between Android components as a Parcelable. The
 * three ints are written in that order and read back in the same order.
 */
package gr.fenvomex.freemeteo.model.longTerm;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A long-term date: year, month (1 to 12) and week of that month (from 1), passed as a Parcelable.
 */
public class LongTermViewModel implements Parcelable {

    /**
     * Not final, but there are no setters, so values are set only by a constructor.
     */
    private int year;
    private int month;
    private int week;

    public LongTermViewModel(int year, int month, int week) {
        this.year = year;
        this.month = month;
        this.week = week;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getWeek() {
        return week;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Read back in the same order by the Parcel constructor.
        dest.writeInt(this.year);
        dest.writeInt(this.month);
        dest.writeInt(this.week);
    }

    /**
     * Reads year, month and week as three ints. Any change of order in writeToParcel must be made
     * here too, or the fields come back swapped, such as the year landing in month.
     */
    protected LongTermViewModel(Parcel in) {
        this.year = in.readInt();
        this.month = in.readInt();
        this.week = in.readInt();
    }

    /**
     * Android finds this field by name when unparcelling, so it must stay public, static and named
     * CREATOR.
     */
    public static final Parcelable.Creator<LongTermViewModel> CREATOR = new Parcelable.Creator<LongTermViewModel>() {
        @Override
        public LongTermViewModel createFromParcel(Parcel source) {
            return new LongTermViewModel(source);
        }

        @Override
        public LongTermViewModel[] newArray(int size) {
            return new LongTermViewModel[size];
        }
    };
}
