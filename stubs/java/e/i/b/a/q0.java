// Stand-in for ExoPlayer 2.11's Player.EventListener default-method bodies (not served here):
// static no-ops that listeners call from their overrides.
package e.i.b.a;

public final class q0 {
    private q0() {
    }

    public static void a(r0.a listener, boolean isLoading) {
    }

    public static void d(r0.a listener, int reason) {
    }

    public static void j(r0.a listener, b1 timeline, int reason) {
    }
}
