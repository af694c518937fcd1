/*
 * Gives access to the shared ContentsSession.
 */
package com.h6ah4i.android.audio_chooser.contents;

public interface ContentsProvider
{
    ContentsSession getSession();
}
