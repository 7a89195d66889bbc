/*
 * Draws and exports the gain of one antenna model swept over angle, as a post-processing view on a
 * scenario. buildUI lays out the settings panel, an info strip of offset fields and the chart
 * area. preparePlot reads the settings model, checks that the scenario holds the chosen antenna,
 * and hands off to one of four do methods. Each do method builds an antenna input from a
 * prototype, filled partly from the scenario's antenna and partly from the settings, then
 * evaluates it at every step of a vertical (-90 to 90) or horizontal (0 to 360) sweep into the
 * shared angles and values lists. generatePlot charts those lists, and the export button writes
 * the same lists as gain relative to a peak. buildUI must run before any plot, because it creates
 * the text fields the do methods write to.
 */
package org.cymero.eventprocessing.ituantennas;

import static java.lang.Math.PI;
import static org.cymero.model.factory.Factory.build;
import static org.cymero.model.factory.Factory.prototype;
import static org.cymero.model.factory.Factory.when;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.PolarAxisLocation;
import org.jfree.chart.plot.PolarPlot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.DefaultPolarItemRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.cymero.model.Scenario;
import org.cymero.model.factory.Factory;
import org.cymero.model.functions.DataExporter;
import org.cymero.model.functions.DataFile;
import org.cymero.model.mathematics.Mathematics;
import org.cymero.model.plugin.Service;
import org.cymero.model.plugin.antenna.ITU_R_F1245Input;
import org.cymero.model.plugin.antenna.ITU_R_F1336_4_rec_2_Input;
import org.cymero.model.plugin.antenna.ITU_R_F1336_4_rec_3_Input;
import org.cymero.model.plugin.antenna.ITU_R_F699Input;
import org.cymero.model.plugin.eventprocessing.PanelDefinition;
import org.cymero.model.plugin.eventprocessing.Panels;
import org.cymero.model.plugin.eventprocessing.PostProcessing;
import org.cymero.model.plugin.eventprocessing.PostProcessingUI;
import org.cymero.model.simulation.result.AntennaResult;
import org.cymero.model.simulation.result.LinkResult;
import org.cymero.model.types.AntennaGain;

/**
 * Keeps the last sweep and the info-strip fields as instance state, so the export button can only
 * write something after a plot has filled values; prepareExport checks for that.
 */
public class TestITUantennasUI implements PostProcessingUI {

    /**
     * Created in buildUI with the settings panel on the left and plotPanel on the right;
     * generatePlot repaints it after swapping the chart.
     */
    private JSplitPane split;
    /**
     * Emptied and refilled with a new ChartPanel on each generatePlot call.
     */
    private JPanel plotPanel = new JPanel(new BorderLayout());
    /**
     * Its layout and children are set up by getInfoPanel, which buildUI calls.
     */
    private JPanel infoPanel = new JPanel();
    /**
     * Kept from buildUI so preparePlot can look up the settings model by its panel name.
     */
    private Panels panels;
    /**
     * Each of these three fields shows the value a sweep applied: yellow with the number when a
     * fixed offset or compensation was used, white and empty otherwise.
     */
    private JTextField fieldCompensation;
    private JTextField horOffset;
    private JTextField verOffset;
    /**
     * Settings model read at the start of each plot; the do methods, checkGranularity,
     * generatePlot and prepareExport all read from it.
     */
    private TestITUantennasUIinput inputPanel;
    /**
     * Antenna chosen when the last plot was made; checkAntennaSelected, checkGranularity and the
     * tilt row of the export read it.
     */
    private TestITUantennasUIinput.AntennaSelection selectedAntenna;
    /**
     * Parallel lists: index i of angles is a sweep angle in degrees and index i of values the gain
     * evaluated there. Each do method replaces both with new lists and adds to them in step, so
     * they stay the same length.
     */
    private List<Double> angles;
    private List<Double> values;
    /**
     * One decimal place, so 35.33 is shown as 35.3; used for the offset fields, warnings, the
     * export file name and the exported settings.
     */
    private DecimalFormat df = new DecimalFormat("##0.0");
    /**
     * Offsets and compensation in degrees as applied by the last sweep, written together with the
     * matching text field.
     */
    private double horizontalOffset;
    private double verticalOffset;
    private double elevationCompensation;
    /**
     * chooseFile on this object supplies the target file in prepareExport.
     */
    @Service
    private DataExporter exporter;
    /**
     * Selected by default, so an export carries only the off-axis and gain rows unless the user
     * clears it.
     */
    private JCheckBox chckbxExportPatternOnly;
    private final double EPSILON = 0.0001;
    /**
     * Set in preparePlot from whether the plane name contains "polar"; generatePlot makes the same
     * test on the plane itself.
     */
    private boolean isPolar;

    public TestITUantennasUI() {

    }

    @Override
    public String getTitle() {
        return "Test ITU antennas";
    }

    /**
     * getInfoPanel must run here before any plot, because it creates the text fields the do
     * methods write into.
     */
    @Override
    public void buildUI(Scenario scenario, JPanel canvas, Panels panels) {
        this.panels = panels;
        split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        // Looked up by the same name declared in panelDefinitions; any other name would not find
        // the panel.
        split.add(panels.get("Test configuration").getPanel());
        split.add(plotPanel);

        canvas.setLayout(new BorderLayout());
        canvas.add(getInfoPanel(), BorderLayout.NORTH);
        canvas.add(split, BorderLayout.CENTER);
        canvas.repaint();

    }

    /**
     * Declares the single settings panel; its name is the key buildUI and preparePlot use, and its
     * model type is the class preparePlot casts to.
     */
    @Override
    public PanelDefinition[] panelDefinitions() {
        return new PanelDefinition[]{
                new PanelDefinition<TestITUantennasUIinput>("Test configuration", TestITUantennasUIinput.class)
        };
    }
    
    /**
     * Reads the current settings, checks the scenario holds the chosen antenna, then runs the
     * sweep and plot for it. A failed check shows a dialog and leaves the previous chart in place.
     */
    @PostProcessing(order = 2, name = "Plot pattern")
    public void preparePlot(Scenario scenario) {
    	
        infoPanel.repaint();
        inputPanel = (TestITUantennasUIinput)panels.get("Test configuration").getModel();
        // Set before checkAntennaSelected, which compares the scenario against it.
        selectedAntenna = inputPanel.antennaToTest();
        isPolar = inputPanel.plane().toString().contains("polar");

        // Nothing is drawn when the scenario's antenna does not match; the dialog asks for a
        // restart instead.
        if ( checkAntennaSelected(scenario)){
            
        	switch (selectedAntenna) {
        	case F1336R2:
        		doF1336R2(scenario);
        		break;
        	case F1336R3:
        		doF1336R3(scenario);
        		break;
        	case F699:
        		// Only the F699 and F1245 selections get these warnings, and they do not stop the
        		// plot.
        		checkGranularity();
        		doF699(scenario);
        		break;
        	case F1245:
        		checkGranularity();
        		doF1245(scenario);
        		break;
        	// Any other selection falls back to the rec.3 sweep.
        	default:
        		doF1336R3(scenario);
        		break;
        	}
        }
    }

