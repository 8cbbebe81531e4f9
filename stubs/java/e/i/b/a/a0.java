// Stand-in for ExoPlayer 2.11's ExoPlaybackException (not served here): the error a player reports
// to its listeners' j(...) when it cannot play a source.
package e.i.b.a;

public class a0 extends Exception {
    public a0(String message) {
        super(message);
    }
}
