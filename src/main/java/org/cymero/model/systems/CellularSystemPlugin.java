package org.cymero.model.systems;

import org.cymero.model.plugin.system.SystemPlugin;

/**
 * Stand-in for the simulator's cellular systems: only the sector layout that the views read.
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
