package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import i3.AbstractParcelable;
import m2.ParcelCreator;
import q5.ObjectGuard;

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
        // Keep the start from l0 and pass it to Q0 after the last field. Ids 1 and 2 identify the
        // two strings in the written data.
        int start = ObjectGuard.l0(parcel, 20293);
        ObjectGuard.e0(parcel, 1, this.first);
        ObjectGuard.e0(parcel, 2, this.second);
        ObjectGuard.Q0(parcel, start);
    }
}
