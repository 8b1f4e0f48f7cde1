// Stand-in for the material library's shape drawable state; x is the interpolation.
package n4;

public class MaterialShapeState {
    public float x;
}
