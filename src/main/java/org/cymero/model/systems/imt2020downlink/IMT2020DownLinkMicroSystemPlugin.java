package org.cymero.model.systems.imt2020downlink;

import org.cymero.model.plugin.system.SystemPlugin;

/**
 * Stand-in for the simulator's IMT-2020 micro down-link system: only the number of base stations in its micro clusters.
 */
public class IMT2020DownLinkMicroSystemPlugin implements SystemPlugin {

    private final int numberOfBSInMicroClusters;

    public IMT2020DownLinkMicroSystemPlugin(int numberOfBSInMicroClusters) {
        this.numberOfBSInMicroClusters = numberOfBSInMicroClusters;
    }

    public int numberOfBSInMicroClusters() {
        return numberOfBSInMicroClusters;
    }
}
