/*
 * Sends one form-encoded POST and returns the response body as text, reading the timeouts from
 * NoHttp's config on each call.
 */
package com.aldano.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 基于 HttpURLConnection 的网络执行器：以表单 POST 参数，返回响应体
 */
public class URLConnectionNetworkExecutor {

    public String execute(String url, Map<String, String> params) throws IOException {
        StringBuilder body = new StringBuilder();
        // Keys and values are URL-encoded as UTF-8 and joined with &, with the separator placed
        // before every pair but the first; a null value becomes an empty one, e.g. {a=1, b=null}
        // gives a=1&b=.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (body.length() > 0)
                body.append('&');
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(NoHttp.getConfig().getConnectTimeout());
            connection.setReadTimeout(NoHttp.getConfig().getReadTimeout());
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            int code = connection.getResponseCode();
            // Any status other than 200, including other 2xx codes, becomes an IOException such as
            // "http 404", which RequestQueue handles like a network failure.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("http " + code);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, len);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            // Disconnecting in finally releases the connection after success and after any
            // exception.
            connection.disconnect();
        }
    }
}
