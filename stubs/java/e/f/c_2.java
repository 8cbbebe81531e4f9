// Stand-in for PRDownloader's download listener (OnDownloadListener; not served here):
// a(error) on failure, b() when the file is complete. Both run on the main looper.
package e.f;

public interface c_2 {

    void a(a error);

    void b();
}
