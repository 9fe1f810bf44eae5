// Stand-in for android-upload-service MultipartUploadRequest: POSTs the parameters and files (file paths or content:// uris)
// as multipart/form-data on a background thread, then tells the delegate on the main thread how the upload ended.
package net.gotev.uploadservice;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MultipartUploadRequest {
    private final String uploadId, url, boundary = "----" + UUID.randomUUID();
    private final List<String[]> params = new ArrayList<>(), files = new ArrayList<>();
    private final Context context;
    private int maxRetries;
    private UploadStatusDelegate delegate;

    public MultipartUploadRequest(Context context, String uploadId, String url) {
        this.context = context;
        this.uploadId = uploadId;
        this.url = url;
    }

    public MultipartUploadRequest addParameter(String name, String value) {
        params.add(new String[]{name, value});
        return this;
    }

    /**
     * The library throws FileNotFoundException for a missing file, but nothing is checked here, so
     * a bad path fails only when the upload runs.
     */
    public MultipartUploadRequest addFileToUpload(String path, String parameterName) {
        files.add(new String[]{parameterName, path});
        return this;
    }

    public MultipartUploadRequest setNotificationConfig(UploadNotificationConfig config) {
        return this;
    }

    public MultipartUploadRequest setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
        return this;
    }

    public MultipartUploadRequest setDelegate(UploadStatusDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    public String startUpload() {
        new Thread(() -> {
            Exception error = null;
            // Retries follow at once, with no backoff wait as in the library.
            for (int attempt = 0; attempt <= maxRetries; attempt++) {
                try {
                    post();
                    error = null;
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    error = e;
                }
            }
            Exception result = error;
            // Only onCompleted or onError is ever called, never onProgress or onCancelled, and
            // onError gets no server response.
            if (delegate != null) new Handler(Looper.getMainLooper()).post(() -> {
                if (result == null) delegate.onCompleted(context, new UploadInfo(), new ServerResponse());
                else delegate.onError(context, new UploadInfo(), null, result);
            });
        }).start();
        return uploadId;
    }

    private void post() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            try (OutputStream out = connection.getOutputStream()) {
                for (String[] p : params) {
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0] + "\"\r\n\r\n" + p[1] + "\r\n").getBytes("UTF-8"));
                }
                for (String[] f : files) {
                    File file = new File(f[1]);
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f[0] + "\"; filename=\"" + file.getName()
                            + "\"\r\nContent-Type: " + (type != null ? type : "application/octet-stream") + "\r\n\r\n").getBytes("UTF-8"));
                    try (InputStream in = f[1].startsWith("content://")
                            ? context.getContentResolver().openInputStream(Uri.parse(f[1])) : new FileInputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                    }
                    out.write("\r\n".getBytes("UTF-8"));
                }
                out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            }
            // The status is read but not judged, so any answer counts as completed, while the
            // library reports an error status through onError.
            connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }
}
