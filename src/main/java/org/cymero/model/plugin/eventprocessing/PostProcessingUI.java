package org.cymero.model.plugin.eventprocessing;

import javax.swing.JPanel;

import org.cymero.model.Scenario;

/**
 * A post-processing view: the host builds its panels, hands it a canvas, then runs its
 * {@link PostProcessing} methods.
 */
public interface PostProcessingUI {

    String getTitle();

    void buildUI(Scenario scenario, JPanel canvas, Panels panels);

    PanelDefinition[] panelDefinitions();
}
