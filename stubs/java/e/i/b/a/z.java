// Stand-in for ExoPlayer 2.11's DefaultRenderersFactory (not served here): a plain holder, nothing
// is rendered.
package e.i.b.a;

import android.content.Context;

public class z {
    public z(Context context) {
    }
}
