package gr.fenvomex.freemeteo.data.network.parser.point;

import com.google.gson.annotations.SerializedName;

import gr.fenvomex.freemeteo.data.network.parser.EntityParser;
import gr.fenvomex.freemeteo.domain.entity.forecastLocation.ForecastLocation;

/**
 * A place (point) as the server sends it. Search results and points by id are not favourites
 * until the database says so.
 */
public class PointParser implements EntityParser<ForecastLocation> {

    @SerializedName("PointId")
    private long pointId;

    @SerializedName("Name")
    private String name;

    @SerializedName("County")
    private String county;

    @SerializedName("Country")
    private String country;

    @SerializedName("PointType")
    private Long pointType;

    @Override
    public ForecastLocation transform() {
        return new ForecastLocation(pointId, name, county, country, pointType, false);
    }
}
