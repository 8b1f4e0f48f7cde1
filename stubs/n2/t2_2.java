// Stand-in for the ads SDK's request configuration parcel.
package n2;

import g2.Particle;

public final class t2_2 {

    public t2_2(Particle configuration) {
    }
}
