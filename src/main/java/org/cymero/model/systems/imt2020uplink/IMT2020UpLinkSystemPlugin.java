/*
 * An up-link cellular system that takes a sector layout and passes it unchanged to the cellular
 * base class.
 */
package org.cymero.model.systems.imt2020uplink;

import org.cymero.model.systems.CellularSystemPlugin;
import org.cymero.model.systems.SectorSetup;

/**
 * IMT-2020 up-link.
 */
public class IMT2020UpLinkSystemPlugin extends CellularSystemPlugin {

    public IMT2020UpLinkSystemPlugin(SectorSetup sectorSetup) {
        super(sectorSetup);
    }
}
