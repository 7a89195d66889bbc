/*
 * Checks how VersionInfo splits a string such as "5.1-Beta-2" into a number, a type and a type
 * number, and what each getter returns when the type number is not an integer or the type is
 * absent.
 */
package org.cymero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class VersionInfoTest {

    @Test
    void splitsNumberTypeAndTypeNumber() {
        VersionInfo info = new VersionInfo("5.1-Beta-2");
        assertEquals("5.1", info.getVersionNumber());
        // The type comes back lower-cased: "Beta" reads as "beta".
        assertEquals("beta", info.getVersionType());
        assertEquals(2, info.getVersionTypeNumber());
        assertTrue(info.hasVersionType());
        assertTrue(info.hasVersionTypeNumber());
    }

    @Test
    void typeNumberThatIsNotAnIntegerGivesZero() {
        // A trailing part that is present but not an integer still counts as a type number, and it
        // reads as 0.
        VersionInfo info = new VersionInfo("5.1-Beta-x");
        assertEquals(0, info.getVersionTypeNumber());
        assertTrue(info.hasVersionTypeNumber());

        // Without any type part the type is null, and the type number reads as 0.
        VersionInfo plain = new VersionInfo("5.1");
        assertNull(plain.getVersionType());
        assertFalse(plain.hasVersionType());
        assertEquals(0, plain.getVersionTypeNumber());
    }
}
