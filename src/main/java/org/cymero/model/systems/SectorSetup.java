/*
 * Lists the sector layouts of a cellular system, each holding its sector count and the text shown
 * when it is printed.
 */
package org.cymero.model.systems;

/**
 * The sector layout of a cellular system.
 */
public enum SectorSetup {
    SingleSector(1, "single sector"), TriSector(3, "tri-sector");

    private final int sectors;
    private final String layout;

    SectorSetup(int sectors, String layout) {
        this.sectors = sectors;
        this.layout = layout;
    }

    public int getSectors() {
        return sectors;
    }

    /**
     * Prints the display text, such as "tri-sector", not the constant name.
     */
    @Override
    public String toString() {
        return layout;
    }
}
