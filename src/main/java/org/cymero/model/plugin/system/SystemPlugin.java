package org.cymero.model.plugin.system;

/**
 * The kind of system a victim or interferer belongs to.
 */
public interface SystemPlugin {
}
