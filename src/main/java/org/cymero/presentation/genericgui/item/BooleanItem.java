/*
 * Edits a boolean with a check box whose clicks notify the change listeners.
 */
package org.cymero.presentation.genericgui.item;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

public class BooleanItem extends Item<Boolean> {

    private final JCheckBox checkBox = new JCheckBox();

    public BooleanItem() {
        checkBox.addActionListener(e -> changed());
    }

    @Override
    public JComponent getWidget() {
        return checkBox;
    }

    @Override
    public Boolean getValue() {
        return checkBox.isSelected();
    }

    @Override
    public void setValue(Boolean value) {
        // Null clears the box; setting the box here does not fire the action listener, so no
        // change is reported.
        checkBox.setSelected(Boolean.TRUE.equals(value));
    }
}
