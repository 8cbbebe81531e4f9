// Stand-in for PRDownloader's error (Error; not served here): says why a download failed.
package e.f;

public class a extends Exception {

    public a(String detail, Throwable cause) {
        super(detail, cause);
    }
}
