// Stand-in for Android Upload Service's MultipartUploadRequest (not served here): startUpload() sends
// the files and parameters as a multipart/form-data request for real through OkHttp on a background
// thread, trying again up to the maximum retries, and deletes the uploaded files after a successful
// upload when asked. As the service does, it refuses an upload whose ID is already in progress.
package net.gotev.uploadservice.protocols.multipart;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class MultipartUploadRequest {

    private static final String TAG = "MultipartUpload";
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Set<String> IN_PROGRESS = ConcurrentHashMap.newKeySet();

    private final String url;
    private String method = "POST";
    private int maxRetries;
    private String uploadId;
    private boolean deleteFilesAfterUpload;
    private final List<File> files = new ArrayList<>();
    private final List<String> fileParams = new ArrayList<>();
    private final List<String[]> parameters = new ArrayList<>();

    /**
     * The context is ignored here, whereas the library uses it to start its Android upload
     * service.
     */
    public MultipartUploadRequest(Context context, String serverUrl) {
        url = serverUrl;
    }

    public MultipartUploadRequest setMethod(String method) {
        this.method = method;
        return this;
    }

    public MultipartUploadRequest setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
        return this;
    }

    public MultipartUploadRequest setUploadID(String uploadId) {
        this.uploadId = uploadId;
        return this;
    }

    public MultipartUploadRequest setAutoDeleteFilesAfterSuccessfulUpload(boolean delete) {
        deleteFilesAfterUpload = delete;
        return this;
    }

    public MultipartUploadRequest addFileToUpload(String path, String parameterName) throws FileNotFoundException {
        File file = new File(path);
        if (!file.isFile()) {
            throw new FileNotFoundException("no file to upload at " + path);
        }
        files.add(file);
        fileParams.add(parameterName);
        return this;
    }

    public MultipartUploadRequest addParameter(String name, String value) {
        parameters.add(new String[]{name, value == null ? "" : value});
        return this;
    }

    public String startUpload() {
        final String id = uploadId != null ? uploadId : UUID.randomUUID().toString();
        if (!IN_PROGRESS.add(id)) {
            Log.e(TAG, "upload " + id + " refused: an upload with the same ID is already in progress");
            return id;
        }
        final MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String[] parameter : parameters) {
            body.addFormDataPart(parameter[0], parameter[1]);
        }
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            String type = URLConnection.guessContentTypeFromName(file.getName());
            MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
            body.addFormDataPart(fileParams.get(i), file.getName(), RequestBody.create(mediaType, file));
        }
        final List<File> uploaded = new ArrayList<>(files);
        final String httpMethod = method;
        final int retries = maxRetries;
        // The upload runs on a plain daemon thread that only writes its outcome to the log,
        // whereas the library runs it in an Android service and reports progress, completion and
        // errors back to the app.
        Thread thread = new Thread(() -> {
            try {
                upload(id, httpMethod, body.build(), retries, uploaded);
            } finally {
                IN_PROGRESS.remove(id);
            }
        }, "upload-" + id);
        thread.setDaemon(true);
        thread.start();
        return id;
    }

    private void upload(String id, String httpMethod, MultipartBody body, int retries, List<File> uploaded) {
        for (int attempt = 0; attempt <= retries; attempt++) {
            try {
                Request request = new Request.Builder().url(url).method(httpMethod, body).build();
                try (Response response = CLIENT.newCall(request).execute()) {
                    if (response.isSuccessful()) {
                        if (deleteFilesAfterUpload) {
                            for (File file : uploaded) {
                                file.delete();
                            }
                        }
                        return;
                    }
                    Log.w(TAG, "upload " + id + " to " + url + ": HTTP " + response.code());
                }
            } catch (IOException | IllegalArgumentException ex) {
                Log.w(TAG, "upload " + id + " to " + url + " failed: " + ex);
            }
            if (attempt < retries) {
                try {
                    Thread.sleep(1000L * (attempt + 1));
                } catch (InterruptedException ex) {
                    return;
                }
            }
        }
        Log.w(TAG, "upload " + id + " gave up after " + (retries + 1) + " attempts");
    }
}
