// Stand-in for the material library's shared animation interpolators.
package y3;

import android.view.animation.LinearInterpolator;

public class Interpolators {
    public static final LinearInterpolator LINEAR = new LinearInterpolator();
}
