/*
 * Sends a JSON string as a UTF-8 POST through the Apache HTTP client and returns the response body
 * as text. post logs the request, delegates to doPost, logs the reply and turns an empty reply
 * into null. doPost builds a new client and request on each call and keeps them, with the
 * response, in instance fields. On a 200 status it reads the body either through a gzip stream or
 * as plain text, and on any other status it returns a fixed error JSON. Network and stream
 * exceptions pass through to the caller.
 */
package com.fentenix.alpha.http;

import android.text.TextUtils;

import com.fentenix.alpha.util.AlphaLog;
import com.fentenix.alpha.util.Config;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpConnectWrapper {
    private static final String TAG = HttpConnectWrapper.class.getSimpleName();
    /**
     * These hold the objects of the most recent doPost call, and each call replaces all three.
     */
    private HttpClient httpclient = null;
    private HttpPost httpPost = null;
    private HttpResponse httpResponse = null;

    /**
     * Builds the reply used for any non-200 status, with RetCode -2 and a fixed user-facing
     * message; if a put throws, the object built so far is still returned.
     */
    private JSONObject createErrorJson() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("RetCode", -2);
            jsonObject.put("ErrMsg", "系统异常，请稍后重试。");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private String doPost(String url, String object, Hashtable bodySigns, int layer) throws Exception {
        httpPost = new HttpPost(url);
        HttpParams httpParams = new BasicHttpParams();
        // setSoTimeout limits each wait for incoming data, not the duration of the whole request.
        HttpConnectionParams.setConnectionTimeout(httpParams, 15 * 1000); // 连接15s
        HttpConnectionParams.setSoTimeout(httpParams, 30 * 1000); // 请求30s
        httpParams.setParameter("charset", "UTF-8");
        httpclient = new DefaultHttpClient(httpParams);

        // An explicit Host header is added only for layer 2, taken from the host part of a fixed
        // URL; if that lookup fails, it is only logged and the request is still sent.
        if (layer == 2) {
            try {
                URL murl = new URL("http://payment.example");
                String host = murl.getHost();
                httpPost.addHeader("Host", host);
            } catch (Exception e) {
                AlphaLog.debug(TAG, "-----******HttpConnectWrapper 获取host失败*******-----");
                AlphaLog.debug(TAG, "" + e.toString());
            }
        }

        httpPost.addHeader("Content-Type", "application/json");
        httpPost.addHeader("charset", HTTP.UTF_8);
        // Because gzip is requested, a gzip reply is unpacked by hand further below.
        httpPost.setHeader("Accept-Encoding", "gzip, deflate");
        httpPost.setEntity(new StringEntity(object.toString(), HTTP.UTF_8));
        if (bodySigns != null) {
            // setHeader replaces the previous Body-Sign header on each pass, so the keys are not
            // sent and only the value enumerated last remains; Hashtable enumeration order is not
            // defined.
            for (Enumeration<String> en = bodySigns.keys(); en.hasMoreElements();) {
                String element = en.nextElement();
                String value = (String) bodySigns.get(element);
                httpPost.setHeader("Body-Sign", value);
            }
        }

        // The fentenix-secret header is added, with the value no, only while Config.disableSecret
        // is true.
        if (Config.disableSecret) {
            httpPost.setHeader("fentenix-secret", "no");
        }

        httpResponse = httpclient.execute(httpPost);

        String retSrc = null;
        AlphaLog.debug(TAG, "httpResponse code:" + httpResponse.getStatusLine().getStatusCode());
        // Only status 200 reads the body; any other status, including another 2xx such as 204,
        // returns the createErrorJson text instead.
        if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            int gzip_len = 0;
            Header headers[] = httpResponse.getHeaders("Content-Encoding");
            if (headers != null) {
                for (int i = 0; i < headers.length; i++) {
                    String encode = headers[i].getValue();
                    // A case-insensitive gzip match on any Content-Encoding header picks the
                    // decompression path, and any other encoding, deflate included, is read as
                    // plain text.
                    if (encode.equalsIgnoreCase("gzip")) {
                        gzip_len = 1;
                        break;
                    }
                }

                if (gzip_len > 0) {
                    InputStream in = httpResponse.getEntity().getContent();
                    AlphaLog.debug(TAG, "  .......... gzip  解压 .......... :");
                    InputStream ungzip_in = new GZIPInputStream(new BufferedInputStream(in));
                    StringBuffer rev_str = new StringBuffer();
                    InputStreamReader reader = new InputStreamReader(ungzip_in, "UTF-8");
                    // The decompressed bytes are decoded as UTF-8 and read in chunks of 1024 chars
                    // until read returns -1.
                    char c[] = new char[1024];
                    int len = 0;
                    while ((len = reader.read(c)) != -1) {
                        rev_str.append(new String(c, 0, len));
                    }
                    retSrc = rev_str.toString();
                    ungzip_in.close();
                    reader.close();

                } else {
                    retSrc = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
                }
            }
        } else {
            retSrc = this.createErrorJson().toString();
        }
        return retSrc;
    }

    /**
     * Example: a 200 reply with an empty, uncompressed body makes EntityUtils return "", and post
     * turns that into null, so callers see null for an empty reply.
     */
    public String post(String url, String object, Hashtable bodySigns, int layer) throws Exception {
        String retSrc = null;

        AlphaLog.info("HttpConnectWrapper", "请求数据" + ("enc：") + object);
        retSrc = this.doPost(url, object, bodySigns, layer);
        AlphaLog.info("HttpConnectWrapper", "应答响应" + ("enc：") + retSrc);
        if (TextUtils.isEmpty(retSrc)) {
            retSrc = null;
        }
        return retSrc;
    }

}
