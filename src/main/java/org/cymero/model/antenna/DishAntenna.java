/*
 * Evaluates a dish antenna: the off-axis angle comes from the pointed direction, the maximum gain
 * and D/lambda come from the diameter if one is given and otherwise from the peak gain, and inside
 * the main-lobe edge psiM the gain falls with the square of D/lambda × psi. Beyond psiM,
 * subclasses supply the side lobes through sideLobes, with diameter and efficiency read from their
 * own input.
 */
package org.cymero.model.antenna;

import static org.cymero.model.mathematics.Mathematics.acosD;
import static org.cymero.model.mathematics.Mathematics.cosD;

import org.cymero.model.plugin.OptionalValue;
import org.cymero.model.simulation.result.AntennaResult;
import org.cymero.model.simulation.result.LinkResult;

/**
 * Point-to-point dish: main lobe from the off-axis angle and D/lambda, side lobes by recommendation.
 */
public abstract class DishAntenna<T> extends AntennaModel<T> {

    protected DishAntenna(T model, double peakGain, String name) {
        super(model, peakGain, name);
    }

    protected abstract OptionalValue<Double> diameter();

    protected abstract OptionalValue<Double> apertureEfficiency();

    /**
     * The gain beyond the main lobe, psi >= psiM.
     */
    protected abstract double sideLobes(double psi, double diameterToLambda, double g1, double psiM);

    @Override
    public double evaluate(LinkResult context, AntennaResult antennaResult) {
        double[] direction = pointing(context, antennaResult);
        // The off-axis angle from boresight: azimuth 0 and elevation 0 give psi = 0.
        double psi = acosD(cosD(direction[1]) * cosD(direction[0]));
        double diameterToLambda;
        double gMax = peakGain;
        // With a diameter, the maximum gain follows from D/lambda and the peak gain passed to the
        // constructor is not used.
        if (diameter().isRelevant()) {
            diameterToLambda = diameter().getValue() * context.getFrequency() / 300.0;
            gMax = apertureEfficiency().isRelevant()
                    ? 10 * Math.log10(apertureEfficiency().getValue() * Math.PI * Math.PI * diameterToLambda * diameterToLambda)
                    : 7.7 + 20 * Math.log10(diameterToLambda);
        } else {
            // Inverts 7.7 + 20 log(D/lambda): a 30 dBi peak gives D/lambda = 10^(22.3/20) ≈ 13.03.
            diameterToLambda = Math.pow(10, (gMax - 7.7) / 20);
        }
        double g1 = 2 + 15 * Math.log10(diameterToLambda);
        // For that case g1 = 2 + 15 log 13.03 ≈ 18.7 and psiM = 20 / 13.03 × √(30 - 18.7) ≈ 5.2°.
        // If gMax is below g1 the root is NaN, the test below fails and the side lobes apply at
        // every angle.
        double psiM = 20 / diameterToLambda * Math.sqrt(gMax - g1);
        if (psi < psiM) {
            return gMax - 2.5e-3 * Math.pow(diameterToLambda * psi, 2);
        }
        return sideLobes(psi, diameterToLambda, g1, psiM);
    }
}
