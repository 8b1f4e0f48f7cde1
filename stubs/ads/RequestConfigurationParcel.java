// Stand-in for the ads SDK's request configuration parcel.
package ads;

public final class RequestConfigurationParcel {

    public RequestConfigurationParcel(RequestConfiguration configuration) {
    }
}
