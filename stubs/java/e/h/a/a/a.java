// Stand-in for an app-update checker (not served here): titles and texts `F D G E`, buttons `B A`,
// `C(bool)`, `z()`, and `H()` to start. With no app store here it never finds an update, so `H()`
// shows nothing and the texts it is given are never shown.
package e.h.a.a;

import android.app.Activity;

public class a {

    public a(Activity activity) {
    }

    public void F(String title) {
    }

    public void D(String text) {
    }

    public void G(String title) {
    }

    public void E(String text) {
    }

    public void B(String text) {
    }

    public void A(String text) {
    }

    public void C(boolean value) {
    }

    public void z() {
    }

    /** Starts the check; no store answers here, so no update is found and nothing is shown. */
    public void H() {
    }
}
