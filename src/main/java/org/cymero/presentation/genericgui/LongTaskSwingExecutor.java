/*
 * Runs a long task on a Swing worker: process() runs on a background thread, then done() gets its
 * result on the event thread.
 */
package org.cymero.presentation.genericgui;

import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

import org.cymero.model.plugin.eventprocessing.LongTask;

/**
 * Runs a task's process() off the event thread, then its done(result) on it.
 */
public class LongTaskSwingExecutor {

    public static <T> void execute(LongTask<T> task) {
        new SwingWorker<T, Void>() {
            @Override
            protected T doInBackground() throws Exception {
                return task.process();
            }

            @Override
            protected void done() {
                try {
                    task.done(get());
                } catch (InterruptedException | ExecutionException e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }
}
