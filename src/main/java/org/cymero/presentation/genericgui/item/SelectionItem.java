/*
 * Edits a value chosen from a fixed list shown in a combo box, reporting each selection through
 * the change listeners.
 */
package org.cymero.presentation.genericgui.item;

import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;

public class SelectionItem<T> extends Item<T> {

    private final JComboBox<T> comboBox = new JComboBox<>();

    public SelectionItem() {
        comboBox.addActionListener(e -> changed());
    }

    public SelectionItem<T> values(List<T> values) {
        // The list is copied into a new model, which replaces the old one and starts with its
        // first entry selected.
        comboBox.setModel(new DefaultComboBoxModel<>(new java.util.Vector<>(values)));
        return this;
    }

    public int getSelectedIndex() {
        return comboBox.getSelectedIndex();
    }

    public void setMaximumRowCount(int count) {
        comboBox.setMaximumRowCount(count);
    }

    @Override
    public JComponent getWidget() {
        return comboBox;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T getValue() {
        return (T) comboBox.getSelectedItem();
    }

    @Override
    public void setValue(T value) {
        // In this non-editable combo box, a value not in the list leaves the current selection
        // unchanged.
        comboBox.setSelectedItem(value);
    }
}
