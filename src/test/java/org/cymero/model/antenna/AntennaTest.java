/*
 * Checks the ITU-R antenna gain models and the manufacturer-data antenna against values worked out
 * by hand. The two gain helpers build a direction from azimuth and elevation, always with an
 * elevation compensation of 10. The direction is evaluated either in a given link context or in a
 * plain link result at frequency 1000. Antennas come from the factory, built from prototype
 * inputs, so unstubbed settings take their built values; the factory's last argument is the peak
 * gain.
 */
package org.cymero.model.antenna;

import static org.cymero.model.factory.Factory.build;
import static org.cymero.model.factory.Factory.prototype;
import static org.cymero.model.factory.Factory.when;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.cymero.eventprocessing.ituantennas.TestITUInterferenceLinkResult;
import org.cymero.model.factory.Factory;
import org.cymero.model.geometry.Point2D;
import org.cymero.model.plugin.antenna.ITU_R_F1245Input;
import org.cymero.model.plugin.antenna.ITU_R_F1336_4_rec_2_Input;
import org.cymero.model.plugin.antenna.ITU_R_F1336_4_rec_3_Input;
import org.cymero.model.plugin.antenna.ITU_R_F699Input;
import org.cymero.model.simulation.result.AntennaResult;
import org.cymero.model.simulation.result.LinkResult;
import org.cymero.model.types.AntennaGain;
import org.junit.jupiter.api.Test;

class AntennaTest {

    private static final double DELTA = 1e-6;

    private static double gain(AntennaGain<?> antenna, LinkResult context, double azimuth, double elevation) {
        AntennaResult direction = Factory.results().antennaResult();
        direction.setAzimuth(azimuth);
        direction.setElevation(elevation);
        // The compensation is set on every direction, but the last test shows that it changes the
        // gain only in an interference-link context.
        direction.setElevationCompensation(10);
        return antenna.evaluate(context, direction);
    }

    private static double gain(AntennaGain<?> antenna, double azimuth, double elevation) {
        LinkResult context = Factory.results().linkResult();
        context.setFrequency(1000);
        return gain(antenna, context, azimuth, elevation);
    }

    private static AntennaGain<ITU_R_F1336_4_rec_2_Input> omni(boolean peak) {
        ITU_R_F1336_4_rec_2_Input input = prototype(ITU_R_F1336_4_rec_2_Input.class);
        when(input.usePeak()).thenReturn(peak);
        return Factory.antennaGainFactory().getITU_R_F1336_4_rec_2Antenna(build(input), 15);
    }

    @Test
    void rec2PeakAndAverageEnvelopes() {
        // theta3 is the expected omni beamwidth for a 15 dBi peak: 107.6 × 10^(-0.1 × 15) ≈ 3.40
        // degrees. farSideLobe is the expected gain at 60 degrees elevation, 3 + 10
        // log((60/θ3)^-1.5 + 0.7), where 3 is 15 - 12. The peak and average envelopes share both
        // values.
        double theta3 = 107.6 * Math.pow(10, -1.5);
        double farSideLobe = 3 + 10 * Math.log10(Math.pow(60 / theta3, -1.5) + 0.7);
        for (boolean peak : new boolean[]{true, false}) {
            assertEquals(15, gain(omni(peak), 0, 0), DELTA);
            assertEquals(farSideLobe, gain(omni(peak), 0, 60), DELTA);
        }
        // between theta4 and theta3 the average envelope is flat at G0 - 12 + 10 log(k + 1)
        assertEquals(3 + 10 * Math.log10(1.7), gain(omni(false), 0, 3.2), DELTA);
        assertEquals(ITU_R_F1336_4_rec_2Antenna.NAME, omni(true).description().name());
    }

    @Test
    void rec3BoresightAndBack() {
        AntennaGain<ITU_R_F1336_4_rec_3_Input> sector = Factory.antennaGainFactory()
                .getITU_R_F1336_4_rec_3Antenna(build(prototype(ITU_R_F1336_4_rec_3_Input.class)), 15);
        // The sector beamwidth is 31000/65 × 10^(-1.5) ≈ 15.08 degrees. The back lobe is g180 =
        // -12 + 10 log(6.6) - 15 log(180/15.08) ≈ -19.96, so the gain at azimuth 180 is about
        // -4.96.
        double theta3 = 31000 / 65.0 * Math.pow(10, -1.5);
        double g180 = -12 + 10 * Math.log10(1 + 8 * 0.7) - 15 * Math.log10(180 / theta3);
        assertEquals(15, gain(sector, 0, 0), DELTA);
        assertEquals(15 + g180, gain(sector, 180, 0), DELTA);
    }

