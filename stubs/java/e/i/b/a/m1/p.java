// Stand-in for ExoPlayer 2.11's ProgressiveMediaSource and its Factory p.b (not served here): a
// source is just the Uri the player will try to open.
package e.i.b.a.m1;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSourceFactory;

import e.i.b.a.j1.f_2;

public class p {
    private final Uri uri;

    p(Uri uri) {
        this.uri = uri;
    }

    /** The Uri this source plays; read by the stand-in player. */
    public Uri getUri() {
        return uri;
    }

    public static class b {
        private final DataSourceFactory dataSourceFactory;
        private f_2 extractorsFactory;

        public b(DataSourceFactory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        /** Sets the extractors factory. */
        public b b(f_2 extractorsFactory) {
            this.extractorsFactory = extractorsFactory;
            return this;
        }

        /** Creates a source for the Uri. */
        public p a(Uri uri) {
            return new p(uri);
        }
    }
}
