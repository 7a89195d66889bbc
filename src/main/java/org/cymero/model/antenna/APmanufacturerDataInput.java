package org.cymero.model.antenna;

import org.cymero.model.functions.Function;
import org.cymero.model.plugin.Config;

/**
 * Antenna given by a manufacturer's horizontal and vertical cuts, in dB relative to the peak gain.
 */
public interface APmanufacturerDataInput {

    /**
     * The angle convention of both cuts.
     */
    enum AngleRange {
        Positive("0..360"), Symmetric("-180..180");

        private final String text;

        AngleRange(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    enum AntennaMounted { Horizontal, Vertical }

    @Config(order = 1, name = "Angle range")
    AngleRange angleRange();

    @Config(order = 2, name = "Mounted")
    AntennaMounted mounted();

    @Config(order = 3, name = "Horizontal pattern")
    Function horizontalPattern();

    @Config(order = 4, name = "Vertical pattern")
    Function verticalPattern();
}
