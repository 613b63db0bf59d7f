/*
 * Serves every path through one HttpServer context: handle reads the whole request body as a
 * URL-encoded form whose missing keys read as empty strings, lets answer pick the reply by path
 * while holding this object's lock, and sends the reply as JSON with HTTP status 200 even when the
 * JSON status reports a failure. The public helpers addAccount, account, signedIn, codeFor and
 * order take the same lock, so a test can add accounts, or read codes and orders, between
 * requests.
 */
package com.aldano.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the maker's account service that com.aldano.ozsdk.api.GameAPI talks to (sign-in,
 * register, phone codes, bind phone, reset password, create and cancel orders). Plain and in memory:
 * it keeps accounts, codes and orders and answers {"status","msg","data"} from what it is sent.
 * Orders stay unpaid: paying is the payment service's business.
 */
public class AccountServer {

    public static class Account {
        public final String uid;
        public final String account;
        public String password;
        public String token = "";
        public String phone = "";

        Account(String uid, String account, String password) {
            this.uid = uid;
            this.account = account;
            this.password = password;
        }
    }

    public static class Order {
        public final String orderId;
        public final String uid;
        public final String money;
        public String state = "unpaid";

        Order(String orderId, String uid, String money) {
            this.orderId = orderId;
            this.uid = uid;
            this.money = money;
        }
    }

    private final HttpServer server;
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Random random = new Random();
    private int nextUid = 10001;
    private int nextOrder = 1;

    public AccountServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized Account addAccount(String account, String password) {
        Account a = new Account(String.valueOf(nextUid++), account, password);
        accounts.put(account, a);
        return a;
    }

    public synchronized Account account(String account) {
        return accounts.get(account);
    }

    /** The account of this uid if the token is the one its last sign-in was given (as the game server checks it), else null. */
    public synchronized Account signedIn(String uid, String token) {
        Account a = uid == null ? null : byUid(uid);
        return a != null && !a.token.isEmpty() && a.token.equals(token) ? a : null;
    }

    /** The last code sent to a phone (what the user would read in the SMS). */
    public synchronized String codeFor(String phone) {
        return codes.get(phone);
    }

    public synchronized Order order(String orderId) {
        return orders.get(orderId);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        synchronized (this) {
            answer = answer(exchange.getRequestURI().getPath(), form(exchange.getRequestBody()));
        }
        byte[] bytes = answer.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private String answer(String path, Map<String, String> p) {
        switch (path) {
            case "/user/login": {
                Account a = accounts.get(p.get("account"));
                if (a == null)
                    return fail(1001, "账号不存在");
                if (!p.get("password").isEmpty()) {
                    if (!p.get("password").equals(a.password))
                        return fail(1002, "账号或密码错误");
                    a.token = UUID.randomUUID().toString();
                } else if (a.token.isEmpty() || !a.token.equals(p.get("token"))) {
                    return fail(1008, "登录已失效，请重新登录");
                }
                return signedIn(a);
            }
            case "/user/register": {
                if (p.get("account").isEmpty() || p.get("password").isEmpty())
                    return fail(1004, "账号和密码不能为空");
                if (accounts.containsKey(p.get("account")))
                    return fail(1003, "账号已存在");
                Account a = addAccount(p.get("account"), p.get("password"));
                a.token = UUID.randomUUID().toString();
                return signedIn(a);
            }
            case "/user/thirdLogin": {
                String key = p.get("type") + ":" + p.get("openId");
                Account a = accounts.containsKey(key) ? accounts.get(key) : addAccount(key, "");
                a.token = UUID.randomUUID().toString();
                return signedIn(a);
            }
            case "/user/sendCode": {
                codes.put(p.get("phone"), String.format("%06d", random.nextInt(1000000)));
                return ok("{}");
            }
            case "/user/bindPhone": {
                Account a = byUid(p.get("uid"));
                if (a == null || a.token.isEmpty() || !a.token.equals(p.get("token")))
                    return fail(1008, "登录已失效，请重新登录");
                if (!p.get("code").equals(codes.get(p.get("phone"))))
                    return fail(1005, "验证码错误");
                if (byPhone(p.get("phone")) != null)
                    return fail(1006, "该手机已绑定其他账号");
                codes.remove(p.get("phone"));
                a.phone = p.get("phone");
                return ok("{\"bindStatus\":true}");
            }
            case "/user/findPassword": {
                if (!p.get("code").equals(codes.get(p.get("phone"))))
                    return fail(1005, "验证码错误");
                Account a = byPhone(p.get("phone"));
                if (a == null)
                    return fail(1001, "该手机未绑定账号");
                codes.remove(p.get("phone"));
                a.password = p.get("password");
                a.token = "";
                return ok("{\"account\":" + quote(a.account) + "}");
            }
            case "/order/create": {
                if (byUid(p.get("uid")) == null)
                    return fail(1001, "账号不存在");
                if (!p.get("money").matches("[1-9]\\d*"))
                    return fail(1007, "金额错误");
                Order o = new Order("SO" + (nextOrder++), p.get("uid"), p.get("money"));
                orders.put(o.orderId, o);
                return ok("{\"orderId\":" + quote(o.orderId) + ",\"payUrl\":"
                        + quote("orderId=" + o.orderId + "&money=" + o.money + "&goodId=" + p.get("goodId")) + "}");
            }
            case "/order/cancel": {
                Order o = orders.get(p.get("orderId"));
                if (o == null || !o.uid.equals(p.get("uid")))
                    return fail(1009, "订单不存在");
                o.state = "cancelled";
                return ok("{}");
            }
            default:
                return fail(404, "未知接口");
        }
    }

    private Account byUid(String uid) {
        for (Account a : accounts.values())
            if (a.uid.equals(uid))
                return a;
        return null;
    }

    private Account byPhone(String phone) {
        for (Account a : accounts.values())
            if (a.phone.equals(phone))
                return a;
        return null;
    }

    private static String signedIn(Account a) {
        return ok("{\"uid\":" + quote(a.uid) + ",\"token\":" + quote(a.token) + ",\"bindStatus\":" + !a.phone.isEmpty() + "}");
    }

    private static String ok(String data) {
        return "{\"status\":200,\"msg\":\"成功\",\"data\":" + data + "}";
    }

    private static String fail(int status, String msg) {
        return "{\"status\":" + status + ",\"msg\":" + quote(msg) + "}";
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1)
            bytes.write(buffer, 0, len);
        Map<String, String> params = new HashMap<String, String>() {
            @Override
            public String get(Object key) {
                String value = super.get(key);
                return value == null ? "" : value;
            }
        };
        for (String pair : bytes.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    /** Runs the stand-in on its own: port from the first argument, default 8090 (the SDK's default). */
    public static void main(String[] args) throws IOException {
        AccountServer server = new AccountServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("account stand-in at " + server.url());
    }
}
