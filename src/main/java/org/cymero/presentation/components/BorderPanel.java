/*
 * Wraps one component in a panel with a titled border, the component filling the border layout's
 * center.
 */
package org.cymero.presentation.components;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A component framed by a titled border.
 */
public class BorderPanel extends JPanel {

    public BorderPanel(JComponent component, String title) {
        super(new BorderLayout());
        setBorder(BorderFactory.createTitledBorder(title));
        add(component, BorderLayout.CENTER);
    }
}
