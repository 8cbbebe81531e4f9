// Stand-in for an app-update checker (not served here): titles and texts `F D G E`, buttons `B A`,
// `C(bool)`, `z()`, and `H()` to start. With no app store here it never finds an update, so `H()`
// shows nothing.
package e.h.a.a;

import android.app.Activity;

public class a {
    private final Activity activity;
    private String updateTitle;
    private String updateText;
    private String noUpdateTitle;
    private String noUpdateText;
    private String updateButton;
    private String cancelButton;
    private boolean flag;

    public a(Activity activity) {
        this.activity = activity;
    }

    public void F(String title) {
        updateTitle = title;
    }

    public void D(String text) {
        updateText = text;
    }

    public void G(String title) {
        noUpdateTitle = title;
    }

    public void E(String text) {
        noUpdateText = text;
    }

    public void B(String text) {
        updateButton = text;
    }

    public void A(String text) {
        cancelButton = text;
    }

    public void C(boolean value) {
        flag = value;
    }

    public void z() {
    }

    /** Starts the check; no store answers here, so no update is found and nothing is shown. */
    public void H() {
    }
}
