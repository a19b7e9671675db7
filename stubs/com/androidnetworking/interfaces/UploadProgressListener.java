// Stand-in for Fast Android Networking's UploadProgressListener (not served by any registry):
// upload progress callback. This stand-in reports once, when the request has been sent.
package com.androidnetworking.interfaces;

public interface UploadProgressListener {
    void onProgress(long bytesUploaded, long totalBytes);
}
