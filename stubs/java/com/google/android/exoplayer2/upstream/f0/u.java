// Stand-in for ExoPlayer 2.11's SimpleCache (not served here): holds its folder (created if
// missing) and evictor; nothing is written to it.
package com.google.android.exoplayer2.upstream.f0;

import java.io.File;

public class u {
    private final File dir;
    private final t evictor;

    public u(File dir, t evictor) {
        this.dir = dir;
        this.evictor = evictor;
        dir.mkdirs();
    }
}
