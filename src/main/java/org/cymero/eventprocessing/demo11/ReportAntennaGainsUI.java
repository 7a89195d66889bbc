/*
 * Builds a post-processing view that plots antenna gain against azimuth as a polar chart for one
 * selected result vector. The first generatePlot run scans the results for gain and angle vectors
 * whose names contain the victim's or an interferer's name, fills a sorted selection list and
 * enables the update button. Clicking the button loads the chosen vectors as a LongTask, and its
 * done callback draws the chart. The check boxes can replace the single link with a sector or
 * tri-sector envelope, gathered from all vectors whose names carry the parsed base station and
 * sector numbers. buildUI must run before generatePlot, because generatePlot uses the widgets that
 * buildUI creates.
 */
package org.cymero.eventprocessing.demo11;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.PolarAxisLocation;
import org.jfree.chart.plot.PolarPlot;
import org.jfree.chart.renderer.DefaultPolarItemRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.cymero.model.Scenario;
import org.cymero.model.mathematics.Mathematics;
import org.cymero.model.plugin.eventprocessing.LongTask;
import org.cymero.model.plugin.eventprocessing.PanelDefinition;
import org.cymero.model.plugin.eventprocessing.Panels;
import org.cymero.model.plugin.eventprocessing.PostProcessing;
import org.cymero.model.plugin.eventprocessing.PostProcessingUI;
import org.cymero.model.plugin.system.SystemPlugin;
import org.cymero.model.systems.imt2020downlink.IMT2020DownLinkMicroSystemPlugin;
import org.cymero.model.systems.imt2020downlink.IMT2020DownLinkSystemPlugin;
import org.cymero.model.systems.imt2020uplink.IMT2020UpLinkMicroSystemPlugin;
import org.cymero.model.systems.imt2020uplink.IMT2020UpLinkSystemPlugin;
import org.cymero.model.systems.ofdmadownlink.OFDMADownLinkSystemPlugin;
import org.cymero.model.systems.ofdmauplink.OFDMAUpLinkSystemPlugin;
import org.cymero.model.types.InterferenceLink;
import org.cymero.model.types.result.Results;
import org.cymero.model.types.result.VectorResult;
import org.cymero.model.types.result.VectorResultType;
import org.cymero.presentation.components.BorderPanel;
import org.cymero.presentation.genericgui.GenericPanel;
import org.cymero.presentation.genericgui.LongTaskSwingExecutor;
import org.cymero.presentation.genericgui.item.BooleanItem;
import org.cymero.presentation.genericgui.item.SelectionItem;
import org.cymero.simulation.generic.GenericSystemPlugin;
import org.cymero.simulation.hybrid.HybridCDMADownLinkPlugin;
import org.cymero.simulation.hybrid.HybridCDMAUpLinkPlugin;

public class ReportAntennaGainsUI implements PostProcessingUI {

	/**
	 * Holds the current chart; it is emptied before each redraw so that only one chart is shown.
	 */
	private final JPanel panelPlot = new JPanel(new BorderLayout());
	/**
	 * Becomes true only once initPPUI has found at least one angle vector; until then each
	 * generatePlot call scans the results again.
	 */
	private boolean initPassed = false;
	/**
	 * Gain vectors keyed by result name; the keys are the entries offered in the selection list.
	 */
	private Map<String, VectorResultType> availableGains;
	/**
	 * Angle vectors keyed by result name; a gain vector is paired with the angle vector of the
	 * same name.
	 */
	private Map<String, VectorResultType> availableAngles;
	private Scenario scenario;
	/**
	 * Sector setup text of the selected key's system, set in loadVectorsForPlot and read only in
	 * the envelope titles.
	 */
	private String sectorLayout;
	private SelectionItem<String> selectionItem;
	private BooleanItem sectorItem;
	private BooleanItem cellItem;
	private JButton updateButton;
	private BooleanItem linkInPlotItem;
	private JPanel canvas;
	private GenericPanel genericUIItemPanel;
	/**
	 * These three flags hold the check box values as last read, and loadVectorsForPlot decides the
	 * plot mode from them.
	 */
	private Boolean showSector = false;
	private Boolean showCell = false;
	private Boolean showInEnvelope = false;
	private JProgressBar progressBar;
	private JFrame panelLoadPattern;
	private Results results;
	private ReportAntennaGainsInput input;
    /**
     * These three flags record which result families initPPUI scans; they are derived from the
     * input's link direction options.
     */
    private boolean vs;
    private boolean is;
    private boolean il;
	
