/*
 * Tests the panel the UI factory generates for TestITUantennasUIinput. Committing text fields, the
 * combo box and a check box updates the model and notifies change listeners, and text that does
 * not parse is replaced in the field. Values and relevance set through the UIModel reach both the
 * model and the widgets. JUnit makes a new instance per test, so each test gets a fresh panel and
 * list.
 */
package org.cymero.presentation.genericgui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.cymero.eventprocessing.ituantennas.TestITUantennasUIinput;
import org.cymero.model.distributions.UniformDistribution;
import org.cymero.model.factory.Factory;
import org.cymero.model.plugin.UIModel;
import org.cymero.model.plugin.ui.CymeroPanel;
import org.junit.jupiter.api.Test;

class ModelPanelTest {

    private final CymeroPanel<TestITUantennasUIinput> panel = Factory.uiFactory().createPanel(TestITUantennasUIinput.class,
            Factory.build(Factory.prototype(TestITUantennasUIinput.class)), false);
    /**
     * Collects each model handed to the panel's change listener.
     */
    private final List<TestITUantennasUIinput> changes = new ArrayList<>();

    private JTextField text(String label) {
        return (JTextField) DialogAnswerer.widget(panel.getPanel(), label);
    }

    @Test
    void modelFollowsCommittedFieldsAndRefusesTextThatDoesNotParse() {
        panel.addChangeListener(changes::add);
        // The prototype's default peak gain is 15.
        assertEquals(15.0, panel.getModel().peakGain());

        text("Peak gain [dBi]").setText("21.5");
        // postActionEvent commits the text as pressing Enter would.
        text("Peak gain [dBi]").postActionEvent();
        ((JComboBox<?>) DialogAnswerer.widget(panel.getPanel(), "Plane")).setSelectedItem(TestITUantennasUIinput.Plane.HorizontalPolar);
        text("Additional (electrical) tilt [deg]").setText("U(-2.0, 3.0)");
        text("Additional (electrical) tilt [deg]").postActionEvent();
        JPanel fixAzi = (JPanel) DialogAnswerer.widget(panel.getPanel(), "Fixed azimuth [deg]");
        DialogAnswerer.find(fixAzi, JCheckBox.class, box -> true).doClick();
        // "fine" does not parse as a number, so the model keeps a granularity of 1.0 and the field
        // is rewritten to "1.0".
        text("Granularity [deg]").setText("fine");
        text("Granularity [deg]").postActionEvent();

        TestITUantennasUIinput model = panel.getModel();
        assertEquals(21.5, model.peakGain());
        assertEquals(TestITUantennasUIinput.Plane.HorizontalPolar, model.plane());
        assertEquals("U(-2.0, 3.0)", model.additionalTilt().toString());
        assertTrue(model.fixAzi().isRelevant());
        assertEquals(1.0, model.gran());
        assertEquals("1.0", text("Granularity [deg]").getText());
        // Four commits are expected to notify: peak gain, plane, tilt and fixed azimuth. The
        // refused granularity is expected not to add a fifth. The last model still carries the
        // first edit.
        assertEquals(4, changes.size());
        assertEquals(21.5, changes.get(3).peakGain());
    }

    @Test
    void fieldsAreReachedThroughTheUiModel() {
        UIModel<TestITUantennasUIinput> uiModel = panel.getUIModel();
        // forItem finds the field from the value its model accessor returns.
        uiModel.forItem(uiModel.getModel().fixEle()).setValue(Factory.results().optional(true, new UniformDistribution(0, 5)));
        // Marking the item not relevant disables its widget, as checked below.
        uiModel.forItem(uiModel.getModel().peakGain()).setRelevant(false);

        assertEquals("U(0.0, 5.0)", panel.getModel().fixEle().getValue().toString());
        assertTrue(panel.getModel().fixEle().isRelevant());
        assertFalse(text("Peak gain [dBi]").isEnabled());
        assertTrue(changes.isEmpty());
    }
}
