// Stand-in for the LikeButton widget library (not served here): a small ImageView that toggles on
// tap, draws its state as a solid oval (liked red, not liked grey) and tells its listener.
package com.like;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LikeButton extends ImageView {
    private static final int LIKED_COLOR = 0xFFE53935;
    private static final int UNLIKED_COLOR = 0xFF9E9E9E;
    private static final int SIZE_DP = 24;

    private final GradientDrawable shape = new GradientDrawable();
    private boolean liked;
    private d_2 listener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = Math.round(SIZE_DP * context.getResources().getDisplayMetrics().density);
        shape.setShape(GradientDrawable.OVAL);
        shape.setSize(size, size);
        setClickable(true);
        setOnClickListener(v -> toggle());
        refresh();
    }

    public void setLiked(Boolean liked) {
        this.liked = Boolean.TRUE.equals(liked);
        refresh();
    }

    public boolean isLiked() {
        return liked;
    }

    public void setOnLikeListener(d_2 listener) {
        this.listener = listener;
    }

    /**
     * The state flips at once with no animation, unlike the LikeButton library, which animates a
     * heart icon.
     */
    private void toggle() {
        liked = !liked;
        refresh();
        if (listener != null) {
            if (liked) {
                listener.a(this);
            } else {
                listener.b(this);
            }
        }
    }

    private void refresh() {
        shape.setColor(liked ? LIKED_COLOR : UNLIKED_COLOR);
        setImageDrawable(shape);
        invalidate();
    }
}
