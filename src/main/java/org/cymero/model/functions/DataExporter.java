package org.cymero.model.functions;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * Asks where to save exported data.
 */
public class DataExporter {

    /**
     * Shows a save dialog; null when it is cancelled.
     */
    public DataFile chooseFile(String suggestedName) {
        JFileChooser chooser = new JFileChooser();
        chooser.setSelectedFile(new File(suggestedName));
        if (chooser.showSaveDialog(null) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        return new DataFile(chooser.getSelectedFile());
    }
}
