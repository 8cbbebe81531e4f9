// Stand-in for ExoPlayer 2.11's DefaultExtractorsFactory (not served here): a plain holder.
package e.i.b.a.j1;

public class f_2 {
}
