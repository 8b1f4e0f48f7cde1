// Stand-in for the ads SDK's banner event listener.
package ads;

public class AdListener implements AdFailureListener {

    public void onAdFailedToLoad(LoadAdError error) {
    }

    @Override
    public void notifyFailedToLoad(int code) {
        onAdFailedToLoad(new LoadAdError(code));
    }
}
