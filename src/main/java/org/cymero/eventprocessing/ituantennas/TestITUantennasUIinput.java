/*
 * Declares the settings of the 'Test ITU antennas' view as default methods: which ITU antenna to
 * test, the plane and step to sweep, and the antenna parameters. The @Config order and name set
 * each field's position and label, and each default is the initial value. Values that need not be
 * given are OptionalValues created through Factory.results().optional.
 */
package org.cymero.eventprocessing.ituantennas;

import org.cymero.model.antenna.ITU_R_F1245Antenna;
import org.cymero.model.antenna.ITU_R_F1336_4_rec_2Antenna;
import org.cymero.model.antenna.ITU_R_F1336_4_rec_3Antenna;
import org.cymero.model.antenna.ITU_R_F699Antenna;
import org.cymero.model.distributions.ConstantDistribution;
import org.cymero.model.distributions.Distribution;
import org.cymero.model.factory.Factory;
import org.cymero.model.plugin.Config;
import org.cymero.model.plugin.OptionalValue;

/**
 * Test configuration of the 'Test ITU antennas' view.
 */
public interface TestITUantennasUIinput {

    /**
     * Each text is the name of the antenna it selects.
     */
    enum AntennaSelection {
        /**
         * Each constant shows the NAME constant of its antenna class, e.g. F1245 displays "ITU-R
         * F.1245".
         */
        F1336R2(ITU_R_F1336_4_rec_2Antenna.NAME), F1336R3(ITU_R_F1336_4_rec_3Antenna.NAME),
        F699(ITU_R_F699Antenna.NAME), F1245(ITU_R_F1245Antenna.NAME);

        private final String text;

        AntennaSelection(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    enum Plane {
        /**
         * The polar variants add two views of the same cuts; toString supplies the lower-case text
         * shown to the user.
         */
        Vertical("vertical"), VerticalPolar("vertical polar"), Horizontal("horizontal"),
        HorizontalPolar("horizontal polar"), HorizontalSymmetric("horizontal symmetric");

        private final String text;

        Plane(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    @Config(order = 1, name = "Antenna to test")
    default AntennaSelection antennaToTest() {
        // The initial selection is ITU-R F.1336-4 rec. 3, swept in the vertical plane by the
        // default of plane().
        return AntennaSelection.F1336R3;
    }

    @Config(order = 2, name = "Plane")
    default Plane plane() {
        return Plane.Vertical;
    }

    @Config(order = 3, name = "Granularity [deg]")
    default double gran() {
        return 1.0;
    }

    @Config(order = 4, name = "Peak gain [dBi]")
    default double peakGain() {
        // Matches the 15 dBi the example host gives its F.1336-4 antennas.
        return 15;
    }

    @Config(order = 5, name = "Peak side lobes")
    default boolean usePeakGain() {
        return true;
    }

    @Config(order = 6, name = "3 dB beam width in azimuth [deg]")
    default double phi3() {
        return 65;
    }

    @Config(order = 7, name = "3 dB beam width in elevation [deg]")
    default OptionalValue<Double> theta3() {
        // Wrapped in an OptionalValue so the elevation beam width can be left out; 10° is its
        // preset value.
        return Factory.results().optional(false, 10.0);
    }

    @Config(order = 8, name = "Mechanical tilt [deg]")
    default double tilt() {
        return 0;
    }

    @Config(order = 9, name = "Mechanical and electrical tilt")
    default boolean mAnde() {
        return false;
    }

    @Config(order = 10, name = "Additional (electrical) tilt [deg]")
    default Distribution additionalTilt() {
        return new ConstantDistribution(0);
    }

    /**
     * Fixed azimuth and elevation are optional; both preset to a constant 0.
     */
    @Config(order = 11, name = "Fixed azimuth [deg]")
    default OptionalValue<Distribution> fixAzi() {
        return Factory.results().optional(false, new ConstantDistribution(0));
    }

    @Config(order = 12, name = "Fixed elevation [deg]")
    default OptionalValue<Distribution> fixEle() {
        return Factory.results().optional(false, new ConstantDistribution(0));
    }

    @Config(order = 13, name = "Interference link")
    default boolean isInterferenceLink() {
        return false;
    }

    @Config(order = 14, name = "Elevation compensation [deg]")
    default Distribution elevationCompensation() {
        return new ConstantDistribution(0);
    }

    @Config(order = 15, name = "Fixed service antenna (diameter, frequency)")
    default boolean isForFixed() {
        return false;
    }

    /**
     * DishAntenna turns diameter and frequency into D/lambda as diameter × frequency / 300, so
     * these defaults, 1.2 m at 1000 MHz, would give D/lambda = 4.
     */
    @Config(order = 16, name = "Frequency [MHz]")
    default double frequency() {
        return 1000;
    }

    @Config(order = 17, name = "Diameter [m]")
    default OptionalValue<Double> diameter() {
        return Factory.results().optional(false, 1.2);
    }

    /**
     * In DishAntenna a given aperture efficiency changes the maximum gain from 7.7 + 20
     * log(D/lambda) to 10 log(efficiency × pi² × (D/lambda)²).
     */
    @Config(order = 18, name = "Aperture efficiency")
    default OptionalValue<Double> apertureEfficiency() {
        return Factory.results().optional(false, 0.6);
    }

    /**
     * ITU_R_F1245Antenna reads a switch of this name from its own input to use the D/lambda > 100
     * side-lobe equations for any dish size.
     */
    @Config(order = 19, name = "Use annex 1 of ITU-R F.1245")
    default boolean useAnnex1() {
        return false;
    }
}
