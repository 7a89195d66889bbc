/*
 * Collects dialog options (modality, size, a Cancel button and an OK check) and applies them when
 * show builds the dialog around a panel. The OK check decides whether the dialog closes, and show
 * returns whether OK closed it.
 */
package org.cymero.presentation.genericgui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import org.cymero.model.plugin.ui.CymeroDialogBuilder;
import org.cymero.model.plugin.ui.CymeroPanel;

public class SwingDialogBuilder implements CymeroDialogBuilder {

    private boolean modal;
    private int width;
    private int height;
    private boolean cancel;
    /**
     * By default OK always closes the dialog and counts as accepted.
     */
    private BooleanSupplier onOK = () -> true;

    @Override
    public void setModal(boolean modal) {
        this.modal = modal;
    }

    @Override
    public void setDialogSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void showCancel() {
        cancel = true;
    }

    @Override
    public void onOK(BooleanSupplier action) {
        onOK = action;
    }

    @Override
    public boolean show(CymeroPanel<?> panel) {
        JDialog dialog = new JDialog((Frame) null, modal);
        // A one-element array, because the OK lambda can only write to an effectively final
        // variable.
        boolean[] accepted = {false};
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> {
            // When the check returns false, the dialog stays open and nothing is recorded.
            if (onOK.getAsBoolean()) {
                accepted[0] = true;
                dialog.dispose();
            }
        });
        buttons.add(ok);
        if (cancel) {
            JButton cancelButton = new JButton("Cancel");
            // Cancel, like closing the window, disposes the dialog while accepted stays false.
            cancelButton.addActionListener(e -> dialog.dispose());
            buttons.add(cancelButton);
        }
        dialog.add(panel.getPanel(), BorderLayout.CENTER);
        dialog.add(buttons, BorderLayout.SOUTH);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // A positive width sets width and height as given; otherwise pack sizes the dialog to its
        // contents.
        if (width > 0) {
            dialog.setSize(width, height);
        } else {
            dialog.pack();
        }
        dialog.setLocationRelativeTo(null);
        // A modal dialog blocks here until it is disposed, so the return reflects the user's
        // choice; a non-modal one returns false at once.
        dialog.setVisible(true);
        return accepted[0];
    }
}
