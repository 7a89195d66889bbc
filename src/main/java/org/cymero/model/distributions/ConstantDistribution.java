/*
 * A distribution with a single value: each trial returns the constant, and the bounds collapse to
 * [constant, constant], so 2000 prints as 2000.0.
 */
package org.cymero.model.distributions;

public class ConstantDistribution implements Distribution {

    private final double constant;

    public ConstantDistribution(double constant) {
        this.constant = constant;
    }

    public double getConstant() {
        return constant;
    }

    @Override
    public double trial() {
        return constant;
    }

    @Override
    public Bounds getBounds() {
        return new Bounds(constant, constant);
    }

    @Override
    public String toString() {
        return String.valueOf(constant);
    }
}
