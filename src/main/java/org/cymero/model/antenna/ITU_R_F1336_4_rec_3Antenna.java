/*
 * Gives the gain in dB of a sectoral antenna as g0, plus a horizontal pattern in azimuth, plus a
 * vertical pattern in tilted elevation that is scaled by r. By construction r is 1 at xh = 0 and 0
 * at the back angle 180/phi3, so the vertical pattern fades out behind the antenna.
 */
package org.cymero.model.antenna;

import java.util.function.DoubleUnaryOperator;

import org.cymero.model.plugin.antenna.ITU_R_F1336_4_rec_3_Input;
import org.cymero.model.simulation.result.AntennaResult;
import org.cymero.model.simulation.result.LinkResult;

/**
 * Sectoral antenna of ITU-R F.1336-4 recommends 3; peak side lobes use kp, average ones ka.
 */
public class ITU_R_F1336_4_rec_3Antenna extends AntennaModel<ITU_R_F1336_4_rec_3_Input> {

    public static final String NAME = "ITU-R F.1336-4 rec. 3";

    public ITU_R_F1336_4_rec_3Antenna(ITU_R_F1336_4_rec_3_Input model, double peakGain) {
        super(model, peakGain, NAME);
    }

    @Override
    public double evaluate(LinkResult context, AntennaResult antennaResult) {
        ITU_R_F1336_4_rec_3_Input input = getModel();
        double phi3 = input.phi3();
        double g0 = peakGain;
        // An azimuth width of 65 gives 31000/65 ≈ 476.9, so 18 dBi gives about 7.56 degrees. From
        // 120 degrees upward, the constant 107.6 is used instead.
        double theta3 = (phi3 >= 120 ? 107.6 : 31000 / phi3) * Math.pow(10, -0.1 * g0);
        if (input.theta3().isRelevant()) {
            theta3 = input.theta3().getValue();
            g0 = phi3 >= 120 ? -10 * Math.log10(theta3 / 107.6) : -10 * Math.log10(theta3 * phi3 / 31000);
        }
        double[] direction = pointing(context, antennaResult);
        double thetaE = electricalTilt(direction[1], input.additionalTilt().trial());
        // Azimuths above 180 become negative, so 350 becomes -10. For inputs in [0, 360), |phiH|
        // is then at most 180.
        double phiH = direction[0] > 180 ? direction[0] - 360 : direction[0];
        double xh = Math.abs(phiH) / phi3;
        double xv = Math.abs(thetaE) / theta3;

        boolean peak = input.usePeakGain();
        double k = peak ? input.kp() : input.ka();
        // This is the back-lobe floor of both patterns. For kp = 0.7 and theta3 = 7.56 it is -12 +
        // 8.20 - 20.65 ≈ -24.5 dB.
        double g180 = (peak ? -12 : -15) + 10 * Math.log10(1 + 8 * k) - 15 * Math.log10(180 / theta3);
        double a = peak ? 12 : 15;
        double b = peak ? 0 : 3;

        double kh = input.kh();
        // With kh = 0.7, lambdaKh ≈ -1.87, so both branches of ghr give -3 at x = 0.5.
        double lambdaKh = 3 * (1 - Math.pow(0.5, -kh));
        DoubleUnaryOperator ghr = x -> Math.max(x <= 0.5 ? -12 * x * x : -12 * Math.pow(x, 2 - kh) - lambdaKh, g180);

        double kv = input.kv();
        double xk = Math.sqrt(1 - 0.36 * kv);
        double c = 10 * Math.log10(Math.pow(180 / theta3, 1.5) * (Math.pow(4, -1.5) + kv) / (1 + 8 * k)) / Math.log10(22.5 / theta3);
        // With this value the third branch equals the second at xv = 4, for both the peak and the
        // average pair of a and b, so gvr stays continuous there.
        double lambdaKv = 12 - c * Math.log10(4) - 10 * Math.log10(Math.pow(4, -1.5) + kv);
        double gvr;
        if (xv < xk) {
            gvr = -12 * xv * xv;
        } else if (xv < 4) {
            gvr = -a + 10 * Math.log10(Math.pow(xv, -1.5) + kv);
        } else if (xv < 90 / theta3) {
            gvr = -lambdaKv - b - c * Math.log10(xv);
        } else {
            gvr = g180;
        }
        double ghrBack = ghr.applyAsDouble(180 / phi3);
        double r = (ghr.applyAsDouble(xh) - ghrBack) / (ghr.applyAsDouble(0) - ghrBack);
        return g0 + ghr.applyAsDouble(xh) + r * gvr;
    }
}
