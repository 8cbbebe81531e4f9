// Stand-in for ExoPlayer 2.11's Player (not served here): the calls the app makes on a player, and
// r0.a, its event listener, whose methods are all no-op defaults.
package e.i.b.a;

public interface r0 {
    /** Sets play-when-ready. */
    void z(boolean playWhenReady);

    /** Returns play-when-ready. */
    boolean p();

    /** Returns the playback state (1 idle, 2 buffering, 3 ready, 4 ended). */
    int D();

    /** Sets the repeat mode. */
    void H(int repeatMode);

    /** Adds a listener. */
    void u(a listener);

    /** Removes a listener. */
    void w(a listener);

    /** Releases the player. */
    void a();

    interface a {
        default void B0(int repeatMode) {
        }

        default void C(b1 timeline, Object manifest, int reason) {
        }

        default void K(e.i.b.a.m1.c0 trackGroups, e.i.b.a.o1.h_2 trackSelections) {
        }

        default void Q(boolean isLoading) {
        }

        default void c(o0 playbackParameters) {
        }

        default void d(int reason) {
        }

        default void e(boolean shuffleModeEnabled) {
        }

        default void g(int playbackSuppressionReason) {
        }

        /** The player could not play its source. */
        default void j(a0 error) {
        }

        default void m() {
        }

        default void r(b1 timeline, int reason) {
        }

        default void v(boolean isPlaying) {
        }

        /** Play-when-ready or the playback state changed. */
        default void z(boolean playWhenReady, int playbackState) {
        }
    }
}