	@Override
	public String getTitle() {
		return "Show gain versus angles";
	}

	@Override
	public void buildUI(Scenario scenario, JPanel canvas, Panels panels) {
		// The plot goes in the centre and initConfigPlot adds the options panel on the west side
		// of the same canvas.
		canvas.setLayout(new BorderLayout());
		showSector = false;
		showCell = false;
		showInEnvelope = false;
		canvas.add(panelPlot, BorderLayout.CENTER);
		initConfigPlot(canvas);
	}

	/**
	 * Creates the three check boxes and the update button, then places them in a bordered panel.
	 * The button starts disabled because no results exist until generatePlot has run.
	 */
	private JPanel initConfigPlot(JPanel canvas) {
		genericUIItemPanel = new GenericPanel();
		sectorItem = new BooleanItem();
		sectorItem.label("show sector envelope");
		cellItem = new BooleanItem();
		cellItem.label("show tri-sector envelope");
		linkInPlotItem = new BooleanItem();
		linkInPlotItem.label("show single link on evelopes");
		updateButton = new JButton("Update plot");
		updateButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				updatePlot();
			}
		});	
		genericUIItemPanel.addItem(sectorItem);
		genericUIItemPanel.addItem(cellItem);
		genericUIItemPanel.addItem(linkInPlotItem);
		genericUIItemPanel.initializeWidgets();
		JPanel displayOptionsPanel = new JPanel(new BorderLayout());
		displayOptionsPanel.add(genericUIItemPanel, BorderLayout.CENTER);
		displayOptionsPanel.add(updateButton, BorderLayout.SOUTH);
		updateButton.setEnabled(false);
		canvas.add(new BorderPanel(displayOptionsPanel, "Configure plot"), BorderLayout.WEST);
		canvas.repaint();
		setCanvas(canvas);
		return canvas;
    }

	@PostProcessing(order = 1, name = "prepare gain plots")
	public void generatePlot(Scenario scenario, Results results, ReportAntennaGainsInput input) {
		// If no angle vector was found, the next call repeats the scan. The selection list is then
		// refilled rather than added again.
		if (!initPassed) {
			initPPUI(scenario, results, input);
			updateSelection();
		}
		updateButton.setEnabled(true);
	    // Removes the chart of any earlier result set so it is not shown beside the new results.
	    panelPlot.removeAll();
		showSector = sectorItem.getValue();
		showCell = cellItem.getValue();
		showInEnvelope = linkInPlotItem.getValue();
	}

	/**
	 * Takes the selected index and the current check box values before the work starts. The
	 * vectors are loaded through LongTaskSwingExecutor, and the chart is built from the returned
	 * collection.
	 */
	private void updatePlot() {
	    panelPlot.removeAll();
		final int index = selectionItem.getSelectedIndex();
		showSector = sectorItem.getValue();
		showCell = cellItem.getValue();
		showInEnvelope = linkInPlotItem.getValue();
        LongTaskSwingExecutor.execute(
                		new LongTask<XYSeriesCollection>() {

			        		@Override
                            public XYSeriesCollection process() throws Exception {
                                return loadVectorsForPlot(index);
                            }

			        		@Override
                            public void done(XYSeriesCollection result) {
			        			// A null result leaves the panel empty, since it was cleared
			        			// above.
			        			if (result != null) {
				                    createPlot(result, index);
				                }
                            }
                });		
	}
	
	private void updateSelection() {		
		// Copies the gain names and sorts them alphabetically, so the list order does not depend
		// on the order in which results were found.
		String[] keys = new String[availableGains.keySet().size()];
		availableGains.keySet().toArray(keys);
		List<String> collected = new ArrayList<String>();
		for (String key : keys) {
			collected.add(key);
		}
		Collections.sort(collected);
		// A later run, while no angle vector was found, refills the widget added by the first.
		if (selectionItem != null) {
			selectionItem.values(collected);
			return;
		}
		selectionItem = new SelectionItem<String>().values(collected);
		selectionItem.label("Selected link");
		genericUIItemPanel.addItem(selectionItem);
		genericUIItemPanel.initializeWidgets();
		// Lists longer than 25 entries show 20 rows at a time in the drop-down.
		if (collected.size() > 25) {
			selectionItem.setMaximumRowCount(20);
		}
		getCanvas().repaint();
        // The progress frame is built only here, on the first run, together with the selection
        // widget.
        initProgress();
	}

	private void createPlot(XYSeriesCollection xySeriesCollection, int selected) {
		JFreeChart chart;
		panelPlot.removeAll();
		chart = createChart(xySeriesCollection, selected);
		ChartPanel panel = new ChartPanel(chart);
		panel.setPreferredSize(new Dimension(800, 800));
		panel.setMouseZoomable(false);
		panel.setDisplayToolTips(true);
		panelPlot.add(panel, BorderLayout.CENTER);
		panelPlot.revalidate();
		panelPlot.repaint();
	}

	/**
	 * Turns the series into a polar chart with a radial marker at the peak gain and the gain range
	 * as corner text.
	 */
	private JFreeChart createChart(XYSeriesCollection xySeriesCollection, int selected) {   
		// Max and min come from series 0, which is the envelope or the single-link pattern. They
		// are read before the marker series is added, so the marker does not affect them.
		double max = getMax(xySeriesCollection);
		double min = getMin(xySeriesCollection);
		XYSeries angleToMax = getAngleForMax(xySeriesCollection, max, min);
		if (angleToMax != null) {
			xySeriesCollection.addSeries(angleToMax);		
		}
		ValueAxis radiusAxis = new NumberAxis();
		radiusAxis.setTickLabelsVisible(false);
        DefaultPolarItemRenderer renderer = new DefaultPolarItemRenderer();     
        renderer.setShapesVisible(true);
        PolarPlot plot = new PolarPlot(xySeriesCollection, radiusAxis, renderer);    
        plot.setCounterClockwise(true);
		plot.setAxisLocation(PolarAxisLocation.EAST_BELOW);        
		plot.setAngleOffset(0.0);
		plot.setBackgroundPaint(new Color(0xf0f0f0));
		plot.setRadiusGridlinePaint(Color.gray);
		// Locale.US keeps a dot as the decimal sign whatever the default locale is.
		plot.addCornerTextItem(String.format(Locale.US, "max: %2.1f dBi \tmin: %2.1f dBi", max, min));		
        String title = selectionItem.getValue();
        JFreeChart chart = new JFreeChart(title, JFreeChart.DEFAULT_TITLE_FONT, plot, true);
        chart.setBackgroundPaint(new Color(0xf0f0f0));
        return chart;
    }
	
	/**
	 * Builds a radial line of points at the azimuth of the highest gain, running from min to max.
	 * It returns null for a flat pattern, so no marker is drawn.
	 */
	private XYSeries getAngleForMax(XYSeriesCollection xySeriesCollection, double max, double min) {
		XYSeries angleToMax = new XYSeries("max gain azimuth");
		XYSeries gains = xySeriesCollection.getSeries(0);
		double angle = 0;
		for (int i = 0; i < gains.getItemCount(); i++) {
			// The loop does not stop at the first match, so when several samples reach the peak,
			// the last one sets the azimuth.
			if (gains.getY(i).doubleValue() >= max) {
				angle = gains.getX(i).doubleValue();
			}
		}
		// With max 15 and min -5, the step is 1.0, and the loop adds 21 points at -5, -4, up to
		// 15, all at the peak azimuth. A range under 0.02 gives a step within 1e-3 of zero, so
		// null is returned.
		double step = (max - min) / 20;
		if (Mathematics.equals(step, 0, 1e-3)) {
			return null;
		}
		for (double i = min; i <= max; i += step) {	    
			angleToMax.add(angle, i);	
	    }
		return angleToMax;
	}
	
	/**
	 * Returns the largest gain of series 0. If series 0 is not an XYSeries, it returns the
	 * fallback of -1000 instead.
	 */
	private double getMax(XYSeriesCollection res) {
		double max = -1e3;
		Object o = res.getSeries().get(0);
		if (o instanceof XYSeries) {
			return ((XYSeries) o).getMaxY();
		}
		return max;
	}

	private double getMin(XYSeriesCollection res) {
		double min = -1e3;
		Object o = res.getSeries().get(0);
		if (o instanceof XYSeries) {
			return ((XYSeries) o).getMinY();
		}
		return min;
	}

	/**
	 * Stores the inputs and sorts every matching vector result into the gain or angle map. A
	 * result counts as an angle vector when its group name contains "Angles". A later result with
	 * the same name and the same group replaces the earlier one, so duplicates found by several
	 * scans are kept once.
	 */
	private void initPPUI(Scenario scenario, Results results, ReportAntennaGainsInput input) {
		setScenario(scenario);
		setResults(results);
		setInput(input);
		availableGains = new LinkedHashMap<String, VectorResultType>();		
		availableAngles = new LinkedHashMap<String, VectorResultType>();
        this.vs = input.vlrTOvlt() || input.vltTOvlr();
        this.is = input.iltTOilr() || input.ilrTOilt();
        this.il = input.iltTOvlr() || input.vlrTOilt();
		if (vs) {
			String name = scenario.getVictim().getName();
			for (VectorResultType res : results.getVectorResultTypes()) {
				if (res.getName().contains(name)) {
					if (res.def().group().contains("Angles")) {
						availableAngles.put(res.getName(), res);
					} else {
						availableGains.put(res.getName(), res);
					}
				}
			}		
		}
		// This scan and the one below match results by interferer name in the same way; each is
		// entered when its input flag is set.
		if (is) {
			for (InterferenceLink link : scenario.getInterferenceLinks()) {
				String name = link.getInterferer().getName(); 
				for (VectorResultType res : results.getVectorResultTypes()) {	
					if (res.getName().contains(name)) {
						if (res.def().group().contains("Angles")) {
							availableAngles.put(res.getName(), res);
						} else {
							availableGains.put(res.getName(), res);
						}
					}
				}		
			}			
		}
		if (il) {
			for (InterferenceLink link : scenario.getInterferenceLinks()) {
				String name = link.getInterferer().getName(); 
				for (VectorResultType res : results.getVectorResultTypes()) {	
					if (res.getName().contains(name)) {
						if (res.def().group().contains("Angles")) {
							availableAngles.put(res.getName(), res);
						} else {
							availableGains.put(res.getName(), res);
						}
					}
				}		
			}			
		}
		// Only angle vectors decide success; without them nothing can be plotted against azimuth.
		if (availableAngles.size() > 0) {
			setInitPassed(true);
		} else {
			setInitPassed(false);
		}
	}
	
	/**
	 * Builds the series for the selected key. First the sector count and the generic-interferer
	 * flag are found from the key's link marker and the system plugin types. Then the chosen
	 * envelope is built, or the single link when no envelope applies. The key is read from
	 * selectionItem, not from the passed index.
	 */
	private XYSeriesCollection loadVectorsForPlot(int selectedIndex) {
		XYSeriesCollection result = new XYSeriesCollection();
    	XYSeries plotPattern = new XYSeries("gain versus azimuth");
    	double[] gain;
    	double[] angle;
		String key = selectionItem.getValue();
		// Both maps must hold the selected key, so each gain vector needs an angle vector of the
		// same name.
		gain = availableGains.get(key).value().asArray();
    	angle = availableAngles.get(key).value().asArray();
    	String genericSystemSectorWarning = "<html>Single sector / cell envelope not applicable to the gains of antennas which are applied to" + 
    			"<ul><li>Generic systems  </li><li>DL of cellular systems as victim.</li><li>UL of cellular systems as interferer</li>" + 
    			"<li>IMT-2020 micro UL systems</li></ul>" + "The selection of this option will be ignored.";
		// Staying at 1 means that envelope options are rejected with the warning and the single
		// link is plotted.
		int sectors = 1;
		boolean interfererIsGeneric = false;
		// For these keys the sector count comes from the victim's uplink plugins. The interferer
		// loop has no break, so the last link whose name the key contains sets the generic flag.
		if (key.contains("VLR-")) {
			SystemPlugin victim = scenario.getVictim().getSystemPlugin(); 
            if (victim instanceof IMT2020UpLinkSystemPlugin) {
                sectors = ((IMT2020UpLinkSystemPlugin) scenario.getVictim().getSystemPlugin()).getSectorSetup().getSectors();
                sectorLayout = ((IMT2020UpLinkSystemPlugin) scenario.getVictim().getSystemPlugin()).getSectorSetup().toString();
            } else if (victim instanceof OFDMAUpLinkSystemPlugin) {
				sectors = ((OFDMAUpLinkSystemPlugin) scenario.getVictim().getSystemPlugin()).getSectorSetup().getSectors();
				sectorLayout = ((OFDMAUpLinkSystemPlugin) scenario.getVictim().getSystemPlugin()).getSectorSetup().toString();
			} else if (victim instanceof HybridCDMAUpLinkPlugin) {
				sectors = ((HybridCDMAUpLinkPlugin) scenario.getVictim().getSystemPlugin()).getSectorSetup().getSectors();
				sectorLayout = ((HybridCDMAUpLinkPlugin) scenario.getVictim().getSystemPlugin()).getSectorSetup().toString();
			}
			for (InterferenceLink link : scenario.getInterferenceLinks()) {
				String iltName = link.getInterferer().getName(); 
				if (key.contains(iltName)) {
					interfererIsGeneric = link.getInterferer().getSystemPlugin() instanceof GenericSystemPlugin;		
				}
			}
		} else if (key.contains("VLT-")) {
			SystemPlugin victim = scenario.getVictim().getSystemPlugin(); 
            if (victim instanceof IMT2020DownLinkSystemPlugin) {
                sectors = ((IMT2020DownLinkSystemPlugin) scenario.getVictim().getSystemPlugin()).getSectorSetup().getSectors();
                sectorLayout = ((IMT2020DownLinkSystemPlugin) scenario.getVictim().getSystemPlugin()).getSectorSetup().toString();
            } else if (victim instanceof OFDMADownLinkSystemPlugin) {
				sectors = ((OFDMADownLinkSystemPlugin) scenario.getVictim().getSystemPlugin()).getSectorSetup().getSectors();
				sectorLayout = ((OFDMADownLinkSystemPlugin) scenario.getVictim().getSystemPlugin()).getSectorSetup().toString();
			} else if (victim instanceof HybridCDMADownLinkPlugin) {
				sectors = ((HybridCDMADownLinkPlugin) scenario.getVictim().getSystemPlugin()).getSectorSetup().getSectors();
				sectorLayout = ((HybridCDMADownLinkPlugin) scenario.getVictim().getSystemPlugin()).getSectorSetup().toString();	
			} else {
				sectors = 1;
			}
		} else if (key.contains("ILT-") || key.contains("ILR-")) {
			for (InterferenceLink link : scenario.getInterferenceLinks()) {
				String iltName = link.getInterferer().getName(); 
				if (key.contains(iltName)) {
					if (link.getInterferer().getSystemPlugin() instanceof IMT2020DownLinkSystemPlugin) {
		                sectors = ((IMT2020DownLinkSystemPlugin) link.getInterferer().getSystemPlugin()).getSectorSetup().getSectors();
		                sectorLayout = ((IMT2020DownLinkSystemPlugin) link.getInterferer().getSystemPlugin()).getSectorSetup().toString();
		            } else if (link.getInterferer().getSystemPlugin() instanceof OFDMADownLinkSystemPlugin) {
						sectors = ((OFDMADownLinkSystemPlugin) link.getInterferer().getSystemPlugin()).getSectorSetup().getSectors();
						sectorLayout = ((OFDMADownLinkSystemPlugin) link.getInterferer().getSystemPlugin()).getSectorSetup().toString();
					} else if (link.getInterferer().getSystemPlugin() instanceof HybridCDMADownLinkPlugin) {
						sectors = ((HybridCDMADownLinkPlugin) link.getInterferer().getSystemPlugin()).getSectorSetup().getSectors();
						sectorLayout = ((HybridCDMADownLinkPlugin) link.getInterferer().getSystemPlugin()).getSectorSetup().toString();	
					} else if (link.getInterferer().getSystemPlugin() instanceof IMT2020DownLinkMicroSystemPlugin) {
						sectors = ((IMT2020DownLinkMicroSystemPlugin) link.getInterferer().getSystemPlugin()).numberOfBSInMicroClusters();
						sectorLayout = "sector layout not applicable";	
					} else if (link.getInterferer().getSystemPlugin() instanceof HybridCDMAUpLinkPlugin) {
						sectors = 1;	
					} else if (link.getInterferer().getSystemPlugin() instanceof OFDMAUpLinkSystemPlugin) {
						sectors = 1;	
					} else if (link.getInterferer().getSystemPlugin() instanceof IMT2020UpLinkSystemPlugin) {
						sectors = 1;	
					} else if (link.getInterferer().getSystemPlugin() instanceof IMT2020UpLinkMicroSystemPlugin) {
						sectors = ((IMT2020UpLinkMicroSystemPlugin) link.getInterferer().getSystemPlugin()).numberOfBSInMicroClusters();
						sectorLayout = "sector layout not applicable";	
					}
					interfererIsGeneric = link.getInterferer().getSystemPlugin() instanceof GenericSystemPlugin;		
					break;
				}
			}
		}
		// The tri-sector option is checked first, so when both boxes are ticked the sector option
		// is ignored.
		if (showCell) {
			try {
				// After the warning, nothing is returned here, and control reaches the single-link
				// plot at the end.
				if (sectors == 1 || interfererIsGeneric) {
					popupDialog(genericSystemSectorWarning);	
				} else if (sectors > 1 && (key.contains("VLR-") || key.contains("ILT-"))) {
					String name = scenario.getVictim().getName();
					// Envelope vectors must contain these same last seven characters of the
					// selected key.
					String from = key.substring(key.length() - 7);
					// The name becomes the first interferer whose name the key contains. If none
					// matches, it ends as the last interferer's name.
					if (key.contains("ILT")) {
						for (InterferenceLink link : scenario.getInterferenceLinks()) {
							name = link.getInterferer().getName(); 
							if (key.contains(name)) {
								break;
							}
						}
					}
					
					// This skips the system name and one separator character. The base station
					// number is the digits before the next '.', or without a dot those between the
					// first '_' and the first '-', as in the sector branch.
					int pos1 = name.length()+1;
					String s = key.substring(pos1);
					int pos2 = s.indexOf(".");
					// For instance, the remainder "12.2.x" gives 12 from the text before its first
					// dot; a remainder with no dot, such as "x_7-1", gives 7.
					int bsID = (pos2 >= 0) ? Integer.valueOf(s.substring(0, pos2)) : Integer.valueOf(s.substring(s.indexOf("_")+1, s.indexOf("-")));
					List<VectorResult> rGains = findToLoadCellAsVector(name, bsID, availableGains, from);
					List<VectorResult> rAngles = findToLoadCellAsVector(name, bsID, availableAngles, from);
					String title = String.format("gain versus azimuth (" + sectorLayout + "; tri-sector envelope of cell #%d)", bsID);
					plotPattern = new XYSeries(title);
					// For example, 3 vectors and 5000 events give 15000, above 10000, so the frame
					// is shown with a maximum of 3.
					int numberOfValues = rGains.size()*scenario.numberOfEvents();
					if (numberOfValues > 10000) {
						setProgressVisibility(numberOfValues, true);
						getProgressbar().setMaximum(rGains.size());
					}
					// The i-th gain vector is paired with the i-th angle vector. This relies on
					// both maps listing the matching names in the same order.
					for (int i = 0; i < rGains.size(); i++) {
						gain = rGains.get(i).asArray();
				    	angle = rAngles.get(i).asArray();
						for (int j = 0; j < gain.length; j++) {		
							plotPattern.add(angle[j], gain[j]);
							// The bar counts vectors, not samples, which matches the maximum set
							// above.
							getProgressbar().setValue(i);
						}
					}
					result.addSeries(plotPattern);
					// Adds the selected link as a second series, so series 0 stays the envelope
					// used for max and min.
					if (showInEnvelope) {
						double[] singleGains = findToLoad(availableGains.keySet(), key, availableGains);
						double[] singleAngles = findToLoad(availableAngles.keySet(), key, availableAngles);
				    	XYSeries plotPatternSingle = new XYSeries(key);		
						for (int k = 0; k < singleGains.length; k++) {							
		                    plotPatternSingle.add(singleAngles[k], singleGains[k]);
						}
						result.addSeries(plotPatternSingle);
					}
					// The frame is hidden and the bar reset even when the frame was never shown.
					setProgressVisibility(numberOfValues, false);
					return result;
				}
			} catch (NumberFormatException e) {
				popupDialog(genericSystemSectorWarning);
			}
		} else if (showSector) {
			try {
				if (sectors == 1 || interfererIsGeneric) {
					popupDialog(genericSystemSectorWarning);	
				} else {
					// The last seven characters of the key serve as a filter, as in the tri-sector
					// case above.
					String from = key.substring(key.length() - 7);
					if (sectors > 1) {
						int sectorID;
						int bsID;
						String name = scenario.getVictim().getName();
						// The victim name's length plus one separator gives the start of the
						// numbers. For a matching key with the "ILT" marker, the interferer's name
						// and length are used instead.
						int pos1 = scenario.getVictim().getName().length()+1;
						if (key.contains("ILT")) {
							for (InterferenceLink link : scenario.getInterferenceLinks()) {
								name = link.getInterferer().getName(); 
								if (key.contains(link.getInterferer().getName())) {
									pos1 = link.getInterferer().getName().length()+1;		
									break;
								}
							}
						}
						String s = key.substring(pos1);
						// Dotted form: in "12.2.x", the base station is 12, and the sector is the
						// single character before the last dot, here 2. Only one-digit sector
						// numbers are read.
						if (s.contains(".")) {
							int pos2 = s.indexOf(".");
							bsID = Integer.valueOf(s.substring(0, pos2));
							pos2 = s.lastIndexOf(".")-1;
							sectorID = Integer.valueOf(s.substring(pos2, pos2+1));			
						} else {
							// Without dots, as in "x_7-2", the base station is the text between
							// '_' and '-' (7), and the sector is the one character after '-' (2).
							int pos2 = s.indexOf("_");
							int pos3 = s.indexOf("-");
							bsID = Integer.valueOf(s.substring(pos2+1, pos3));
							sectorID = Integer.valueOf(s.substring(pos3+1, pos3+2));
						}
						List<VectorResult> rGains = findToLoadSectorAsVector(name, bsID, sectorID, availableGains, from);
						List<VectorResult> rAngles = findToLoadSectorAsVector(name, bsID, sectorID, availableAngles, from);
						String title = String.format("gain versus azimuth (" + sectorLayout + "; sector #%d envelope of cell #%d)", sectorID, bsID);
						plotPattern = new XYSeries(title);
						int numberOfValues = rGains.size()*scenario.numberOfEvents();
						if (numberOfValues > 10000) {
							setProgressVisibility(numberOfValues, true);
							getProgressbar().setMaximum(rGains.size());						
						}
						for (int i = 0; i < rGains.size(); i++) {
							gain = rGains.get(i).asArray();
					    	angle = rAngles.get(i).asArray();
							for (int j = 0; j < gain.length; j++) {	
								plotPattern.add(angle[j], gain[j]);
								getProgressbar().setValue(i);
							}				
						}
						result.addSeries(plotPattern);
						if (showInEnvelope) {
							double[] singleGains = findToLoad(availableGains.keySet(), key, availableGains);
							double[] singleAngles = findToLoad(availableAngles.keySet(), key, availableAngles);
					    	XYSeries plotPatternSingle = new XYSeries(key);		
							for (int k = 0; k < singleGains.length; k++) {							
			                    plotPatternSingle.add(singleAngles[k], singleGains[k]);
							}
							result.addSeries(plotPatternSingle);
						}
						setProgressVisibility(numberOfValues, false);
						return result;
					}
				}
			} catch (NumberFormatException e) {
				popupDialog(genericSystemSectorWarning);		
			}
		}
		// This is the default path, also reached after a warning or a parse failure. It plots the
		// selected link's own angles against its gains, indexed by the length of the gain array.
		for (int i = 0; i < gain.length; i++) {				
			plotPattern.add(angle[i], gain[i]);	
		}
		result.addSeries(plotPattern);
        return result;
    }

    /**
     * Builds the hidden progress frame once. setProgressVisibility shows it only for large
     * envelope loads.
     */
    private void initProgress() {
		progressBar = new JProgressBar(0);
        progressBar.setStringPainted(true);
        progressBar.setPreferredSize(new Dimension(380, 40));
    	panelLoadPattern = new JFrame("loading pattern in progress, please wait ...");
    	panelLoadPattern.setSize(new Dimension(400, 50));
        panelLoadPattern.setLocationRelativeTo(null);
        panelLoadPattern.setResizable(false);
        panelLoadPattern.getContentPane().add(progressBar);
        panelLoadPattern.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        panelLoadPattern.setVisible(false);
        setProgressbar(progressBar);        
    }
    
	private void setProgressbar(JProgressBar progressBar) {
		this.progressBar = progressBar;
	}	

	/**
	 * Showing puts the value count in the frame's title; hiding also resets the bar to 0 for the
	 * next load.
	 */
	private void setProgressVisibility(int numberOfValues, boolean visibility) {
		if (visibility) {
			panelLoadPattern.setTitle("loading pattern (" + numberOfValues + ") in progress, please wait ...");
		} else {
			getProgressbar().setValue(0);	
		}
		panelLoadPattern.setVisible(visibility);
	}

	/**
	 * Collects every vector of one sector whose key contains the seven-character filter, the
	 * system name and the marker "-bs.sector.". For base station 4 and sector 2, the marker is
	 * "-4.2.".
	 */
	private List<VectorResult> findToLoadSectorAsVector(String name, int bsID, int sectorID, Map<String, VectorResultType> availableVectors, String from) {
		List<VectorResult> found = new ArrayList<VectorResult>();
		Set<String> keys = availableVectors.keySet();
		String toFind = "-" + String.valueOf(bsID) + "." + String.valueOf(sectorID) + ".";
		for (String key : keys) {
			if (key.contains(from) && key.contains(name) && key.contains(toFind)) {
				found.add(availableVectors.get(key).value());	
			} 
		}
		return found;	
	}	

	/**
	 * The leading '-' and trailing '.' keep the markers exact: "-4.1." does not match "-14.1." or
	 * "-4.12.", so base station 4 never takes in base station 14 or sector 12.
	 */
	private List<VectorResult> findToLoadCellAsVector(String name, int bsID, Map<String, VectorResultType> availableVectors, String from) {
		List<VectorResult> found = new ArrayList<VectorResult>();
		Set<String> keys = availableVectors.keySet();
		// Sectors 1 to 3 of the selected base station are collected.
		String toFind0 = "-" + String.valueOf(bsID) + ".1.";
		String toFind1 = "-" + String.valueOf(bsID) + ".2.";
		String toFind2 = "-" + String.valueOf(bsID) + ".3.";
		for (String key : keys) {
			if (key.contains(from) && key.contains(name) && (key.contains(toFind0) || key.contains(toFind1) || key.contains(toFind2))) {
				found.add(availableVectors.get(key).value());		
			} 
		}
		return found;	
	}	
	
	/**
	 * Returns the first key in iteration order that contains the search text. The selected key
	 * contains itself, so it matches unless an earlier key also contains it. An exception is
	 * thrown if no key matches.
	 */
	private double[] findToLoad(Set<String> keySet, String search, Map<String, VectorResultType> available) {
		for (String s : keySet) {
			if (s.contains(search)) {
				return available.get(s).value().asArray();			
			}
		}
		throw new RuntimeException("result not found");
	}	

	private void popupDialog(String msg) {
		// A null parent lets JOptionPane place the dialog on a default frame.
		JOptionPane.showMessageDialog(null, msg, "Inconsistent settings", JOptionPane.INFORMATION_MESSAGE);
	}

	@Override
	public PanelDefinition[] panelDefinitions() {
		// This view adds no extra panels.
		return new PanelDefinition[0];
	}

	private void setInitPassed(boolean passed) {
		initPassed = passed;
	}
	
	private boolean isInitPassed() {
		return initPassed;
	}	

	/**
	 * The stored canvas is repainted after the selection widget is added.
	 */
	public void setCanvas(JPanel canvas) {
		this.canvas = canvas;
	}
	
	public JPanel getCanvas() {
		return canvas;
	}
		
	private JProgressBar getProgressbar() {
		return progressBar;
	}
	
	public void setScenario(Scenario scenario) {
		this.scenario = scenario;
	}
		
	public Scenario getScenario() {
		return scenario;
	}

	public void setResults(Results results) {
		this.results = results;
	}
		
	public Results getResults() {
		return results;
	}

	public void setInput(ReportAntennaGainsInput input) {
		this.input = input;
	}
		
	public ReportAntennaGainsInput getInput() {
		return input;
	}
	
}
