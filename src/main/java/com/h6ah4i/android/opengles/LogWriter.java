/*
 * Writer that turns written text into verbose log lines tagged GLSurfaceView. Text is buffered
 * until a newline arrives or flush or close is called.
 */
package com.h6ah4i.android.opengles;

import android.util.Log;

import java.io.Writer;

final class LogWriter extends Writer {
    private StringBuilder builder = new StringBuilder();

    /**
     * Does nothing on an empty buffer, so blank lines are never logged.
     */
    private void flushBuilder() {
        if (this.builder.length() > 0) {
            Log.v("GLSurfaceView", this.builder.toString());
            this.builder.delete(0, this.builder.length());
        }

    }

    @Override
    public final void close() {
        this.flushBuilder();
    }

    @Override
    public final void flush() {
        this.flushBuilder();
    }

    /**
     * Newlines are consumed, not logged: writing "ab\n\ncd" logs "ab" once and keeps "cd" until
     * the next flush.
     */
    @Override
    public final void write(char[] cbuf, int off, int len) {
        for (int i = 0; i < len; ++i) {
            char c = cbuf[off + i];
            if (c == '\n') {
                this.flushBuilder();
            } else {
                this.builder.append(c);
            }
        }

    }
}
