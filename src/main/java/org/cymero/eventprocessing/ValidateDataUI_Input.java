/*
 * Declares the settings of the 'Show antenna gain' view as default methods; each default is the
 * initial value, and the @Config order and name set each field's position and label. Distributions
 * default to a constant zero, so offsets, tilt and compensation start neutral.
 */
package org.cymero.eventprocessing;

import org.cymero.model.antenna.APmanufacturerDataInput;
import org.cymero.model.distributions.ConstantDistribution;
import org.cymero.model.distributions.Distribution;
import org.cymero.model.plugin.Config;

/**
 * Test configuration of the 'Show antenna gain' view.
 */
public interface ValidateDataUI_Input {

    /**
     * HorizontalSymmetric stands beside Horizontal as a third choice, in the way
     * APmanufacturerDataInput separates -180..180 cuts from 0..360 ones.
     */
    enum Plane { Vertical, Horizontal, HorizontalSymmetric }

    @Config(order = 1, name = "Plane")
    default Plane plane() {
        return Plane.Horizontal;
    }

    @Config(order = 2, name = "Granularity [deg]")
    default double gran() {
        return 1.0;
    }

    @Config(order = 3, name = "Peak gain [dBi]")
    default double peakGain() {
        return 15;
    }

    @Config(order = 4, name = "Mounted")
    default APmanufacturerDataInput.AntennaMounted mounted() {
        return APmanufacturerDataInput.AntennaMounted.Horizontal;
    }

    @Config(order = 5, name = "Azimuth offset [deg]")
    default Distribution azimuth() {
        return new ConstantDistribution(0);
    }

    @Config(order = 6, name = "Elevation offset [deg]")
    default Distribution elevation() {
        return new ConstantDistribution(0);
    }

    @Config(order = 7, name = "Tilt [deg]")
    default Distribution tilt() {
        return new ConstantDistribution(0);
    }

    /**
     * Off by default; in AntennaModel.pointing the elevation compensation only applies in an
     * interference-link context.
     */
    @Config(order = 8, name = "Interference link")
    default boolean isIL() {
        return false;
    }

    @Config(order = 9, name = "Elevation compensation [deg]")
    default Distribution elevationCompensation() {
        return new ConstantDistribution(0);
    }
}
