package org.cymero.model.plugin.ui;

public interface UIFactory {

    enum MessageType { ERROR, WARNING, INFORMATION }

    /**
     * A panel with a field for each @Config method of the model class, filled from the model.
     */
    <T> CymeroPanel<T> createPanel(Class<T> modelClass, T model, boolean readOnly);

    CymeroDialogBuilder createDialog();

    void showMessage(String title, String message, MessageType type);
}
