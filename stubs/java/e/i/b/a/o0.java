// Stand-in for ExoPlayer 2.11's PlaybackParameters (not served here): only named in listener signatures.
package e.i.b.a;

public class o0 {
}
