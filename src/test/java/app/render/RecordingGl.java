/*
 * A dynamic proxy stands in for GL10 and sends every call to invoke, which logs the method name
 * and argument array and returns null. Only GL methods with a void or object result therefore work
 * with it. Tests read calls back by name, clear the log between frames and use stop to end the
 * threads a renderer started.
 */
package app.render;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/** Test helper: a GL10 that records each call (method name, arguments); glGenTextures hands out 1, 2, 3... */
public final class RecordingGl implements InvocationHandler {
    public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class}, this);
    /**
     * names and args are parallel lists: index i of each describes the same call.
     */
    public final List<String> names = new ArrayList<>();
    public final List<Object[]> args = new ArrayList<>();
    private int nextTexture = 1;

    @Override
    public Object invoke(Object proxy, Method method, Object[] arguments) {
        // glGenTextures(n, ids, offset) fills ids[offset] to ids[offset + n - 1] with numbers from
        // a counter that never repeats: a first call with n = 2 and offset 0 gives 1 and 2, and
        // the next call starts at 3.
        if (method.getName().equals("glGenTextures")) {
            for (int i = 0; i < (int) arguments[0]; i++) {
                ((int[]) arguments[1])[(int) arguments[2] + i] = nextTexture++;
            }
        }
        names.add(method.getName());
        // Argument arrays are stored as they were passed, so an array the caller changes later
        // shows its new contents here.
        args.add(arguments);
        return null;
    }

    /** The arguments of each recorded call of the named method, in call order. */
    public List<Object[]> calls(String name) {
        List<Object[]> found = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            if (names.get(i).equals(name)) {
                found.add(args.get(i));
            }
        }
        return found;
    }

    public void clear() {
        names.clear();
        args.clear();
    }

    /** Ends the threads a renderer started: its animation thread and its emitters' update loops. */
    public static void stop(CubeRenderer renderer) throws InterruptedException {
        // stopRequested ends the animation loop, and join waits for it to finish; the emitters are
        // only flagged to stop and are not joined.
        renderer.stopRequested = true;
        if (renderer.animationThread != null) {
            renderer.animationThread.join();
        }
        if (renderer.effectSet != null) {
            for (ParticleEmitter emitter : renderer.effectSet.effects) {
                emitter.stopped = true;
            }
        }
    }
}
