/*
 * Reads the upload_url string resource once, when the object is built. upload() then starts a
 * thread named "upload", which POSTs the file's raw bytes to that URL with the file name as the
 * name query parameter. It reports percent progress after each chunk and turns the JSON reply into
 * a ShareInfo. Every listener callback runs on that worker thread, so any UI work has to be moved
 * to the main thread by the listener.
 */
package com.bravano.findar.net.oss;

import android.content.Context;

import com.bravano.findar.R;
import com.bravano.findar.net.entity.ShareInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Uploads a file to the URL of the upload_url setting, on a worker thread, and hands the answer
 * to the listener.
 */
public class VideoAndPhotoUpload {

    public interface ShareUploadListener {
        void onSuccess(ShareInfo shareInfo);

        void onProgress(int progress);

        /**
         * errorCode is one of two things: the HTTP status as text, such as "500", or an
         * exception's simple class name, such as "ConnectException".
         */
        void onFailure(String errorCode);
    }

    private final String uploadUrl;
    private final File file;
    private final ShareUploadListener listener;

    public VideoAndPhotoUpload(Context context, File file, ShareUploadListener listener) {
        this.uploadUrl = context.getString(R.string.upload_url);
        this.file = file;
        this.listener = listener;
    }

    public void upload() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    send();
                } catch (IOException e) {
                    // This catches any IOException, for example a missing file or a refused
                    // connection, and passes on only the class name.
                    listener.onFailure(e.getClass().getSimpleName());
                } catch (JSONException e) {
                    listener.onFailure(e.getClass().getSimpleName());
                }
            }
        }, "upload").start();
    }

    private void send() throws IOException, JSONException {
        long length = file.length();
        HttpURLConnection connection = (HttpURLConnection) new URL(uploadUrl + "?name="
                + URLEncoder.encode(file.getName(), "UTF-8")).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            // The request declares exactly length bytes and streams them without buffering the
            // whole file. If the bytes written differ from length, HttpURLConnection throws an
            // IOException.
            connection.setFixedLengthStreamingMode(length);
            byte[] buffer = new byte[8192];
            long sent = 0;
            InputStream in = new FileInputStream(file);
            try {
                OutputStream out = connection.getOutputStream();
                for (int n; (n = in.read(buffer)) != -1;) {
                    out.write(buffer, 0, n);
                    sent += n;
                    // The percentage is computed in long arithmetic so large files don't overflow.
                    // Example: a 100000-byte file gives 8 after the first 8192-byte chunk, and 100
                    // after the last. For an empty file the loop body never runs, so there is no
                    // division by zero.
                    listener.onProgress((int) (sent * 100 / length));
                }
                // Closing the output ends the request body before the status is read.
                out.close();
            } finally {
                in.close();
            }
            int code = connection.getResponseCode();
            // Only 200 counts as success. Any other status, including 201, is reported as a
            // failure with that code.
            if (code != HttpURLConnection.HTTP_OK) {
                listener.onFailure(String.valueOf(code));
                // Returning here still runs the finally block, so the connection is disconnected.
                return;
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            InputStream body = connection.getInputStream();
            for (int n; (n = body.read(buffer)) != -1;) {
                answer.write(buffer, 0, n);
            }
            body.close();
            // The reply is decoded as UTF-8. A missing snstitle, snsmessage or url key throws
            // JSONException, which upload() reports as "JSONException".
            JSONObject json = new JSONObject(answer.toString("UTF-8"));
            ShareInfo info = new ShareInfo();
            info.snstitle = json.getString("snstitle");
            info.snsmessage = json.getString("snsmessage");
            info.url = json.getString("url");
            listener.onSuccess(info);
        } finally {
            // Runs on every path: success, a non-200 status, or an exception.
            connection.disconnect();
        }
    }
}
