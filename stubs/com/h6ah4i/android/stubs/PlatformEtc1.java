package com.h6ah4i.android.stubs;

import android.opengl.ETC1;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the platform's ETC1 library (a Robolectric shadow of android.opengl.ETC1's native
 * methods), the calls that ETC1Util.createTexture makes: it reads a PKM file's 16 byte header
 * ("PKM 10", the data type, then the encoded and the original width and height, each 16 bit big
 * endian) and gives the size of the ETC1 data that follows it (8 bytes a 4x4 block).
 */
@Implements(ETC1.class)
public class PlatformEtc1 {
	private static final String MAGIC = "PKM 10";
	/** The one data type that ETC1 files hold: RGB, no mipmaps. */
	private static final int ETC1_RGB_NO_MIPMAPS = 0;

	private static int field(Buffer header, int offset) {
		ByteBuffer b = (ByteBuffer) header;
		return ((b.get(b.position() + offset) & 0xff) << 8) | (b.get(b.position() + offset + 1) & 0xff);
	}

	@Implementation
	protected static boolean isValid(Buffer header) {
		for (int i = 0; i < MAGIC.length(); i++) {
			if (((ByteBuffer) header).get(header.position() + i) != MAGIC.charAt(i)) {
				return false;
			}
		}
		int encodedWidth = field(header, 8);
		int encodedHeight = field(header, 10);
		int width = field(header, 12);
		int height = field(header, 14);
		return field(header, 6) == ETC1_RGB_NO_MIPMAPS && encodedWidth >= width && encodedWidth - width < 4
				&& encodedHeight >= height && encodedHeight - height < 4;
	}

	@Implementation
	protected static int getWidth(Buffer header) {
		return field(header, 12);
	}

	@Implementation
	protected static int getHeight(Buffer header) {
		return field(header, 14);
	}

	@Implementation
	protected static int getEncodedDataSize(int width, int height) {
		return (((width + 3) & ~3) * ((height + 3) & ~3)) / 2;
	}
}
