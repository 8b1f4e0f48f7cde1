// Stand-in for the ads SDK's request configuration: -1 means unset.
package g2;

public final class Particle {

    public int a = -1;
    public int b = -1;
}
