/*
 * A daemon thread started by the constructor works through the button labels one at a time. For
 * each label it polls the showing windows for the newest dialog that has that button, records a
 * description of it, clicks the button on the event thread, and waits until that dialog closes or
 * another appears on top. seen() joins that thread with a timeout, so a test creates the answerer
 * before triggering its dialogs and calls seen() afterwards. The static find and widget helpers
 * let tests reach components inside panels.
 */
package org.cymero.presentation.genericgui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Answers the modal dialogs a test opens: presses the given buttons in order, each in the newest
 * dialog shown, and records what each dialog showed.
 */
public class DialogAnswerer {

    /**
     * Written by the answering thread and read by the test thread.
     */
    private final List<String> seen = Collections.synchronizedList(new ArrayList<>());
    private final Thread thread;

    public DialogAnswerer(String... buttons) {
        thread = new Thread(() -> {
            for (String button : buttons) {
                press(button);
            }
        });
        // A daemon thread still waiting for a dialog does not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * What each answered dialog showed: its title, message and table rows.
     */
    public List<String> seen() throws InterruptedException {
        // If the thread is still running after 20 seconds, the list holds only the dialogs
        // answered so far.
        thread.join(20000);
        return seen;
    }

    private void press(String text) {
        // Each button is looked for over 15 seconds, polling every 50 ms.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            JDialog dialog = newest();
            // A dialog can be showing before it holds the wanted button, so a miss just retries.
            AbstractButton button = dialog == null ? null : find(dialog, AbstractButton.class, b -> text.equals(b.getText()));
            if (button != null) {
                // The dialog is described before the click, while its contents are still shown.
                seen.add(describe(dialog));
                // invokeLater keeps this thread free while the click's handler runs, and that
                // handler may open another modal dialog.
                SwingUtilities.invokeLater(button::doClick);
                // Waiting until this dialog hides or a newer one covers it stops the next press
                // from answering the same dialog again.
                while (dialog.isShowing() && newest() == dialog && System.currentTimeMillis() < end) {
                    pause();
                }
                return;
            }
            pause();
        }
        // A missing dialog shows up in seen() as this marker instead of a silent gap.
        seen.add("no dialog with " + text);
    }

    /**
     * Takes the last showing JDialog in the array from Window.getWindows.
     */
    private static JDialog newest() {
        JDialog newest = null;
        for (Window window : Window.getWindows()) {
            if (window instanceof JDialog && window.isShowing()) {
                newest = (JDialog) window;
            }
        }
        return newest;
    }

    private static String describe(JDialog dialog) {
        // For example, an untitled dialog with no option pane and a two-column table gives "; MS
        // Frequency 1: ... = 50.0" per row.
        StringBuilder text = new StringBuilder(dialog.getTitle());
        JOptionPane pane = find(dialog, JOptionPane.class, p -> true);
        if (pane != null) {
            text.append(": ").append(pane.getMessage());
        }
        JTable table = find(dialog, JTable.class, t -> true);
        for (int row = 0; table != null && row < table.getRowCount(); row++) {
            text.append("; ").append(table.getValueAt(row, 0)).append(" = ").append(table.getValueAt(row, 1));
        }
        return text.toString();
    }

    private static void pause() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of swallowing it.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * The first component of the type below the container that matches.
     */
    public static <T> T find(Component component, Class<T> type, Predicate<T> matches) {
        // Depth-first search that tests the component itself before its children; returns null
        // when nothing matches.
        if (type.isInstance(component) && matches.test(type.cast(component))) {
            return type.cast(component);
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                T found = find(child, type, matches);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The widget beside the label of a generic panel row.
     */
    public static Component widget(Container container, String label) {
        // The label must exist in the container.
        JLabel found = find(container, JLabel.class, l -> label.equals(l.getText()));
        Container row = found.getParent();
        // The loop stops before the last child, since a label in the last place has no widget
        // after it.
        for (int i = 0; i < row.getComponentCount() - 1; i++) {
            if (row.getComponent(i) == found) {
                return row.getComponent(i + 1);
            }
        }
        return null;
    }
}
