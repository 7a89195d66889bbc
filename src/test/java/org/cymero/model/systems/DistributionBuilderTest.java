/*
 * Tests that the editor built by DistributionBuilderExample shows the frequency plan in a dialog
 * when the user-defined MS count is committed, and keeps or drops the new count based on the
 * answers. A DialogAnswerer thread presses dialog buttons while the event thread runs the field's
 * action. Each answerer must therefore exist before the invokeAndWait that opens its dialogs.
 */
package org.cymero.model.systems;

import static org.cymero.model.factory.Factory.build;
import static org.cymero.model.factory.Factory.prototype;
import static org.cymero.model.factory.Factory.when;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.cymero.model.factory.Factory;
import org.cymero.model.plugin.ui.CustomPanelModelEditor;
import org.cymero.model.plugin.ui.CymeroPanel;
import org.cymero.model.systems.ofdmauplink.ui.OFDMAUEDistribution;
import org.cymero.model.systems.ofdmauplink.ui.OFDMAUpLinkGeneralSettings;
import org.cymero.model.systems.ofdmauplink.ui.UEDistribution;
import org.cymero.presentation.genericgui.DialogAnswerer;
import org.junit.jupiter.api.Test;

class DistributionBuilderTest {

    @Test
    void acceptsRefusesAndCancelsTheFrequencyPlan() throws Exception {
        CymeroPanel<OFDMAUpLinkGeneralSettings> settings = Factory.uiFactory().createPanel(OFDMAUpLinkGeneralSettings.class,
                build(prototype(OFDMAUpLinkGeneralSettings.class)), false);
        OFDMAUEDistribution distribution = prototype(OFDMAUEDistribution.class);
        // The count starts as not relevant with value 0, and there are no probabilities, so
        // ticking the box and entering 2 is a real change.
        when(distribution.numberOfActiveMsPerBs()).thenReturn(Factory.results().optional(false, 0));
        when(distribution.probabilities()).thenReturn(new ArrayList<>());
        CustomPanelModelEditor<UEDistribution, OFDMAUEDistribution> editor = new DistributionBuilderExample().build(build(distribution), settings);
        JPanel ue = (JPanel) DialogAnswerer.widget(editor.getPanel().getPanel(), "Number of user defined active MS per BS");
        JTextField count = DialogAnswerer.find(ue, JTextField.class, field -> true);

        DialogAnswerer answerer = new DialogAnswerer("OK");
        SwingUtilities.invokeAndWait(() -> {
            DialogAnswerer.find(ue, JCheckBox.class, box -> true).doClick();
            count.setText("2");
            count.postActionEvent();
        });
        // Two MS share 100 equally, so each table row ends with 50.0, after the empty dialog
        // title.
        assertEquals(List.of("; MS Frequency 1: 1995.5 + 2.25 = 1997.75 = 50.0; MS Frequency 2: 1995.5 + 3*2.25 = 2002.25 = 50.0"), answerer.seen());
        assertEquals(2, editor.getModel().numberOfActiveMsPerBs().getValue());
        assertEquals(List.of(50.0, 50.0), editor.getModel().probabilities());

        // Three dialogs are expected for a count of 3: the plan, then an error, then a third one,
        // which gets Cancel.
        answerer = new DialogAnswerer("OK", "OK", "Cancel");
        SwingUtilities.invokeAndWait(() -> {
            count.setText("3");
            count.postActionEvent();
        });
        List<String> seen = answerer.seen();
        assertEquals(3, seen.size());
        // With three MS each share is 100/3, printed as 33.333333333333336.
        assertTrue(seen.get(0).endsWith("MS Frequency 3: 1995.5 + 5*2.25 = 2006.75 = 33.333333333333336"), seen.get(0));
        // The third frequency, at index 2, is refused against the receiver settings, so an error
        // dialog follows the plan.
        assertTrue(seen.get(1).startsWith("Frequency index at 2 is out of bounds: 'Receiver General Settings'"), seen.get(1));
        // After the cancel, the field shows the last accepted count and the probabilities are
        // unchanged.
        assertEquals("2", count.getText());
        assertEquals(List.of(50.0, 50.0), editor.getModel().probabilities());
    }
}
