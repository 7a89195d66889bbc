package org.cymero.simulation.generic;

import org.cymero.model.plugin.system.SystemPlugin;

/**
 * A generic system, with no sector layout.
 */
public class GenericSystemPlugin implements SystemPlugin {
}
