/*
 * Caches an RGB color as float components in the range 0..1, optionally inverted, next to the
 * packed int they came from.
 */
package com.h6ah4i.android.audiovisualizer;

final class ColorRgb {
	public float red;
	public boolean inverted;
	public float blue;
	public float green;
	public int argb;
	
	private ColorRgb() {
	}
	
	ColorRgb(final byte b) {
		this();
	}
	
	// Splits an RGB color into 0..1 components, inverted if requested.
	private void setColor( final int argb, final boolean inverted) {
		// Recomputes only when the packed color or the inversion flag changes, and the alpha byte
		// is never read. Example: 0xFF8000 gives red 1.0, green about 0.502 and blue 0; with
		// inversion these become 0, about 0.498 and 1.0.
		if (this.argb != argb || this.inverted != inverted) {
			this.argb = argb;
			this.inverted = inverted;
			// Each 0..255 byte is scaled by about 1/255, so 255 maps to 1.0.
			this.red = (argb >>> 16 & 0xFF) * 0.003921569f;
			this.green = (argb >>> 8 & 0xFF) * 0.003921569f;
			this.blue = (argb >>> 0 & 0xFF) * 0.003921569f;
			if (this.inverted) {
				this.red = 1.0f - this.red;
				this.green = 1.0f - this.green;
				this.blue = 1.0f - this.blue;
			}
		}
	}
}
