/*
 * Gives the system link that acts as the interferer of a link.
 */
package org.cymero.model.types;

import org.cymero.model.Scenario;

public interface InterferenceLink {

    Scenario.SystemLink getInterferer();
}
