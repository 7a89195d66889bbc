/*
 * Evaluates a manufacturer antenna: pointing gives the turned direction, the horizontal cut is
 * read at its azimuth and the vertical cut at its elevation, and the two relative gains are
 * combined and added to the peak gain. Vertical mounting swaps the roles of the two cuts, and the
 * angle range decides how angles are shifted before lookup.
 */
package org.cymero.model.antenna;

import org.cymero.model.functions.Function;
import org.cymero.model.mathematics.Mathematics;
import org.cymero.model.simulation.result.AntennaResult;
import org.cymero.model.simulation.result.LinkResult;

/**
 * Combines the manufacturer's cuts: as the RMS of their linear values within 3 dB of each other,
 * else the smaller, plus the peak gain.
 */
public class AntennaManufacturerData extends AntennaModel<APmanufacturerDataInput> {

    public static final String NAME = "AntennaManufacturerData";

    public AntennaManufacturerData(APmanufacturerDataInput model, double peakGain) {
        super(model, peakGain, NAME);
    }

    @Override
    public double evaluate(LinkResult context, AntennaResult antennaResult) {
        APmanufacturerDataInput input = getModel();
        boolean vertical = input.mounted() == APmanufacturerDataInput.AntennaMounted.Vertical;
        // For a vertically mounted antenna the vertical cut is read with the azimuth and the
        // horizontal cut with the elevation.
        Function horizontalPattern = vertical ? input.verticalPattern() : input.horizontalPattern();
        Function verticalPattern = vertical ? input.horizontalPattern() : input.verticalPattern();
        double[] direction = pointing(context, antennaResult);
        boolean symmetric = input.angleRange() == APmanufacturerDataInput.AngleRange.Symmetric;
        // pointing returns phi in 0..360, so -180..180 data needs a shift: 270 becomes -90.
        double phi = symmetric && direction[0] > 180 ? direction[0] - 360 : direction[0];
        // For 0..360 data a negative elevation wraps round: -10 becomes 350.
        double theta = !symmetric && direction[1] < 0 ? direction[1] + 360 : direction[1];
        double horiGain = horizontalPattern.evaluate(phi);
        double vertiGain = verticalPattern.evaluate(theta);
        // Cuts 3 dB or more apart use the smaller one: with -1 and -5 dB and a 15 dBi peak the
        // result is 15 + (-5) = 10 dBi.
        if (Math.abs(horiGain - vertiGain) < 3d) {
            double gHoriz = Mathematics.dB2Linear(horiGain);
            double gVert = Mathematics.dB2Linear(vertiGain);
            return peakGain + Mathematics.linear2dB(Math.sqrt((gHoriz * gHoriz + gVert * gVert) / 2d));
        }
        return peakGain + Math.min(horiGain, vertiGain);
    }
}