	/**
	 * Sweeps the rec.2 antenna in elevation only, whatever plane was chosen, with azimuth held at
	 * the fixed azimuth or at 0.
	 */
	private void doF1336R2(Scenario scenario) {
		
		angles = new ArrayList<Double>();
		values = new ArrayList<Double>();

		// Any plane other than Vertical or VerticalPolar gets a notice, but the sweep below is
		// still vertical.
		if ( ! (inputPanel.plane() == TestITUantennasUIinput.Plane.Vertical || inputPanel.plane() == TestITUantennasUIinput.Plane.VerticalPolar ) )
			popupDialog("<html>Horizontal pattern are ignored by the test of the omni-directional antenna ITU-R F.1336-4" +
					" rec.2.<br/>Only vertical pattern are shown always.");
	       
		// The prototype is stubbed only when the victim receiver already uses the rec.2 model: k
		// comes from that scenario antenna, while additional tilt, theta3 and the peak flag come
		// from the settings.
		ITU_R_F1336_4_rec_2_Input f1336r2Input = prototype(ITU_R_F1336_4_rec_2_Input.class);
		if ( scenario.getVictim().getSystem().getReceiver().getAntennaGain().getModel() instanceof ITU_R_F1336_4_rec_2_Input ){
			ITU_R_F1336_4_rec_2_Input antennaCopy = (ITU_R_F1336_4_rec_2_Input) (scenario.getVictim().getSystem().getReceiver().getAntennaGain().getModel());
			when(f1336r2Input.additionalTilt()).thenReturn(inputPanel.additionalTilt());
			when(f1336r2Input.theta3()).thenReturn(inputPanel.theta3());
			when(f1336r2Input.usePeak()).thenReturn(inputPanel.usePeakGain());
			when(f1336r2Input.k()).thenReturn(antennaCopy.k());
		}
		
		// build turns the stubbed prototype into the input the factory needs, paired with the
		// settings' peak gain.
		final AntennaGain<ITU_R_F1336_4_rec_2_Input> antenna = Factory.antennaGainFactory().getITU_R_F1336_4_rec_2Antenna( 
				build(f1336r2Input), inputPanel.peakGain());
		
		// One antenna result carries tilt, azimuth, elevation and compensation; the sweep changes
		// it in place for each sample.
		AntennaResult antennaResult = Factory.results().antennaResult();
        antennaResult.setTilt(inputPanel.tilt());
		
        if ( inputPanel.fixAzi().isRelevant() ){
        	horizontalOffset = inputPanel.fixAzi().getValue().trial();
        	antennaResult.setAzimuth(horizontalOffset);
        	getHorOffset().setText(df.format(horizontalOffset));
        	getHorOffset().setBackground(Color.YELLOW);
        } else {
        	antennaResult.setAzimuth(0.0);
        	getHorOffset().setText("");
        	getHorOffset().setBackground(Color.WHITE);
        } 
		
		// Elevation is swept below, so no vertical offset is applied or shown.
		verticalOffset = 0.0;
   		antennaResult.setElevation(verticalOffset);
		getVerOffset().setText("");
		getVerOffset().setBackground(Color.WHITE);
		
		// Plain links use a new link result per sample; interference links use
		// TestITUInterferenceLinkResult and apply the elevation compensation from the settings.
		if ( ! inputPanel.isInterferenceLink() ) {
			antennaResult.setElevationCompensation(0.0);
			getFieldCompensation().setText("");
			getFieldCompensation().setBackground(Color.WHITE);
			// Both ends are meant to be included: with gran 1 this gives 181 samples from -90 to
			// 90. gran() must be above zero or the loop never ends.
			for ( double v = -90.0; v <= 90.0 ; v += inputPanel.gran() ) {				
				antennaResult.setElevation(v);
				values.add(antenna.evaluate(Factory.results().linkResult(), antennaResult));
				angles.add(v);
			}
		} else {
			// trial() is called once, so a single compensation value applies to the whole sweep
			// and is the one the field shows.
			elevationCompensation = inputPanel.elevationCompensation().trial();
			antennaResult.setElevationCompensation(elevationCompensation);
			getFieldCompensation().setText(df.format(elevationCompensation));
			getFieldCompensation().setBackground(Color.YELLOW);
			for ( double v = -90.0; v <= 90.0 ; v += inputPanel.gran() ) {
				antennaResult.setElevation(v);
				values.add(antenna.evaluate(new TestITUInterferenceLinkResult(), antennaResult));
				angles.add(v);
			}		
		}
		generatePlot();
	}
    
