// Stand-in for the ads SDK's safe-parcel writer: an object header with its length, then numbered fields.
package q5;

import android.os.Parcel;

public class ObjectGuard {
    /** Writes the object header and a length slot; returns where the object's fields start. */
    public static int l0(Parcel parcel, int header) {
        parcel.writeInt(header);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    public static void e0(Parcel parcel, int field, String value) {
        parcel.writeInt(field);
        parcel.writeString(value);
    }

    public static void b0(Parcel parcel, int field, int value) {
        parcel.writeInt(field);
        parcel.writeInt(value);
    }

    /** Fills the length slot with the length of the fields written since start. */
    public static void Q0(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }
}
