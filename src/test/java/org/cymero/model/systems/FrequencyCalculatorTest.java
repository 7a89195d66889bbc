/*
 * Tests FrequencyCalculator on default uplink settings with a constant 2000 distribution. It
 * covers how each MS row is named, how a probability list is filled with equal shares, and the two
 * checks: whether the shares sum correctly and whether each frequency is within bounds.
 */
package org.cymero.model.systems;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.cymero.model.distributions.ConstantDistribution;
import org.cymero.model.factory.Factory;
import org.cymero.model.systems.ofdmauplink.ui.OFDMAUpLinkGeneralSettings;
import org.junit.jupiter.api.Test;

class FrequencyCalculatorTest {

    /**
     * The size is the number of MS frequencies, and so the number of rows and probabilities.
     */
    private static FrequencyCalculator calculator(int size) {
        return new FrequencyCalculator(Factory.build(Factory.prototype(OFDMAUpLinkGeneralSettings.class)), new ConstantDistribution(2000), size);
    }

    @Test
    void namesEachMsFrequencyAndAcceptsTwo() {
        FrequencyCalculator calculator = calculator(2);
        assertEquals("MS Frequency 1: 1995.5 + 2.25 = 1997.75", calculator.getNameForRow(0));
        assertEquals("MS Frequency 2: 1995.5 + 3*2.25 = 2002.25", calculator.getNameForRow(1));
        assertTrue(calculator.areFrequenciesLegal().isSuccess());
        assertTrue(calculator.isSumLegal(List.of(50.0, 50.0)).isSuccess());
    }

    @Test
    void listOfWrongLengthBecomesEqualShares() {
        // The list must be mutable because updateProbabilities changes it in place. One entry for
        // three rows is replaced by three shares of 100/3.
        List<Double> probabilities = new ArrayList<>(List.of(100.0));
        calculator(3).updateProbabilities(probabilities);
        assertEquals(3, probabilities.size());
        assertEquals(100.0 / 3, probabilities.get(2));
    }

    @Test
    void refusesWrongSumAndFrequenciesOutOfBand() {
        // 40 + 50 = 90 is not 100, so the check fails and its title reports the sum.
        FrequencyCalculator.FrequencyCheckResult sum = calculator(2).isSumLegal(List.of(40.0, 50.0));
        assertFalse(sum.isSuccess());
        assertEquals("Probabilities sum is 90.0", sum.getTitle());

        // Three MS put the third frequency at 1995.5 + 5*2.25 = 2006.75, which the check refuses
        // at index 2.
        FrequencyCalculator.FrequencyCheckResult frequencies = calculator(3).areFrequenciesLegal();
        assertFalse(frequencies.isSuccess());
        assertEquals("Frequency index at 2 is out of bounds", frequencies.getTitle());
    }
}
