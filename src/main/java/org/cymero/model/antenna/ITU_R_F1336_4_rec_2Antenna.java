/*
 * Gives the gain in dB of an omnidirectional antenna from the electrically tilted elevation of the
 * pointing direction alone; the azimuth, index 0 of pointing, is never read.
 */
package org.cymero.model.antenna;

import org.cymero.model.plugin.antenna.ITU_R_F1336_4_rec_2_Input;
import org.cymero.model.simulation.result.AntennaResult;
import org.cymero.model.simulation.result.LinkResult;

/**
 * Omnidirectional antenna of ITU-R F.1336-4 recommends 2 (peak 2.1, average 2.2).
 */
public class ITU_R_F1336_4_rec_2Antenna extends AntennaModel<ITU_R_F1336_4_rec_2_Input> {

    public static final String NAME = "ITU-R F.1336-4 rec. 2";

    public ITU_R_F1336_4_rec_2Antenna(ITU_R_F1336_4_rec_2_Input model, double peakGain) {
        super(model, peakGain, NAME);
    }

    @Override
    public double evaluate(LinkResult context, AntennaResult antennaResult) {
        ITU_R_F1336_4_rec_2_Input input = getModel();
        double g0 = peakGain;
        // A gain of 10 dBi gives 107.6 × 0.1 = 10.76 degrees. A relevant entered width overrides
        // this and sets g0 instead, so 10 degrees gives about 10.32 dBi.
        double theta3 = 107.6 * Math.pow(10, -0.1 * g0);
        if (input.theta3().isRelevant()) {
            theta3 = input.theta3().getValue();
            g0 = -10 * Math.log10(theta3 / 107.6);
        }
        double thetaE = electricalTilt(pointing(context, antennaResult)[1], input.additionalTilt().trial());
        double k = input.k();
        double x = Math.abs(thetaE) / theta3;
        if (input.usePeak()) {
            // Math.max(x, 1) holds the side-lobe term flat inside the beam, where x is below 1.
            return Math.max(g0 - 12 * x * x, g0 - 12 + 10 * Math.log10(Math.pow(Math.max(x, 1), -1.5) + k));
        }
        // For k = 0.7, theta4 is about 0.899 × theta3. There -12x² reaches the plateau's -9.70 dB,
        // so the average curve has no jump.
        double theta4 = theta3 * Math.sqrt(1 - Math.log10(k + 1) / 1.2);
        if (Math.abs(thetaE) < theta4) {
            return g0 - 12 * x * x;
        } else if (Math.abs(thetaE) < theta3) {
            return g0 - 12 + 10 * Math.log10(k + 1);
        }
        return g0 - 12 + 10 * Math.log10(Math.pow(x, -1.5) + k);
    }
}
