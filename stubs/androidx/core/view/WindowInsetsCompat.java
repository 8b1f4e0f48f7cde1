// Stand-in for the support library's window insets.
package androidx.core.view;

/**
 * Holds no insets, unlike the library's WindowInsetsCompat.
 */
public class WindowInsetsCompat {
}
