package org.cymero.model.plugin.ui;

import java.awt.Component;
import java.util.function.Consumer;

import javax.swing.JPanel;

import org.cymero.model.plugin.UIModel;

public interface CymeroPanel<T> extends ModelEditor<T> {

    JPanel getPanel();

    UIModel<T> getUIModel();

    /**
     * The button of the panel's calculated value field.
     */
    CymeroButton getButton();

    /**
     * Called with the panel's model when a field's value is committed.
     */
    void addChangeListener(Consumer<T> listener);

    void addFocusListener(FocusListener listener);

    interface FocusListener {
        void focusChanged(Component component, boolean gained);
    }
}
