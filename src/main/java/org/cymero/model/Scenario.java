package org.cymero.model;

import java.util.List;

import org.cymero.model.plugin.system.SystemPlugin;
import org.cymero.model.types.AntennaGain;
import org.cymero.model.types.InterferenceLink;

/**
 * The simulated scenario that the host hands to a post-processing step.
 */
public interface Scenario {

    SystemLink getVictim();

    List<InterferenceLink> getInterferenceLinks();

    int numberOfEvents();

    /**
     * The victim, or an interferer.
     */
    interface SystemLink {
        String getName();

        RadioSystem getSystem();

        SystemPlugin getSystemPlugin();
    }

    interface RadioSystem {
        Radio getReceiver();

        Radio getTransmitter();
    }

    interface Radio {
        AntennaGain<?> getAntennaGain();
    }
}
