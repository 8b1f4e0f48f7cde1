/*
 * Writes an IInterface into a parcel as its strong binder.
 */
package app.lifecycle;

import android.os.IInterface;
import android.os.Parcel;

public final class ParcelWriter {
    private ParcelWriter() {
    }

    public static void write(Parcel parcel, IInterface value) {
        // The receiver reads this back with readStrongBinder, in the same position.
        parcel.writeStrongBinder(value.asBinder());
    }
}