    /**
     * Sweeps the rec.3 antenna in elevation for the vertical planes or in azimuth otherwise; the
     * fixed elevation and fixed azimuth settings pin whichever axis is not swept.
     */
    public void doF1336R3(Scenario scenario){
    	
    	angles = new ArrayList<Double>();
		values = new ArrayList<Double>();
		
		// Stubbed only when the victim transmitter uses the rec.3 model: the four k factors come
		// from that antenna, beam widths, tilt and the peak flag from the settings.
		ITU_R_F1336_4_rec_3_Input f1336r3Input = prototype(ITU_R_F1336_4_rec_3_Input.class);
		if ( scenario.getVictim().getSystem().getTransmitter().getAntennaGain().getModel() instanceof ITU_R_F1336_4_rec_3_Input ){
			ITU_R_F1336_4_rec_3_Input antennaCopy = (ITU_R_F1336_4_rec_3_Input) (scenario.getVictim().getSystem().getTransmitter().getAntennaGain().getModel());
			when(f1336r3Input.additionalTilt()).thenReturn(inputPanel.additionalTilt());
			when(f1336r3Input.phi3()).thenReturn(inputPanel.phi3());
			when(f1336r3Input.theta3()).thenReturn(inputPanel.theta3());
			when(f1336r3Input.usePeakGain()).thenReturn(inputPanel.usePeakGain());
			when(f1336r3Input.kv()).thenReturn(antennaCopy.kv());
			when(f1336r3Input.kh()).thenReturn(antennaCopy.kh());
			when(f1336r3Input.kp()).thenReturn(antennaCopy.kp());
			when(f1336r3Input.ka()).thenReturn(antennaCopy.ka());
		}
		
		final AntennaGain<ITU_R_F1336_4_rec_3_Input> antenna = Factory.antennaGainFactory().getITU_R_F1336_4_rec_3Antenna( build(f1336r3Input),inputPanel.peakGain());
		
		AntennaResult antennaResult = Factory.results().antennaResult();
        antennaResult.setTilt(inputPanel.tilt());
        
        // Set first so a horizontal sweep runs at this elevation; a vertical sweep overwrites it
        // per sample.
        if ( inputPanel.fixEle().isRelevant() ){
        	verticalOffset = inputPanel.fixEle().getValue().trial();
        	antennaResult.setElevation(verticalOffset);
        	getVerOffset().setText(df.format(verticalOffset));
        	getVerOffset().setBackground(Color.YELLOW);
        } else {
        	verticalOffset = 0.0;
       		antennaResult.setElevation(verticalOffset);
        	getVerOffset().setText("");
        	getVerOffset().setBackground(Color.WHITE);
        }
        
        // Vertical sweep: the elevation offset is not used here, so its field is cleared even when
        // a fixed elevation was set above.
        if ( inputPanel.plane().equals(TestITUantennasUIinput.Plane.Vertical) || inputPanel.plane().equals(TestITUantennasUIinput.Plane.VerticalPolar) ) {
        	
        	getVerOffset().setText("");
        	getVerOffset().setBackground(Color.WHITE);
        	
        	if ( inputPanel.fixAzi().isRelevant() ){
        		horizontalOffset = inputPanel.fixAzi().getValue().trial();
        		getHorOffset().setText(df.format(horizontalOffset));
            	getHorOffset().setBackground(Color.YELLOW);
        	} else {
        		horizontalOffset = 0.0;
        		getHorOffset().setText("");
        		getHorOffset().setBackground(Color.WHITE);
        	}
        	// Held for every sample of the vertical sweep.
        	antennaResult.setAzimuth(horizontalOffset);

        	if ( ! inputPanel.isInterferenceLink() ) {
        		antennaResult.setElevationCompensation(0.0);
        		getFieldCompensation().setText("");
        		getFieldCompensation().setBackground(Color.WHITE);
        		for ( double v = -90.0; v <= 90.0 ; v += inputPanel.gran() ) {				
        			antennaResult.setElevation(v);
        			values.add(antenna.evaluate(Factory.results().linkResult(), antennaResult));
        			angles.add(v);
        		}
        	} else {
        		elevationCompensation = inputPanel.elevationCompensation().trial();
        		antennaResult.setElevationCompensation(elevationCompensation);
        		getFieldCompensation().setText(df.format(elevationCompensation));
        		getFieldCompensation().setBackground(Color.YELLOW);
        		for ( double v = -90.0; v <= 90.0 ; v += inputPanel.gran() ) {
        			antennaResult.setElevation(v);
        			values.add(antenna.evaluate(new TestITUInterferenceLinkResult(), antennaResult));
        			angles.add(v);
        		}		
        	}
        	
        	
        } else {

        	// Horizontal sweep: azimuth varies, so no horizontal offset is shown.
        	getHorOffset().setText("");
        	getHorOffset().setBackground(Color.WHITE);
        	horizontalOffset = 0.0;
       	
        	if ( ! inputPanel.isInterferenceLink() ) {
        		antennaResult.setElevationCompensation(0.0);
        		getFieldCompensation().setText("");
        		getFieldCompensation().setBackground(Color.WHITE);
        		// The bound 360.0001 lets the last step reach 360 despite accumulated rounding;
        		// with gran 1 this is 361 samples from 0 to 360.
        		for ( double h = 0.0; h < 360.0001 ; h += inputPanel.gran() ) {
        			antennaResult.setAzimuth(h);
        			values.add(antenna.evaluate(Factory.results().linkResult(), antennaResult));
        			angles.add(h);
        		}
        	} else {
        		elevationCompensation = inputPanel.elevationCompensation().trial();
        		antennaResult.setElevationCompensation(elevationCompensation);
        		getFieldCompensation().setText(df.format(elevationCompensation));
        		getFieldCompensation().setBackground(Color.YELLOW);
        		for ( double h = 0.0; h < 360.0001 ; h += inputPanel.gran() ) {
        			antennaResult.setAzimuth(h);
        			values.add(antenna.evaluate(new TestITUInterferenceLinkResult(), antennaResult));

        			angles.add(h);
        		}		
        	}
        }
        generatePlot();
    }
    /**
     * Same two-plane sweep as doF1336R3, for the F699 model on the receiver of the first
     * interference link's interferer, with a frequency set on each link result.
     */
    public void doF699(Scenario scenario){
    	
    	angles = new ArrayList<Double>();
		values = new ArrayList<Double>();
		
		ITU_R_F699Input f699Input = prototype(ITU_R_F699Input.class);
		// Reads get(0), so the scenario needs at least one interference link. Aperture efficiency
		// and diameter are stubbed from that antenna, and with isForFixed they are stubbed again
		// from the settings.
		if ( scenario.getInterferenceLinks().get(0).getInterferer().getSystem().getReceiver().getAntennaGain().getModel() instanceof ITU_R_F699Input ){
			ITU_R_F699Input antennaCopy = (ITU_R_F699Input) (scenario.getInterferenceLinks().get(0).getInterferer().getSystem().getReceiver().getAntennaGain().getModel());
			when(f699Input.apertureEfficiency()).thenReturn(antennaCopy.apertureEfficiency());
			when(f699Input.diameter()).thenReturn(antennaCopy.diameter());
			if ( inputPanel.isForFixed() ){
				when(f699Input.apertureEfficiency()).thenReturn(inputPanel.apertureEfficiency());
				when(f699Input.diameter()).thenReturn(inputPanel.diameter());
			}
		}
		
		final AntennaGain<ITU_R_F699Input> antenna = Factory.antennaGainFactory().getITU_R_F699Antenna( build(f699Input),inputPanel.peakGain());
		
		AntennaResult antennaResult = Factory.results().antennaResult();
        antennaResult.setTilt(inputPanel.tilt());
        
        // Fixed elevation for a horizontal sweep, as in doF1336R3.
        if ( inputPanel.fixEle().isRelevant() ){
        	verticalOffset = inputPanel.fixEle().getValue().trial();
        	antennaResult.setElevation(verticalOffset);
        	getVerOffset().setText(df.format(verticalOffset));
        	getVerOffset().setBackground(Color.YELLOW);
        } else {
        	verticalOffset = 0.0;
       		antennaResult.setElevation(verticalOffset);
        	getVerOffset().setText("");
        	getVerOffset().setBackground(Color.WHITE);
        }
        
        if ( inputPanel.plane().equals(TestITUantennasUIinput.Plane.Vertical) || inputPanel.plane().equals(TestITUantennasUIinput.Plane.VerticalPolar) ) {
        	
        	getVerOffset().setText("");
        	getVerOffset().setBackground(Color.WHITE);
        	
        	if ( inputPanel.fixAzi().isRelevant() ){
        		horizontalOffset = inputPanel.fixAzi().getValue().trial();
        		getHorOffset().setText(df.format(horizontalOffset));
            	getHorOffset().setBackground(Color.YELLOW);
        	} else {
        		horizontalOffset = 0.0;
        		getHorOffset().setText("");
        		getHorOffset().setBackground(Color.WHITE);
        	}
        	antennaResult.setAzimuth(horizontalOffset);
        	
        	// With isForFixed the evaluation uses the settings' frequency; otherwise it uses
        	// 1000.0.
        	double frequency = ( inputPanel.isForFixed() ) ? inputPanel.frequency() : 1000.0;
        	if ( ! inputPanel.isInterferenceLink() ) {
        		antennaResult.setElevationCompensation(0.0);
        		getFieldCompensation().setText("");
        		getFieldCompensation().setBackground(Color.WHITE);
        		for ( double v = -90.0; v <= 90.0 ; v += inputPanel.gran() ) {				
        			antennaResult.setElevation(v);
        			// A new link result per sample carries the frequency into evaluate.
        			LinkResult context = Factory.results().linkResult();
        			context.setFrequency(frequency);
        			values.add(antenna.evaluate(context, antennaResult));
        			angles.add(v);
        		}
        	} else {
        		elevationCompensation = inputPanel.elevationCompensation().trial();
        		antennaResult.setElevationCompensation(elevationCompensation);
        		getFieldCompensation().setText(df.format(elevationCompensation));
        		getFieldCompensation().setBackground(Color.YELLOW);
        		for ( double v = -90.0; v <= 90.0 ; v += inputPanel.gran() ) {
        			antennaResult.setElevation(v);
        			TestITUInterferenceLinkResult context = new TestITUInterferenceLinkResult();
        			context.setFrequency(frequency);
        			values.add(antenna.evaluate(context, antennaResult));
        			angles.add(v);
        		}		
        	}
        	
        } else {

        	horizontalOffset = 0.0;
        	getHorOffset().setText("");
        	getHorOffset().setBackground(Color.WHITE);
       	
        	double frequency = ( inputPanel.isForFixed() ) ? inputPanel.frequency() : 1000.0;
        	if ( ! inputPanel.isInterferenceLink() ) {
        		antennaResult.setElevationCompensation(0.0);
        		getFieldCompensation().setText("");
        		getFieldCompensation().setBackground(Color.WHITE);
        		for ( double h = 0.0; h < 360.0001 ; h += inputPanel.gran() ) {
        			antennaResult.setAzimuth(h);
        			LinkResult context = Factory.results().linkResult();
        			context.setFrequency(frequency);
        			values.add(antenna.evaluate(context,antennaResult));
        			angles.add(h);
        		}
        	} else {
        		elevationCompensation = inputPanel.elevationCompensation().trial();
        		antennaResult.setElevationCompensation(elevationCompensation);
        		getFieldCompensation().setText(df.format(elevationCompensation));
        		getFieldCompensation().setBackground(Color.YELLOW);
        		for ( double h = 0.0; h < 360.0001 ; h += inputPanel.gran() ) {
        			antennaResult.setAzimuth(h);
        			TestITUInterferenceLinkResult context = new TestITUInterferenceLinkResult();
        			context.setFrequency(frequency);
        			values.add(antenna.evaluate(context,antennaResult));

        			angles.add(h);
        		}		
        	}
        }
        generatePlot();
    }
    