    @Test
    void dishesFarOffAxisAndPeakFromDiameter() {
        AntennaGain<ITU_R_F699Input> f699 = Factory.antennaGainFactory().getITU_R_F699Antenna(build(prototype(ITU_R_F699Input.class)), 50);
        AntennaGain<ITU_R_F1245Input> f1245 = Factory.antennaGainFactory().getITU_R_F1245Antenna(build(prototype(ITU_R_F1245Input.class)), 50);
        // For a 50 dBi peak at 90 degrees off axis, F.699 gives -10 and F.1245 gives -13; F.1245
        // returns the full 50 on boresight.
        assertEquals(-10, gain(f699, 90, 0), DELTA);
        assertEquals(-13, gain(f1245, 90, 0), DELTA);
        assertEquals(50, gain(f1245, 0, 0), DELTA);

        // Given only a 1.2 m diameter, the F.699 peak becomes 7.7 + 20 log(D/λ) with D/λ = 4,
        // about 19.74 dBi, in place of the 50 passed in.
        ITU_R_F699Input dish = prototype(ITU_R_F699Input.class);
        when(dish.diameter()).thenReturn(Factory.results().optional(true, 1.2));
        assertEquals(7.7 + 20 * Math.log10(4), gain(Factory.antennaGainFactory().getITU_R_F699Antenna(build(dish), 50), 0, 0), DELTA);
        // Adding an aperture efficiency of 0.6 switches the peak to 10 log(0.6 × π² × 4²) ≈ 19.77
        // dBi.
        when(dish.apertureEfficiency()).thenReturn(Factory.results().optional(true, 0.6));
        assertEquals(10 * Math.log10(0.6 * Math.PI * Math.PI * 16), gain(Factory.antennaGainFactory().getITU_R_F699Antenna(build(dish), 50), 0, 0), DELTA);
    }

    /**
     * Builds a manufacturer antenna with a symmetric angle range and two triangular cuts. The
     * horizontal cut falls from 0 at 0 to -20 at ±180, and the vertical cut from 0 at 0 to -40 at
     * ±90.
     */
    private static AntennaGain<APmanufacturerDataInput> manufacturer(APmanufacturerDataInput.AntennaMounted mounted) {
        APmanufacturerDataInput input = prototype(APmanufacturerDataInput.class);
        when(input.angleRange()).thenReturn(APmanufacturerDataInput.AngleRange.Symmetric);
        when(input.mounted()).thenReturn(mounted);
        when(input.horizontalPattern()).thenReturn(Factory.functionFactory().discreteFunction(
                List.of(new Point2D(-180, -20), new Point2D(0, 0), new Point2D(180, -20))));
        when(input.verticalPattern()).thenReturn(Factory.functionFactory().discreteFunction(
                List.of(new Point2D(-90, -40), new Point2D(0, 0), new Point2D(90, -40))));
        return Factory.antennaGainFactory().getByClass(AntennaManufacturerData.class, build(input), 15);
    }

    @Test
    void manufacturerDataCombinesCutsWithinThreeDecibels() {
        AntennaGain<APmanufacturerDataInput> horizontal = manufacturer(APmanufacturerDataInput.AntennaMounted.Horizontal);
        assertEquals(15, gain(horizontal, 0, 0), DELTA);
        // At azimuth 9 the horizontal cut interpolates to -1 dB, and h is its power ratio.
        // Elevation 0 reads 0 dB on the vertical cut, so the expected gain is 15 + 10 log(sqrt((h²
        // + 1)/2)) ≈ 14.56.
        double h = Math.pow(10, -0.1);
        assertEquals(15 + 10 * Math.log10(Math.sqrt((h * h + 1) / 2)), gain(horizontal, 9, 0), DELTA);
        // 270 is -90 in the cut's -180..180 convention
        assertEquals(15 - 10, gain(horizontal, 270, 0), DELTA);
        // mounted vertically, the cuts swap: azimuth 90 is read on the vertical cut
        assertEquals(15 - 40, gain(manufacturer(APmanufacturerDataInput.AntennaMounted.Vertical), 90, 0), DELTA);
    }

    @Test
    void elevationCompensationCountsOnlyInInterferenceLinks() {
        AntennaGain<ITU_R_F1336_4_rec_3_Input> sector = Factory.antennaGainFactory()
                .getITU_R_F1336_4_rec_3Antenna(build(prototype(ITU_R_F1336_4_rec_3_Input.class)), 15);
        // In a plain link result the boresight gain stays 15, but an interference-link result
        // applies the compensation of 10 and pulls boresight below 14.
        assertEquals(15, gain(sector, Factory.results().linkResult(), 0, 0), DELTA);
        double compensated = gain(sector, new TestITUInterferenceLinkResult(), 0, 0);
        assertTrue(compensated < 14, "compensated gain " + compensated);
        // the compensation turns the beam: the gain at 10 degrees elevation is the boresight gain
        assertEquals(15, gain(sector, new TestITUInterferenceLinkResult(), 0, 10), DELTA);
    }
}
