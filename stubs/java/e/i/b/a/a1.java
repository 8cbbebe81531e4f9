// Stand-in for ExoPlayer 2.11's SimpleExoPlayer (not served here): keeps play-when-ready, repeat
// mode, playback state and listeners. C0 (prepare) decodes nothing: it only checks in the
// background that the source can be opened, then reports ready (3) or an error to the listeners.
package e.i.b.a;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import e.i.b.a.m1.p;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class a1 implements r0 {
    private static final int STATE_IDLE = 1;
    private static final int STATE_BUFFERING = 2;
    private static final int STATE_READY = 3;

    private static OkHttpClient httpClient;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<r0.a> listeners = new CopyOnWriteArrayList<>();
    private boolean playWhenReady;
    private int repeatMode;
    private int state = STATE_IDLE;
    private boolean released;
    /** Counts prepares; a check result is applied only if no newer prepare or release came since. */
    private int prepareCount;

    a1() {
    }

    /** Prepares the source: buffering at once, then ready or an error once it has been checked. */
    public void C0(p source) {
        if (released) {
            return;
        }
        final int token = ++prepareCount;
        setState(STATE_BUFFERING);
        final Uri uri = source.getUri();
        Thread check = new Thread(() -> {
            String error = openError(uri);
            mainHandler.post(() -> onSourceChecked(token, error));
        }, "a1-source-check");
        check.setDaemon(true);
        check.start();
    }

    @Override
    public void z(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            notifyStateChanged();
        }
    }

    @Override
    public boolean p() {
        return playWhenReady;
    }

    @Override
    public int D() {
        return state;
    }

    @Override
    public void H(int repeatMode) {
        // The repeat mode is only stored: no listener is told and playback never loops, whereas
        // ExoPlayer calls onRepeatModeChanged and repeats.
        this.repeatMode = repeatMode;
    }

    @Override
    public void u(r0.a listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void w(r0.a listener) {
        listeners.remove(listener);
    }

    @Override
    public void a() {
        released = true;
        prepareCount++;
        state = STATE_IDLE;
        listeners.clear();
    }

    private void onSourceChecked(int token, String error) {
        if (released || token != prepareCount) {
            return;
        }
        if (error == null) {
            // Ready is the last state this stub reaches. ExoPlayer goes on to report ended (4)
            // once a source without repeat finishes.
            setState(STATE_READY);
            return;
        }
        a0 exception = new a0(error);
        for (r0.a listener : listeners) {
            listener.j(exception);
        }
        setState(STATE_IDLE);
    }

    private void setState(int state) {
        if (this.state != state) {
            this.state = state;
            notifyStateChanged();
        }
    }

    /** Tells every listener z(playWhenReady, state) on the main looper. */
    private void notifyStateChanged() {
        final boolean playWhenReady = this.playWhenReady;
        final int state = this.state;
        mainHandler.post(() -> {
            for (r0.a listener : listeners) {
                listener.z(playWhenReady, state);
            }
        });
    }

    /** Runs off the main thread. Returns null if the source can be opened, else why not. */
    private static String openError(Uri uri) {
        String scheme = uri.getScheme();
        if (scheme == null || "file".equalsIgnoreCase(scheme)) {
            String path = uri.getPath();
            File file = path == null ? null : new File(path);
            return file != null && file.isFile() && file.canRead() ? null : "Unable to open " + path;
        }
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            String url = uri.toString();
            try (Response response = client().newCall(new Request.Builder().url(url).build()).execute()) {
                return response.isSuccessful() ? null
                        : "Unable to connect to " + url + " (HTTP " + response.code() + ")";
            } catch (IOException | RuntimeException e) {
                return "Unable to connect to " + url + " (" + e + ")";
            }
        }
        return "Unable to open " + uri + " (unsupported scheme)";
    }

    private static synchronized OkHttpClient client() {
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        return httpClient;
    }

    /** SimpleExoPlayer.Builder. */
    public static class b {
        public b(Context context) {
        }

        public a1 a() {
            return new a1();
        }
    }
}
