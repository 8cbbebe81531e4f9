// Stand-in for the HTTP download manager's download request and its builder b (not served here):
// url, retries, retry interval, progress interval, priority, destination path and callback.
package e.b.a;

import java.util.concurrent.TimeUnit;

public class f_2 {

    final String url;
    final int retries;
    final long retryIntervalMillis;
    final long progressIntervalMillis;
    final m priority;
    final String path;
    final a callback;

    private f_2(b builder) {
        url = builder.url;
        retries = builder.retries;
        retryIntervalMillis = builder.retryIntervalMillis;
        progressIntervalMillis = builder.progressIntervalMillis;
        priority = builder.priority;
        path = builder.path;
        callback = builder.callback;
    }

    public static class b {
        private String url;
        private int retries;
        private long retryIntervalMillis;
        private long progressIntervalMillis = 1000;
        private m priority = m.NORMAL;
        private String path;
        private a callback;

        public b s(String url) {
            this.url = url;
            return this;
        }

        public b q(int retries) {
            this.retries = retries;
            return this;
        }

        public b p(long interval, TimeUnit unit) {
            retryIntervalMillis = unit.toMillis(interval);
            return this;
        }

        public b o(long interval, TimeUnit unit) {
            progressIntervalMillis = unit.toMillis(interval);
            return this;
        }

        public b n(m priority) {
            this.priority = priority;
            return this;
        }

        public b l(String destinationPath) {
            path = destinationPath;
            return this;
        }

        public b m(a callback) {
            this.callback = callback;
            return this;
        }

        public f_2 k() {
            return new f_2(this);
        }
    }
}
