// Stand-in for the ads SDK's ad request.
package ads;

public final class AdRequest {

    public AdRequest(AdRequestBuilder builder) {
    }
}
