// Stand-in for ExoPlayer 2.11's ExoPlayerFactory (not served here): builds the stand-in player.
package e.i.b.a;

import android.content.Context;

public final class b0 {
    private b0() {
    }

    /** newSimpleInstance: renderers and track selector are accepted and not used. */
    public static a1 a(Context context, z renderersFactory, e.i.b.a.o1.c_2 trackSelector) {
        return new a1();
    }
}
