/*
 * A plain bag of mutable settings with default values. The constructor is private, so only
 * Settings2 itself can create an instance.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import android.graphics.Color;

final class Settings2
{
    public int  segments = 2;
    public boolean smooth = true;
    public int size = 40;
    public int maxSize = 100;
    public boolean            visible    = true;
    public int                 offset     = 0;
    public int                 thickness  = 15;
    public int                 opacity    = 100;
    public int                 speed      = 6;
    public int                 rotation   = 0;
    public boolean             filled     = false;
    public int                 brightness = 50;
    public int                 delay      = 0;
    public boolean             hollow     = false;
    /**
     * Both colors default to Color.RED.
     */
    public int colorStart = Color.RED;
    public int colorEnd = Color.RED;
    public int layers = 1;

    private Settings2() { }
}
