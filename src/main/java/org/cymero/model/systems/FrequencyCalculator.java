/*
 * Lays out mobile-station frequency slots inside a base station's band and checks user-entered
 * probabilities against them. The constructor derives, from the settings, the band's half-width,
 * the start of its occupied part and half of one mobile station's bandwidth. Row labels,
 * equal-share seeding and the bounds check all reuse these values for size slots. Each check
 * returns a FrequencyCheckResult, which carries a title and message on failure.
 */
package org.cymero.model.systems;

import java.util.List;

import org.cymero.model.distributions.Distribution;
import org.cymero.model.factory.PrettyPrinter;
import org.cymero.model.mathematics.Mathematics;
import org.cymero.model.systems.ofdmauplink.ui.OFDMAUpLinkGeneralSettings;

public class FrequencyCalculator {

    /**
     * Number of slots, fixed at construction; areFrequenciesLegal checks this many slots whatever
     * list is validated.
     */
    private final int size;
    /**
     * Lower bound of the frequency distribution, which the bounds check treats as the centre of
     * the allowed band.
     */
    private final double frequencyMin;
    private double frequencyBase;
    private double msFrequencyBandwidth;
    private double range;

    public FrequencyCalculator(OFDMAUpLinkGeneralSettings settings, Distribution frequency, int size) {
        this.range = settings.bandwidth() / 2.0;
        this.frequencyMin = frequency.getBounds().getMin();
        // The band's lower edge plus half the unused width. With bandwidth 20, lower bound 2000
        // and 100 subcarriers of 180, the used width is 18, so the base is 2000 - 10 + 1 = 1991.
        this.frequencyBase = frequencyMin - range + (settings.bandwidth() - settings.maxSubcarriersBs() * settings.bandwidthResourceBlock() / 1000.0) / 2;
        // Half of one mobile station's width on the same scale: 10 subcarriers of 180 give 0.9, so
        // slot r is centred at base + (2r+1)*0.9.
        this.msFrequencyBandwidth = settings.maxSubcarriersMs() * settings.bandwidthResourceBlock() / 2000.0;
        this.size = size;
    }

    /**
     * Labels row r with its slot centre, base + (2r+1) half-widths, and the first row omits the
     * multiplier. With the example values, row 2 reads base + 5*0.9 = 1995.5.
     */
    public String getNameForRow(int row) {
        int num = row * 2 + 1;
        if (num == 1) {
            return "MS Frequency 1: " + PrettyPrinter.df2.format(frequencyBase) + " + " +
                    PrettyPrinter.df2.format(msFrequencyBandwidth) + " = " + PrettyPrinter.df2.format(frequencyBase + msFrequencyBandwidth);
        }
        return "MS Frequency " + (row + 1) + ": " + PrettyPrinter.df2.format(frequencyBase) + " + " + num + "*" +
                PrettyPrinter.df2.format(msFrequencyBandwidth) + " = " + PrettyPrinter.df2.format(frequencyBase + num * msFrequencyBandwidth);
    }

    /**
     * Replaces the list with size equal shares only when its length differs, so earlier user
     * values survive when the count is unchanged. A size of 3 gives 33.33… each, which passes the
     * sum check.
     */
    public void updateProbabilities(List<Double> probabilities) {
        if (probabilities.size() != size) {
            probabilities.clear();
            for (int row = 0; row < size; row++) {
                probabilities.add(100.0 / size);
            }
        }
    }

    /**
     * Sums the values and compares the sum with 100 through Mathematics.equals, using 0.1 as the
     * tolerance argument. An empty list sums to 0 and fails.
     */
    public FrequencyCheckResult isSumLegal(List<Double> probabilities) {
        double sum = 0;
        for (Double probability : probabilities) {
            sum += probability;
        }
        if (!Mathematics.equals(100, sum, 0.1)) {
            return new FrequencyCheckResult("Probabilities sum is " + sum, "Probabilities must sum up to 100");
        }
        return new FrequencyCheckResult();
    }

    /**
     * Returns the first slot whose centre lies outside frequencyMin plus or minus half the
     * bandwidth, titled with its zero-based row. With the example values and a size of 12, row 11
     * fails at 1991 + 23*0.9 = 2011.7 > 2010.
     */
    public FrequencyCheckResult areFrequenciesLegal() {
        for (int row = 0; row < size; row++) {
            double rFrequency;
            int num = row * 2 + 1;
            // This branch gives the same value as the general formula.
            if (num == 1) {
                rFrequency = frequencyBase + msFrequencyBandwidth;
            } else {
                rFrequency = frequencyBase + num * msFrequencyBandwidth;
            }
            if ((rFrequency < frequencyMin - range) || (rFrequency > frequencyMin + range)) {
                StringBuffer message = new StringBuffer();
                message.append("'Receiver General Settings' are not consistent with 'Number of user defined active MS per BS'.\n");
                if (rFrequency < (frequencyMin - range)) {
                    message.append(rFrequency + " < Frequency - (BW/2) [" + (frequencyMin - range) + "]");
                }
                if (rFrequency > (frequencyMin + range)) {
                    message.append(rFrequency + " > Frequency + (BW/2) [" + (frequencyMin + range) + "]");
                }
                return new FrequencyCheckResult("Frequency index at " + row + " is out of bounds", message.toString());
            }
        }
        return new FrequencyCheckResult();
    }

    /**
     * The no-argument constructor marks success and leaves title and message null; the
     * two-argument form always marks failure.
     */
    public static class FrequencyCheckResult {
        private boolean result;
        private String title;
        private String message;

        public FrequencyCheckResult(String title, String message) {
            this.result = false;
            this.title = title;
            this.message = message;
        }

        public FrequencyCheckResult() {
            this.result = true;
        }

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        public boolean isSuccess() {
            return result;
        }
    }
}
