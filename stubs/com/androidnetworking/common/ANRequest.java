// Stand-in for Fast Android Networking's ANRequest and its request builders (not served by any
// registry): holds what the app's builder chains add, sends it with OkHttp on a background thread
// and hands the reply, parsed as a JSON object, or an ANError to the listener on the main thread.
// GET puts query parameters on the URL; POST sends a form body of the body parameters; upload
// sends multipart/form-data. Headers with a null value are skipped. A null body or multipart value
// ends the request with onError, as OkHttp rejects it.
// Setting: the system property "androidnetworking.server" (e.g. http://127.0.0.1:8080), read per
// request, replaces each URL's scheme, host and port, keeping path and query.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.UploadProgressListener;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.json.JSONTokener;

public class ANRequest {
    public static final String SERVER_PROPERTY = "androidnetworking.server";

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "androidnetworking");
        t.setDaemon(true);
        return t;
    });

    private enum Kind { GET, POST, UPLOAD }

    private final Kind kind;
    private final String url;
    private final List<String[]> headers = new ArrayList<>();
    private final List<String[]> queryParameters = new ArrayList<>();
    private final List<String[]> bodyParameters = new ArrayList<>();
    private final List<String[]> multipartParameters = new ArrayList<>();
    private final List<Object[]> multipartFiles = new ArrayList<>();
    private UploadProgressListener uploadProgressListener;

    private ANRequest(Kind kind, String url) {
        this.kind = kind;
        this.url = url;
    }

    public ANRequest setUploadProgressListener(UploadProgressListener listener) {
        this.uploadProgressListener = listener;
        return this;
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        EXECUTOR.execute(() -> {
            try {
                RequestBody body = requestBody();
                long total = body == null ? 0 : body.contentLength();
                JSONObject json = send(body);
                deliver(() -> {
                    if (uploadProgressListener != null) {
                        // The listener is called once, after the reply, with the full body size
                        // for both arguments. The library instead reports progress while the body
                        // is being written.
                        uploadProgressListener.onProgress(total, total);
                    }
                    listener.onResponse(json);
                });
            } catch (Exception e) {
                ANError error = e instanceof ANError ? (ANError) e : new ANError(String.valueOf(e), e);
                deliver(() -> listener.onError(error));
            }
        });
    }

    private static void deliver(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private HttpUrl targetUrl() throws ANError {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            throw new ANError("Invalid URL: " + url);
        }
        String server = System.getProperty(SERVER_PROPERTY);
        if (server != null && !server.isEmpty()) {
            HttpUrl s = HttpUrl.parse(server);
            if (s == null) {
                throw new ANError("Invalid " + SERVER_PROPERTY + ": " + server);
            }
            parsed = parsed.newBuilder().scheme(s.scheme()).host(s.host()).port(s.port()).build();
        }
        if (kind == Kind.GET && !queryParameters.isEmpty()) {
            HttpUrl.Builder b = parsed.newBuilder();
            for (String[] p : queryParameters) {
                b.addQueryParameter(p[0], p[1]);
            }
            parsed = b.build();
        }
        return parsed;
    }

    private RequestBody requestBody() {
        if (kind == Kind.POST) {
            FormBody.Builder b = new FormBody.Builder();
            for (String[] p : bodyParameters) {
                b.add(p[0], p[1]);
            }
            return b.build();
        }
        if (kind == Kind.UPLOAD) {
            MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (String[] p : multipartParameters) {
                b.addFormDataPart(p[0], p[1]);
            }
            for (Object[] f : multipartFiles) {
                File file = (File) f[1];
                String type = URLConnection.guessContentTypeFromName(file.getName());
                MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
                b.addFormDataPart((String) f[0], file.getName(), RequestBody.create(mediaType, file));
            }
            return b.build();
        }
        return null;
    }

    private JSONObject send(RequestBody body) throws Exception {
        Request.Builder rb = new Request.Builder().url(targetUrl());
        for (String[] h : headers) {
            rb.addHeader(h[0], h[1]);
        }
        if (body != null) {
            rb.post(body);
        }
        try (Response response = CLIENT.newCall(rb.build()).execute()) {
            ResponseBody responseBody = response.body();
            String text = responseBody == null ? "" : responseBody.string();
            if (!response.isSuccessful()) {
                throw new ANError("HTTP " + response.code() + " from " + response.request().url() + ": " + text);
            }
            Object value;
            try {
                value = new JSONTokener(text).nextValue();
            } catch (Exception e) {
                value = null;
            }
            if (!(value instanceof JSONObject)) {
                throw new ANError("Response is not a JSON object: " + text);
            }
            return (JSONObject) value;
        }
    }

    private void addHeader(String name, String value) {
        if (name != null && value != null) {
            headers.add(new String[] {name, value});
        }
    }

    public static class GetRequestBuilder {
        private final ANRequest request;

        public GetRequestBuilder(String url) {
            request = new ANRequest(Kind.GET, url);
        }

        public GetRequestBuilder addHeaders(String name, String value) {
            request.addHeader(name, value);
            return this;
        }

        public GetRequestBuilder addQueryParameter(String name, String value) {
            request.queryParameters.add(new String[] {name, value});
            return this;
        }

        /**
         * The priority is ignored here, as it is in the other two builders. In the library it
         * orders requests in its queue.
         */
        public GetRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return request;
        }
    }

    public static class PostRequestBuilder {
        private final ANRequest request;

        public PostRequestBuilder(String url) {
            request = new ANRequest(Kind.POST, url);
        }

        public PostRequestBuilder addHeaders(String name, String value) {
            request.addHeader(name, value);
            return this;
        }

        public PostRequestBuilder addBodyParameter(String name, String value) {
            request.bodyParameters.add(new String[] {name, value});
            return this;
        }

        public PostRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return request;
        }
    }

    public static class MultiPartBuilder {
        private final ANRequest request;

        public MultiPartBuilder(String url) {
            request = new ANRequest(Kind.UPLOAD, url);
        }

        public MultiPartBuilder addHeaders(String name, String value) {
            request.addHeader(name, value);
            return this;
        }

        public MultiPartBuilder addMultipartParameter(String name, String value) {
            request.multipartParameters.add(new String[] {name, value});
            return this;
        }

        public MultiPartBuilder addMultipartFile(String name, File file) {
            if (file != null) {
                request.multipartFiles.add(new Object[] {name, file});
            }
            return this;
        }

        public MultiPartBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return request;
        }
    }
}
