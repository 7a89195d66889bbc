/*
 * Builds an example scenario whose interfaces are configured through Factory's prototype, when and
 * build, and synthesises antenna-gain vectors by evaluating each link's antenna at random
 * azimuths. It then hosts one PostProcessingUI view: the constructor fills the view's @Service
 * fields, builds its UI into the canvas with one panel per panel definition, and collects the
 * objects the view's steps may ask for. runPostProcessing must come after the constructor, since
 * it invokes the view's @PostProcessing methods by their order and picks each argument by type
 * from that collection. main loads the view class by name and, on the Swing event thread, shows it
 * with a button that reruns the steps.
 */
package org.cymero.eventprocessing;

import static org.cymero.model.factory.Factory.build;
import static org.cymero.model.factory.Factory.prototype;
import static org.cymero.model.factory.Factory.when;

import java.awt.BorderLayout;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.cymero.eventprocessing.demo11.ReportAntennaGainsInput;
import org.cymero.model.Scenario;
import org.cymero.model.antenna.APmanufacturerDataInput;
import org.cymero.model.antenna.AntennaManufacturerData;
import org.cymero.model.factory.Factory;
import org.cymero.model.geometry.Point2D;
import org.cymero.model.plugin.Service;
import org.cymero.model.plugin.antenna.ITU_R_F1245Input;
import org.cymero.model.plugin.antenna.ITU_R_F1336_4_rec_2_Input;
import org.cymero.model.plugin.antenna.ITU_R_F1336_4_rec_3_Input;
import org.cymero.model.plugin.antenna.ITU_R_F699Input;
import org.cymero.model.plugin.eventprocessing.PanelDefinition;
import org.cymero.model.plugin.eventprocessing.PostProcessing;
import org.cymero.model.plugin.eventprocessing.PostProcessingUI;
import org.cymero.model.plugin.system.SystemPlugin;
import org.cymero.model.plugin.ui.CymeroPanel;
import org.cymero.model.simulation.result.AntennaResult;
import org.cymero.model.simulation.result.SimulationResult;
import org.cymero.model.systems.CellularSystemPlugin;
import org.cymero.model.systems.SectorSetup;
import org.cymero.model.systems.imt2020downlink.IMT2020DownLinkSystemPlugin;
import org.cymero.model.systems.ofdmauplink.OFDMAUpLinkSystemPlugin;
import org.cymero.model.types.AntennaGain;
import org.cymero.model.types.InterferenceLink;
import org.cymero.model.types.result.Results;
import org.cymero.model.types.result.VectorResultType;
import org.cymero.simulation.generic.GenericSystemPlugin;

/**
 * Stand-in for the simulation host: hosts one post-processing view on an example scenario. The victim "Victim" is an OFDMA up-link
 * (VLR: the manufacturer pattern of the given file, else ITU-R F.1336-4 rec. 2; VLT: rec. 3); the
 * first interferer "Interferer" is an IMT-2020 down-link (ILR: ITU-R F.699; ILT: ITU-R F.1245), the
 * second "Generic" a generic system. Pattern files hold lines "H angle gain" and "V angle gain",
 * gains in dB relative to the peak gain.
 */
public class PostProcessingExample {

    /**
     * Prefixes are tried in this order; the empty first prefix lets a fully qualified class name
     * load as given.
     */
    private static final String[] PACKAGES = {"", "org.cymero.eventprocessing.", "org.cymero.eventprocessing.ituantennas.",
            "org.cymero.eventprocessing.demo11."};
    /**
     * Sets both the length of every synthesised vector and the scenario's numberOfEvents.
     */
    private static final int EVENTS = 1000;
    /**
     * These values appear only in the vector names; they do not change any computed gain.
     */
    private static final int[] BASE_STATIONS = {0, 3};
    /**
     * Each link gives a Gains and an Angles vector, so a non-cellular system gives 2 base stations
     * × 1 sector × 2 links × 2 = 8 vectors.
     */
    private static final int LINKS_PER_SECTOR = 2;

