/*
 * Stand-in for the GPU: hands GLSurfaceView's GL thread an OpenGL ES 1.x that draws nothing and
 * keeps count of what it is given: textures uploaded with their sizes, textures deleted, frames
 * (one clear each) and sprites drawn in the last frame.
 */
package com.prisanex.hai.droplets1;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "android.opengl.GLSurfaceView$EglHelper", isInAndroidSdk = false)
public class ShadowEglHelper {
	public static final List<String> textures = new CopyOnWriteArrayList<>();
	public static volatile int deleted;
	public static volatile int frames;
	public static volatile int sprites;
	private static int drawn;
	private static int names;

	@Implementation
	protected GL createGL() {
		return (GL) Proxy.newProxyInstance(ShadowEglHelper.class.getClassLoader(),
				new Class<?>[] {GL10.class, GL.class}, (proxy, method, args) -> {
			switch (method.getName()) {
			case "glGenTextures":
				IntBuffer buffer = (IntBuffer) args[1];
				for (int i = 0; i < (Integer) args[0]; i++) {
					buffer.put(buffer.position() + i, ++names);
				}
				break;
			case "glTexImage2D":
				textures.add(args[3] + "x" + args[4]);
				break;
			case "glDeleteTextures":
				deleted += (Integer) args[0];
				break;
			case "glDrawElements":
				drawn += (Integer) args[1] / 6;
				break;
			case "glClear":
				sprites = drawn;
				drawn = 0;
				frames++;
				break;
			}
			return method.getReturnType() == String.class ? "" : method.getReturnType() == int.class ? 0 : null;
		});
	}
}
