// Stand-in for the mediation host API (the host program is not part of this project).
package com.monetization.ads.mediation.nativeads;

import android.graphics.drawable.Drawable;

/** An image asset of a native ad, with its size in pixels. */
public final class MediatedNativeAdImage {
    private final Drawable drawable;
    private final int width;
    private final int height;

    public MediatedNativeAdImage(Drawable drawable, int width, int height) {
        this.drawable = drawable;
        this.width = width;
        this.height = height;
    }

    public Drawable getDrawable() { return drawable; }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    @Override
    public String toString() { return "MediatedNativeAdImage(" + width + "x" + height + ")"; }
}