    private final PostProcessingUI view;
    /**
     * Searched in insertion order with isInstance, so the first match wins; a step parameter typed
     * Object would always receive the scenario, and a type matching nothing receives null.
     */
    private final List<Object> arguments = new ArrayList<>();
    private final JPanel canvas = new JPanel();

    public PostProcessingExample(PostProcessingUI view, Path patternFile) throws IOException, ReflectiveOperationException {
        this.view = view;
        Scenario scenario = scenario(patternFile);
        ReportAntennaGainsInput input = prototype(ReportAntennaGainsInput.class);
        // Only these two flags are set, matching the two tags simulate produces: "VLR-VLT" and
        // "ILT-VLR".
        when(input.vlrTOvlt()).thenReturn(true);
        when(input.iltTOvlr()).thenReturn(true);
        arguments.addAll(List.of(scenario, simulate(scenario), build(prototype(SimulationResult.class)), build(input)));

        // Keeps the definition order; a repeated definition name replaces the earlier panel.
        Map<String, CymeroPanel<?>> panels = new LinkedHashMap<>();
        for (PanelDefinition<?> definition : view.panelDefinitions()) {
            panels.put(definition.getName(), panel(definition));
        }
        // Only the view class's own fields are scanned, not its superclasses'. Each @Service field
        // gets a new instance from its no-argument constructor before buildUI runs, so the UI can
        // already use it.
        for (Field field : view.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(Service.class)) {
                field.setAccessible(true);
                field.set(view, field.getType().getDeclaredConstructor().newInstance());
            }
        }
        // Panels are looked up by definition name; an unknown name yields null.
        view.buildUI(scenario, canvas, panels::get);
    }

    public JPanel getCanvas() {
        return canvas;
    }

    /**
     * Runs the view's post-processing steps by order, each parameter given by type.
     */
    public void runPostProcessing() {
        // getMethods sees public methods only, inherited ones included; steps with equal order
        // keep getMethods' order, which the JVM does not specify.
        List<Method> steps = Arrays.stream(view.getClass().getMethods()).filter(method -> method.isAnnotationPresent(PostProcessing.class))
                .sorted(Comparator.comparingInt(method -> method.getAnnotation(PostProcessing.class).order())).toList();
        try {
            for (Method step : steps) {
                step.invoke(view, Arrays.stream(step.getParameterTypes())
                        .map(type -> arguments.stream().filter(type::isInstance).findFirst().orElse(null)).toArray());
            }
        } catch (ReflectiveOperationException e) {
            // Unwraps InvocationTargetException so the exception thrown inside a step becomes the
            // cause.
            throw new IllegalStateException(e.getCause() == null ? e : e.getCause());
        }
    }

    private static <T> CymeroPanel<T> panel(PanelDefinition<T> definition) {
        // The panel edits a fresh model of the definition's model class, built from its prototype
        // defaults.
        return Factory.uiFactory().createPanel(definition.getModelClass(), build(prototype(definition.getModelClass())), false);
    }

    private static Scenario scenario(Path patternFile) throws IOException {
        // Without a pattern file the victim receiver falls back to ITU-R F.1336-4 rec. 2; both
        // choices use a 15 dBi peak gain.
        AntennaGain<?> vlr = patternFile == null
                ? Factory.antennaGainFactory().getITU_R_F1336_4_rec_2Antenna(build(prototype(ITU_R_F1336_4_rec_2_Input.class)), 15)
                : Factory.antennaGainFactory().getByClass(AntennaManufacturerData.class, readPattern(patternFile), 15);
        Scenario.SystemLink victim = system("Victim", new OFDMAUpLinkSystemPlugin(SectorSetup.TriSector), vlr,
                Factory.antennaGainFactory().getITU_R_F1336_4_rec_3Antenna(build(prototype(ITU_R_F1336_4_rec_3_Input.class)), 15));
        Scenario.SystemLink interferer = system("Interferer", new IMT2020DownLinkSystemPlugin(SectorSetup.TriSector),
                Factory.antennaGainFactory().getITU_R_F699Antenna(build(prototype(ITU_R_F699Input.class)), 30),
                Factory.antennaGainFactory().getITU_R_F1245Antenna(build(prototype(ITU_R_F1245Input.class)), 30));
        // The same antenna object serves as both receiver and transmitter of the generic system.
        AntennaGain<?> omni = Factory.antennaGainFactory().getITU_R_F1336_4_rec_2Antenna(build(prototype(ITU_R_F1336_4_rec_2_Input.class)), 10);
        Scenario.SystemLink generic = system("Generic", new GenericSystemPlugin(), omni, omni);

        Scenario scenario = prototype(Scenario.class);
        when(scenario.getVictim()).thenReturn(victim);
        // Each lambda is an InterferenceLink whose interferer is the given system link, read back
        // in simulate.
        when(scenario.getInterferenceLinks()).thenReturn(List.of(() -> interferer, () -> generic));
        when(scenario.numberOfEvents()).thenReturn(EVENTS);
        return build(scenario);
    }

    private static Scenario.SystemLink system(String name, SystemPlugin plugin, AntennaGain<?> receiver, AntennaGain<?> transmitter) {
        Scenario.RadioSystem system = prototype(Scenario.RadioSystem.class);
        // Each lambda is a Radio whose getAntennaGain returns the captured antenna.
        when(system.getReceiver()).thenReturn(() -> receiver);
        when(system.getTransmitter()).thenReturn(() -> transmitter);
        Scenario.SystemLink link = prototype(Scenario.SystemLink.class);
        when(link.getName()).thenReturn(name);
        when(link.getSystem()).thenReturn(build(system));
        when(link.getSystemPlugin()).thenReturn(plugin);
        return build(link);
    }

    private static APmanufacturerDataInput readPattern(Path file) throws IOException {
        List<Point2D> horizontal = new ArrayList<>();
        List<Point2D> vertical = new ArrayList<>();
        // Only lines with exactly three whitespace-separated tokens starting with H or V count;
        // e.g. "H -180 -25.3" adds the point (-180, -25.3) to the horizontal cut. A non-numeric
        // angle or gain throws NumberFormatException.
        for (String line : Files.readAllLines(file)) {
            String[] parts = line.trim().split("\\s+");
            if (parts.length == 3 && (parts[0].equals("H") || parts[0].equals("V"))) {
                (parts[0].equals("H") ? horizontal : vertical).add(new Point2D(Double.parseDouble(parts[1]), Double.parseDouble(parts[2])));
            }
        }
        // The file needs at least one H line, because the first horizontal point decides the angle
        // range for both cuts.
        APmanufacturerDataInput input = prototype(APmanufacturerDataInput.class);
        // a cut that starts below 0 means -180..180 data
        when(input.angleRange()).thenReturn(horizontal.get(0).getX() < 0 ? APmanufacturerDataInput.AngleRange.Symmetric
                : APmanufacturerDataInput.AngleRange.Positive);
        // Horizontal mounting makes AntennaManufacturerData use the cuts as read, without swapping
        // them.
        when(input.mounted()).thenReturn(APmanufacturerDataInput.AntennaMounted.Horizontal);
        when(input.horizontalPattern()).thenReturn(Factory.functionFactory().discreteFunction(horizontal));
        when(input.verticalPattern()).thenReturn(Factory.functionFactory().discreteFunction(vertical));
        return build(input);
    }

    /**
     * Plays the simulation: per event a random azimuth, at which each sector's antenna is evaluated;
     * the victim's VLR toward its VLT, each interferer's ILT toward the VLR.
     */
    private static Results simulate(Scenario scenario) {
        // The victim's vectors come first, then each interferer's in link order.
        List<VectorResultType> vectors = new ArrayList<>();
        addVectors(vectors, scenario.getVictim(), scenario.getVictim().getSystem().getReceiver().getAntennaGain(), "VLR-VLT");
        for (InterferenceLink link : scenario.getInterferenceLinks()) {
            // For interferers the transmitter antenna is evaluated, matching the "ILT-VLR" tag.
            addVectors(vectors, link.getInterferer(), link.getInterferer().getSystem().getTransmitter().getAntennaGain(), "ILT-VLR");
        }
        return () -> vectors;
    }

    private static void addVectors(List<VectorResultType> vectors, Scenario.SystemLink system, AntennaGain<?> antenna, String tag) {
        // A new unseeded Random per call, so every run and every system draws different azimuths.
        Random random = new Random();
        // Systems whose plugin is not cellular count as one sector.
        int sectors = system.getSystemPlugin() instanceof CellularSystemPlugin
                ? ((CellularSystemPlugin) system.getSystemPlugin()).getSectorSetup().getSectors() : 1;
        for (int bs : BASE_STATIONS) {
            for (int sector = 1; sector <= sectors; sector++) {
                for (int link = 0; link < LINKS_PER_SECTOR; link++) {
                    double[] angles = new double[EVENTS];
                    double[] gains = new double[EVENTS];
                    AntennaResult antennaResult = Factory.results().antennaResult();
                    for (int event = 0; event < EVENTS; event++) {
                        // Uniform in [0, 360); this unshifted value is what the Angles vector
                        // keeps.
                        angles[event] = 360 * random.nextDouble();
                        // Each sector is turned by 120° per index: sector 2 at angle 200 is
                        // evaluated at azimuth 80, and sector 3 at angle 10 at -230, so the
                        // azimuth may be negative.
                        antennaResult.setAzimuth(angles[event] - 120 * (sector - 1));
                        gains[event] = antenna.evaluate(Factory.results().linkResult(), antennaResult);
                    }
                    // For example "Victim-3.2.1 VLR-VLT"; the Gains and Angles vectors share this
                    // name and differ only in group.
                    String name = system.getName() + "-" + bs + "." + sector + "." + link + " " + tag;
                    vectors.add(vector(name, "Gains", gains));
                    vectors.add(vector(name, "Angles", angles));
                }
            }
        }
    }

    private static VectorResultType vector(String name, String group, double[] values) {
        VectorResultType vector = prototype(VectorResultType.class);
        when(vector.getName()).thenReturn(name);
        when(vector.def()).thenReturn(() -> group);
        when(vector.value()).thenReturn(() -> values);
        return build(vector);
    }

    private static Class<?> viewClass(String name) throws ClassNotFoundException {
        for (String prefix : PACKAGES) {
            try {
                return Class.forName(prefix + name);
            } catch (ClassNotFoundException e) {
                // try the next package
            }
        }
        // Reached only when every prefix failed.
        throw new ClassNotFoundException(name);
    }

    /**
     * Arguments: the view's class (its simple name is enough) and, optionally, a manufacturer
     * pattern file for the victim receiver.
     */
    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.err.println("Usage: PostProcessingExample <view class> [pattern file]");
            return;
        }
        // A class that is not a PostProcessingUI fails here with ClassCastException, before any
        // window exists.
        PostProcessingUI view = (PostProcessingUI) viewClass(args[0]).getDeclaredConstructor().newInstance();
        Path patternFile = args.length > 1 ? Path.of(args[1]) : null;
        // Host, frame and the first run are all created on the Swing event thread; checked
        // exceptions must be wrapped because the lambda is a Runnable.
        SwingUtilities.invokeLater(() -> {
            try {
                PostProcessingExample host = new PostProcessingExample(view, patternFile);
                JFrame frame = new JFrame(view.getTitle());
                JButton run = new JButton("Run post-processing");
                // Each click reruns all steps with the same scenario and results, not a new
                // simulation.
                run.addActionListener(e -> host.runPostProcessing());
                frame.add(host.getCanvas(), BorderLayout.CENTER);
                frame.add(run, BorderLayout.SOUTH);
                frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
                frame.setSize(1200, 800);
                frame.setLocationRelativeTo(null);
                frame.setVisible(true);
                // The steps run once as soon as the frame is visible, without waiting for a click.
                host.runPostProcessing();
            } catch (IOException | ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
