package org.cymero.model.plugin;

/**
 * A value that only counts when it is relevant.
 */
public abstract class OptionalValue<T> {

    public abstract boolean isRelevant();

    public abstract T getValue();

    @Override
    public String toString() {
        return (isRelevant() ? "" : "not relevant: ") + getValue();
    }
}
