// Stand-in for the HTTP download manager's callback base class (not served here). Callers override
// the events they want; all run on the main looper:
// a failure after the retries, b progress (only with a known total > 0), c retry, d start, e success.
package e.b.a;

public class a {

    public void a(int id, int code, String message) {
    }

    public void b(int id, long downloaded, long total) {
    }

    public void c(int id) {
    }

    public void d(int id, long size) {
    }

    public void e(int id, String path) {
    }
}
