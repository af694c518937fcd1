/*
 * Base drawable with no-op hooks that subclasses fill in: allocate, prepare, drawPrimitives,
 * unbind and releaseBuffers. render runs a one-shot prepare, draw and unbind. attach prepares once
 * and keeps the shader so that redraw can draw again without rebinding, until detach unbinds it.
 * destroy releases the buffers.
 */
package com.h6ah4i.android.opengles.shapes;

import android.annotation.SuppressLint;

import com.h6ah4i.android.callback.Action;
import com.h6ah4i.android.opengles.shader.BaseShaderProgram;

@SuppressWarnings("MethodMayBeStatic")
public abstract class Shape implements Action {
    
    protected boolean prepared;
    protected BaseShaderProgram context;

    public void allocate() {
    }

    public void releaseBuffers(boolean b) {
    }

    private void releaseInternal(boolean b) {
        this.releaseBuffers(b);
    }

    public boolean prepare(BaseShaderProgram state) {
        // The default reports that nothing is ready, so a bare Shape never draws.
        return false;
    }

    private void initialize() {
        this.allocate();
    }

    @Override
    public final void destroy() {
        this.releaseBuffers(false);
    }

    public void drawPrimitives(BaseShaderProgram state) {
    }

    public void unbind() {
    }

    public final void attach(BaseShaderProgram state) {
        if (state == null) throw new IllegalArgumentException();
        // A shape holds at most one attached shader, and detach must run before attaching again.
        if (this.context != null) throw new IllegalStateException("Already prepared");
        this.prepared = this.prepare(state);
        if (this.prepared) {
            // The context is kept only when prepare succeeds, so a failed attach leaves the shape
            // free to try again.
            this.context = state;
        }
    }

    @SuppressLint("WrongCall")
    public final void render(BaseShaderProgram state) {
        if (this.prepare(state)) {
            this.drawPrimitives(state);
            this.unbind();
        }
    }

    @SuppressLint("WrongCall")
    public final void redraw() {
        if (this.prepared) {
            this.drawPrimitives(this.context);
        }
    }

    public final void detach() {
        if (this.prepared) {
            this.prepared = false;
            this.unbind();
            this.context = null;
        }
    }
}
