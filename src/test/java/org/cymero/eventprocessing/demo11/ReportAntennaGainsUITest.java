/*
 * Exercises the antenna-gain report view through the example post-processing host. The plot helper
 * selects a link in the combo box, sets the three envelope check boxes and presses Update plot,
 * then reads the polar chart's dataset. Each test starts from a fresh host whose post-processing
 * has already run. The tests cover a single link, the sector envelope, the tri-sector envelope
 * found by several key forms, a system with no sector layout, and a generic system, for which the
 * envelope is refused.
 */
package org.cymero.eventprocessing.demo11;

import static org.cymero.model.factory.Factory.build;
import static org.cymero.model.factory.Factory.prototype;
import static org.cymero.model.factory.Factory.when;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.cymero.eventprocessing.PostProcessingExample;
import org.cymero.model.Scenario;
import org.cymero.model.factory.Factory;
import org.cymero.model.plugin.eventprocessing.Panels;
import org.cymero.model.plugin.eventprocessing.PostProcessing;
import org.cymero.model.simulation.result.AntennaResult;
import org.cymero.model.systems.imt2020uplink.IMT2020UpLinkMicroSystemPlugin;
import org.cymero.model.types.AntennaGain;
import org.cymero.model.types.InterferenceLink;
import org.cymero.model.types.result.Results;
import org.cymero.model.types.result.VectorResultType;
import org.cymero.presentation.genericgui.DialogAnswerer;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.PolarPlot;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ReportAntennaGainsUITest {

    private Scenario scenario;
    private PostProcessingExample host;

    /**
     * The view as the example hosts it, plus what the example does not make: an IMT-2020 micro
     * up-link interferer "Micro", base station 7 and a key in the underscore/dash form.
     */
    public class View extends ReportAntennaGainsUI {
        @Override
        public void buildUI(Scenario scenario, JPanel canvas, Panels panels) {
            // The scenario is recorded so that tests can evaluate the original interferer's
            // transmitter antenna against the plot.
            ReportAntennaGainsUITest.this.scenario = scenario;
            super.buildUI(scenario, canvas, panels);
        }

        @Override
        @PostProcessing(order = 1, name = "prepare gain plots")
        public void generatePlot(Scenario scenario, Results results, ReportAntennaGainsInput input) {
            // The added link's system is an IMT-2020 micro up-link plugin, and its tri-sector
            // envelope later reports that a sector layout does not apply.
            Scenario.SystemLink micro = prototype(Scenario.SystemLink.class);
            when(micro.getName()).thenReturn("Micro");
            when(micro.getSystemPlugin()).thenReturn(new IMT2020UpLinkMicroSystemPlugin(3));
            // Copying the list leaves the host's own scenario list unchanged. The extended
            // scenario stubs only the victim, the links and the event count, all taken from the
            // original.
            List<InterferenceLink> links = new ArrayList<>(scenario.getInterferenceLinks());
            Scenario.SystemLink microLink = build(micro);
            // InterferenceLink is written as a lambda that supplies the micro link.
            links.add(() -> microLink);
            Scenario extended = prototype(Scenario.class);
            when(extended.getVictim()).thenReturn(scenario.getVictim());
            when(extended.getInterferenceLinks()).thenReturn(links);
            when(extended.numberOfEvents()).thenReturn(scenario.numberOfEvents());

            List<VectorResultType> vectors = new ArrayList<>(results.getVectorResultTypes());
            // Looping over the original list while adding to the copy avoids concurrent
            // modification and keeps copies from being renamed again.
            for (VectorResultType vector : results.getVectorResultTypes()) {
                String name = vector.getName();
                // Each victim vector of base station 3 is duplicated under 7, so "Victim-3.1.0
                // VLR-VLT" also appears as "Victim-7.1.0 VLR-VLT". Cell 7 then gathers as many
                // links as cell 3.
                if (name.startsWith("Victim-3.")) {
                    vectors.add(renamed(vector, name.replace("Victim-3.", "Victim-7.")));
                }
                if (name.equals("Victim-3.1.0 VLR-VLT")) {
                    vectors.add(renamed(vector, "Victim_3-1 VLR-VLT"));
                }
                if (name.equals("Interferer-0.1.0 ILT-VLR")) {
                    vectors.add(renamed(vector, "Micro-0.1.0 ILT-VLR"));
                }
            }
            // Results is written as a lambda that returns the widened vector list, so the report
            // sees both the original and the renamed vectors.
            super.generatePlot(build(extended), () -> vectors, input);
        }
    }

    @BeforeEach
    void runPostProcessing() throws Exception {
        // invokeAndWait returns only after post-processing has built the view on the canvas, so
        // each test can find its widgets at once.
        host = new PostProcessingExample(new View(), null);
        SwingUtilities.invokeAndWait(host::runPostProcessing);
    }

    /**
     * Copies a vector result under a new name by stubbing its name, definition and value from the
     * original.
     */
    private static VectorResultType renamed(VectorResultType vector, String name) {
        VectorResultType copy = prototype(VectorResultType.class);
        when(copy.getName()).thenReturn(name);
        when(copy.def()).thenReturn(vector.def());
        when(copy.value()).thenReturn(vector.value());
        return build(copy);
    }

    private XYSeriesCollection plot(String link, boolean sector, boolean cell, boolean single) throws Exception {
        JPanel canvas = host.getCanvas();
        // The selection, all three check boxes and the click run in one event-thread task, so the
        // view reads every setting before it redraws. The labels must match the view's text
        // exactly as written.
        SwingUtilities.invokeAndWait(() -> {
            DialogAnswerer.find(canvas, JComboBox.class, box -> true).setSelectedItem(link);
            ((JCheckBox) DialogAnswerer.widget(canvas, "show sector envelope")).setSelected(sector);
            ((JCheckBox) DialogAnswerer.widget(canvas, "show tri-sector envelope")).setSelected(cell);
            ((JCheckBox) DialogAnswerer.widget(canvas, "show single link on evelopes")).setSelected(single);
            DialogAnswerer.find(canvas, JButton.class, button -> button.getText().equals("Update plot")).doClick();
        });
        // The chart may not exist yet when the click returns, so the loop searches on the event
        // thread every 50 ms for up to 200 tries, about 10 seconds. The one-element array lets the
        // lambda store what it finds. If no chart appears, chart[0] stays null and the next line
        // throws.
        ChartPanel[] chart = new ChartPanel[1];
        for (int wait = 0; wait < 200 && chart[0] == null; wait++) {
            Thread.sleep(50);
            SwingUtilities.invokeAndWait(() -> chart[0] = DialogAnswerer.find(canvas, ChartPanel.class, panel -> true));
        }
        // The report draws a polar plot, and its dataset is read as an XYSeriesCollection.
        return (XYSeriesCollection) ((PolarPlot) chart[0].getChart().getPlot()).getDataset();
    }

    @Test
    void plotsTheSelectedLinksGainVersusAzimuth() throws Exception {
        // With every box cleared, series 0 is the selected link alone: 1000 azimuth samples, each
        // equal to interference link 0's transmitter gain at that azimuth.
        XYSeries gains = plot("Interferer-0.1.0 ILT-VLR", false, false, false).getSeries(0);
        assertEquals(1000, gains.getItemCount());
        AntennaGain<?> ilt = scenario.getInterferenceLinks().get(0).getInterferer().getSystem().getTransmitter().getAntennaGain();
        AntennaResult direction = Factory.results().antennaResult();
        for (int i = 0; i < gains.getItemCount(); i++) {
            direction.setAzimuth(gains.getX(i).doubleValue());
            assertEquals(ilt.evaluate(Factory.results().linkResult(), direction), gains.getY(i).doubleValue(), 1e-9);
        }
    }

    @Test
    void sectorEnvelopeGathersTheLinksOfOneSector() throws Exception {
        // The key "Interferer-0.2.1" yields cell #0 and sector #2 in the title. The sector
        // envelope holds two links of 1000 points each, and the single-link box adds the selected
        // link as series 1 under its own key.
        XYSeriesCollection envelope = plot("Interferer-0.2.1 ILT-VLR", true, false, true);
        assertEquals("gain versus azimuth (tri-sector; sector #2 envelope of cell #0)", envelope.getSeries(0).getKey());
        assertEquals(2 * 1000, envelope.getSeries(0).getItemCount());
        assertEquals("Interferer-0.2.1 ILT-VLR", envelope.getSeries(1).getKey());
    }

    @Test
    void triSectorEnvelopeGathersTheLinksOfTheCell() throws Exception {
        // The tri-sector envelope joins the cell's three sectors of two links each, 3 × 2 × 1000
        // points, and the key "3.1.0" puts it in cell #3.
        XYSeriesCollection envelope = plot("Victim-3.1.0 VLR-VLT", false, true, false);
        assertEquals("gain versus azimuth (tri-sector; tri-sector envelope of cell #3)", envelope.getSeries(0).getKey());
        assertEquals(3 * 2 * 1000, envelope.getSeries(0).getItemCount());
    }

    @Test
    void triSectorEnvelopeGathersTheCellOfTheSelectedBaseStation() throws Exception {
        // Cell 7 exists only through the renamed vectors, so this test shows that the cell number
        // is read from the key.
        XYSeriesCollection envelope = plot("Victim-7.1.0 VLR-VLT", false, true, false);
        assertEquals("gain versus azimuth (tri-sector; tri-sector envelope of cell #7)", envelope.getSeries(0).getKey());
        assertEquals(3 * 2 * 1000, envelope.getSeries(0).getItemCount());
    }

    @Test
    void triSectorEnvelopeReadsAKeyInTheUnderscoreForm() throws Exception {
        // The underscore/dash key "Victim_3-1" resolves to the same cell #3 and the same point
        // count as "Victim-3.1.0".
        XYSeriesCollection envelope = plot("Victim_3-1 VLR-VLT", false, true, false);
        assertEquals("gain versus azimuth (tri-sector; tri-sector envelope of cell #3)", envelope.getSeries(0).getKey());
        assertEquals(3 * 2 * 1000, envelope.getSeries(0).getItemCount());
    }

    @Test
    void triSectorEnvelopeOfAMicroUpLinkInterferer() throws Exception {
        // For the micro up-link system the title says the sector layout does not apply, and the
        // envelope holds only the selected link's 1000 points.
        XYSeriesCollection envelope = plot("Micro-0.1.0 ILT-VLR", false, true, false);
        assertEquals("gain versus azimuth (sector layout not applicable; tri-sector envelope of cell #0)", envelope.getSeries(0).getKey());
        assertEquals(1000, envelope.getSeries(0).getItemCount());
    }

    @Test
    void envelopeOfAGenericSystemIsRefusedAndTheLinkDrawn() throws Exception {
        // The answerer clicks OK on the inconsistent-settings dialog. The view then still draws
        // the single link, under the plain title with no envelope suffix.
        DialogAnswerer answerer = new DialogAnswerer("OK");
        XYSeriesCollection plotted = plot("Generic-0.1.0 ILT-VLR", true, false, false);
        List<String> seen = answerer.seen();
        assertTrue(seen.get(0).startsWith("Inconsistent settings: <html>Single sector / cell envelope not applicable"), seen.toString());
        assertEquals("gain versus azimuth", plotted.getSeries(0).getKey());
        assertEquals(1000, plotted.getSeries(0).getItemCount());
    }
}
