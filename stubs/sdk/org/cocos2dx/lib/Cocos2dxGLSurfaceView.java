/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxGLSurfaceView (the engine is not part of this project).
 * The engine's render thread would run the queued events; this stand-in has no renderer, so it keeps
 * them in order and runs none (they call into the game's native side, which is not here).
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

	private static Cocos2dxGLSurfaceView instance;

	public final List<Runnable> events = new ArrayList<Runnable>();

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
		instance = this;
	}

	public static Cocos2dxGLSurfaceView getInstance() {
		return instance;
	}

	@Override
	public void queueEvent(Runnable event) {
		events.add(event);
	}

}
