/*
 * Shows a UE distribution editor, built from stubbed Factory models, below an editable
 * general-settings panel in one window.
 */
package org.cymero.model.systems;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.cymero.model.distributions.ConstantDistribution;
import org.cymero.model.distributions.Distribution;
import org.cymero.model.factory.Factory;
import org.cymero.model.plugin.ui.CustomPanelModelEditor;
import org.cymero.model.plugin.ui.CymeroPanel;
import org.cymero.model.systems.ofdmauplink.ui.OFDMAUEDistribution;
import org.cymero.model.systems.ofdmauplink.ui.OFDMAUpLinkGeneralSettings;
import org.cymero.model.systems.ofdmauplink.ui.UEDistribution;

/**
 * Edits the UE distribution of an OFDMA up-link beside its general settings, at a constant
 * 2000 MHz; prints the edited distribution when the window closes.
 */
public class DistributionBuilderExample extends DistributionBuilder<OFDMAUpLinkGeneralSettings> {

    @Override
    protected OFDMAUpLinkGeneralSettings getGeneralSettings(OFDMAUpLinkGeneralSettings model) {
        // The model handed in is already the general settings, so it passes straight through.
        return model;
    }

    @Override
    protected Distribution getFrequency(OFDMAUpLinkGeneralSettings model) {
        return new ConstantDistribution(2000);
    }

    public static void main(String[] args) {
        // All Swing components are created on the event dispatch thread.
        SwingUtilities.invokeLater(() -> {
            // Nothing is stubbed, so the settings answer their default bodies or zero values, and
            // false leaves the panel editable.
            CymeroPanel<OFDMAUpLinkGeneralSettings> settings = Factory.uiFactory().createPanel(OFDMAUpLinkGeneralSettings.class,
                    Factory.build(Factory.prototype(OFDMAUpLinkGeneralSettings.class)), false);
            OFDMAUEDistribution distribution = Factory.prototype(OFDMAUEDistribution.class);
            // Each when picks up the call on the prototype made just before it, so the argument
            // must be that call itself; here the count starts as not relevant at 0.
            Factory.when(distribution.numberOfActiveMsPerBs()).thenReturn(Factory.results().optional(false, 0));
            List<Double> probabilities = new ArrayList<>();
            // build copies the stub map but not its values, so every probabilities() call on the
            // built model returns this same list.
            Factory.when(distribution.probabilities()).thenReturn(probabilities);
            CustomPanelModelEditor<UEDistribution, OFDMAUEDistribution> editor = new DistributionBuilderExample()
                    .build(Factory.build(distribution), settings);

            JFrame frame = new JFrame("UE distribution");
            frame.add(settings.getPanel(), BorderLayout.NORTH);
            frame.add(editor.getPanel().getPanel(), BorderLayout.CENTER);
            // windowClosed below needs this: Swing fires it only once the frame is disposed, which
            // the default hide-on-close never does.
            frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            frame.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosed(WindowEvent e) {
                    System.out.println(editor.getModel());
                }
            });
            frame.pack();
            // Comes after pack, so the frame is centred at its final size.
            frame.setLocationRelativeTo(null);
            frame.setVisible(true);
        });
    }
}
