package com.aldano.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Map;

/**
 * Stand-in for QQ's open platform (graph.qq.com) as the QQ sign-in calls it: /oauth2.0/me with an access_token
 * answers, in QQ's JSONP form "callback( {...} );", the openid and unionid of the QQ account that the UMShareAPI
 * stand-in handed out with that access token, else QQ's error for a token it does not know. Plain, on this machine,
 * on a free port (url()).
 */
public class QQServer {

    private final HttpServer server;

    public QQServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/oauth2.0/me", this::me);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void me(HttpExchange exchange) throws IOException {
        String token = null;
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("access_token=")) {
                token = URLDecoder.decode(pair.substring("access_token=".length()), "UTF-8");
            }
        }
        Map<String, String> account = UMShareAPI.getPlatformAccount(SHARE_MEDIA.QQ);
        String json = account != null && token != null && token.equals(account.get("accessToken"))
                ? "{\"openid\":\"" + account.get("openid") + "\",\"unionid\":\"" + account.get("unionid") + "\"}"
                : "{\"error\":100016,\"error_description\":\"access token check failed\"}";
        byte[] body = ("callback( " + json + " );\n").getBytes("UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
