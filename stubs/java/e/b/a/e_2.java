// Stand-in for an HTTP download manager (not served here): a(request) queues a download and returns
// its id, b(id) cancels it. Each download goes for real through the builder's OkHttp client into the
// request's destination path on a pool of background threads, retrying as asked, and reports start,
// progress (at most once per progress interval, only with a known total > 0), retries and success or
// failure on the main looper. After b(id) no callback for that id is delivered; a cancelled
// download's partial file is left for the caller.
package e.b.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class e_2 {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final Handler main = new Handler(Looper.getMainLooper());
    private final OkHttpClient client;
    private final ExecutorService pool;
    private final Map<Integer, Job> jobs = new ConcurrentHashMap<>();

    private e_2(OkHttpClient client, int threads) {
        this.client = client;
        ThreadPoolExecutor executor = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), runnable -> {
                    Thread thread = new Thread(runnable, "download");
                    thread.setDaemon(true);
                    return thread;
                });
        executor.allowCoreThreadTimeOut(true);
        pool = executor;
    }

    public int a(f_2 request) {
        int id = NEXT_ID.getAndIncrement();
        Job job = new Job(id, request);
        jobs.put(id, job);
        job.future = pool.submit(job);
        return id;
    }

    public void b(int id) {
        Job job = jobs.remove(id);
        if (job != null) {
            job.cancel();
        }
    }

    private static class Failure extends IOException {
        final int code;

        Failure(int code, String message, Throwable cause) {
            super(message, cause);
            this.code = code;
        }
    }

    private interface Event {
        void deliver(e.b.a.a callback);
    }

    private class Job implements Runnable {
        private final int id;
        private final f_2 request;
        private volatile boolean cancelled;
        private volatile Call call;
        volatile Future<?> future;

        Job(int id, f_2 request) {
            this.id = id;
            this.request = request;
        }

        void cancel() {
            cancelled = true;
            Call running = call;
            if (running != null) {
                running.cancel();
            }
            Future<?> task = future;
            if (task != null) {
                task.cancel(true);
            }
        }

        // Delivers on the main looper unless the download was cancelled by then.
        private void post(final Event event) {
            if (request.callback == null) {
                return;
            }
            main.post(() -> {
                if (!cancelled) {
                    event.deliver(request.callback);
                }
            });
        }

        @Override
        public void run() {
            for (int attempt = 0; !cancelled; attempt++) {
                try {
                    downloadOnce();
                    if (cancelled) {
                        return;
                    }
                    jobs.remove(id);
                    post(callback -> callback.e(id, request.path));
                    return;
                } catch (IOException ex) {
                    if (cancelled) {
                        return;
                    }
                    if (attempt >= request.retries) {
                        jobs.remove(id);
                        final int code = ex instanceof Failure ? ((Failure) ex).code : -1;
                        final String message = ex.getMessage() == null ? ex.toString() : ex.getMessage();
                        post(callback -> callback.a(id, code, message));
                        return;
                    }
                    post(callback -> callback.c(id));
                    try {
                        Thread.sleep(request.retryIntervalMillis);
                    } catch (InterruptedException interrupted) {
                        return;
                    }
                }
            }
        }

        private void downloadOnce() throws IOException {
            if (request.url == null || request.path == null) {
                throw new Failure(-1, "download needs a url and a destination path", null);
            }
            Request httpRequest;
            try {
                httpRequest = new Request.Builder().url(request.url).build();
            } catch (IllegalArgumentException ex) {
                throw new Failure(-1, "bad url " + request.url + ": " + ex.getMessage(), ex);
            }
            Call current = client.newCall(httpRequest);
            call = current;
            if (cancelled) {
                current.cancel();
            }
            try (Response response = current.execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new Failure(response.code(), "HTTP " + response.code() + " from " + request.url, null);
                }
                final long total = body.contentLength();
                post(callback -> callback.d(id, total));
                File target = new File(request.path);
                File dir = target.getParentFile();
                if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                    throw new Failure(-1, "cannot create " + dir, null);
                }
                long intervalNanos = TimeUnit.MILLISECONDS.toNanos(request.progressIntervalMillis);
                long lastReport = System.nanoTime() - intervalNanos;
                long done = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        if (cancelled) {
                            return;
                        }
                        out.write(buffer, 0, count);
                        done += count;
                        long now = System.nanoTime();
                        if (total > 0 && now - lastReport >= intervalNanos) {
                            lastReport = now;
                            final long downloaded = done;
                            post(callback -> callback.b(id, downloaded, total));
                        }
                    }
                }
            }
        }
    }

    public static class a {
        private k downloader;
        private int threads = 1;

        // The context is not needed here: downloads go through the OkHttp client.
        public a f(Context context) {
            return this;
        }

        public a g(k downloader) {
            this.downloader = downloader;
            return this;
        }

        public a h(int threads) {
            this.threads = Math.max(1, threads);
            return this;
        }

        public e_2 e() {
            OkHttpClient client = downloader != null ? downloader.client : new OkHttpClient();
            return new e_2(client, threads);
        }
    }
}
