/*
 * Checks the factory's prototype, when and build cycle on settings interfaces. A stubbed method
 * returns its stub; an unstubbed one returns its declared default, or 0, false or null when there
 * is none. The environment helper builds fully stubbed local-environment settings so that
 * PrettyPrinter output can be compared for each environment kind.
 */
package org.cymero.model.factory;

import static org.cymero.model.factory.Factory.build;
import static org.cymero.model.factory.Factory.prototype;
import static org.cymero.model.factory.Factory.when;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.cymero.model.distributions.ConstantDistribution;
import org.cymero.model.distributions.UniformDistribution;
import org.cymero.model.plugin.system.LocalEnvironmentUI;
import org.cymero.model.systems.ofdmauplink.ui.OFDMAUpLinkGeneralSettings;
import org.junit.jupiter.api.Test;

class FactoryTest {

    @Test
    void stubWinsOverDefaultWhichWinsOverZero() {
        OFDMAUpLinkGeneralSettings settings = prototype(OFDMAUpLinkGeneralSettings.class);
        when(settings.bandwidth()).thenReturn(20.0);
        OFDMAUpLinkGeneralSettings built = build(settings);
        assertEquals(20.0, built.bandwidth());
        // maxSubcarriersBs is not stubbed, so it returns its default, 50.
        assertEquals(50, built.maxSubcarriersBs());

        LocalEnvironmentUI environment = build(prototype(LocalEnvironmentUI.class));
        assertEquals(0.0, environment.wallLoss());
        assertFalse(environment.useBEL());
        assertNull(environment.antennaHeight());
    }

    @Test
    void stubValueMayBeBuiltFromOtherPrototypes() {
        LocalEnvironmentUI environment = prototype(LocalEnvironmentUI.class);
        // The argument is evaluated before when runs: the nested build of a fresh settings
        // prototype returns the default bandwidth 10.0, which then becomes the stub for stdDev.
        when(environment.stdDev()).thenReturn(build(prototype(OFDMAUpLinkGeneralSettings.class)).bandwidth());
        assertEquals(10.0, build(environment).stdDev());
        // Building twice gives the same value, so a build leaves the stub in place.
        assertEquals(10.0, build(environment).stdDev());
    }

    @Test
    void prettyPrinterDescribesEachEnvironment() {
        // Each string is the proportion as a percentage, the environment label and the height. The
        // label is "with clutter" outdoors, P.2109 when BEL is used, or otherwise the wall loss
        // and standard deviation. The height is a single value for a constant distribution or a
        // range for a uniform one.
        assertEquals("25% Outdoor (with clutter) Height=1.5 m",
                PrettyPrinter.toString(environment(LocalEnvironmentUI.Environment.Outdoor, true, false, new ConstantDistribution(1.5))));
        assertEquals("25% Indoor (ITU-R P.2109) Height=1.5 m",
                PrettyPrinter.toString(environment(LocalEnvironmentUI.Environment.Indoor, true, true, new ConstantDistribution(1.5))));
        assertEquals("25% Indoor (wallLoss=10.5 dB, stdDev=5) Height=[1.0, 10.0] m",
                PrettyPrinter.toString(environment(LocalEnvironmentUI.Environment.Indoor, true, false, new UniformDistribution(1, 10))));
    }

    private static LocalEnvironmentUI environment(LocalEnvironmentUI.Environment kind, boolean clutter, boolean bel, Object height) {
        LocalEnvironmentUI environment = prototype(LocalEnvironmentUI.class);
        when(environment.prop()).thenReturn(0.25);
        when(environment.environment()).thenReturn(kind);
        when(environment.applyOutdoorClutter()).thenReturn(clutter);
        when(environment.useBEL()).thenReturn(bel);
        when(environment.wallLoss()).thenReturn(10.5);
        when(environment.stdDev()).thenReturn(5.0);
        // The cast to Object lets one helper stub the height with either distribution type.
        when((Object) environment.antennaHeight()).thenReturn(height);
        return build(environment);
    }
}
