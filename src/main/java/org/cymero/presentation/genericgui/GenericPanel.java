/*
 * Collects items and lays them out in a grid bag, one row per item, with the label in the first
 * column and the widget in the second. addItem only stores an item; nothing is shown until
 * initializeWidgets runs, and that method rebuilds the whole grid from the list each time.
 */
package org.cymero.presentation.genericgui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.cymero.presentation.genericgui.item.Item;

/**
 * Lays out its items as rows of label and widget.
 */
public class GenericPanel extends JPanel {

    private final List<Item<?>> items = new ArrayList<>();

    public GenericPanel() {
        super(new GridBagLayout());
    }

    public void addItem(Item<?> item) {
        items.add(item);
    }

    /**
     * Lays out every item added so far; may be called again after more items.
     */
    public void initializeWidgets() {
        // Clears the previous layout so that a second call does not add every row twice.
        removeAll();
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.insets = new Insets(2, 4, 2, 4);
        constraints.anchor = GridBagConstraints.WEST;
        for (int row = 0; row < items.size(); row++) {
            Item<?> item = items.get(row);
            // Scroll panes, which table items return, grow in both directions; other widgets only
            // stretch sideways.
            boolean table = item.getWidget() instanceof JScrollPane;
            constraints.gridy = row;
            constraints.gridx = 0;
            constraints.weightx = 0;
            constraints.weighty = 0;
            constraints.fill = GridBagConstraints.NONE;
            add(new JLabel(item.getLabel()), constraints);
            constraints.gridx = 1;
            constraints.weightx = 1;
            constraints.weighty = table ? 1 : 0;
            constraints.fill = table ? GridBagConstraints.BOTH : GridBagConstraints.HORIZONTAL;
            add(item.getWidget(), constraints);
        }
        // A glue row under the last item takes the spare height, so the rows stay packed at the
        // top unless a table row shares it.
        constraints.gridy = items.size();
        constraints.weighty = 1;
        add(Box.createGlue(), constraints);
        revalidate();
        repaint();
    }
}
