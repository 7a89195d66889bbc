/*
 * Parses a dash-separated version string once in the constructor and answers each part from the
 * stored split array; a missing part gives null for the text getters and 0 for the type number.
 */
package org.cymero;

/**
 * Splits a version string on '-'. For example "5.1-Beta-3" gives number "5.1", type "beta" and
 * type number 3.
 */
public class VersionInfo {

    String[] elements;

    public VersionInfo(String versionElement) {
        // A null argument throws NullPointerException here; the empty string gives one empty
        // element, so getVersionNumber returns "".
        elements = versionElement.split("-");
    }

    public String getVersionNumber() {
        // The array can be empty: "-".split("-") drops the trailing empty strings and yields no
        // elements, so null is returned.
        if (elements.length > 0) {
            return elements[0];
        }
        return null;
    }

    public String getVersionType() {
        if (elements.length > 1) {
            return elements[1].toLowerCase();
        }
        return null;
    }

    public int getVersionTypeNumber() {
        if (elements.length > 2) {
            try {
                // A third part that is not an integer, as in "5.1-beta-x", gives 0, the same value
                // as when the part is absent.
                return Integer.parseInt(elements[2]);
            } catch (NumberFormatException nfe) {
                return 0;
            }
        }
        return 0;
    }

    public boolean hasVersionType() {
        return elements.length > 1;
    }

    public boolean hasVersionTypeNumber() {
        return elements.length > 2;
    }
}
