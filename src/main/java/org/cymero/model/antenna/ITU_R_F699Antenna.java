/*
 * Supplies the side-lobe envelope, in dB, of a dish antenna from the off-axis angle and the
 * diameter-to-wavelength ratio; the diameter and efficiency are passed straight through from the
 * input.
 */
package org.cymero.model.antenna;

import org.cymero.model.plugin.OptionalValue;
import org.cymero.model.plugin.antenna.ITU_R_F699Input;

/**
 * Peak envelope of ITU-R F.699.
 */
public class ITU_R_F699Antenna extends DishAntenna<ITU_R_F699Input> {

    public static final String NAME = "ITU-R F.699";

    public ITU_R_F699Antenna(ITU_R_F699Input model, double peakGain) {
        super(model, peakGain, NAME);
    }

    @Override
    protected OptionalValue<Double> diameter() {
        return getModel().diameter();
    }

    @Override
    protected OptionalValue<Double> apertureEfficiency() {
        return getModel().apertureEfficiency();
    }

    @Override
    protected double sideLobes(double psi, double diameterToLambda, double g1, double psiM) {
        // Up to the boundary angle g1 applies. For example, with D/lambda = 50, g1 holds below 2
        // degrees, 10 degrees gives 52 - 16.99 - 25 ≈ 10 dB, and anything beyond 48 degrees gives
        // -6.99 dB.
        if (diameterToLambda > 100) {
            if (psi < 15.85 * Math.pow(diameterToLambda, -0.6)) {
                return g1;
            }
            return psi < 48 ? 32 - 25 * Math.log10(psi) : -10;
        }
        if (psi < 100 / diameterToLambda) {
            return g1;
        }
        return psi < 48 ? 52 - 10 * Math.log10(diameterToLambda) - 25 * Math.log10(psi) : 10 - 10 * Math.log10(diameterToLambda);
    }
}
