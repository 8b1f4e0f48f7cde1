/*
 * Writes two parcelables and then a plain int into one Parcel, rewinds it and reads both back
 * through their CREATORs. The test checks that every field survives and that each reader takes
 * exactly what its writer wrote.
 */
package app.parcel;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelRoundTripTest {
    @Test
    public void parcelsReadBackThroughTheirCreators() {
        Parcel parcel = Parcel.obtain();
        new StringPairParcel("first", "second").writeToParcel(parcel, 0);
        new StringIntParcel("name", 7).writeToParcel(parcel, 0);
        // The trailing 99 reads back only if both creators stop at the end of their own data, so a
        // reader that takes one value too few or too many fails here.
        parcel.writeInt(99);
        parcel.setDataPosition(0);
        StringPairParcel pair = StringPairParcel.CREATOR.createFromParcel(parcel);
        StringIntParcel counted = StringIntParcel.CREATOR.createFromParcel(parcel);
        assertEquals("first", pair.first);
        assertEquals("second", pair.second);
        assertEquals("name", counted.name);
        assertEquals(7, counted.count);
        assertEquals(99, parcel.readInt());
        parcel.recycle();
    }
}
