/*
 * Plots the gain of the victim receiver's manufacturer-data antenna over one sweep plane and sets
 * it against the antenna's raw pattern. buildUI places the "Test configuration" panel and a plot
 * panel side by side, and it must run before plotPattern, which reads the panel's model and
 * repaints the split pane. plotPattern copies the pattern points, builds an antenna from them, and
 * sweeps the angles. For each angle it records the antenna's own gain and two locally computed
 * gains, then generatePlot draws the results. The pattern-origin lists and the per-angle lists are
 * shared state, rebuilt on every plotPattern call.
 */
package org.cymero.eventprocessing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.cymero.eventprocessing.ituantennas.TestITUInterferenceLinkResult;
import org.cymero.model.Scenario;
import org.cymero.model.antenna.APmanufacturerDataInput;
import org.cymero.model.antenna.AntennaManufacturerData;
import org.cymero.model.factory.Factory;
import org.cymero.model.functions.DataExporter;
import org.cymero.model.functions.Function;
import org.cymero.model.geometry.Point2D;
import org.cymero.model.mathematics.Mathematics;
import org.cymero.model.plugin.Service;
import org.cymero.model.plugin.eventprocessing.PanelDefinition;
import org.cymero.model.plugin.eventprocessing.Panels;
import org.cymero.model.plugin.eventprocessing.PostProcessing;
import org.cymero.model.plugin.eventprocessing.PostProcessingUI;
import org.cymero.model.simulation.result.AntennaResult;
import org.cymero.model.simulation.result.InterferenceLinkResult;
import org.cymero.model.simulation.result.LinkResult;
import org.cymero.model.simulation.result.SimulationResult;
import org.cymero.model.types.AntennaGain;
import org.cymero.model.types.result.Results;

public class ValidateDataUI implements PostProcessingUI {
	
	/**
	 * Holds the chart; every plot method clears it and adds a fresh ChartPanel, so only the latest
	 * chart is shown.
	 */
	private JPanel plotPanel = new JPanel(new BorderLayout());
	/**
	 * Created in buildUI; the plot methods repaint it, so they need buildUI to have run first.
	 */
	private JSplitPane split;
	private Panels panels;
	/**
	 * Set by each successful plotPattern call; the azimuth uses the library's horizontal
	 * confinement, and the other three use the local vertical mirror.
	 */
	private double offsetAzimuth;
	private double offsetElevation;
	private double tilt;
	private double elevationCompensation;
	private ValidateDataUI_Input inputPanel;
	private JPanel infoPanel = new JPanel();
	/**
	 * Parallel lists: index i of values and of both valuesHorizontalVertical lists holds the gain
	 * at sweep angle angles.get(i).
	 */
	private ArrayList<Double> angles;
	private ArrayList<Double> values;
	private ArrayList<Double> valuesHorizontalVertical;
	private ArrayList<Double> valuesHorizontalVerticalNew;
	/**
	 * Points copied from the victim antenna's patterns, swapped when the panel says the antenna is
	 * mounted vertically; the gain helpers and generatePlot read them.
	 */
	private ArrayList<Point2D> horizontalPatternOrigin;
	private ArrayList<Point2D> verticalPatternOrigin;
	@Service
	private DataExporter dataExporter;

	public ValidateDataUI() {
	}


	/**
	 * Returns the value from the last successful plotPattern call, or 0 if no call has succeeded
	 * yet.
	 */
	public double getOffsetAzimuth() {
		return offsetAzimuth;
	}

	public double getOffsetElevation() {
		return offsetElevation;
	}

	public double getTilt() {
		return tilt;
	}

	public double getElevationCompensation() {
		return elevationCompensation;
	}

	public ValidateDataUI_Input getInputPanel() {
		return inputPanel;
	}

	@Override
	public String getTitle() {
		return "Show antenna gain";
	}

