// Stand-in for ExoPlayer 2.11's PlayerView (not served here): a plain dark FrameLayout that holds
// its player; it draws no video and shows no controller.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import e.i.b.a.r0;

public class PlayerView extends FrameLayout {
    private r0 player;
    private int resizeMode;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF212121);
    }

    public void setPlayer(r0 player) {
        this.player = player;
    }

    /** Shows the controller; there is none here. */
    public void v() {
    }

    /**
     * Only stored here, while ExoPlayer resizes the video to fit.
     */
    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
    }
}
