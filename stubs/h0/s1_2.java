// Stand-in for the support library's window insets.
package h0;

public class s1_2 {
}
