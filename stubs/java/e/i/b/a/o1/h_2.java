// Stand-in for ExoPlayer 2.11's TrackSelectionArray (not served here): only named in listener signatures.
package e.i.b.a.o1;

public class h_2 {
}
