// Stand-in for ExoPlayer 2.11's TrackGroupArray (not served here): only named in listener signatures.
package e.i.b.a.m1;

public class c0 {
}
