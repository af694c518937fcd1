package com.h6ah4i.android.stubs;

import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLSurfaceView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the platform GLSurfaceView's render thread (on top of Robolectric's own shadow):
 * its GL10 path cannot run under Robolectric, so the renderer is called on the caller's thread
 * instead, when the surface is created or changed and on requestRender, with a GL10 object that
 * reports a renderer name and a maximum texture size of 4096 and ignores all else.
 */
@Implements(GLSurfaceView.class)
public class StandInGLSurfaceView extends ShadowGLSurfaceView {
	private static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, new InvocationHandler() {
				@Override
				public Object invoke(Object proxy, Method method, Object[] args) {
					if (method.getName().equals("glGetString")) {
						return "GL stand-in";
					}
					if (method.getName().equals("glGetIntegerv") && args[1] instanceof int[]
							&& (Integer) args[0] == GL10.GL_MAX_TEXTURE_SIZE) {
						((int[]) args[1])[(Integer) args[2]] = 4096;
					}
					return null;
				}
			});

	private GLSurfaceView.Renderer renderer;
	private int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;

	@Implementation
	protected void setRenderer(GLSurfaceView.Renderer renderer) {
		this.renderer = renderer;
	}

	@Implementation
	protected void setRenderMode(int renderMode) {
		this.renderMode = renderMode;
	}

	@Implementation
	protected int getRenderMode() {
		return renderMode;
	}

	@Implementation
	protected void surfaceCreated(SurfaceHolder holder) {
		if (renderer != null) {
			renderer.onSurfaceCreated(GL, null);
		}
	}

	@Implementation
	protected void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		if (renderer != null) {
			renderer.onSurfaceChanged(GL, w, h);
			renderer.onDrawFrame(GL);
		}
	}

	@Implementation
	protected void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Implementation
	protected void requestRender() {
		if (renderer != null) {
			renderer.onDrawFrame(GL);
		}
	}
}
