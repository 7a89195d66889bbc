/*
 * Formats a LocalEnvironmentUI as one line of text. The line holds its share as a percentage, the
 * environment name, a parenthetical chosen by the outdoor, BEL and wall-loss settings, and the
 * antenna height in metres, and shared static DecimalFormat instances format the numbers.
 */
package org.cymero.model.factory;

import java.text.DecimalFormat;

import org.cymero.model.distributions.ConstantDistribution;
import org.cymero.model.distributions.Distribution;
import org.cymero.model.plugin.system.LocalEnvironmentUI;

public class PrettyPrinter {

    /**
     * These patterns drop trailing zeros, so df2 prints 12.5 as "12.5" and 3.0 as "3", rounding to
     * at most two, three or four decimals.
     */
    public static DecimalFormat df2 = new DecimalFormat("#.##");
    public static DecimalFormat df3 = new DecimalFormat("#.###");
    public static DecimalFormat df4 = new DecimalFormat("#.####");

    public static String toString(LocalEnvironmentUI localEnvironmentUI) {
        // The fraction is scaled to a percentage, e.g. prop 0.25 in an Outdoor environment starts
        // "25% Outdoor ".
        String prefix = df2.format(localEnvironmentUI.prop() * 100) + "% " + localEnvironmentUI.environment().name() + " ";

        String postFix;

        // The outdoor check comes first, so useBEL only matters for non-outdoor environments.
        if (localEnvironmentUI.environment() == LocalEnvironmentUI.Environment.Outdoor) {
            postFix = localEnvironmentUI.applyOutdoorClutter() ? "(with clutter)" : "(without clutter)";
        } else if (localEnvironmentUI.useBEL()) {
            postFix = "(ITU-R P.2109)";
        } else {
            postFix = String.format("(wallLoss=%s dB, stdDev=%s)", df2.format(localEnvironmentUI.wallLoss()), df2.format(localEnvironmentUI.stdDev()));
        }

        String heightText = " Height=";

        Distribution height = localEnvironmentUI.antennaHeight();
        // A constant height prints its value, e.g. " Height=1.5 m"; any other distribution prints
        // the string form of its bounds.
        if (height instanceof ConstantDistribution) {
            heightText = heightText + ((ConstantDistribution)height).getConstant();
        } else {
            heightText = heightText + height.getBounds();
        }

        return prefix + postFix + heightText + " m";
    }

}
