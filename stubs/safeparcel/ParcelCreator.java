// Stand-in for the ads SDK's safe-parcel creators: reads what SafeParcelWriter wrote (1 StringPairParcel, 2 StringIntParcel).
package safeparcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.StringIntParcel;
import app.parcel.StringPairParcel;

public class ParcelCreator implements Parcelable.Creator {
    private final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        parcel.readInt();
        int length = parcel.readInt();
        int end = parcel.dataPosition() + length;
        String text = null;
        String second = null;
        int number = 0;
        while (parcel.dataPosition() < end) {
            int field = parcel.readInt();
            if (field == 1) {
                text = parcel.readString();
            } else if (kind == 1) {
                second = parcel.readString();
            } else {
                number = parcel.readInt();
            }
        }
        return kind == 1 ? new StringPairParcel(text, second) : new StringIntParcel(text, number);
    }

    @Override
    public Object[] newArray(int size) {
        return kind == 1 ? new StringPairParcel[size] : new StringIntParcel[size];
    }
}
