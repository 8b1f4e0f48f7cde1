// Stand-in for the ads SDK's safe-parcelable base class.
package i3;

import android.os.Parcelable;

public abstract class AbstractParcelable implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
