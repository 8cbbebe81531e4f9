// Stand-in for Fast Android Networking's request (ANRequest; not served here) and its builders:
// l builds a request with a form body (s(key, value)), k a multipart upload (o(key, file),
// r(key, value)). p(listener) sends it for real through OkHttp and answers with a JSON object;
// everything else (an HTTP error, a body that is not a JSON object, no answer) reaches the error
// callback with a detail saying what came back. Callbacks run on the main looper.
package e.a.b;

import android.os.Handler;
import android.os.Looper;

import e.a.f.UploadProgressListener;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

import org.json.JSONException;
import org.json.JSONObject;

public class a {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    // The method codes callers pass to e.a.a.a(url, method).
    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE", "HEAD", "PATCH"};

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String url;
    private final String method;
    private final RequestBody body;
    private UploadProgressListener progressListener;

    a(String url, String method, RequestBody body) {
        this.url = url;
        this.method = method;
        this.body = body;
    }

    public a N(UploadProgressListener listener) {
        progressListener = listener;
        return this;
    }

    public void p(final e.a.f.g_2 listener) {
        RequestBody sent = body;
        if (sent != null && progressListener != null) {
            sent = counting(sent, progressListener);
        }
        Request request;
        try {
            request = new Request.Builder().url(url).method(method, sent).build();
        } catch (IllegalArgumentException ex) {
            fail(listener, "bad request to " + url + ": " + ex.getMessage(), ex);
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException ex) {
                fail(listener, "no answer from " + url + ": " + ex, ex);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String text;
                try (ResponseBody responseBody = response.body()) {
                    text = responseBody == null ? "" : responseBody.string();
                } catch (IOException ex) {
                    fail(listener, "answer from " + url + " broke off: " + ex, ex);
                    return;
                }
                if (!response.isSuccessful()) {
                    fail(listener, "HTTP " + response.code() + " from " + url + ": " + shorten(text), null);
                    return;
                }
                final JSONObject json;
                try {
                    json = new JSONObject(text);
                } catch (JSONException ex) {
                    fail(listener, "answer from " + url + " is not a JSON object: " + shorten(text), ex);
                    return;
                }
                main.post(() -> listener.b(json));
            }
        });
    }

    private void fail(final e.a.f.g_2 listener, String detail, Throwable cause) {
        final e.a.d.a error = new e.a.d.a(detail, cause);
        main.post(() -> listener.a(error));
    }

    private static String shorten(String text) {
        return text.length() > 300 ? text.substring(0, 300) + "..." : text;
    }

    // Wraps a body so the listener hears, on the main looper, how much of it has been written.
    private RequestBody counting(final RequestBody inner, final UploadProgressListener listener) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return inner.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return inner.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                BufferedSink counted = Okio.buffer(new ForwardingSink(sink) {
                    private long written;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        final long now = written;
                        main.post(() -> listener.a(now, total));
                    }
                });
                inner.writeTo(counted);
                counted.flush();
            }
        };
    }

    // Builds a request whose body is a form of s(key, value) parameters.
    public static class l {
        private final String url;
        private final String method;
        private final FormBody.Builder form = new FormBody.Builder();

        public l(String url, int method) {
            this.url = url;
            this.method = METHODS[method];
        }

        public l s(String key, String value) {
            form.add(key, value == null ? "" : value);
            return this;
        }

        /**
         * Ignored here; the real library queues requests by priority.
         */
        public l u(e_2 priority) {
            return this;
        }

        public a t() {
            boolean noBody = method.equals("GET") || method.equals("HEAD");
            return new a(url, method, noBody ? null : form.build());
        }
    }

    // Builds a multipart/form-data POST of o(key, file) files and r(key, value) parameters.
    public static class k {
        private final String url;
        private final MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);

        public k(String url) {
            this.url = url;
        }

        public k o(String key, File file) {
            String type = URLConnection.guessContentTypeFromName(file.getName());
            MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
            multipart.addFormDataPart(key, file.getName(), RequestBody.create(mediaType, file));
            return this;
        }

        public k r(String key, String value) {
            multipart.addFormDataPart(key, value == null ? "" : value);
            return this;
        }

        /**
         * Ignored here; the real library queues requests by priority.
         */
        public k u(e_2 priority) {
            return this;
        }

        public a t() {
            return new a(url, "POST", multipart.build());
        }
    }
}
