// Stand-in for the material library's shared animation interpolators.
package com.google.android.material.animation;

import android.view.animation.LinearInterpolator;

public class Interpolators {
    public static final LinearInterpolator LINEAR = new LinearInterpolator();
}
