// Stand-in for Fast Android Networking's upload progress listener (not served here): called on the
// main looper with the bytes sent so far and the body's total size.
package e.a.f;

public interface UploadProgressListener {

    void a(long bytesUploaded, long totalBytes);
}
