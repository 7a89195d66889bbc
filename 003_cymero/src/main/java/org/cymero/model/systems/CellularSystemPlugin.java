package org.cymero.model.systems;

import org.cymero.model.plugin.system.SystemPlugin;

/**
 * A cellular system, laid out in sectors.
 */
public abstract class CellularSystemPlugin implements SystemPlugin {

    private final SectorSetup sectorSetup;

    protected CellularSystemPlugin(SectorSetup sectorSetup) {
        this.sectorSetup = sectorSetup;
    }

    public SectorSetup getSectorSetup() {
        return sectorSetup;
    }
}
