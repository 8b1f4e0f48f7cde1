package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import i3.AbstractParcelable;
import m2.ParcelCreator;
import q5.ObjectGuard;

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
        // The start from l0 must reach Q0 after the last field. Id 1 carries name and id 2 carries
        // count.
        int start = ObjectGuard.l0(parcel, 20293);
        ObjectGuard.e0(parcel, 1, this.name);
        ObjectGuard.b0(parcel, 2, this.count);
        ObjectGuard.Q0(parcel, start);
    }
}
