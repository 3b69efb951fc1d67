// Stand-in for the mediation host API (the host program is not part of this project).
package com.monetization.ads.mediation.banner;

/** A banner size in dp. */
public final class MediatedBannerSize {
    private final int width;
    private final int height;

    public MediatedBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    @Override
    public boolean equals(Object other) {
        return other instanceof MediatedBannerSize
                && ((MediatedBannerSize) other).width == width && ((MediatedBannerSize) other).height == height;
    }

    @Override
    public int hashCode() { return 31 * width + height; }

    @Override
    public String toString() { return "MediatedBannerSize(width=" + width + ", height=" + height + ")"; }
}
