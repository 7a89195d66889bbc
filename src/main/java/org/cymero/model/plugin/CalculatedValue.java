package org.cymero.model.plugin;

/**
 * A value that is calculated rather than entered; panels show it read-only beside a button.
 */
public class CalculatedValue {

    private final Number value;

    public CalculatedValue(Number value) {
        this.value = value;
    }

    public Number getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
