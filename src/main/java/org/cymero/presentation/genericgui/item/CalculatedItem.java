/*
 * Shows a calculated value read-only beside an Edit button, and exposes that button to plugins so
 * they can attach actions or click it. Setting the value only updates the text; the item itself
 * never reports a change.
 */
package org.cymero.presentation.genericgui.item;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.cymero.model.plugin.CalculatedValue;
import org.cymero.model.plugin.ui.CymeroButton;

/**
 * A calculated value, shown read-only beside the button that calculates it.
 */
public class CalculatedItem extends Item<CalculatedValue> implements CymeroButton {

    private final JTextField field = new JTextField(12);
    private final JButton button = new JButton("Edit");
    private final JPanel panel = new JPanel(new BorderLayout());
    private CalculatedValue value;

    public CalculatedItem() {
        // The text can only change through setValue, never by typing.
        field.setEditable(false);
        panel.add(field, BorderLayout.CENTER);
        panel.add(button, BorderLayout.EAST);
    }

    @Override
    public void doClick() {
        button.doClick();
    }

    @Override
    public void onClick(Runnable action) {
        // Each call adds another listener, so all registered actions run on every click.
        button.addActionListener(e -> action.run());
    }

    @Override
    public JComponent getWidget() {
        return panel;
    }

    @Override
    public CalculatedValue getValue() {
        return value;
    }

    @Override
    public void setValue(CalculatedValue value) {
        this.value = value;
        // Null shows an empty field; any other value shows the string of its getValue().
        field.setText(value == null ? "" : String.valueOf(value.getValue()));
    }

    @Override
    public void setRelevant(boolean relevant) {
        // Only the button is disabled; the field stays visible and is never editable anyway.
        button.setEnabled(relevant);
    }
}
