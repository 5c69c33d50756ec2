// Working replacement for xUtils 2's HttpUtils: real HTTP over java.net on a worker thread, callbacks on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "xutils-http");
            t.setDaemon(true);
            return t;
        }
    });

    private final Handler main = new Handler(Looper.getMainLooper());
    private int connectTimeout;
    private int readTimeout;
    private int retryCount;
    private long cacheExpiry; // kept as given: POST answers are never cached

    public HttpUtils(int timeout) {
        connectTimeout = timeout;
        readTimeout = timeout;
    }

    public HttpUtils configTimeout(int timeout) {
        connectTimeout = timeout;
        return this;
    }

    public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
        cacheExpiry = expiry;
        return this;
    }

    public HttpUtils configRequestRetryCount(int count) {
        retryCount = count;
        return this;
    }

    /**
     * Nothing is returned here, whereas xUtils gives back an HttpHandler that can cancel the
     * request.
     */
    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack<String> callBack) {
        main.post(new Runnable() {
            public void run() {
                callBack.onStart();
            }
        });
        WORKERS.execute(new Runnable() {
            public void run() {
                HttpException error = null;
                for (int attempt = 0; attempt <= retryCount; attempt++) {
                    try {
                        final ResponseInfo<String> info = execute(method, url, params);
                        main.post(new Runnable() {
                            public void run() {
                                callBack.onSuccess(info);
                            }
                        });
                        return;
                    } catch (HttpException e) {
                        error = e;
                        break; // the server answered: no retry
                    } catch (IOException e) {
                        error = new HttpException(e);
                    }
                }
                final HttpException failure = error;
                main.post(new Runnable() {
                    public void run() {
                        callBack.onFailure(failure, failure.getMessage());
                    }
                });
            }
        });
    }

    private ResponseInfo<String> execute(HttpRequest.HttpMethod method, String url, RequestParams params)
            throws IOException, HttpException {
        RequestParams p = params != null ? params : new RequestParams();
        String query = encode(p.getQueryStringParams());
        if (query.length() > 0) url += (url.contains("?") ? "&" : "?") + query;
        // Requests go through HttpURLConnection, whereas xUtils 2 sends them with Apache
        // HttpClient.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setRequestMethod(method.name());
            conn.setDoOutput(true);
            List<Object[]> body = p.getBodyParams();
            boolean multipart = false;
            for (Object[] b : body) multipart |= b[1] instanceof File;
            if (multipart) {
                String boundary = "----xutils" + Long.toHexString(System.nanoTime());
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                ByteArrayOutputStream out = new ByteArrayOutputStream(); // sent with its length
                for (Object[] b : body) {
                    String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + b[0] + "\"";
                    if (b[1] instanceof File) {
                        File f = (File) b[1];
                        head += "; filename=\"" + f.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n";
                        out.write(head.getBytes("UTF-8"));
                        InputStream in = new FileInputStream(f);
                        try {
                            copy(in, out);
                        } finally {
                            in.close();
                        }
                    } else {
                        head += "\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + b[1];
                        out.write(head.getBytes("UTF-8"));
                    }
                    out.write("\r\n".getBytes("UTF-8"));
                }
                out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
                write(conn, out.toByteArray());
            } else {
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                write(conn, encode(body).getBytes("UTF-8"));
            }
            int status = conn.getResponseCode();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                try {
                    copy(in, bytes);
                } finally {
                    in.close();
                }
            }
            String charset = "UTF-8";
            String type = conn.getContentType();
            if (type != null && type.toLowerCase().contains("charset=")) {
                charset = type.substring(type.toLowerCase().indexOf("charset=") + 8).replace("\"", "").split(";")[0].trim();
            }
            String text = bytes.toString(charset);
            if (status < 200 || status >= 300) {
                // The error carries the response body when there is one, where xUtils uses the
                // status line's reason phrase.
                throw new HttpException(status, text.length() > 0 ? text : conn.getResponseMessage());
            }
            return new ResponseInfo<String>(status, text);
        } finally {
            conn.disconnect();
        }
    }

    private static String encode(List<Object[]> pairs) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Object[] p : pairs) {
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(String.valueOf(p[0]), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(p[1]), "UTF-8"));
        }
        return sb.toString();
    }

    private static void write(HttpURLConnection conn, byte[] data) throws IOException {
        conn.setFixedLengthStreamingMode(data.length);
        OutputStream out = conn.getOutputStream();
        out.write(data);
        out.close();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
    }
}
