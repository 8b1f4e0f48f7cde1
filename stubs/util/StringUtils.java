// Replacement for the support library's string helper: appends two strings to a builder and returns the text.
package util;

public final class StringUtils {
    public static String concat(StringBuilder builder, String middle, String end) {
        return builder.append(middle).append(end).toString();
    }
}