    /**
     * Mirrors doF699 for the F1245 model on the first interferer's transmitter, and also passes on
     * the useAnnex1 flag.
     */
    public void doF1245(Scenario scenario){
    	
    	angles = new ArrayList<Double>();
		values = new ArrayList<Double>();
		
		ITU_R_F1245Input f1245Input = prototype(ITU_R_F1245Input.class);
		// Stubbed only when that transmitter uses the F1245 model; with isForFixed, aperture
		// efficiency, diameter and useAnnex1 are stubbed again from the settings.
		if ( scenario.getInterferenceLinks().get(0).getInterferer().getSystem().getTransmitter().getAntennaGain().getModel() instanceof ITU_R_F1245Input ){
			ITU_R_F1245Input antennaCopy = (ITU_R_F1245Input) (scenario.getInterferenceLinks().get(0).getInterferer().getSystem().getTransmitter().getAntennaGain().getModel());
			when(f1245Input.apertureEfficiency()).thenReturn(antennaCopy.apertureEfficiency());
			when(f1245Input.diameter()).thenReturn(antennaCopy.diameter());
			when(f1245Input.useAnnex1()).thenReturn(antennaCopy.useAnnex1());
			if ( inputPanel.isForFixed() ){
				when(f1245Input.apertureEfficiency()).thenReturn(inputPanel.apertureEfficiency());
				when(f1245Input.diameter()).thenReturn(inputPanel.diameter());
				when(f1245Input.useAnnex1()).thenReturn(inputPanel.useAnnex1());
			}
		}
		
		final AntennaGain<ITU_R_F1245Input> antenna = Factory.antennaGainFactory().getITU_R_F1245Antenna( build(f1245Input), inputPanel.peakGain());
		
		AntennaResult antennaResult = Factory.results().antennaResult();
        antennaResult.setTilt(inputPanel.tilt());
        
        if ( inputPanel.fixEle().isRelevant() ){
        	verticalOffset = inputPanel.fixEle().getValue().trial();
        	antennaResult.setElevation(verticalOffset);
        	getVerOffset().setText(df.format(verticalOffset));
        	getVerOffset().setBackground(Color.YELLOW);
        } else {
        	verticalOffset = 0.0;
       		antennaResult.setElevation(verticalOffset);
        	getVerOffset().setText("");
        	getVerOffset().setBackground(Color.WHITE);
        }
        
        if ( inputPanel.plane().equals(TestITUantennasUIinput.Plane.Vertical) || inputPanel.plane().equals(TestITUantennasUIinput.Plane.VerticalPolar) ) {
        	
        	getVerOffset().setText("");
        	getVerOffset().setBackground(Color.WHITE);
        	
        	if ( inputPanel.fixAzi().isRelevant() ){
        		horizontalOffset = inputPanel.fixAzi().getValue().trial();
        		getHorOffset().setText(df.format(horizontalOffset));
            	getHorOffset().setBackground(Color.YELLOW);
        	} else {
        		horizontalOffset = 0.0;
        		getHorOffset().setText("");
        		getHorOffset().setBackground(Color.WHITE);
        	}
        	antennaResult.setAzimuth(horizontalOffset);
        	
        	// Same frequency rule as doF699: the settings' value with isForFixed, otherwise
        	// 1000.0.
        	double frequency = ( inputPanel.isForFixed() ) ? inputPanel.frequency() : 1000.0;
        	if ( ! inputPanel.isInterferenceLink() ) {
        		antennaResult.setElevationCompensation(0.0);
        		getFieldCompensation().setText("");
        		getFieldCompensation().setBackground(Color.WHITE);
        		for ( double v = -90.0; v <= 90.0 ; v += inputPanel.gran() ) {				
        			antennaResult.setElevation(v);
        			LinkResult context = Factory.results().linkResult();
        			context.setFrequency(frequency);
        			values.add(antenna.evaluate(context,antennaResult));
        			angles.add(v);
        		}
        	} else {
        		elevationCompensation = inputPanel.elevationCompensation().trial();
        		antennaResult.setElevationCompensation(elevationCompensation);
        		getFieldCompensation().setText(df.format(elevationCompensation));
        		getFieldCompensation().setBackground(Color.YELLOW);
        		for ( double v = -90.0; v <= 90.0 ; v += inputPanel.gran() ) {
        			antennaResult.setElevation(v);
        			TestITUInterferenceLinkResult context = new TestITUInterferenceLinkResult();
        			context.setFrequency(frequency);
        			values.add(antenna.evaluate(context,antennaResult));
        			angles.add(v);
        		}		
        	}
        	
        } else {

        	horizontalOffset = 0.0;
        	getHorOffset().setText("");
        	getHorOffset().setBackground(Color.WHITE);
       	
        	double frequency = ( inputPanel.isForFixed() ) ? inputPanel.frequency() : 1000.0;
        	if ( ! inputPanel.isInterferenceLink() ) {
        		antennaResult.setElevationCompensation(0.0);
        		getFieldCompensation().setText("");
        		getFieldCompensation().setBackground(Color.WHITE);
        		for ( double h = 0.0; h < 360.0001 ; h += inputPanel.gran() ) {
        			antennaResult.setAzimuth(h);
        			LinkResult context = Factory.results().linkResult();
        			context.setFrequency(frequency);
        			values.add(antenna.evaluate(context,antennaResult));

        			angles.add(h);
        		}
        	} else {
        		elevationCompensation = inputPanel.elevationCompensation().trial();
        		antennaResult.setElevationCompensation(elevationCompensation);
        		getFieldCompensation().setText(df.format(elevationCompensation));
        		getFieldCompensation().setBackground(Color.YELLOW);
        		for ( double h = 0.0; h < 360.0001 ; h += inputPanel.gran() ) {
        			antennaResult.setAzimuth(h);
        			TestITUInterferenceLinkResult context = new TestITUInterferenceLinkResult();
        			context.setFrequency(frequency);
        			values.add(antenna.evaluate(context,antennaResult));

        			angles.add(h);
        		}		
        	}
        }
        generatePlot();
    }
    
    

