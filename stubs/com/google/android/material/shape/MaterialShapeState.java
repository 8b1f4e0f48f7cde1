// Stand-in for the material library's shape drawable state: its interpolation.
package com.google.android.material.shape;

public class MaterialShapeState {
    public float interpolation;
}
