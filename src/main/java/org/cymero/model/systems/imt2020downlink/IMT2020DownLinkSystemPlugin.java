/*
 * A down-link cellular system that takes a sector layout and passes it unchanged to the cellular
 * base class.
 */
package org.cymero.model.systems.imt2020downlink;

import org.cymero.model.systems.CellularSystemPlugin;
import org.cymero.model.systems.SectorSetup;

/**
 * IMT-2020 down-link.
 */
public class IMT2020DownLinkSystemPlugin extends CellularSystemPlugin {

    public IMT2020DownLinkSystemPlugin(SectorSetup sectorSetup) {
        super(sectorSetup);
    }
}
