/*
 * Declares one method, getValue, which returns an n_2 value.
 */
package app.parcel;

import w3.n_2;

public interface ValueProvider {
    n_2 getValue();
}
