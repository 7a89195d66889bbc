/*
 * An OFDMA down-link cellular system that takes a sector layout and hands it to the cellular base
 * class.
 */
package org.cymero.model.systems.ofdmadownlink;

import org.cymero.model.systems.CellularSystemPlugin;
import org.cymero.model.systems.SectorSetup;

/**
 * OFDMA down-link.
 */
public class OFDMADownLinkSystemPlugin extends CellularSystemPlugin {

    public OFDMADownLinkSystemPlugin(SectorSetup sectorSetup) {
        super(sectorSetup);
    }
}
