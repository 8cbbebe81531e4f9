// Stand-in for ExoPlayer 2.11's DataSource.Factory (not served here): the common type of the data
// source factories, so a media source factory accepts any of them.
package com.google.android.exoplayer2.upstream;

public interface DataSourceFactory {
}