    /**
     * Warns without blocking: first about a coarse step, then about a low peak gain.
     */
    private void checkGranularity() {
    	
    	// A gran of 0.5 warns, while 0.1 does not.
    	if ( inputPanel.gran() > 0.1){
    		String msg = "<html>Due to the small beam width of the  " + selectedAntenna.toString() + " antenna <br/> " + 
    				" a granularity of not greater than 0.1 degree is recommended.";
    		popupDialog(msg);
    	}
    	
    	// The low-gain warning applies only when the peak gain is the settings' value, that is
    	// without isForFixed, or with isForFixed but no diameter. Peak gain 18 with isForFixed and
    	// a diameter set gives no warning.
    	if ( inputPanel.peakGain() < 20.0 && ! inputPanel.isForFixed()  ||
    		 inputPanel.peakGain() < 20.0 && inputPanel.isForFixed() && ! inputPanel.diameter().isRelevant() ){
    		String msg = 	"<html>A peak gain of " + df.format(inputPanel.peakGain()) + " dBi<br/>might be too less for an " + selectedAntenna.toString() + " antenna.";
    		popupDialog(msg);
    	}
		
	}

	/**
	 * Rebuilds the chart from angles and values; the old chart is removed first so plotPanel holds
	 * one ChartPanel.
	 */
	private void generatePlot() {

        plotPanel.removeAll();
        XYSeriesCollection dataset = new XYSeriesCollection();
        // Series name, shown in the legend: vertical for planes whose name contains "vertical",
        // and for rec.2, whose sweep is in elevation.
        String plane = "horizontal";
        if ( inputPanel.plane().toString().contains("vertical") 
                || inputPanel.antennaToTest().equals(TestITUantennasUIinput.AntennaSelection.F1336R2) )
        plane = "vertical";
        XYSeries pattern = new XYSeries(plane);

        // HorizontalSymmetric plots the same gains against angles folded to -180..180; indexes
        // stay aligned because the conversion keeps order and length.
        if ( inputPanel.plane().equals(TestITUantennasUIinput.Plane.HorizontalSymmetric) ) {
        	List<Double> symmetrical = convertToSymmetrical(angles);
        	for (int i = 0; i < symmetrical.size(); i++)
        		pattern.add(symmetrical.get(i),values.get(i));
        } else {
        	for (int i = 0; i < angles.size(); i++)
        		pattern.add(angles.get(i),values.get(i));
        }
        	
        dataset.addSeries(pattern);

        JFreeChart chart = null;     	
        // Any plane whose name contains "polar" gets a polar plot; the rest get an XY line chart.
        if ( ! inputPanel.plane().toString().contains("polar") ){
        	// Arguments are the title, the two axis labels, the data, the orientation, then legend
        	// on, tooltips on and URLs off.
        	chart = ChartFactory.createXYLineChart(
        			inputPanel.antennaToTest().toString(), 
        			"off axis [degrees]",
        			"gain [dBi]",
        			dataset,
        			PlotOrientation.VERTICAL,
        			true,
        			true,
        			false);
        	chart.fireChartChanged();
        	XYPlot plot = (XYPlot)chart.getPlot();
        	// Series 0 is the only series in the dataset.
        	plot.getRenderer().setSeriesPaint(0, Color.BLUE);
        } else {
        	
        	ValueAxis radiusAxis = new NumberAxis();
        	radiusAxis.setTickLabelsVisible(true);
        	DefaultPolarItemRenderer renderer = new DefaultPolarItemRenderer();
        	renderer.setShapesVisible(true); 
        	PolarPlot plot = new PolarPlot(dataset, radiusAxis, renderer); 
        	// Angles run counter-clockwise from an offset of 0, with the radius axis placed east
        	// and below.
        	plot.setCounterClockwise(true);
        	plot.setOutlineVisible(true);
        	plot.setAxisLocation(PolarAxisLocation.EAST_BELOW);
        	plot.setAngleOffset(0.0);
        	plot.setBackgroundPaint(new Color(0xF0F0F0));
        	plot.setRadiusGridlinePaint(Color.gray);
        	// The final true shows the legend, as the XY chart does.
        	chart = new JFreeChart(inputPanel.antennaToTest().toString(), JFreeChart.DEFAULT_TITLE_FONT, plot, true);
        }
        
        

        ChartPanel cp = new ChartPanel(chart);
        cp.repaint();
        plotPanel.add(cp, BorderLayout.CENTER);
        // revalidate is needed because the children changed; repaint alone would not lay out the
        // new ChartPanel.
        plotPanel.revalidate();
        plotPanel.repaint();
        split.repaint();
        
    }

