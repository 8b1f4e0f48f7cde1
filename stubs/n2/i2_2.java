// Stand-in for the ads SDK's start-up singleton (the state AppMenu's inlined start reads and sets).
package n2;

import android.content.Context;

import ads.InitListener;
import ads.StubInitializer;

import g2.Particle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class i2_2 {

    private static i2_2 instance;

    public final Object a = new Object();
    public final List<InitListener> b = new ArrayList<>();
    public boolean c;
    public boolean d;
    public final Object e = new Object();
    public StubInitializer f;
    public final Particle g = new Particle();

    public static synchronized i2_2 c() {
        if (instance == null) {
            instance = new i2_2();
        }
        return instance;
    }

    public void a(Context context) {
        if (f == null) {
            f = new StubInitializer();
        }
    }

    /** The adapter statuses: the stand-in has no adapters. */
    public List<Object> b() {
        return Collections.emptyList();
    }

    public void e(Context context) {
        f.start();
    }
}
