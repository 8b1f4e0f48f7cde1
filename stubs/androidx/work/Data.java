// Stand-in for the background-work library's input data; getString(key) reads a string.
package androidx.work;

import java.util.Map;

public class Data {
    private final Map<String, ?> values;

    public Data(Map<String, ?> values) {
        this.values = values;
    }

    public String getString(String key) {
        // A non-string value throws here; the library's getString returns null.
        return (String) values.get(key);
    }
}
