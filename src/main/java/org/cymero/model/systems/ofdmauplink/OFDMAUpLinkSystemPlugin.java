/*
 * An OFDMA up-link cellular system that takes a sector layout and hands it to the cellular base
 * class.
 */
package org.cymero.model.systems.ofdmauplink;

import org.cymero.model.systems.CellularSystemPlugin;
import org.cymero.model.systems.SectorSetup;

/**
 * OFDMA up-link.
 */
public class OFDMAUpLinkSystemPlugin extends CellularSystemPlugin {

    public OFDMAUpLinkSystemPlugin(SectorSetup sectorSetup) {
        super(sectorSetup);
    }
}
