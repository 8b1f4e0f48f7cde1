// Stand-in for the support library's saved view state base that carries the super state.
package compat;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class AbsSavedStateCompat implements Parcelable {
    public final Parcelable superState;

    public AbsSavedStateCompat(Parcel parcel, ClassLoader classLoader) {
        // A null super state stays null here, where AndroidX puts its empty state in its place.
        this.superState = parcel.readParcelable(classLoader);
    }

    public AbsSavedStateCompat(Parcelable superState) {
        this.superState = superState;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