    /**
     * Maps angles above 180 to negative ones and keeps their order: 270 becomes -90, 360 becomes
     * 0, and 180 within 1e-5 becomes -180. A 0..360 sweep therefore lands in -180 to just under
     * 180, and angles below 180 stay as they are.
     */
    private List<Double> convertToSymmetrical(List<Double> simulated) {
        List<Double> sym = new ArrayList<Double>();
        for (double a : simulated) {
            if (Mathematics.equals(a, 180.0, 1e-5))
                a = -180.0;
            else if (a > 180.0)
                a = -360.0 + a;
            sym.add(a);
        }
        return sym;    }
    
    /**
     * Peak gain implied by the beam widths when theta3 is relevant, otherwise the panel's peak
     * gain. For the omni-directional rec.2 antenna, or phi3 at or above 120, only theta3 counts: theta3
     * 10 gives -10·log10(10/107.6) ≈ 10.3 dBi. Otherwise theta3 10 and phi3 65 give
     * -10·log10(650/31000) ≈ 16.8 dBi.
     */
    private double getPeakGainApplied(){
		
    	if ( ! inputPanel.theta3().isRelevant() )
    		return inputPanel.peakGain();
    	
    	double gain;
		double phi3 = inputPanel.phi3();
		double theta3 = inputPanel.theta3().getValue();
		if ( phi3 >= 120.0 || inputPanel.antennaToTest().equals(TestITUantennasUIinput.AntennaSelection.F1336R2) ){
    		gain = -10.0 * Math.log10(theta3 / 107.6);
    	} else {
    		gain = -10.0 * Math.log10(theta3 * phi3 / 31000.0);
		}
		return gain;
	}
    
    /**
     * Writes the last sweep to a spreadsheet file as gain relative to a peak; it does nothing if
     * no sweep has filled values or the exporter returns no file.
     */
    private void prepareExport(){
    	
    	if ( values != null && values.size() > 0 ){
    		
    		// The reference subtracted from every gain below; it also appears in the file name.
    		double peakGainApplied;
    		
    		TestITUantennasUIinput.AntennaSelection antennaSelected = inputPanel.antennaToTest();
    		// Dish antennas use the diameter-derived gain when isForFixed has a diameter. The
    		// others use the beam-width gain from getPeakGainApplied when theta3 is set. Both fall
    		// back to the settings' peak gain.
    		if ( antennaSelected.equals(TestITUantennasUIinput.AntennaSelection.F1245) || antennaSelected.equals(TestITUantennasUIinput.AntennaSelection.F699)){
    			if ( inputPanel.isForFixed() && inputPanel.diameter().isRelevant() )
    				peakGainApplied = getResultingGain();
    			else
    				peakGainApplied = inputPanel.peakGain();
    		} else{
    			if ( inputPanel.theta3().isRelevant() )
    				peakGainApplied = getPeakGainApplied();
    			else
    				peakGainApplied = inputPanel.peakGain();
    		}
    		
    		// The suffix names the envelope, giving a name such as ANTENNA_PLANE_35.0
    		// dBi_peak.xlsx.
    		String envelope = ( inputPanel.usePeakGain() ) ? "_peak" : "_average";
    		
    		String fileName = antennaSelected.toString() + 
    				"_" + inputPanel.plane().toString() + "_" + df.format(peakGainApplied) + " dBi" + envelope + ".xlsx";
    		DataFile file = exporter.chooseFile(fileName);
    		
			if (file != null){
				// The settings header is written only when export pattern only is cleared.
				if ( ! getChckbxExportPatternOnly().isSelected() ){
					file.addRow("Test results of " + antennaSelected.toString());
					// rec.2 is always reported as Vertical because its sweep is in elevation.
					if ( antennaSelected.equals(TestITUantennasUIinput.AntennaSelection.F1336R2) || inputPanel.plane().toString().contains("vertical"))
						file.addRow("plane", TestITUantennasUIinput.Plane.Vertical.toString());
					else
						file.addRow("plane", inputPanel.plane().toString());

					// Only rec.3 reports tilt, and only when it differs from 0 by more than 0.001.
					if ( ! selectedAntenna.equals(TestITUantennasUIinput.AntennaSelection.F1336R2) ){
						if ( selectedAntenna.equals(TestITUantennasUIinput.AntennaSelection.F1336R3) ) {
							if ( ! Mathematics.equals(inputPanel.tilt(), 0.0, 0.001))
								file.addRow("tilt", df.format(inputPanel.tilt()),"degree");
						}
					}

					// Reports both the configured compensation and the field text, which is the
					// value the sweep used.
					if ( inputPanel.isInterferenceLink() ){
						file.addRow("elevation compensation ", inputPanel.elevationCompensation().toString(),"degree");
						file.addRow("elevation compensation applied", getFieldCompensation().getText(),"degree");
					}

					// Azimuth offsets are reported only for vertical sweeps and elevation offsets
					// only for horizontal ones, matching which axis each do method held fixed.
					if ( inputPanel.fixAzi().isRelevant() && 
							( inputPanel.plane().equals(TestITUantennasUIinput.Plane.Vertical) || inputPanel.plane().equals(TestITUantennasUIinput.Plane.VerticalPolar) ) ){
						file.addRow("azimuth offset", inputPanel.fixAzi().getValue().toString(),"degree");
						file.addRow("azimuth offset applied", getHorOffset().getText(),"degree");
					}                 

					if ( inputPanel.fixEle().isRelevant() && 
							! ( inputPanel.plane().equals(TestITUantennasUIinput.Plane.Vertical) || inputPanel.plane().equals(TestITUantennasUIinput.Plane.VerticalPolar) ) ){
						file.addRow("vertical offset", inputPanel.fixEle().getValue().toString(),"degree");
						file.addRow("vertical offset applied", getVerOffset().getText(),"degree");
					}  

					// F699 and F1245 write their dish settings only with isForFixed; every other
					// antenna goes to default and reports beam width or peak gain.
					switch (antennaSelected)	{
					case F699:
					case F1245:	
						if ( inputPanel.isForFixed() ){
							file.addRow("frequency", df.format(inputPanel.frequency()), "MHz");
							if ( inputPanel.apertureEfficiency().isRelevant() )
								file.addRow("aperture efficiency", df.format(inputPanel.apertureEfficiency().getValue()));
							if ( inputPanel.diameter().isRelevant() ){
								file.addRow("diamteter", df.format(inputPanel.diameter().getValue()), "m");
								file.addRow("resulting peak gain", df.format(peakGainApplied), "dBi");
							} else
								file.addRow("peak Gain", df.format(peakGainApplied), "dBi");
							
							if ( antennaSelected.equals(TestITUantennasUIinput.AntennaSelection.F1245) && inputPanel.useAnnex1() )
								file.addRow("Annex 1 of ITU-R F.1245-2 applied");
						} break;
					default: 	
						if ( inputPanel.theta3().isRelevant() ){
							file.addRow("vertical beam width", df.format(inputPanel.theta3().getValue()),"degree");
							file.addRow("resulting peak gain", df.format(peakGainApplied),"dBi");
						} else
							file.addRow("peak Gain", df.format(peakGainApplied),"dBi");
						
						if ( inputPanel.mAnde() )
							file.addRow("additional tilt", inputPanel.additionalTilt().toString(),"degree");
						break;
					}
					// A blank row and then the column titles separate the header from the data.
					file.addRow("","");
					file.addRow("off-axis", "gain");
				}
				// Folded the same way as in generatePlot, so the file matches the chart.
				List<Double> offaxis = new ArrayList<>();
				if ( inputPanel.plane().equals(TestITUantennasUIinput.Plane.HorizontalSymmetric) ) {
					offaxis.addAll( convertToSymmetrical(angles) );
				} else {
					offaxis.addAll(angles);
				}
				for (int i = 0; i < offaxis.size(); i++) {
					// Relative gain: a 30 dBi sample with a 35 dBi peak is written as -5.
					double relGain = values.get(i) - peakGainApplied;
					file.addRow(offaxis.get(i), relGain);
				}
				file.close();
			}
		}

    }
    
