package org.cymero.simulation.generic;

import org.cymero.model.plugin.system.SystemPlugin;

/**
 * Stand-in for the simulator's generic system, which has no sector layout.
 */
public class GenericSystemPlugin implements SystemPlugin {
}
