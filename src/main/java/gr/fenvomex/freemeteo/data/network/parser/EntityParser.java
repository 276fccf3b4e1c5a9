package gr.fenvomex.freemeteo.data.network.parser;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed server response that turns itself into the domain entity it describes.
 */
public interface EntityParser<T> {

    T transform();

    /**
     * Transforms each parser in order. The list returned can be added to; a missing (null) list
     * gives an empty one.
     */
    static <T> List<T> transform(List<? extends EntityParser<T>> parsers) {
        List<T> entities = new ArrayList<>();
        if (parsers != null) {
            for (EntityParser<T> parser : parsers) {
                entities.add(parser.transform());
            }
        }
        return entities;
    }
}
