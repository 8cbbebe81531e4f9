// Stand-in for ExoPlayer 2.11's DefaultDataSourceFactory (not served here, short name s): a plain
// holder of the user agent.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class s implements DataSourceFactory {
    private final String userAgent;

    public s(Context context, String userAgent) {
        this.userAgent = userAgent;
    }
}
