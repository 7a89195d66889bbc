/*
 * Side lobes of the ITU-R F.1245 average pattern: DishAntenna calls sideLobes beyond psiM, and the
 * branch depends on D/lambda and the annex-1 switch of the input.
 */
package org.cymero.model.antenna;

import org.cymero.model.plugin.OptionalValue;
import org.cymero.model.plugin.antenna.ITU_R_F1245Input;

/**
 * Average pattern of ITU-R F.1245; annex 1 forces the D/lambda > 100 equations.
 */
public class ITU_R_F1245Antenna extends DishAntenna<ITU_R_F1245Input> {

    public static final String NAME = "ITU-R F.1245";

    public ITU_R_F1245Antenna(ITU_R_F1245Input model, double peakGain) {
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
        if (diameterToLambda > 100 || getModel().useAnnex1()) {
            // The gain holds at g1 until the larger of psiM and 12.02 × (D/lambda)^-0.6.
            if (psi < Math.max(psiM, 12.02 * Math.pow(diameterToLambda, -0.6))) {
                return g1;
            }
            // From 48° on the gain stays at -13 dBi.
            return psi < 48 ? 29 - 25 * Math.log10(psi) : -13;
        }
        // Smaller dishes: with D/lambda ≈ 13.03 and psi = 10° this gives 39 - 5.6 - 25 ≈ 8.4 dBi.
        return psi < 48 ? 39 - 5 * Math.log10(diameterToLambda) - 25 * Math.log10(psi) : -3 - 5 * Math.log10(diameterToLambda);
    }
}
