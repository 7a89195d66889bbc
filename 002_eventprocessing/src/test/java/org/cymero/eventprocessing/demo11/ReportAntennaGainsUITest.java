package org.cymero.eventprocessing.demo11;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
import org.cymero.model.simulation.result.AntennaResult;
import org.cymero.model.types.AntennaGain;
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

    @BeforeEach
    void runPostProcessing() throws Exception {
        host = new PostProcessingExample(new ReportAntennaGainsUI() {
            @Override
            public void buildUI(Scenario scenario, JPanel canvas, Panels panels) {
                ReportAntennaGainsUITest.this.scenario = scenario;
                super.buildUI(scenario, canvas, panels);
            }
        }, null);
        SwingUtilities.invokeAndWait(host::runPostProcessing);
    }

    private XYSeriesCollection plot(String link, boolean sector, boolean cell, boolean single) throws Exception {
        JPanel canvas = host.getCanvas();
        SwingUtilities.invokeAndWait(() -> {
            DialogAnswerer.find(canvas, JComboBox.class, box -> true).setSelectedItem(link);
            ((JCheckBox) DialogAnswerer.widget(canvas, "show sector envelope")).setSelected(sector);
            ((JCheckBox) DialogAnswerer.widget(canvas, "show tri-sector envelope")).setSelected(cell);
            ((JCheckBox) DialogAnswerer.widget(canvas, "show single link on evelopes")).setSelected(single);
            DialogAnswerer.find(canvas, JButton.class, button -> button.getText().equals("Update plot")).doClick();
        });
        ChartPanel[] chart = new ChartPanel[1];
        for (int wait = 0; wait < 200 && chart[0] == null; wait++) {
            Thread.sleep(50);
            SwingUtilities.invokeAndWait(() -> chart[0] = DialogAnswerer.find(canvas, ChartPanel.class, panel -> true));
        }
        return (XYSeriesCollection) ((PolarPlot) chart[0].getChart().getPlot()).getDataset();
    }

    @Test
    void plotsTheSelectedLinksGainVersusAzimuth() throws Exception {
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
        XYSeriesCollection envelope = plot("Interferer-0.2.1 ILT-VLR", true, false, true);
        assertEquals("gain versus azimuth (tri-sector; sector #2 envelope of cell #0)", envelope.getSeries(0).getKey());
        assertEquals(2 * 1000, envelope.getSeries(0).getItemCount());
        assertEquals("Interferer-0.2.1 ILT-VLR", envelope.getSeries(1).getKey());
    }

    @Test
    void triSectorEnvelopeGathersTheLinksOfTheCell() throws Exception {
        XYSeriesCollection envelope = plot("Victim-3.1.0 VLR-VLT", false, true, false);
        assertEquals("gain versus azimuth (tri-sector; tri-sector envelope of cell #3)", envelope.getSeries(0).getKey());
        assertEquals(3 * 2 * 1000, envelope.getSeries(0).getItemCount());
    }

    @Test
    void envelopeOfAGenericSystemIsRefusedAndTheLinkDrawn() throws Exception {
        DialogAnswerer answerer = new DialogAnswerer("OK");
        XYSeriesCollection plotted = plot("Generic-0.1.0 ILT-VLR", true, false, false);
        List<String> seen = answerer.seen();
        assertTrue(seen.get(0).startsWith("Inconsistent settings: <HtMl>Single sector / cell envelope not applicable"), seen.toString());
        assertEquals("gain versus azimuth", plotted.getSeries(0).getKey());
        assertEquals(1000, plotted.getSeries(0).getItemCount());
    }
}
