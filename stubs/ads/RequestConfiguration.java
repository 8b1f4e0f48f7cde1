// Stand-in for the ads SDK's request configuration: -1 means unset.
package ads;

public final class RequestConfiguration {

    public int tagForChildDirectedTreatment = -1;
    public int tagForUnderAgeOfConsent = -1;
}