    /**
     * Peak gain of a dish from its diameter in metres and frequency in MHz, where 300/f is the
     * wavelength in metres. For 1.2 m at 6000 MHz, D/λ is 24; with aperture efficiency 0.6 that
     * gives 10·log10(0.6·π²·576) ≈ 35.3 dBi, and without it 7.7 + 20·log10(24) ≈ 35.3 dBi.
     */
    private double getResultingGain() {

		double diameterToLambda = inputPanel.diameter().getValue() * inputPanel.frequency() / 300.0;
		double g;
		
		if ( inputPanel.apertureEfficiency().isRelevant() ){
			g = 10.0 * Math.log10(inputPanel.apertureEfficiency().getValue() * PI * PI * diameterToLambda * diameterToLambda );
		} else {
			g = 7.7 + 20.0 * Math.log10(diameterToLambda);
		}		
		return g;
	}

	/**
	 * Adds one line for each mismatch between the selected antenna and the scenario slot it must
	 * occupy, then shows them all and returns false; it returns true when nothing was added.
	 */
	private boolean checkAntennaSelected(Scenario scenario) {
    	
        String msg = "<html>";

        // Each test compares the slot antenna's description name with the selection's text, and
        // counts only when that antenna is the one selected.
        if ( ! scenario.getVictim().getSystem().getReceiver().getAntennaGain().description().name().equals(TestITUantennasUIinput.AntennaSelection.F1336R2.toString())
                && selectedAntenna == TestITUantennasUIinput.AntennaSelection.F1336R2) 
            msg += "Please set " + TestITUantennasUIinput.AntennaSelection.F1336R2.toString() +  " to VLR <br/>";
        
        if ( ! scenario.getVictim().getSystem().getTransmitter().getAntennaGain().description().name().equals(TestITUantennasUIinput.AntennaSelection.F1336R3.toString())
        		&& selectedAntenna == TestITUantennasUIinput.AntennaSelection.F1336R3) 
        	msg += "Please set " + TestITUantennasUIinput.AntennaSelection.F1336R3.toString() +  " to VLT <br/>";
    	
        // get(0) is evaluated before the selection test, so this line needs an interference link
        // whatever antenna is selected.
        if ( ! scenario.getInterferenceLinks().get(0).getInterferer().getSystem().getReceiver().getAntennaGain().description().name().equals(TestITUantennasUIinput.AntennaSelection.F699.toString())
        		&& selectedAntenna == TestITUantennasUIinput.AntennaSelection.F699) 
        	msg += "Please set " + TestITUantennasUIinput.AntennaSelection.F699.toString() +  " to ILR <br/>";
    	
        // F1245 is matched by model type rather than by description name.
        if ( ! ( scenario.getInterferenceLinks().get(0).getInterferer().getSystem().getTransmitter().getAntennaGain().getModel() instanceof ITU_R_F1245Input)
        		&& selectedAntenna == TestITUantennasUIinput.AntennaSelection.F1245) 
        	msg += "Please set " + TestITUantennasUIinput.AntennaSelection.F1245.toString() +  " to ILT <br/>";

        // The message starts as "<html>", which is six characters, so a length above 10 means at
        // least one line was added.
        if (msg.length() > 10) {
            msg += "<b>Restart the simulation to apply the changes.</b>";
            popupDialog(msg);
            return false;
        }
        return true;
    }

    /**
     * Modal information dialog with no parent component; the calling code waits until the user
     * dismisses it.
     */
    private void popupDialog(String msg) {
        JOptionPane.showMessageDialog(null,
                msg,
                "Test ITU-R F-Series antennas",
                JOptionPane.INFORMATION_MESSAGE);
    }
    
