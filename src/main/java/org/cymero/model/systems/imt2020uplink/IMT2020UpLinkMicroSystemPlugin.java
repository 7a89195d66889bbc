package org.cymero.model.systems.imt2020uplink;

import org.cymero.model.plugin.system.SystemPlugin;

/**
 * Stand-in for the simulator's IMT-2020 micro up-link system: only the number of base stations in its micro clusters.
 */
public class IMT2020UpLinkMicroSystemPlugin implements SystemPlugin {

    private final int numberOfBSInMicroClusters;

    public IMT2020UpLinkMicroSystemPlugin(int numberOfBSInMicroClusters) {
        this.numberOfBSInMicroClusters = numberOfBSInMicroClusters;
    }

    public int numberOfBSInMicroClusters() {
        return numberOfBSInMicroClusters;
    }
}
