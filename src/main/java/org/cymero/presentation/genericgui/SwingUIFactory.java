/*
 * Supplies the Swing versions of the plugin UI: model panels, dialog builders and message boxes.
 */
package org.cymero.presentation.genericgui;

import javax.swing.JOptionPane;

import org.cymero.model.plugin.ui.CymeroDialogBuilder;
import org.cymero.model.plugin.ui.CymeroPanel;
import org.cymero.model.plugin.ui.UIFactory;

public class SwingUIFactory implements UIFactory {

    @Override
    public <T> CymeroPanel<T> createPanel(Class<T> modelClass, T model, boolean readOnly) {
        return new ModelPanel<>(modelClass, model, readOnly);
    }

    @Override
    public CymeroDialogBuilder createDialog() {
        return new SwingDialogBuilder();
    }

    @Override
    public void showMessage(String title, String message, MessageType type) {
        // ERROR and WARNING map to their option-pane kinds; any other type, null included, shows
        // an information message.
        int messageType = type == MessageType.ERROR ? JOptionPane.ERROR_MESSAGE
                : type == MessageType.WARNING ? JOptionPane.WARNING_MESSAGE : JOptionPane.INFORMATION_MESSAGE;
        JOptionPane.showMessageDialog(null, message, title, messageType);
    }
}
