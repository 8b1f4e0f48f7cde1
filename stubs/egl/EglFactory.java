// Replacement for the GL wallpaper helper library's EGL config chooser (12) and context factory (13).
package egl;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public final class EglFactory {
    /** kind 12 is used as the config chooser, 13 as the context factory. */
    public EglFactory(int kind) {
    }

    /** Kind 12: an RGB 565 config with a 16-bit depth buffer. */
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        int[] attributes = {EGL10.EGL_RED_SIZE, 5, EGL10.EGL_GREEN_SIZE, 6, EGL10.EGL_BLUE_SIZE, 5, EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        if (!egl.eglChooseConfig(display, attributes, configs, 1, count) || count[0] == 0) {
            throw new IllegalStateException("No EGL config");
        }
        return configs[0];
    }

    /** Kind 13: an OpenGL ES 1.x context. */
    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
        return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, null);
    }
}
