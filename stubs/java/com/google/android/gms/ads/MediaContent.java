// Stand-in for Google Mobile Ads (not served here): the media content of a native ad, shown by a MediaView.
package com.google.android.gms.ads;

public interface MediaContent {
}
