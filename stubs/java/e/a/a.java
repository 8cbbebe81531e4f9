// Stand-in for Fast Android Networking's entry point (AndroidNetworking; not served here):
// a(url, method) starts a request builder with a form body, b(url) starts a multipart upload builder.
package e.a;

public class a {

    public static e.a.b.a.l a(String url, int method) {
        return new e.a.b.a.l(url, method);
    }

    public static e.a.b.a.k b(String url) {
        return new e.a.b.a.k(url);
    }
}
