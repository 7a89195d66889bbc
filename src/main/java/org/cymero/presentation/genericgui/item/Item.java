package org.cymero.presentation.genericgui.item;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * A labelled widget of a generic panel holding one value.
 */
public abstract class Item<T> {

    private String label = "";
    private final List<Runnable> changeListeners = new ArrayList<>();

    public Item<T> label(String label) {
        this.label = label;
        return this;
    }

    public String getLabel() {
        return label;
    }

    public abstract JComponent getWidget();

    public abstract T getValue();

    public abstract void setValue(T value);

    public void setRelevant(boolean relevant) {
        getWidget().setEnabled(relevant);
    }

    /**
     * The listener runs when the user commits a new value.
     */
    public void onChange(Runnable listener) {
        changeListeners.add(listener);
    }

    protected void changed() {
        changeListeners.forEach(Runnable::run);
    }
}