	@Override
	public void buildUI(Scenario scenario, JPanel canvas, Panels panels) {
		this.panels = panels;
		split = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT );
		// JSplitPane puts the first unconstrained component on the left and the second on the
		// right, so the configuration panel ends up left of the plot.
		split.add(panels.get("Test configuration").getPanel());
		split.add(plotPanel);
		canvas.setLayout(new BorderLayout());
		canvas.add(split, BorderLayout.CENTER);
		canvas.repaint();
		
	}

	@Override
    public PanelDefinition[] panelDefinitions() {
        return new PanelDefinition[]{
            new PanelDefinition<>("Test configuration", ValidateDataUI_Input.class)
        };
    }
	
	@PostProcessing(order=1, name="plot pattern")
	public void plotPattern(Scenario scenario, Results results, SimulationResult simulationResult) {
		// The model is re-read on every run, so edits made in the panel between runs take effect.
		inputPanel =  ((ValidateDataUI_Input)panels.get("Test configuration").getModel());
		horizontalPatternOrigin = new ArrayList<>();
		verticalPatternOrigin = new ArrayList<>();
		
		// Any other antenna model only gets a message dialog; nothing is recomputed and the
		// previous chart stays.
		if(!(scenario.getVictim().getSystem().getReceiver().getAntennaGain().getModel() instanceof APmanufacturerDataInput)){
			popupDialog("<html>The VLR must use the antenna 'AntennaManufacturerData'. ");
		}else{
			// The prototype is configured with when/thenReturn. Angle range and both patterns come
			// from the victim antenna unswapped, while the mounting comes from the panel.
			APmanufacturerDataInput inputAP = Factory.prototype(APmanufacturerDataInput.class);
			APmanufacturerDataInput antennaCopy = (APmanufacturerDataInput) scenario.getVictim().getSystem().getReceiver().getAntennaGain().getModel();
			// For vertical mounting the local origin lists swap planes, so the helper gains read
			// the vertical pattern as horizontal and vice versa.
			if(inputPanel.mounted() == APmanufacturerDataInput.AntennaMounted.Horizontal){
				horizontalPatternOrigin.addAll(antennaCopy.horizontalPattern().getPoints());		
				verticalPatternOrigin.addAll(antennaCopy.verticalPattern().getPoints());		
			}else{
				horizontalPatternOrigin.addAll(antennaCopy.verticalPattern().getPoints());		
				verticalPatternOrigin.addAll(antennaCopy.horizontalPattern().getPoints());		
			}
			Factory.when(inputAP.angleRange()).thenReturn(antennaCopy.angleRange());
			Factory.when(inputAP.mounted()).thenReturn(inputPanel.mounted());
			Factory.when(inputAP.horizontalPattern()).thenReturn(antennaCopy.horizontalPattern());
			Factory.when(inputAP.verticalPattern()).thenReturn(antennaCopy.verticalPattern());
			
			AntennaGain<APmanufacturerDataInput> antenna = Factory.antennaGainFactory().getByClass(AntennaManufacturerData.class,Factory.build(inputAP), inputPanel.peakGain());
			
			offsetAzimuth = Mathematics.convertAngleToConfineToHorizontalDefinedRange(inputPanel.azimuth().trial());
			offsetElevation = convertAngleToConfineToVerticalDefinedRange(inputPanel.elevation().trial());
			tilt = convertAngleToConfineToVerticalDefinedRange(inputPanel.tilt().trial());
			elevationCompensation = convertAngleToConfineToVerticalDefinedRange(inputPanel.elevationCompensation().trial());
		
			angles = new ArrayList<Double>();
			values = new ArrayList<Double>();
			valuesHorizontalVertical = new ArrayList<Double>();
			valuesHorizontalVerticalNew = new ArrayList<Double>();
			
			AntennaResult antennaResult = Factory.results().antennaResult();
			antennaResult.setTilt(tilt);
			// Compensation reaches the antenna result only in IL mode; otherwise it is forced to
			// 0.
			antennaResult.setElevationCompensation(inputPanel.isIL()?elevationCompensation:0d);
			// The gain helpers consider compensation only when this context is an
			// InterferenceLinkResult.
			LinkResult context = inputPanel.isIL()?new TestITUInterferenceLinkResult():Factory.results().linkResult();
			
			if(inputPanel.plane() == ValidateDataUI_Input.Plane.Vertical){
				antennaResult.setAzimuth(offsetAzimuth);
				// Sweeps elevation from -90 to 90 at a fixed azimuth. A granularity of 1 gives 181
				// samples, and gran must be positive or the loop never ends. Floating-point
				// accumulation can skip the last endpoint.
				for(double v=-90d;v<=90d;v+=inputPanel.gran()){
					angles.add(v);
					antennaResult.setElevation(v);
					values.add(antenna.evaluate(context, antennaResult));
					valuesHorizontalVertical.add(getGainDefault(context,antennaResult));
					valuesHorizontalVerticalNew.add(getGainDefaultNew(context,antennaResult));
				}
			}else{// horizontal and symmetric planes
				antennaResult.setElevation(offsetElevation);
				// Sweeps azimuth from 0 to 360 at the fixed elevation offset; offsetAzimuth is not
				// used in this branch.
				for(double h=0d;h<=360d;h+=inputPanel.gran()){
					angles.add(h);
					antennaResult.setAzimuth(h);
					values.add(antenna.evaluate(context, antennaResult));
					valuesHorizontalVertical.add(getGainDefault(context,antennaResult));
					valuesHorizontalVerticalNew.add(getGainDefaultNew(context,antennaResult));
				}		
			}
			generatePlot();	
		}
	}

	/**
	 * Adds peak gain to the dB values of both patterns, read at the tilt-rotated angles. It
	 * applies the same rotation as getGainDefault, but instead of combining the two gains it folds
	 * theta on the back half.
	 */
	private Double getGainDefaultNew(LinkResult context,  AntennaResult antennaResult) {
		double phi = antennaResult.getAzimuth();
		double theta = antennaResult.getElevation();
		double thetaH = theta;
		double phiH = phi;
		// Tilt and compensation are negated here, whereas getAngle uses the tilt as stored.
		double beta = -antennaResult.getTilt();
		double compensation = -antennaResult.getElevationCompensation();
		boolean compensationToConsider = context instanceof InterferenceLinkResult && !Mathematics.equals(compensation, 0d,0.00001);
		// The rotation runs only for a non-zero tilt (tolerance 1e-5) or considered compensation;
		// otherwise phi and theta are used unchanged.
		if(!Mathematics.equals(antennaResult.getTilt(), 0d, 0.00001) || compensationToConsider){
			double tilt = beta;
			if(compensationToConsider){
				// The summed angle is mirrored back into the ±90 range, e.g. -60 + -50 = -110
				// becomes -70.
				tilt = convertAngleToConfineToVerticalDefinedRange(beta + compensation);
			}
			theta = Mathematics.asinD(Mathematics.sinD(thetaH)*Mathematics.cosD(tilt)+Mathematics.cosD(thetaH)*Mathematics.cosD(antennaResult.getAzimuth())*Mathematics.sinD(tilt));
			if(phiH > 180){
				phiH = -360d + phiH;
			}
			// The ratio is clamped to [-1, 1] so that rounding cannot push acosD outside its
			// domain.
			phi = Mathematics.acosD(Math.min(1,Math.max(-1, (-Mathematics.sinD(thetaH)*Mathematics.sinD(beta)+Mathematics.cosD(thetaH)*Mathematics.cosD(phiH)*Mathematics.cosD(tilt))/Mathematics.cosD(theta))));
			// acosD yields 0 to 180, so azimuths past 180 are mirrored, e.g. 30 at azimuth 330
			// becomes 330.
			phi = (antennaResult.getAzimuth()>180)?360d -phi:phi;
		}
		Function horizontalPattern;
		// A first point below 0 means a -180..180 horizontal pattern, which is remapped to 0..360
		// to match the sweep. The functions are rebuilt on every call, once per sweep angle.
		if(horizontalPatternOrigin.get(0).getX() < 0d){
			horizontalPattern = Factory.functionFactory().discreteFunction(convertOriginTo360(horizontalPatternOrigin));
		}else{
			horizontalPattern = Factory.functionFactory().discreteFunction(horizontalPatternOrigin);
		}
		
		Function verticalPattern;
		// A first point at 0 or above means the vertical pattern is not symmetric, so points above
		// 180 are moved below 0.
		if(verticalPatternOrigin.get(0).getX() >= 0d){
			verticalPattern = Factory.functionFactory().discreteFunction(convertOriginToSymmetric(verticalPatternOrigin));
		}else{
			verticalPattern = Factory.functionFactory().discreteFunction(verticalPatternOrigin);
		}	
		// On the back half (phi strictly between 90 and 270) theta is pinned to ±90 by its sign;
		// e.g. phi 180 with theta 10 gives 90.
		if(phi > 90 && phi<270){
			if(theta < 0d){
				theta = -90d;	
			}else{
				theta = 90d;
			}
		}	
		double horiGain = horizontalPattern.evaluate(phi);
		double vertiGain = verticalPattern.evaluate(theta);
		return inputPanel.peakGain() + horiGain + vertiGain;
	}

	/**
	 * Plots generated angles against original ones, one series each for X and Y. Index 0 is
	 * skipped, and anglesGenerated must be at least as long as angleTrials.
	 */
	private void generatePlotAnglesGenerated(ArrayList<Point2D> angleTrials,	ArrayList<Point2D> anglesGenerated) {
		plotPanel.removeAll();
		XYSeriesCollection dataset = new XYSeriesCollection();
		XYSeries horizontal = new XYSeries("horizontal");
		XYSeries vertical = new XYSeries("vertical");
		for(int i=1;i <angleTrials.size();i++){
			horizontal.add(angleTrials.get(i).getX(),anglesGenerated.get(i).getX());
			vertical.add(angleTrials.get(i).getY(),anglesGenerated.get(i).getY());
		}
		dataset.addSeries(horizontal);
		dataset.addSeries(vertical);
		JFreeChart chart = ChartFactory.createXYLineChart("compare generated angles","angle origin [deg]",
																"angle generated [deg]", dataset,
																	PlotOrientation.VERTICAL, true, true, false);
    	chart.fireChartChanged();
    		XYPlot plot = (XYPlot) chart.getPlot();
    	plot.getRenderer().setSeriesPaint(0, Color.BLUE);
    	plot.getRenderer().setSeriesPaint(1, Color.GREEN);
		ChartPanel cp = new ChartPanel(chart);
		cp.repaint();
		plotPanel.add(cp, BorderLayout.CENTER);
		plotPanel.revalidate();
		plotPanel.repaint();
		split.repaint();
	}

	/**
	 * Maps each point through getAngle using the stored offsets, tilt and compensation, so
	 * plotPattern must have run first. The vertical plane varies elevation from the point's Y;
	 * other planes vary azimuth from its X.
	 */
	private ArrayList<Point2D> getAnglesGenerated(ArrayList<Point2D> anglesDefault) {	
		ArrayList<Point2D> points = new ArrayList<>();
		AntennaResult antennaResult = Factory.results().antennaResult();
		if(getInputPanel().plane() == ValidateDataUI_Input.Plane.Vertical){
			antennaResult.setAzimuth(getOffsetAzimuth()); 
			antennaResult.setTilt(getTilt());
			antennaResult.setElevationCompensation(getElevationCompensation());

			
			for(Point2D p: anglesDefault){
				antennaResult.setElevation(p.getY());
				points.add(getAngle(antennaResult));
			}
			
		}else{// horizontal and symmetric planes
			antennaResult.setElevation(getOffsetElevation());
			antennaResult.setTilt(getTilt());
			antennaResult.setElevationCompensation(getElevationCompensation());
			
			for(Point2D p: anglesDefault){
				antennaResult.setAzimuth(p.getX());
				points.add(getAngle(antennaResult));
			}		
		}
		return points;
	}

	/**
	 * Turns a pointing direction into pattern coordinates, with phi in -180..180 and theta folded
	 * past ±90 on the back half. In IL mode compensation is always added, even when it is zero.
	 */
	private Point2D getAngle(AntennaResult antennaResult) {
		double azimuth = Mathematics.convertAngleToConfineToHorizontalDefinedRange(antennaResult.getAzimuth());
		double phiH = azimuth;
		double thetaH = convertAngleToConfineToVerticalDefinedRange(antennaResult.getElevation());
		double beta = antennaResult.getTilt();
		double elevationCompensation = antennaResult.getElevationCompensation();
		boolean compensationToConsider = getInputPanel().isIL();
		Point2D p;
		// Without tilt and outside IL mode, only folding applies, e.g. azimuth 200 with elevation
		// 30 gives (-160, 150), and with -30 gives (-160, -150).
		if(Mathematics.equals(beta, 0d, 0.00001) && !getInputPanel().isIL()){
			if(azimuth > 90 && azimuth < 270){
				if(thetaH> 0d){
					thetaH = 180d-thetaH;
				}else{
					thetaH = -180d-thetaH;
				}
			}
			if(azimuth> 180d){
				phiH = -360d + phiH;
			}           
			p = new Point2D(phiH, thetaH);
		}else{
			double tilt = beta;
			if(compensationToConsider){
				tilt = convertAngleToConfineToVerticalDefinedRange(beta + elevationCompensation);
			}
			double theta = Mathematics.asinD(Mathematics.sinD(thetaH)*Mathematics.cosD(tilt)+Mathematics.cosD(thetaH)*Mathematics.cosD(antennaResult.getAzimuth())*Mathematics.sinD(tilt));
			if(phiH > 180){
				phiH = -360d + phiH;
			}
				double phi = Mathematics.acosD(Math.min(1,Math.max(-1, (-Mathematics.sinD(thetaH)*Mathematics.sinD(beta)+Mathematics.cosD(thetaH)*Mathematics.cosD(phiH)*Mathematics.cosD(tilt))/Mathematics.cosD(theta))));
				// Mirroring then shifting maps an acos result of 30 at azimuth 330 to 330 and then
				// to -30.
				phi = (azimuth >180d)?360d-phi:phi;
				phi = (phi>180d)?-360d+phi:phi;
				
				// Back-half elevations fold away from the horizon, e.g. a theta of 20 becomes 160.
				if(azimuth > 90 && azimuth < 270){
					if(theta > 0d){
						theta= 180d-theta;
					}else{
						theta = -180d-theta;
					}
				}
				
				p = new Point2D(phi, theta);
		}
		return p;
	}

	/**
	 * Rotates the angles like getGainDefaultNew, then combines the two pattern gains in one of two
	 * ways depending on how close they are.
	 */
	private double getGainDefault( LinkResult context,  AntennaResult antennaResult) {
		double gain = 0d;
		double phi = antennaResult.getAzimuth();
		double theta = antennaResult.getElevation();
		double thetaH = theta;
		double phiH = phi;
		double beta = -antennaResult.getTilt();
		double compensation = -antennaResult.getElevationCompensation();
		boolean compensationToConsider = context instanceof InterferenceLinkResult && !Mathematics.equals(compensation, 0d,0.00001);
		if(!Mathematics.equals(antennaResult.getTilt(), 0d, 0.00001) || compensationToConsider){
			double tilt = beta;
			if(compensationToConsider){
				tilt = convertAngleToConfineToVerticalDefinedRange(beta + compensation);
			}
			theta = Mathematics.asinD(Mathematics.sinD(thetaH)*Mathematics.cosD(tilt)+Mathematics.cosD(thetaH)*Mathematics.cosD(antennaResult.getAzimuth())*Mathematics.sinD(tilt));
			if(phiH > 180){
				phiH = -360d + phiH;
			}
			phi = Mathematics.acosD(Math.min(1,Math.max(-1, (-Mathematics.sinD(thetaH)*Mathematics.sinD(beta)+Mathematics.cosD(thetaH)*Mathematics.cosD(phiH)*Mathematics.cosD(tilt))/Mathematics.cosD(theta))));
			phi = (antennaResult.getAzimuth()>180)?360d -phi:phi;
		}

		Function horizontalPattern;
		if(horizontalPatternOrigin.get(0).getX() < 0d){
			horizontalPattern = Factory.functionFactory().discreteFunction(convertOriginTo360(horizontalPatternOrigin));
		}else{
			horizontalPattern = Factory.functionFactory().discreteFunction(horizontalPatternOrigin);
		}
		
		Function verticalPattern;
		if(verticalPatternOrigin.get(0).getX() >= 0d){
			verticalPattern = Factory.functionFactory().discreteFunction( convertOriginToSymmetric(verticalPatternOrigin));
		}else{
			verticalPattern = Factory.functionFactory().discreteFunction(verticalPatternOrigin);
		}	
		
		double horiGain = horizontalPattern.evaluate(phi);
		double vertiGain = verticalPattern.evaluate(theta);
		// When the two gains are within 3 dB of each other, they are combined as the root mean
		// square of their linear values, scaled by the linear peak gain.
		if(Math.abs(horiGain-vertiGain) <3d){
			double G_horiz = Mathematics.dB2Linear(horiGain);
			double G_vert = Mathematics.dB2Linear(vertiGain);
			gain = Mathematics.dB2Linear(inputPanel.peakGain())*Math.sqrt((G_horiz*G_horiz+G_vert*G_vert)/2d);
			gain = Mathematics.linear2dB(gain);
		}else{
			// Otherwise the weaker gain wins, e.g. horizontal -1 and vertical -6 differ by 5,
			// giving peak - 6.
			gain = inputPanel.peakGain() + Math.min(horiGain, vertiGain);
		}
		return gain;
	}
	
	/**
	 * Charts the sweep from the shared lists, which must all be the same length.
	 * HorizontalSymmetric relabels the sweep angles as -180..180, and the series title reads
	 * "horizontal" for every plane except Vertical.
	 */
	private void generatePlot() {
		plotPanel.removeAll();
		double peakGain = inputPanel.peakGain();
		XYSeriesCollection dataset = new XYSeriesCollection();
		String plane = (inputPanel.plane() == ValidateDataUI_Input.Plane.Vertical)?"vertical":"horizontal";
		XYSeries pattern = new XYSeries(plane);
		XYSeries origin = new XYSeries("origin pattern");
		XYSeries originDefault = new XYSeries("origin algorithm");
		XYSeries originDefaultNew = new XYSeries("reverted algorithm");
		
		// Horizontal and Vertical plot against the raw sweep angles; the origin series is
		// normalised to the same axis convention the sweep uses.
		if(inputPanel.plane() != ValidateDataUI_Input.Plane.HorizontalSymmetric){
			for(int i=0; i<angles.size(); i++){
				pattern.add(angles.get(i),values.get(i));
				originDefault.add(angles.get(i),valuesHorizontalVertical.get(i));
				originDefaultNew.add(angles.get(i),valuesHorizontalVerticalNew.get(i));
			}
			
			if(inputPanel.plane() == ValidateDataUI_Input.Plane.Vertical){
				if(verticalPatternOrigin.get(0).getX() >= 0d){
					ArrayList<Point2D> originSymmetric = convertOriginToSymmetric(verticalPatternOrigin);
					for(Point2D p : originSymmetric){
						// Pattern values are relative, so peak gain is added to put them in dBi,
						// the same scale as the evaluated gain.
						origin.add(p.getX(),p.getY() +peakGain);
					}
				}else{
					for(Point2D p : verticalPatternOrigin){
						origin.add(p.getX(),p.getY() +peakGain);
					}
				}
			}else{
				if(horizontalPatternOrigin.get(0).getX() < 0d){
					ArrayList<Point2D> origin360 = convertOriginTo360(horizontalPatternOrigin);
					for(Point2D p : origin360){
						origin.add(p.getX(),p.getY() +peakGain);
					}
				}else{
					for(Point2D p : horizontalPatternOrigin){
						origin.add(p.getX(),p.getY() +peakGain);
					}
				}
			}
		}else{
			// Only the x values are remapped and the order is kept, so index i still pairs with
			// values.get(i).
			ArrayList<Double> symmetrical = convertToSymmetrical(angles);
			for(int i=0; i<symmetrical.size(); i++){
				pattern.add(symmetrical.get(i),values.get(i));
				originDefault.add(symmetrical.get(i),valuesHorizontalVertical.get(i));
				originDefaultNew.add(symmetrical.get(i),valuesHorizontalVerticalNew.get(i));
			}
			if(horizontalPatternOrigin.get(0).getX() >= 0d){
				ArrayList<Point2D> originSymmetric = convertOriginToSymmetric(horizontalPatternOrigin);
				for(Point2D p : originSymmetric){
					origin.add(p.getX(),p.getY() +peakGain);
				}
			}else{
				for(Point2D p : horizontalPatternOrigin){
					origin.add(p.getX(),p.getY() +peakGain);
				}
			}	
		}
		
		// Only the evaluated pattern and the origin pattern go into the dataset, as series 0
		// (blue) and 1 (green).
		dataset.addSeries(pattern);
		dataset.addSeries(origin);
		JFreeChart chart = ChartFactory.createXYLineChart("AntennaManufacturerData","off axis [degrees]", "gain [dBi]", dataset,
				PlotOrientation.VERTICAL, true, true, false);
    	chart.fireChartChanged();
		XYPlot plot = (XYPlot) chart.getPlot();
    	plot.getRenderer().setSeriesPaint(0, Color.BLUE);
    	plot.getRenderer().setSeriesPaint(1, Color.GREEN);
		ChartPanel cp = new ChartPanel(chart);
		cp.repaint();
		plotPanel.add(cp, BorderLayout.CENTER);
		plotPanel.revalidate();
		plotPanel.repaint();
		split.repaint();
	}

	/**
	 * Shifts negative x by 360 and drops a point at exactly 180, so -180 and 180 do not both land
	 * at 180. Sorts the result and closes the circle with a 360 point that copies the first value.
	 * For example, x values -90, 0, 90, 180 become 0, 90, 270, 360. If no points remain, the call
	 * to get(0) throws.
	 */
	private ArrayList<Point2D> convertOriginTo360(
			ArrayList<Point2D> patternOrigin) {
		ArrayList<Point2D> res = new ArrayList<Point2D>();
		for(Point2D p: patternOrigin){			
			if(p.getX()>=0d && !Mathematics.equals(p.getX(), 180d,0.00001)){
				res.add(p);
			}else if(p.getX()<0d){
				res.add(new Point2D(360d+p.getX(), p.getY()));
			}
		}
		Collections.sort(res, Point2D.X_COMPARATOR);
		res.add(new Point2D(360.0, res.get(0).getY()));
		return res;
	}
	
	/**
	 * Moves x above 180 down by 360 while keeping the input order, e.g. 0, 90, 180, 270 becomes 0,
	 * 90, 180, -90. The result is not sorted.
	 */
	private ArrayList<Point2D> convertOriginToSymmetric(
			ArrayList<Point2D> patternOrigin) {
		ArrayList<Point2D> res = new ArrayList<Point2D>();
		for(Point2D p: patternOrigin){		
			if(Mathematics.equals(p.getX(), 180d,0.00001)){
				res.add(new Point2D(180d, p.getY()));		
			}else if(p.getX()>180d){
				res.add(new Point2D(-360d+p.getX(), p.getY()));
			}else{
				res.add(p);
			}
		}
		return res;
	}

	/**
	 * Maps sweep angles into -180..180 with 180 sent to -180, e.g. 190 to -170 and 360 to 0.
	 */
	private ArrayList<Double> convertToSymmetrical(
			ArrayList<Double> simulated) {
		ArrayList<Double> sym = new ArrayList<Double>();
		for(double a: simulated){
			if(Mathematics.equals(a, 180d,0.00001)){
				a = -180d;
			}else if(a>180d){
				a = -360d+a;
			}				
			sym.add(a);
		}
		return sym;
	}
	
	
	// mirrors angles beyond +/-90 degrees back into the vertical range; NaN becomes 0
	private double convertAngleToConfineToVerticalDefinedRange(double angle){
  	double res = angle;
  	// Mirrors only once: -100 gives -80 and 100 gives 80. Inputs beyond ±270 therefore stay out of
  	// range, e.g. -300 gives 120.
  	if(angle < -90d){
  		angle = angle +180d;
  		res = -angle;
  	}else if(angle > 90d){
  		angle = angle-180d;
  		res = -angle;
  	}else if(Double.isNaN(angle)){
  		res = 0d;
  	}  	
  	return res;
  }
	
	private void popupDialog(String msg) {
		// A null parent makes JOptionPane use its default frame, so the dialog is not tied to the
		// canvas.
		JOptionPane.showMessageDialog(null, msg, "Test AP for manufacturer data", JOptionPane.INFORMATION_MESSAGE);
	}



	/**
	 * Lays out three label rows in columns 0 and 3 of the shared infoPanel and returns that same
	 * instance. Each call adds another set of labels.
	 */
	private JPanel getInfoPanel() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0};
		gridBagLayout.rowHeights = new int[]{0, 0, 0, 0};
		// The Double.MIN_VALUE weight on the trailing column and row pushes leftover space there,
		// keeping the labels packed at the top left.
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
		
		JLabel lblDegree_1 = new JLabel(" degree");
		GridBagConstraints gbc_lblDegree_1 = new GridBagConstraints();
		gbc_lblDegree_1.insets = new Insets(0, 0, 5, 5);
		gbc_lblDegree_1.gridx = 3;
		gbc_lblDegree_1.gridy = 1;
		infoPanel.add(lblDegree_1, gbc_lblDegree_1);
		
		JLabel lblElevationCompensation = new JLabel(" elevation compensation  ");
		GridBagConstraints gbc_lblElevationCompensation = new GridBagConstraints();
		gbc_lblElevationCompensation.insets = new Insets(0, 0, 0, 5);
		gbc_lblElevationCompensation.anchor = GridBagConstraints.EAST;
		gbc_lblElevationCompensation.gridx = 0;
		gbc_lblElevationCompensation.gridy = 2;
		infoPanel.add(lblElevationCompensation, gbc_lblElevationCompensation);
		
		JLabel lblDegree_2 = new JLabel(" degree");
		GridBagConstraints gbc_lblDegree_2 = new GridBagConstraints();
		gbc_lblDegree_2.insets = new Insets(0, 0, 0, 5);
		gbc_lblDegree_2.gridx = 3;
		gbc_lblDegree_2.gridy = 2;
		infoPanel.add(lblDegree_2, gbc_lblDegree_2);
		return infoPanel;
	}
	
}
