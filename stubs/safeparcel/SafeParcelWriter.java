// Stand-in for the ads SDK's safe-parcel writer: an object header with its length, then numbered fields.
package safeparcel;

import android.os.Parcel;

public class SafeParcelWriter {
    /** Writes the object header and a length slot; returns where the object's fields start. */
    public static int beginObjectHeader(Parcel parcel, int header) {
        parcel.writeInt(header);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    public static void writeString(Parcel parcel, int field, String value) {
        // Writes the bare id; the SDK's writer packs each field's size into this header.
        parcel.writeInt(field);
        parcel.writeString(value);
    }

    public static void writeInt(Parcel parcel, int field, int value) {
        parcel.writeInt(field);
        parcel.writeInt(value);
    }

    /** Fills the length slot with the length of the fields written since start. */
    public static void finishObjectHeader(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }
}
