// Stand-in for PRDownloader (not served here): b(url, dirPath, fileName).a().K(listener) downloads
// the url for real through OkHttp into dirPath/fileName (creating dirPath if missing) and tells the
// listener on the main looper.
package e.f;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;

public class g_2 {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static Builder b(String url, String dirPath, String fileName) {
        return new Builder(url, dirPath, fileName);
    }

    public static class Builder {
        private final String url;
        private final String dirPath;
        private final String fileName;

        Builder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public Download a() {
            return new Download(url, new File(dirPath, fileName));
        }
    }

    public static class Download {
        private final Handler main = new Handler(Looper.getMainLooper());
        private final String url;
        private final File target;

        Download(String url, File target) {
            this.url = url;
            this.target = target;
        }

        /**
         * Returns nothing, unlike PRDownloader's start, which returns an int download ID used to
         * pause, resume or cancel the download; this stub also offers no progress, pause or cancel
         * listeners.
         */
        public void K(final c_2 listener) {
            Request request;
            try {
                request = new Request.Builder().url(url).build();
            } catch (IllegalArgumentException ex) {
                fail(listener, "bad url " + url + ": " + ex.getMessage(), ex);
                return;
            }
            CLIENT.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException ex) {
                    fail(listener, "no answer from " + url + ": " + ex, ex);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try (ResponseBody body = response.body()) {
                        if (!response.isSuccessful() || body == null) {
                            fail(listener, "HTTP " + response.code() + " from " + url, null);
                            return;
                        }
                        File dir = target.getParentFile();
                        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                            throw new IOException("cannot create " + dir);
                        }
                        try (BufferedSink sink = Okio.buffer(Okio.sink(target))) {
                            sink.writeAll(body.source());
                        }
                        main.post(listener::b);
                    } catch (IOException ex) {
                        target.delete();
                        fail(listener, "download of " + url + " to " + target + " failed: " + ex, ex);
                    }
                }
            });
        }

        private void fail(final c_2 listener, String detail, Throwable cause) {
            final a error = new a(detail, cause);
            main.post(() -> listener.a(error));
        }
    }
}
