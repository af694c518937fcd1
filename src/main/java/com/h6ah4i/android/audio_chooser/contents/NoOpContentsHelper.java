/*
 * Empty package-private final class with no fields or methods.
 */
package com.h6ah4i.android.audio_chooser.contents;

final class NoOpContentsHelper
{
}
