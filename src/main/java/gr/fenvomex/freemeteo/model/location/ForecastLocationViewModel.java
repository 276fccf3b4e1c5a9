/*
 * Holds a place's id, name, county, country, point type and saved-search flag, and passes it
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must keep
 * the same field order: county, pointId, country, pointType, name, savedSearchResult.
 */
package gr.fenvomex.freemeteo.model.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place as the screens pass it to Home (extra_forecast_location_view_model). A point type of 1
 * means that no place is near the coordinates asked for.
 */
public class ForecastLocationViewModel implements Parcelable {

    private final String county;
    private final long pointId;
    private final String country;
    /**
     * Boxed so it can be null; writeValue and readValue carry that null through a parcel, which
     * writeLong and readLong could not.
     */
    private final Long pointType;
    private final String name;
    private final boolean savedSearchResult;

    public ForecastLocationViewModel(String county, long pointId, String country, Long pointType,
                                     String name, boolean savedSearchResult) {
        this.county = county;
        this.pointId = pointId;
        this.country = country;
        this.pointType = pointType;
        this.name = name;
        this.savedSearchResult = savedSearchResult;
    }

    protected ForecastLocationViewModel(Parcel in) {
        // Java evaluates arguments left to right, so the reads run in the order writeToParcel
        // wrote. The saved flag comes back true only for the int 1.
        this(in.readString(), in.readLong(), in.readString(), (Long) in.readValue(Long.class.getClassLoader()),
                in.readString(), in.readInt() == 1);
    }

    public String getCounty() {
        return county;
    }

    public long getPointId() {
        return pointId;
    }

    public String getCountry() {
        return country;
    }

    public Long getPointType() {
        return pointType;
    }

    public String getName() {
        return name;
    }

    public boolean isSavedSearchResult() {
        return savedSearchResult;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(county);
        dest.writeLong(pointId);
        dest.writeString(country);
        // writeValue stores a type tag before the value, so a null pointType reads back as null
        // and a value reads back as a Long.
        dest.writeValue(pointType);
        dest.writeString(name);
        // The flag is sent as 1 or 0, matching the == 1 test in the Parcel constructor.
        dest.writeInt(savedSearchResult ? 1 : 0);
    }

    public static final Creator<ForecastLocationViewModel> CREATOR = new Creator<ForecastLocationViewModel>() {
        @Override
        public ForecastLocationViewModel createFromParcel(Parcel source) {
            return new ForecastLocationViewModel(source);
        }

        @Override
        public ForecastLocationViewModel[] newArray(int size) {
            return new ForecastLocationViewModel[size];
        }
    };
}
