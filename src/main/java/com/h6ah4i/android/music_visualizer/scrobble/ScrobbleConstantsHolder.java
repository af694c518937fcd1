/*
 * Subclass that only inherits the constants; its private constructor blocks instantiation.
 */
package com.h6ah4i.android.music_visualizer.scrobble;

final class ScrobbleConstantsHolder extends ScrobbleConstants {
    private ScrobbleConstantsHolder() {
    }
}
