/*
 * Routes a LibraryItem to the matching overload of a LibraryVisitor by checking its runtime type
 * and returns whatever that overload returns. The checks run in a fixed order and the first match
 * wins, so an item that is an instance of several listed types goes to the earliest one. An item
 * matching none of them, including null since instanceof is false for null, ends in a
 * RuntimeException whose message includes the item.
 */
package org.cymero.model.library;

import org.cymero.function.BlockingMaskImpl;
import org.cymero.function.EmissionMaskImpl;
import org.cymero.model.functions.BitRateMapping;
import org.cymero.model.functions.IntermodulationRejectionMask;
import org.cymero.model.systems.generic.ui.ReceiverModel;
import org.cymero.model.systems.generic.ui.TransmitterModel;
import org.cymero.model.types.CDMALLD;
import org.cymero.model.types.Configuration;
import org.cymero.model.types.LibraryItem;
import org.cymero.model.types.SystemPluginConfiguration;
import org.cymero.plugin.JarConfigurationModel;

public class Dispatcher {

    /**
     * The return type T comes from the visitor, so every branch hands back the visitor's result
     * unchanged.
     */
    public static <T> T dispatch(LibraryVisitor<T> visitor, LibraryItem item) {

        if (item instanceof ReceiverModel) {
            return visitor.visit((ReceiverModel) item);
        }
        if (item instanceof TransmitterModel) {
            return visitor.visit((TransmitterModel) item);
        }
        if (item instanceof EmissionMaskImpl) {
            return visitor.visit((EmissionMaskImpl) item);
        }
        if (item instanceof BlockingMaskImpl) {
            return visitor.visit((BlockingMaskImpl) item);
        }
        if (item instanceof IntermodulationRejectionMask) {
            return visitor.visit((IntermodulationRejectionMask) item);
        }
        if (item instanceof BitRateMapping) {
            return visitor.visit((BitRateMapping) item);
        }
        if (item instanceof CDMALLD) {
            return visitor.visit((CDMALLD) item);
        }
        // Because this check precedes the Configuration check, an item that is both is dispatched
        // as a SystemPluginConfiguration.
        if (item instanceof SystemPluginConfiguration) {
            return visitor.visit((SystemPluginConfiguration) item);
        }
        if (item instanceof Configuration) {
            return visitor.visit((Configuration) item);
        }
        if (item instanceof JarConfigurationModel) {
            return visitor.visit((JarConfigurationModel) item);
        }
        // This is reached only when no check matched, for example for an unlisted LibraryItem type
        // or a null item.
        throw new RuntimeException("Could not dispatch: " + item);

    }
}
