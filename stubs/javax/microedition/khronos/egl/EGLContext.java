/*
 * Stand-in for the framework's EGLContext, whose EGL (com.google.android.gles_jni.EGLImpl) is
 * native and has no driver here. Its EGL offers one OpenGL ES 1.x config and none for ES 2, so
 * libGDX takes its GL10 path; display, context and surface calls succeed, and a swap waits for
 * a 60 Hz refresh.
 */
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
	private static final EGLDisplay DISPLAY = new EGLDisplay() {};
	private static final EGLConfig CONFIG = new EGLConfig() {};
	private static final EGLSurface SURFACE = new EGLSurface() {};
	private static final EGLContext CONTEXT = new EGLContext() {
		@Override
		public GL getGL() {
			return null;
		}
	};
	private static final EGL EGL = (EGL) Proxy.newProxyInstance(EGL10.class.getClassLoader(),
			new Class<?>[] {EGL10.class}, (proxy, method, args) -> {
		switch (method.getName()) {
		case "eglChooseConfig":
			int[] attributes = (int[]) args[1];
			int count = 1;
			for (int i = 0; i + 1 < attributes.length; i += 2) {
				if (attributes[i] == EGL10.EGL_RENDERABLE_TYPE && attributes[i + 1] == 4) {
					count = 0;
				}
			}
			((int[]) args[4])[0] = count;
			if (count > 0 && args[2] != null) {
				((EGLConfig[]) args[2])[0] = CONFIG;
			}
			break;
		case "eglGetConfigAttrib":
			int attribute = (Integer) args[2];
			((int[]) args[3])[0] = attribute == EGL10.EGL_RED_SIZE || attribute == EGL10.EGL_BLUE_SIZE ? 5
					: attribute == EGL10.EGL_GREEN_SIZE ? 6 : attribute == EGL10.EGL_DEPTH_SIZE ? 16 : 0;
			break;
		case "eglSwapBuffers":
			Thread.sleep(16);
			break;
		}
		Class<?> type = method.getReturnType();
		return type == boolean.class ? Boolean.TRUE : type == int.class ? EGL10.EGL_SUCCESS
				: type == EGLDisplay.class ? DISPLAY : type == EGLSurface.class ? SURFACE
				: type == EGLContext.class ? CONTEXT : null;
	});

	public static EGL getEGL() {
		return EGL;
	}

	public abstract GL getGL();
}
