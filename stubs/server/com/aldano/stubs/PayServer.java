package com.aldano.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the payment service that the payment SDK (com.fentenix.alpha, SDKMain via HttpReqTask) talks to:
 * /session/beg places the order for the CPOrder it is sent and answers the pay parameters, /order/query answers
 * an order's result. Plain and in memory. Requests come as {"AES_DATA","RSA_DATA"}: the AES key RSA-encrypted
 * with this stand-in's public key (publicKey(), made at start), the text "md5#json" AES-encrypted; answers come
 * back "md5#json" AES-encrypted with the same key. Every order is unpaid; only a test's own markPaid(cpOrder)
 * makes the query answer it paid, with {"transdata","sign"} signed (MD5withRSA) by the same key pair.
 */
public class PayServer {

    private static final Map<Integer, Integer> CHANNELS = new HashMap<>();

    static {
        CHANNELS.put(401, 1);   // 支付宝
        CHANNELS.put(4, 107);   // 银联
        CHANNELS.put(403, 103); // 微信
    }

    private static class Order {
        final String orderId = UUID.randomUUID().toString();
        final String cpOrder;
        final String token = UUID.randomUUID().toString();

        Order(String cpOrder) {
            this.cpOrder = cpOrder;
        }
    }

    private final HttpServer server;
    private final KeyPair keys;
    private final Map<String, Order> orders = new HashMap<>();
    private final Set<String> paid = new HashSet<>();
    private int nextUser = 1;

    public PayServer(int port) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keys = generator.generateKeyPair();
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/payhub/", this::handle);
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/payhub";
    }

    /** The RSA public key (base64 X.509) the SDK encrypts with and checks the pay result by. */
    public String publicKey() {
        return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    public void stop() {
        server.stop(0);
    }

    /** For tests only: the order placed for cpOrder is paid. */
    public synchronized void markPaid(String cpOrder) {
        paid.add(cpOrder);
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] out;
        try {
            JSONObject request = new JSONObject(new String(read(ex.getRequestBody()), StandardCharsets.UTF_8));
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            byte[] aesKey = rsa.doFinal(Base64.getDecoder().decode(request.getString("RSA_DATA")));
            String text = new String(aes(Cipher.DECRYPT_MODE, aesKey,
                    Base64.getDecoder().decode(request.getString("AES_DATA"))), StandardCharsets.UTF_8);
            int split = text.indexOf('#');
            String data = text.substring(split + 1);
            String answer = (md5(data).equalsIgnoreCase(text.substring(0, split))
                    ? answer(ex.getRequestURI().getPath(), new JSONObject(data))
                    : fail(1001, "消息签名验证错误")).toString();
            out = Base64.getEncoder().encode(aes(Cipher.ENCRYPT_MODE, aesKey,
                    (md5(answer) + "#" + answer).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            ex.sendResponseHeaders(400, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private synchronized JSONObject answer(String path, JSONObject request) throws Exception {
        JSONObject header = request.optJSONObject("Header");
        JSONObject auth = request.optJSONObject("Auth");
        JSONObject body = request.optJSONObject("Body");
        if (path.endsWith("/session/beg")) {
            String cpOrder = body == null ? "" : body.optString("CPOrder");
            Integer channel = body == null ? null : CHANNELS.get(body.optInt("PayType"));
            if (cpOrder.isEmpty()) {
                return fail(6000, "参数错误");
            }
            if (channel == null) {
                return fail(6010, "支付渠道不支持");
            }
            String userId = auth != null && auth.has("LoginName") ? auth.getString("LoginName") : "u" + nextUser++;
            Order order = new Order(cpOrder);
            orders.put(order.orderId, order);
            return ok(new JSONObject()
                    .put("User", new JSONObject().put("UserID", userId).put("LoginName", userId).put("Token", order.token))
                    .put("PayOrderInfo", new JSONObject().put("OrderID", order.orderId).put("PayChannel", channel)
                            .put("PayParam", order.orderId)));
        }
        if (path.endsWith("/order/query")) {
            Order order = header == null ? null : orders.get(header.optString("OrderID"));
            if (order == null || auth == null || !order.token.equals(auth.optString("Token"))) {
                return fail(6902, "订单不存在");
            }
            if (!paid.contains(order.cpOrder)) {
                return fail(6904, "订单未支付");
            }
            String transdata = new JSONObject().put("OrderID", order.orderId).put("CPOrder", order.cpOrder)
                    .put("Result", 0).toString();
            Signature signer = Signature.getInstance("MD5withRSA");
            signer.initSign(keys.getPrivate());
            signer.update(transdata.getBytes(StandardCharsets.UTF_8));
            String sign = Base64.getEncoder().encodeToString(signer.sign());
            return ok(new JSONObject().put("AppRespSign",
                    new JSONObject().put("transdata", transdata).put("sign", sign).toString()));
        }
        return fail(1001, "命令不存在");
    }

    private static JSONObject ok(JSONObject body) throws Exception {
        return new JSONObject().put("RetCode", 0).put("ErrMsg", "").put("Body", body);
    }

    private static JSONObject fail(int retCode, String errMsg) throws Exception {
        return new JSONObject().put("RetCode", retCode).put("ErrMsg", errMsg);
    }

    private static byte[] aes(int mode, byte[] key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }

    private static String md5(String data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        return bytes.toByteArray();
    }

    /** Runs the stand-in on its own: port from the first argument, default 8091 (the SDK's default). */
    public static void main(String[] args) throws Exception {
        PayServer server = new PayServer(args.length > 0 ? Integer.parseInt(args[0]) : 8091);
        System.out.println("payment stand-in at " + server.url());
        System.out.println("-Dfentenix.pay.key=" + server.publicKey());
    }
}
