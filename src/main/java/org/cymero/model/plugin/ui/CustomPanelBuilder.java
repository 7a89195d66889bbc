package org.cymero.model.plugin.ui;

/**
 * Builds the panel of a model of type T that a generic panel cannot show, beside the panel of the
 * system model of type S.
 */
public interface CustomPanelBuilder<T, S> {

    CustomPanelModelEditor<?, T> build(T model, CymeroPanel<S> modelEditor);
}
