package org.cymero.model.types.result;

/**
 * A named vector of values collected over the events of a simulation.
 */
public interface VectorResultType {

    String getName();

    Definition def();

    VectorResult value();

    interface Definition {
        String group();
    }
}
