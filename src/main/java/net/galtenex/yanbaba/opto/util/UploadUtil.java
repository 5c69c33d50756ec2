/*
 * Builds a multipart/form-data POST by hand over HttpURLConnection and returns the response body
 * as text. Text fields are written first, then each file, streamed in 8 KB chunks. Each part opens
 * with the boundary line, and the body ends with the boundary followed by a double dash. The
 * connection is disconnected in every case, including when an IOException escapes.
 */
package net.galtenex.yanbaba.opto.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 以 multipart/form-data 表单上传文字字段和文件（头像、店铺图片）
 */
public class UploadUtil {

    private static final int TIME_OUT = 30 * 1000;
    private static final String LINE_END = "\r\n";
    private static final String PREFIX = "--";

    /**
     * 同步上传，须在子线程调用
     *
     * @param url    接口地址
     * @param params 文字字段，可为 null
     * @param files  文件字段（字段名 → 文件），可为 null
     * @return 服务器返回的内容；响应码不是 200 时返回 null
     */
    public static String post(String url, Map<String, String> params, Map<String, File> files) throws IOException {
        // A random UUID is the boundary; it is only assumed not to occur inside any value or file
        // content.
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIME_OUT);
        conn.setReadTimeout(TIME_OUT);
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Charset", "UTF-8");
        // The same boundary must appear here and in every delimiter written below, or the server
        // cannot split the parts.
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try {
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    StringBuilder sb = new StringBuilder();
                    // For key name and value Tom, the part is the delimiter line, the disposition
                    // and content-type headers, a blank line, then Tom and CRLF.
                    sb.append(PREFIX).append(boundary).append(LINE_END);
                    sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"").append(LINE_END);
                    sb.append("Content-Type: text/plain; charset=UTF-8").append(LINE_END);
                    sb.append(LINE_END);
                    // A null value is sent as an empty field rather than as the text null.
                    sb.append(entry.getValue() == null ? "" : entry.getValue()).append(LINE_END);
                    out.write(sb.toString().getBytes("UTF-8"));
                }
            }
            if (files != null) {
                for (Map.Entry<String, File> entry : files.entrySet()) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(PREFIX).append(boundary).append(LINE_END);
                    // Only the file's own name, not its path, goes into filename.
                    sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey())
                            .append("\"; filename=\"").append(entry.getValue().getName()).append("\"").append(LINE_END);
                    sb.append("Content-Type: application/octet-stream").append(LINE_END);
                    sb.append(LINE_END);
                    out.write(sb.toString().getBytes("UTF-8"));
                    // A missing file throws here and the exception propagates after disconnecting;
                    // the finally closes each stream that was opened.
                    InputStream is = new FileInputStream(entry.getValue());
                    try {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = is.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    } finally {
                        is.close();
                    }
                    out.write(LINE_END.getBytes("UTF-8"));
                }
            }
            // Closing delimiter --boundary-- plus CRLF marks the end of the body.
            out.write((PREFIX + boundary + PREFIX + LINE_END).getBytes("UTF-8"));
            out.flush();
            out.close();

            // getResponseCode waits for the server's reply; any status other than 200, including
            // other 2xx codes, yields null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                body.write(buffer, 0, len);
            }
            in.close();
            // Decoded as UTF-8 whatever charset the server declares.
            return body.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
