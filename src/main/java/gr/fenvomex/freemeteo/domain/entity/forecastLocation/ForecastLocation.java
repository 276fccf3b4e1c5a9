package gr.fenvomex.freemeteo.domain.entity.forecastLocation;

/**
 * A place the server gives forecasts for. A point type of 1 means that no place is near the
 * coordinates asked for; a saved search result is one of the user's favourites.
 */
public class ForecastLocation {

    private long pointId;
    private String name;
    private String county;
    private String country;
    private Long pointType;
    private boolean savedSearchResult;

    public ForecastLocation() {
    }

    public ForecastLocation(long pointId, String name, String county, String country, Long pointType,
                            boolean savedSearchResult) {
        this.pointId = pointId;
        this.name = name;
        this.county = county;
        this.country = country;
        this.pointType = pointType;
        this.savedSearchResult = savedSearchResult;
    }

    public long getPointId() {
        return pointId;
    }

    public void setPointId(long pointId) {
        this.pointId = pointId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCounty() {
        return county;
    }

    public String getCountry() {
        return country;
    }

    public Long getPointType() {
        return pointType;
    }

    public boolean isSavedSearchResult() {
        return savedSearchResult;
    }

    public void setSavedSearchResult(boolean savedSearchResult) {
        this.savedSearchResult = savedSearchResult;
    }
}
