// Stand-in for ExoPlayer 2.11's Util (not served here): only the user-agent helper the app calls.
package e.i.b.a.p1;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class k0 {
    private k0() {
    }

    /** A user agent of the form "name/appVersion (Linux; Android release)". */
    public static String U(Context context, String applicationName) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            version = "?";
        }
        // Leaves out ExoPlayer's trailing ExoPlayerLib version.
        return applicationName + "/" + version + " (Linux; Android " + Build.VERSION.RELEASE + ")";
    }
}
