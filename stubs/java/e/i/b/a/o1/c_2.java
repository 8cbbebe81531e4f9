// Stand-in for ExoPlayer 2.11's DefaultTrackSelector (not served here): a plain holder.
package e.i.b.a.o1;

public class c_2 {
}
