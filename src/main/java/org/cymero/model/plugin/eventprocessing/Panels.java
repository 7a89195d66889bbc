/*
 * Looks up one of a view's panels by its name.
 */
package org.cymero.model.plugin.eventprocessing;

import org.cymero.model.plugin.ui.CymeroPanel;

public interface Panels {

    CymeroPanel<?> get(String name);
}
