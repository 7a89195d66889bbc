/*
 * Gives the vector result types that a set of results holds.
 */
package org.cymero.model.types.result;

import java.util.List;

public interface Results {

    List<VectorResultType> getVectorResultTypes();
}
