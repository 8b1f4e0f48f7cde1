// Stand-in for the material library's saved state creator; kind 5 makes the bottom sheet's state.
package com.google.android.material.bottomsheet;

import android.os.Parcel;
import android.os.Parcelable;

import app.sheet.SheetSavedState;

public class SavedStateCreator implements Parcelable.ClassLoaderCreator<SheetSavedState> {
    private final int kind;

    public SavedStateCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public SheetSavedState createFromParcel(Parcel parcel, ClassLoader classLoader) {
        if (kind != 5) {
            throw new IllegalArgumentException("Unknown saved state " + kind);
        }
        return new SheetSavedState(parcel, classLoader);
    }

    @Override
    public SheetSavedState createFromParcel(Parcel parcel) {
        return createFromParcel(parcel, null);
    }

    @Override
    public SheetSavedState[] newArray(int size) {
        return new SheetSavedState[size];
    }
}
