/*
 * Allocates direct, native-order float buffers for GL, four bytes per element: for example, 3
 * elements take 12 bytes.
 */
package com.h6ah4i.android.opengles;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class FloatBuffers {

    public static final FloatBuffer allocateFloatBuffer(int elementCount) {
        FloatBuffer result = null;
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(elementCount * 4);
        byteBuffer.order(ByteOrder.nativeOrder());

        result = byteBuffer.asFloatBuffer();
        return result;
    }

}