    /**
     * Builds the info strip: three labelled offset fields in columns 0, 2 and 3 of rows 0 to 2,
     * plus the export checkbox and button in column 7. It assigns horOffset, verOffset,
     * fieldCompensation and the checkbox, which later code reads through the getters.
     */
    private JPanel getInfoPanel() {
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0};
		gridBagLayout.rowHeights = new int[]{0, 0, 0, 0};
		// Only the trailing column and row get a nonzero weight, Double.MIN_VALUE, so any extra
		// space goes to them and the others keep their preferred size.
		gridBagLayout.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		infoPanel.setLayout(gridBagLayout);
		
		JLabel lblHorizontalOffset = new JLabel("horizontal offset  ");
		GridBagConstraints gbc_lblHorizontalOffset = new GridBagConstraints();
		gbc_lblHorizontalOffset.anchor = GridBagConstraints.EAST;
		gbc_lblHorizontalOffset.insets = new Insets(0, 0, 5, 5);
		gbc_lblHorizontalOffset.gridx = 0;
		gbc_lblHorizontalOffset.gridy = 0;
		infoPanel.add(lblHorizontalOffset, gbc_lblHorizontalOffset);
		
		horOffset = new JTextField();
		GridBagConstraints gbc_horOffset = new GridBagConstraints();
		gbc_horOffset.insets = new Insets(0, 0, 5, 5);
		gbc_horOffset.fill = GridBagConstraints.HORIZONTAL;
		gbc_horOffset.gridx = 2;
		gbc_horOffset.gridy = 0;
		infoPanel.add(horOffset, gbc_horOffset);
		horOffset.setColumns(10);
		
		JLabel lblDegree = new JLabel(" degree");
		GridBagConstraints gbc_lblDegree = new GridBagConstraints();
		gbc_lblDegree.insets = new Insets(0, 0, 5, 5);
		gbc_lblDegree.gridx = 3;
		gbc_lblDegree.gridy = 0;
		infoPanel.add(lblDegree, gbc_lblDegree);
		
		JLabel lblVerticalOffset = new JLabel("vertical offset  ");
		GridBagConstraints gbc_lblVerticalOffset = new GridBagConstraints();
		gbc_lblVerticalOffset.insets = new Insets(0, 0, 5, 5);
		gbc_lblVerticalOffset.anchor = GridBagConstraints.EAST;
		gbc_lblVerticalOffset.gridx = 0;
		gbc_lblVerticalOffset.gridy = 1;
		infoPanel.add(lblVerticalOffset, gbc_lblVerticalOffset);
		
		verOffset = new JTextField();
		GridBagConstraints gbc_verOffset = new GridBagConstraints();
		gbc_verOffset.insets = new Insets(0, 0, 5, 5);
		gbc_verOffset.fill = GridBagConstraints.HORIZONTAL;
		gbc_verOffset.gridx = 2;
		gbc_verOffset.gridy = 1;
		infoPanel.add(verOffset, gbc_verOffset);
		verOffset.setColumns(10);
		
		JLabel lblDegree_1 = new JLabel(" degree");
		GridBagConstraints gbc_lblDegree_1 = new GridBagConstraints();
		gbc_lblDegree_1.insets = new Insets(0, 0, 5, 5);
		gbc_lblDegree_1.gridx = 3;
		gbc_lblDegree_1.gridy = 1;
		infoPanel.add(lblDegree_1, gbc_lblDegree_1);
		
		chckbxExportPatternOnly = new JCheckBox("export pattern only ");
		chckbxExportPatternOnly.setToolTipText("not selected adds a header with all relevant settings");
		chckbxExportPatternOnly.setSelected(true);
		GridBagConstraints gbc_chckbxExportPatternOnly = new GridBagConstraints();
		gbc_chckbxExportPatternOnly.insets = new Insets(0, 0, 5, 0);
		gbc_chckbxExportPatternOnly.gridx = 7;
		gbc_chckbxExportPatternOnly.gridy = 1;
		infoPanel.add(chckbxExportPatternOnly, gbc_chckbxExportPatternOnly);
		
		JButton btnExportPattern = new JButton("Export Pattern to XLSX");
		btnExportPattern.setForeground(Color.BLUE);
		// The export button is the only caller of prepareExport.
		btnExportPattern.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				prepareExport();
			}
		});
		GridBagConstraints gbc_btnExportPattern = new GridBagConstraints();
		gbc_btnExportPattern.insets = new Insets(0, 0, 5, 0);
		gbc_btnExportPattern.gridx = 7;
		gbc_btnExportPattern.gridy = 2;
		infoPanel.add(btnExportPattern, gbc_btnExportPattern);
		
		JLabel lblElevationCompensation = new JLabel(" elevation compensation  ");
		GridBagConstraints gbc_lblElevationCompensation = new GridBagConstraints();
		gbc_lblElevationCompensation.insets = new Insets(0, 0, 0, 5);
		gbc_lblElevationCompensation.anchor = GridBagConstraints.EAST;
		gbc_lblElevationCompensation.gridx = 0;
		gbc_lblElevationCompensation.gridy = 2;
		infoPanel.add(lblElevationCompensation, gbc_lblElevationCompensation);
		
		fieldCompensation = new JTextField();
		GridBagConstraints gbc_fieldCompensation = new GridBagConstraints();
		gbc_fieldCompensation.insets = new Insets(0, 0, 0, 5);
		gbc_fieldCompensation.fill = GridBagConstraints.HORIZONTAL;
		gbc_fieldCompensation.gridx = 2;
		gbc_fieldCompensation.gridy = 2;
		infoPanel.add(fieldCompensation, gbc_fieldCompensation);
		fieldCompensation.setColumns(10);
		
		JLabel lblDegree_2 = new JLabel(" degree");
		GridBagConstraints gbc_lblDegree_2 = new GridBagConstraints();
		gbc_lblDegree_2.insets = new Insets(0, 0, 0, 5);
		gbc_lblDegree_2.gridx = 3;
		gbc_lblDegree_2.gridy = 2;
		infoPanel.add(lblDegree_2, gbc_lblDegree_2);
		return infoPanel;
	}
    
    /**
     * These getters return the fields created by getInfoPanel, which are null until buildUI has
     * run.
     */
    private JTextField getHorOffset() {
		return horOffset;
	}

	private JTextField getVerOffset() {
		return verOffset;
	}

	private JTextField getFieldCompensation() {
		return fieldCompensation;
	}

	private JCheckBox getChckbxExportPatternOnly() {
		return chckbxExportPatternOnly;
	}

}
