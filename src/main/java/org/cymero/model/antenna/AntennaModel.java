package org.cymero.model.antenna;

import static org.cymero.model.mathematics.Mathematics.acosD;
import static org.cymero.model.mathematics.Mathematics.asinD;
import static org.cymero.model.mathematics.Mathematics.cosD;
import static org.cymero.model.mathematics.Mathematics.sinD;

import org.cymero.model.mathematics.Mathematics;
import org.cymero.model.simulation.result.AntennaResult;
import org.cymero.model.simulation.result.InterferenceLinkResult;
import org.cymero.model.simulation.result.LinkResult;
import org.cymero.model.types.AntennaGain;

/**
 * Holds an antenna's input model, peak gain and name, and turns a direction by the antenna's
 * pointing.
 */
public abstract class AntennaModel<T> implements AntennaGain<T> {

    private final T model;
    protected final double peakGain;
    private final String name;

    protected AntennaModel(T model, double peakGain, String name) {
        this.model = model;
        this.peakGain = peakGain;
        this.name = name;
    }

    @Override
    public T getModel() {
        return model;
    }

    @Override
    public Description description() {
        return () -> name;
    }

    /**
     * Turns (azimuth, elevation) by the tilt and, in an interference-link context, the elevation
     * compensation. Gives {phi', theta'} with phi' in 0..360.
     */
    protected static double[] pointing(LinkResult context, AntennaResult antennaResult) {
        double phi = Mathematics.convertAngleToConfineToHorizontalDefinedRange(antennaResult.getAzimuth());
        double theta = antennaResult.getElevation();
        double compensation = -antennaResult.getElevationCompensation();
        boolean compensationToConsider = context instanceof InterferenceLinkResult && !Mathematics.equals(compensation, 0d, 0.00001);
        if (Mathematics.equals(antennaResult.getTilt(), 0d, 0.00001) && !compensationToConsider) {
            return new double[]{phi, theta};
        }
        double tilt = -antennaResult.getTilt();
        if (compensationToConsider) {
            tilt = convertAngleToConfineToVerticalDefinedRange(tilt + compensation);
        }
        double thetaT = asinD(sinD(theta) * cosD(tilt) + cosD(theta) * cosD(phi) * sinD(tilt));
        double phiT = acosD(Math.min(1, Math.max(-1, (-sinD(theta) * sinD(tilt) + cosD(theta) * cosD(phi) * cosD(tilt)) / cosD(thetaT))));
        return new double[]{phi > 180 ? 360d - phiT : phiT, thetaT};
    }

    /**
     * The elevation seen by a beam with electrical tilt beta.
     */
    protected static double electricalTilt(double theta, double beta) {
        return theta + beta >= 0 ? 90 * (theta + beta) / (90 + beta) : 90 * (theta + beta) / (90 - beta);
    }

    // mirrors angles beyond +/-90 degrees back into the vertical range once; NaN becomes 0
    private static double convertAngleToConfineToVerticalDefinedRange(double angle) {
        if (angle < -90d) {
            return -(angle + 180d);
        } else if (angle > 90d) {
            return -(angle - 180d);
        } else if (Double.isNaN(angle)) {
            return 0d;
        }
        return angle;
    }
}
