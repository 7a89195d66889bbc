/*
 * Runs the ITU-R F-series antenna test view in the example host and checks both its chart and its
 * XLSX export. Plot data is series 0 of the first chart on the canvas after post-processing has
 * run. Export is redirected by writing a DataExporter into the view's private exporter field
 * through reflection. This lets a test check the suggested file name and either choose a temporary
 * file or return null. A chosen workbook is read back with Apache POI.
 */
package org.cymero.eventprocessing.ituantennas;

import static org.cymero.model.factory.Factory.build;
import static org.cymero.model.factory.Factory.prototype;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.cymero.eventprocessing.PostProcessingExample;
import org.cymero.model.factory.Factory;
import org.cymero.model.functions.DataExporter;
import org.cymero.model.functions.DataFile;
import org.cymero.model.plugin.antenna.ITU_R_F1336_4_rec_3_Input;
import org.cymero.model.simulation.result.AntennaResult;
import org.cymero.model.types.AntennaGain;
import org.cymero.presentation.genericgui.DialogAnswerer;
import org.cymero.presentation.genericgui.ModelPanel;
import org.jfree.chart.ChartPanel;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TestITUantennasUITest {

    /**
     * JUnit builds a new test instance for each test by default, so every test gets its own view.
     */
    private final TestITUantennasUI view = new TestITUantennasUI();

    private XYSeries plotted(PostProcessingExample host) throws Exception {
        SwingUtilities.invokeAndWait(host::runPostProcessing);
        return ((XYSeriesCollection) DialogAnswerer.find(host.getCanvas(), ChartPanel.class, panel -> true).getChart().getXYPlot().getDataset()).getSeries(0);
    }

    private void exportTo(DataExporter exporter) throws ReflectiveOperationException {
        // The reflection depends on the field keeping the name "exporter" in TestITUantennasUI. If
        // it is renamed, these tests fail with NoSuchFieldException.
        Field field = TestITUantennasUI.class.getDeclaredField("exporter");
        field.setAccessible(true);
        field.set(view, exporter);
    }

    @Test
    void plotsTheSectoralAntennaOverTheVerticalPlane() throws Exception {
        // With default inputs the view plots a sector antenna over elevation in 181 points.
        XYSeries pattern = plotted(new PostProcessingExample(view, null));
        assertEquals("vertical", pattern.getKey());
        assertEquals(181, pattern.getItemCount());
        // The reference antenna is an F.1336-4 rec. 3 built from default input with peak gain 15.
        // Each plotted y must equal its gain at that point's elevation.
        AntennaGain<ITU_R_F1336_4_rec_3_Input> antenna = Factory.antennaGainFactory().getITU_R_F1336_4_rec_3Antenna(build(prototype(ITU_R_F1336_4_rec_3_Input.class)), 15);
        AntennaResult direction = Factory.results().antennaResult();
        for (int i = 0; i < pattern.getItemCount(); i++) {
            direction.setElevation(pattern.getX(i).doubleValue());
            assertEquals(antenna.evaluate(Factory.results().linkResult(), direction), pattern.getY(i).doubleValue(), 1e-9);
        }
    }

    @Test
    void exportsRelativeGainsWithOrWithoutTheSettingsHeader(@TempDir Path folder) throws Exception {
        PostProcessingExample host = new PostProcessingExample(view, null);
        XYSeries pattern = plotted(host);
        File file = folder.resolve("pattern.xlsx").toFile();
        // The suggested name combines the antenna name, the plane and the peak gain with the
        // suffix "dBi_peak.xlsx". The exporter asserts it and returns the temporary file.
        exportTo(new DataExporter() {
            @Override
            public DataFile chooseFile(String suggestedName) {
                assertEquals("ITU-R F.1336-4 rec. 3_vertical_15.0 dBi_peak.xlsx", suggestedName);
                return new DataFile(file);
            }
        });
        JButton export = DialogAnswerer.find(host.getCanvas(), JButton.class, button -> button.getText().equals("Export Pattern to XLSX"));

        // The first export runs with the pattern-only box as the view starts. The sheet has 181
        // data rows and no header: column 0 is the angle from -90, and column 1 is the gain
        // relative to peak, the plotted value minus 15.
        SwingUtilities.invokeAndWait(export::doClick);
        try (XSSFWorkbook workbook = new XSSFWorkbook(file)) {
            Sheet sheet = workbook.getSheetAt(0);
            assertEquals(181, sheet.getPhysicalNumberOfRows());
            assertEquals(-90.0, sheet.getRow(0).getCell(0).getNumericCellValue());
            assertEquals(pattern.getY(0).doubleValue() - 15, sheet.getRow(0).getCell(1).getNumericCellValue(), 1e-9);
        }

        // Clearing "export pattern only" and exporting again overwrites the same file, now with a
        // header. The title is in row 0, the plane in row 1 and the peak-gain label in row 2,
        // followed by the off-axis label in row 4 and data from row 5.
        SwingUtilities.invokeAndWait(() -> {
            DialogAnswerer.find(host.getCanvas(), JCheckBox.class, box -> box.getText().startsWith("export pattern only")).setSelected(false);
            export.doClick();
        });
        try (XSSFWorkbook workbook = new XSSFWorkbook(file)) {
            Sheet sheet = workbook.getSheetAt(0);
            assertEquals("Test results of ITU-R F.1336-4 rec. 3", sheet.getRow(0).getCell(0).getStringCellValue());
            assertEquals("vertical", sheet.getRow(1).getCell(1).getStringCellValue());
            assertEquals("peak Gain", sheet.getRow(2).getCell(0).getStringCellValue());
            assertEquals("off-axis", sheet.getRow(4).getCell(0).getStringCellValue());
            assertEquals(-90.0, sheet.getRow(5).getCell(0).getNumericCellValue());
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    void exportNamesTheOmniAntennasPeakGainFromTheta3Alone() throws Exception {
        PostProcessingExample host = new PostProcessingExample(view, null);
        TestITUantennasUIinput input = prototype(TestITUantennasUIinput.class);
        // Selects the omni rec. 2 antenna with only theta3, set to 10. The exported name then
        // carries a peak gain of 10.3 dBi, which the view derives from theta3.
        Factory.when(input.antennaToTest()).thenReturn(TestITUantennasUIinput.AntennaSelection.F1336R2);
        Factory.when(input.theta3()).thenReturn(Factory.results().optional(true, 10.0));
        DialogAnswerer.find(host.getCanvas(), ModelPanel.class, panel -> true).setModel(build(input));
        plotted(host);
        List<String> names = new ArrayList<>();
        // The exporter records the suggested name and returns null, so only the name is checked.
        exportTo(new DataExporter() {
            @Override
            public DataFile chooseFile(String suggestedName) {
                names.add(suggestedName);
                return null;
            }
        });
        SwingUtilities.invokeAndWait(DialogAnswerer.find(host.getCanvas(), JButton.class, button -> button.getText().equals("Export Pattern to XLSX"))::doClick);
        assertEquals(List.of("ITU-R F.1336-4 rec. 2_vertical_10.3 dBi_peak.xlsx"), names);
    }

    @Test
    @SuppressWarnings("unchecked")
    void refusesAnAntennaTheScenarioLacks() throws Exception {
        // With the sample pattern file, the scenario's receiver does not use the rec. 2 antenna
        // the input asks for. The view's only dialog asks to set rec. 2 on the VLR and restart,
        // and no chart is drawn.
        PostProcessingExample host = new PostProcessingExample(view, Path.of("sample_pattern.txt"));
        TestITUantennasUIinput input = prototype(TestITUantennasUIinput.class);
        Factory.when(input.antennaToTest()).thenReturn(TestITUantennasUIinput.AntennaSelection.F1336R2);
        DialogAnswerer.find(host.getCanvas(), ModelPanel.class, panel -> true).setModel(build(input));

        DialogAnswerer answerer = new DialogAnswerer("OK");
        SwingUtilities.invokeAndWait(host::runPostProcessing);
        assertEquals(List.of("Test ITU-R F-Series antennas: <html>Please set ITU-R F.1336-4 rec. 2 to VLR <br/><b>Restart the simulation to apply the changes.</b>"),
                answerer.seen());
        assertNull(DialogAnswerer.find(host.getCanvas(), ChartPanel.class, panel -> true));
    }
}
