/*
 * Editor contract for a model of type M: runtime class, get and set access, and a read-only flag.
 */
package org.cymero.model.plugin.ui;

public interface ModelEditor<M> {
    Class<M> getModelClass();
    M getModel();
    void setModel(M model);
    boolean readOnly();
}
