/*
 * Holds one decoded GIF frame's bitmap and delay, chainable into a singly linked sequence through
 * nextFrame.
 */
package com.nortanix.app.jiawa.views.gif;

import android.graphics.Bitmap;

public class GifFrame {
    public Bitmap image;
    public int delay;
    public GifFrame nextFrame = null;
    public GifFrame(Bitmap im, int del) {
        image = im;
        delay = del; 
    }
}
