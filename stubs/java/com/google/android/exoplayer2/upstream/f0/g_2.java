// Stand-in for ExoPlayer 2.11's CacheDataSourceFactory (not served here): a plain holder of the
// cache and the upstream factory; nothing is cached.
package com.google.android.exoplayer2.upstream.f0;

import com.google.android.exoplayer2.upstream.DataSourceFactory;

public class g_2 implements DataSourceFactory {
    private final u cache;
    private final DataSourceFactory upstreamFactory;

    public g_2(u cache, DataSourceFactory upstreamFactory) {
        this.cache = cache;
        this.upstreamFactory = upstreamFactory;
    }
}
