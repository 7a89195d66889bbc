package org.cymero.model.plugin.eventprocessing;

/**
 * A panel the host builds for a view, named and of one model type.
 */
public class PanelDefinition<T> {

    private final String name;
    private final Class<T> modelClass;

    public PanelDefinition(String name, Class<T> modelClass) {
        this.name = name;
        this.modelClass = modelClass;
    }

    public String getName() {
        return name;
    }

    public Class<T> getModelClass() {
        return modelClass;
    }
}
