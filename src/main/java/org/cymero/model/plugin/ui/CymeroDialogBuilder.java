package org.cymero.model.plugin.ui;

import java.util.function.BooleanSupplier;

public interface CymeroDialogBuilder {

    void setModal(boolean modal);

    void setDialogSize(int width, int height);

    void showCancel();

    /**
     * Runs on OK; false keeps the dialog open.
     */
    void onOK(BooleanSupplier action);

    /**
     * Shows the panel in the dialog; true when it is closed with OK.
     */
    boolean show(CymeroPanel<?> panel);
}
