/*
 * A vector result whose values are handed out as a double array.
 */
package org.cymero.model.types.result;

public interface VectorResult {

    double[] asArray();
}
