/*
 * Holds a bottom sheet's state and peekHeight, plus its fitToContents, hideable and skipCollapsed
 * flags, so they survive a Parcel round trip. One constructor copies them from a
 * BottomSheetBehavior. writeToParcel writes the super state, the two ints, then each flag as 1 or
 * 0. The Parcel constructor reads them back in that order after super consumes the super state, so
 * both sequences must change together.
 */
package app.sheet;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.SavedStateCreator;

import compat.AbsSavedStateCompat;

public final class SheetSavedState extends AbsSavedStateCompat {
    public static final Parcelable.Creator<SheetSavedState> CREATOR = new SavedStateCreator(5);

    public final int state;

    public final int peekHeight;

    public final boolean fitToContents;

    public final boolean hideable;

    public final boolean skipCollapsed;

    public SheetSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        this.state = parcel.readInt();
        this.peekHeight = parcel.readInt();
        // Only the value 1 reads as true; any other int gives false.
        this.fitToContents = parcel.readInt() == 1;
        this.hideable = parcel.readInt() == 1;
        this.skipCollapsed = parcel.readInt() == 1;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(this.superState, i);
        parcel.writeInt(this.state);
        parcel.writeInt(this.peekHeight);
        if (this.fitToContents) {
            // The flags parameter i is reused as scratch for each encoded flag, so its original
            // value is gone from here on.
            i = 1;
        } else {
            i = 0;
        }
        parcel.writeInt(i);
        if (this.hideable) {
            i = 1;
        } else {
            i = 0;
        }
        parcel.writeInt(i);
        if (this.skipCollapsed) {
            i = 1;
        } else {
            i = 0;
        }
        parcel.writeInt(i);
    }

    public SheetSavedState(AbsSavedState savedState, BottomSheetBehavior bottomSheetBehavior) {
        super(savedState);
        this.state = bottomSheetBehavior.state;
        this.peekHeight = bottomSheetBehavior.peekHeight;
        this.fitToContents = bottomSheetBehavior.fitToContents;
        this.hideable = bottomSheetBehavior.hideable;
        this.skipCollapsed = bottomSheetBehavior.skipCollapsed;
    }
}
