package org.cymero;

public class VersionInfo {

    String[] elements;

    /**
     * Example: "5.1-Beta-2" gives "5.1", type "beta" and type number 2.
     */
    public VersionInfo(String versionElement) {
        elements = versionElement.split("-");
    }

    public String getVersionNumber() {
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

    /**
     * Gives 0 both when the third part is absent and when it is not an integer.
     */
    public int getVersionTypeNumber() {
        if (elements.length > 2) {
            try {
                int number = Integer.parseInt(elements[2]);
                return number;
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
