// Stand-in for mobile-ffmpeg's ExecuteCallback (not served here): told on the main looper how an
// asynchronous ffmpeg run ended.
package com.arthenica.mobileffmpeg;

public interface ExecuteCallback {

    void apply(long executionId, int returnCode);
}
