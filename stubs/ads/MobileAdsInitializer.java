// Stand-in for the ads SDK's start-up singleton (the state AppMenu's inlined start reads and sets).
package ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MobileAdsInitializer {

    private static MobileAdsInitializer instance;

    public final Object lock = new Object();
    public final List<InitListener> initListeners = new ArrayList<>();
    public boolean initializing;
    public boolean initialized;
    public final Object settingManagerLock = new Object();
    public StubInitializer settingManager;
    public final RequestConfiguration requestConfiguration = new RequestConfiguration();

    public static synchronized MobileAdsInitializer getInstance() {
        if (instance == null) {
            instance = new MobileAdsInitializer();
        }
        return instance;
    }

    public void ensureSettingManager(Context context) {
        if (settingManager == null) {
            settingManager = new StubInitializer();
        }
    }

    /** The adapter statuses: the stand-in has no adapters. */
    public List<Object> getInitializationStatus() {
        return Collections.emptyList();
    }

    public void startInitialization(Context context) {
        settingManager.start();
    }
}
