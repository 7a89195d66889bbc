package org.cymero.model.systems.imt2020uplink;

import org.cymero.model.plugin.system.SystemPlugin;

/**
 * IMT-2020 micro up-link, its base stations gathered in micro clusters.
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
