/*
 * Drives the manufacturer-data validation view through the example post-processing host and reads
 * back the chart it draws. The plotted helper runs post-processing and returns the dataset of the
 * first ChartPanel found on the canvas. Tests use the sample pattern file, a pattern written to a
 * temporary folder, and no file at all; in the last case the view refuses with a dialog.
 */
package org.cymero.eventprocessing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.cymero.model.Scenario;
import org.cymero.model.factory.Factory;
import org.cymero.model.plugin.eventprocessing.Panels;
import org.cymero.model.simulation.result.AntennaResult;
import org.cymero.model.types.AntennaGain;
import org.cymero.presentation.genericgui.DialogAnswerer;
import org.cymero.presentation.genericgui.ModelPanel;
import org.jfree.chart.ChartPanel;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ValidateDataUITest {

    private Scenario scenario;
    /**
     * The subclass records the scenario the host hands to buildUI, so the tests can evaluate that
     * scenario's victim receiver antenna against each plotted point.
     */
    private final ValidateDataUI view = new ValidateDataUI() {
        @Override
        public void buildUI(Scenario scenario, JPanel canvas, Panels panels) {
            ValidateDataUITest.this.scenario = scenario;
            super.buildUI(scenario, canvas, panels);
        }
    };

    private static XYSeriesCollection plotted(PostProcessingExample host) throws Exception {
        // invokeAndWait blocks until post-processing has finished on the event thread, so the
        // chart is already on the canvas when it is searched.
        SwingUtilities.invokeAndWait(host::runPostProcessing);
        return (XYSeriesCollection) DialogAnswerer.find(host.getCanvas(), ChartPanel.class, panel -> true).getChart().getXYPlot().getDataset();
    }

    @Test
    @SuppressWarnings("unchecked")
    void plotsTheManufacturerAntennaAgainstItsImportedCut() throws Exception {
        PostProcessingExample host = new PostProcessingExample(view, Path.of("sample_pattern.txt"));
        XYSeriesCollection dataset = plotted(host);
        XYSeries pattern = dataset.getSeries("horizontal");
        assertEquals(361, pattern.getItemCount());
        AntennaGain<?> antenna = scenario.getVictim().getSystem().getReceiver().getAntennaGain();
        AntennaResult direction = Factory.results().antennaResult();
        for (int i = 0; i < pattern.getItemCount(); i++) {
            direction.setAzimuth(pattern.getX(i).doubleValue());
            assertEquals(antenna.evaluate(Factory.results().linkResult(), direction), pattern.getY(i).doubleValue(), 1e-9);
        }
        XYSeries origin = dataset.getSeries("origin pattern");
        // The origin series adds 15 to each imported relative value, so a -25 entry at 180 degrees
        // plots as -10. The next test shows the same offset for its -10 at 270.
        assertEquals(15 - 25.0, origin.getY(origin.indexOf(180.0)).doubleValue(), 1e-9);

        // Setting the input model's plane to Vertical and running again redraws the vertical cut,
        // which has 181 points where the horizontal cut has 361.
        ModelPanel<ValidateDataUI_Input> panel = DialogAnswerer.find(host.getCanvas(), ModelPanel.class, p -> true);
        ValidateDataUI_Input vertical = Factory.prototype(ValidateDataUI_Input.class);
        Factory.when(vertical.plane()).thenReturn(ValidateDataUI_Input.Plane.Vertical);
        panel.setModel(Factory.build(vertical));
        assertEquals(181, plotted(host).getSeries("vertical").getItemCount());
    }

    @Test
    void plotsAnImportedHorizontalCutGivenOver0To360(@TempDir Path folder) throws Exception {
        // The horizontal angles in this file run from 0 to 360 rather than -180 to 180. The test
        // checks that 270 appears in the origin series and that its -10 plots as 15 - 10.
        Path file = Files.writeString(folder.resolve("pattern.txt"), "H 0 0\nH 90 -10\nH 180 -20\nH 270 -10\nV -90 -20\nV 0 0\nV 90 -20\n");
        XYSeries origin = plotted(new PostProcessingExample(view, file)).getSeries("origin pattern");
        assertEquals(15 - 10.0, origin.getY(origin.indexOf(270.0)).doubleValue(), 1e-9);
    }

    @Test
    void refusesAReceiverWithoutManufacturerData() throws Exception {
        // Built without a pattern file, the host's scenario fails the view's antenna check. The
        // single dialog names the required antenna, and no chart is drawn.
        PostProcessingExample host = new PostProcessingExample(view, null);
        // The answerer is created before the run so that it catches the dialog, answers OK and
        // records what the dialog showed.
        DialogAnswerer answerer = new DialogAnswerer("OK");
        SwingUtilities.invokeAndWait(host::runPostProcessing);
        assertEquals(List.of("Test AP for manufacturer data: <html>The VLR must use the antenna 'AntennaManufacturerData'. "), answerer.seen());
        assertNull(DialogAnswerer.find(host.getCanvas(), ChartPanel.class, panel -> true));
    }
}
