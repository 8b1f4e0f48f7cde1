// Stand-in for the background-work library's input data; b(key) reads a string.
package androidx.work;

import java.util.Map;

public class Data {
    private final Map<String, ?> values;

    public Data(Map<String, ?> values) {
        this.values = values;
    }

    public String b(String key) {
        return (String) values.get(key);
    }
}
