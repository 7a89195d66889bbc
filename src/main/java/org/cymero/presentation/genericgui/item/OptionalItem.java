/*
 * Pairs a check box with an inner item: ticking the box enables the inner widget, and the value is
 * an OptionalValue of the tick state plus the inner value. Changes from either the box or the
 * inner item reach this item's listeners.
 */
package org.cymero.presentation.genericgui.item;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.cymero.model.factory.Factory;
import org.cymero.model.plugin.OptionalValue;

/**
 * A check box that makes the value of the inner item relevant.
 */
public class OptionalItem extends Item<OptionalValue<Object>> {

    private final JCheckBox relevant = new JCheckBox();
    private final Item<Object> inner;
    private final JPanel panel = new JPanel(new BorderLayout());

    public OptionalItem(Item<Object> inner) {
        this.inner = inner;
        panel.add(relevant, BorderLayout.WEST);
        panel.add(inner.getWidget(), BorderLayout.CENTER);
        // The inner widget starts disabled to match the unticked box.
        inner.setRelevant(false);
        inner.onChange(this::changed);
        relevant.addActionListener(e -> {
            // Toggling the box enables or disables the inner widget, then reports a change.
            inner.setRelevant(relevant.isSelected());
            changed();
        });
    }

    @Override
    public JComponent getWidget() {
        return panel;
    }

    @Override
    public OptionalValue<Object> getValue() {
        // The inner value is kept even while the box is unticked, so ticking it again brings the
        // old value back.
        return Factory.results().optional(relevant.isSelected(), inner.getValue());
    }

    @Override
    public void setValue(OptionalValue<Object> value) {
        // Null leaves both the box and the inner value as they were.
        if (value != null) {
            relevant.setSelected(value.isRelevant());
            inner.setValue(value.getValue());
            inner.setRelevant(value.isRelevant());
        }
    }

    @Override
    public void setRelevant(boolean relevant) {
        this.relevant.setEnabled(relevant);
        // The inner widget is enabled only when both this item and the box allow it;
        // setRelevant(true) with the box unticked keeps it disabled.
        inner.setRelevant(relevant && this.relevant.isSelected());
    }
}
