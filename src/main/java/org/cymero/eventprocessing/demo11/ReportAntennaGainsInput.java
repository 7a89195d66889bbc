package org.cymero.eventprocessing.demo11;

import org.cymero.model.plugin.Config;

/**
 * The links whose antenna gains the 'Show gain versus angles' view collects.
 */
public interface ReportAntennaGainsInput {

    @Config(order = 1, name = "VLR to VLT")
    boolean vlrTOvlt();

    @Config(order = 2, name = "VLT to VLR")
    boolean vltTOvlr();

    @Config(order = 3, name = "ILT to ILR")
    boolean iltTOilr();

    @Config(order = 4, name = "ILR to ILT")
    boolean ilrTOilt();

    @Config(order = 5, name = "ILT to VLR")
    boolean iltTOvlr();

    @Config(order = 6, name = "VLR to ILT")
    boolean vlrTOilt();
}
