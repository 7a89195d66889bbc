package org.cymero.model.plugin;

/**
 * Gives access to the fields of a panel: call a method of getModel(), then forItem with its result.
 */
public interface UIModel<T> {

    /**
     * A recording model, as a prototype of the factory.
     */
    T getModel();

    /**
     * The field of the last call made on getModel().
     */
    Field forItem(Object value);

    interface Field {
        void setValue(Object value);

        void setRelevant(boolean relevant);
    }
}
