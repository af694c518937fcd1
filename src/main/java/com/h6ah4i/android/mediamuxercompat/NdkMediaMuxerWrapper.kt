/*
 * Wraps a native muxer library behind the Muxer interface, holding a native handle and a state
 * number that gates each call. Calls must go: construct (state 0), addTrack, start (state 1),
 * write samples, then stop (state 2). release frees the handle and sets state -1, after which
 * every method except release throws. Failure codes from the add, start, stop and write calls
 * become RuntimeExceptions.
 */
package com.h6ah4i.android.mediamuxercompat

import android.media.MediaCodec
import android.media.MediaFormat
import android.util.Log
import hg.Muxer
import java.io.FileDescriptor
import java.lang.reflect.Method
import java.nio.ByteBuffer
import java.util.Arrays
import xb.MuxerStates

internal class NdkMediaMuxerWrapper : Muxer {

    companion object {
        /**
         * Runs on first use of the companion, which the constructor triggers through create, so
         * the library is loaded before any native method is called.
         */
        init {
            MuxerStates()
            System.loadLibrary("mediamuxercompat")
        }

        const val DEFAULT_FLAGS = 0

        @JvmStatic
        fun create(fd: FileDescriptor, format: Int): Long
                = nativeNew(fd, format)

        @JvmStatic
        fun delete(handle: Long): Int
                = nativeDelete(handle)

        @JvmStatic
        fun writeSampleData(handle: Long, trackIndex: Int, byteBuffer: ByteBuffer?, offset: Int, size: Int, presentationTimeUs: Long, flags: Int): Int
                = nativeWriteSampleData(handle, trackIndex, byteBuffer, offset, size, presentationTimeUs, flags)

        @JvmStatic private external fun nativeNew(fd: FileDescriptor, format: Int): Long
        @JvmStatic private external fun nativeDelete(handle: Long): Int
        @JvmStatic private external fun nativeAddTrack(handle: Long, keys: Array<String?>, values: Array<Any?>): Int
        @JvmStatic private external fun nativeStart(handle: Long): Int
        @JvmStatic private external fun nativeStop(handle: Long): Int
        @JvmStatic private external fun nativeWriteSampleData(handle: Long, trackIndex: Int, byteBuffer: ByteBuffer?, offset: Int, size: Int, presentationTimeUs: Long, flags: Int): Int
    }

    /**
     * 0 means there is no native object, either before creation or after release has freed it.
     */
    private var nativeHandle: Long = 0
    private var state = -1
    private var trackIndex = -1

    constructor(fd: FileDescriptor, format: Int) {
        nativeHandle = create(fd, format)
        state = 0
    }

    /**
     * Frees the native object at garbage collection if release was never called; a second release
     * skips delete because the handle is already cleared.
     */
    fun finalize() {
        release()
    }

    override fun release() {
        if (nativeHandle != 0L) {
            delete(nativeHandle)
            nativeHandle = 0
        }
        state = -1
    }

    override fun addTrack(mediaFormat: MediaFormat): Int {
        if (nativeHandle == 0L) {
            throw IllegalStateException("Muxer has been released!")
        }

        if (state != 0) {
            throw IllegalStateException("Muxer is not initialized.")
        }

        // Reads the format's whole key/value map through its non-public getMap method; keys and
        // values then go to the native side as two arrays sharing indices.
        val m: Method = MediaFormat::class.java.getDeclaredMethod("getMap") //$NON-NLS-1$
        m.isAccessible = true
        @Suppress("UNCHECKED_CAST")
        val map: Map<String, Any?> = m.invoke(mediaFormat) as Map<String, Any?>
        val keys = arrayOfNulls<String>(map.size).also { Arrays.fill(it, "") }
        val values: Array<Any?> = arrayOfNulls<Any>(map.size).also { Arrays.fill(it, null) }

        for ((index, entry) in map.entries.withIndex()) {
            val (key, value) = entry
            keys[index] = key
            // native side needs direct buffers
            values[index] = if (value is ByteBuffer && !value.isDirect) {
                // The copy covers bytes from 0 up to the source limit, through a rewound read-only
                // view, so the caller's position is untouched; for example capacity 16, limit 10,
                // position 4 gives a direct buffer with capacity 16, position 0, limit 10.
                ByteBuffer.allocateDirect(value.capacity()).also {
                    val src = value.asReadOnlyBuffer()
                    src.rewind()
                    it.put(src)
                    it.flip()
                }
            } else {
                value
            }
        }

        Log.d("NdkMediaMuxerWrapper", "addTrack: " + Arrays.toString(keys))

        var result = nativeAddTrack(nativeHandle, keys, values)

        if (result < 0) {
            throw RuntimeException("Failed to add track: $result")
        }

        // Keeps the latest returned index; write accepts any index from 0 up to this value.
        trackIndex = result
        return result
    }

    override fun start() {
        if (nativeHandle == 0L) {
            throw IllegalStateException("Muxer has been released!")
        }

        if (state != 0) {
            throw IllegalStateException("Can't start due to wrong state(${MuxerStates.nameOf(state)})")
        }

        val result = nativeStart(nativeHandle)

        if (result != 0) {
            throw RuntimeException("Failed to start muxer: $result")
        }

        state = 1
    }

    override fun stop() {
        if (nativeHandle == 0L) {
            throw IllegalStateException("Muxer has been released!")
        }

        if (state != 1) {
            throw IllegalStateException("Can't stop due to wrong state(${MuxerStates.nameOf(state)})")
        }

        val result = nativeStop(nativeHandle)

        if (result != 0) {
            throw RuntimeException("Failed to stop muxer: $result")
        }

        state = 2
    }

    override fun write(trackIndex: Int, byteBuff: ByteBuffer, bufferInfo: MediaCodec.BufferInfo) {

        // Arguments are checked before the state, so a bad index or range raises
        // IllegalArgumentException even on a released muxer.
        if (!(trackIndex >= 0 && trackIndex <= this.trackIndex)) {
            throw IllegalArgumentException("trackIndex is invalid")
        }

        // Offset and size are checked against capacity, not limit; offset 8 and size 8 pass on a
        // capacity-16 buffer.
        if (!(bufferInfo.size >= 0 && bufferInfo.offset >= 0
                        && bufferInfo.offset + bufferInfo.size <= byteBuff.capacity())) {
            throw IllegalArgumentException("bufferInfo must specify a"
                    + " valid buffer offset and size")
        }

        if (nativeHandle == 0L) {
            throw IllegalStateException("Muxer has been released!")
        }

        if (state != 1) {
            throw IllegalStateException("Can't write, muxer is not started")
        }

        val result = writeSampleData(nativeHandle, trackIndex, byteBuff, bufferInfo.offset, bufferInfo.size, bufferInfo.presentationTimeUs, bufferInfo.flags)
        if (result != 0) {
            throw RuntimeException("Failed to write sample data: $result")
        }
    }
}
