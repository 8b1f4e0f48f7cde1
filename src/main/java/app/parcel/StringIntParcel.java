/*
 * Immutable pair of a string name and an int count that writes itself to a Parcel in the
 * safe-parcel layout, with both fields inside one object header. Both fields are set once in the
 * constructor and never change. CREATOR, a ParcelCreator built with 2, supplies instances when
 * reading.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.AbstractParcelable;
import safeparcel.ParcelCreator;
import safeparcel.SafeParcelWriter;

public final class StringIntParcel extends AbstractParcelable {

    public static final Parcelable.Creator<StringIntParcel> CREATOR = new ParcelCreator(2);

    public final String name;

    public final int count;

    public StringIntParcel(String string, int i) {
        this.name = string;
        this.count = i;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The header's start goes to finishObjectHeader last. Id 1 carries name and id 2 carries
        // count.
        int start = SafeParcelWriter.beginObjectHeader(parcel, 20293);
        SafeParcelWriter.writeString(parcel, 1, this.name);
        SafeParcelWriter.writeInt(parcel, 2, this.count);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
