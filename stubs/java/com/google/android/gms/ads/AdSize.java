// Stand-in for Google Mobile Ads (not served here): a banner size in dp; `AdSize.a(ctx, width)` gives an adaptive banner size.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize a(Context context, int width) {
        // Fixed height of 50, unlike the real adaptive size, which depends on the device.
        return new AdSize(width, 50);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
