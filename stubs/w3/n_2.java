// Stand-in for an ads SDK value type that app.parcel.ValueProvider hands out.
package w3;

public class n_2 {
}
