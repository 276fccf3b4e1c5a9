package gr.fenvomex.freemeteo.data.network.parser.forecast;

import com.google.gson.annotations.SerializedName;

import gr.fenvomex.freemeteo.data.network.parser.EntityParser;
import gr.fenvomex.freemeteo.domain.entity.base.unit.MeteorologicalMeasurement;

/**
 * A value in the units asked for; the server also sends the bare "Value", which nothing reads.
 */
public class MeasurementParser implements EntityParser<MeteorologicalMeasurement> {

    @SerializedName("FormattedValue")
    private String formattedValue;

    @SerializedName("Unit")
    private String unit;

    @Override
    public MeteorologicalMeasurement transform() {
        return new MeteorologicalMeasurement(formattedValue, unit);
    }
}
