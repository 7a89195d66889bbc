package org.cymero.model.plugin.eventprocessing;

/**
 * Work done off the event thread, whose result is then handed to done on it.
 */
public interface LongTask<T> {

    T process() throws Exception;

    void done(T result);
}
