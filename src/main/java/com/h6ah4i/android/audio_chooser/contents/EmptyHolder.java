/*
 * Declares no fields or methods, so its instances carry no state.
 */
package com.h6ah4i.android.audio_chooser.contents;

final class EmptyHolder {
}
