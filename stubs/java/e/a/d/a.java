// Stand-in for Fast Android Networking's request error (ANError; not served here):
// a() gives a detail saying what went wrong or what came back.
package e.a.d;

public class a extends Exception {

    public a(String detail, Throwable cause) {
        super(detail, cause);
    }

    public String a() {
        return getMessage();
    }
}
