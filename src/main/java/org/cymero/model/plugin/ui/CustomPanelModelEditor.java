/*
 * Pairs a panel, typed by UI, with the model of type T it edits.
 */
package org.cymero.model.plugin.ui;

public interface CustomPanelModelEditor<UI, T> {
    CymeroPanel<UI> getPanel();

    T getModel();
}
