/*
 * A button that code can click and that runs an action when clicked.
 */
package org.cymero.model.plugin.ui;

public interface CymeroButton {

    void doClick();

    void onClick(Runnable action);
}
