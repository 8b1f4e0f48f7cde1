package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.AbstractParcelable;
import safeparcel.ParcelCreator;
import safeparcel.SafeParcelWriter;

public final class StringPairParcel extends AbstractParcelable {

    public static final Parcelable.Creator<StringPairParcel> CREATOR = new ParcelCreator(1);

    public final String first;

    public final String second;

    public StringPairParcel(String string, String string2) {
        this.first = string;
        this.second = string2;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Pass the header's start to finishObjectHeader after the fields. Ids 1 and 2 identify the
        // two strings in the written data.
        int start = SafeParcelWriter.beginObjectHeader(parcel, 20293);
        SafeParcelWriter.writeString(parcel, 1, this.first);
        SafeParcelWriter.writeString(parcel, 2, this.second);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
