/*
 * Stand-in for the pay server (an outside billing service) that SYSWPay's dialog asks for a pay
 * url. It answers {"code":1,"data":{"url":...}} with a url built from the request, or another code
 * and a msg when the request lacks what it needs. Start it on this machine with
 * `java stubs/payserver/PayServer.java 8080`; rootUrl is then http://127.0.0.1:8080/pay.
 */
package payserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class PayServer {
    private static final String[] REQUIRED = {"orderId", "amount", "payType"};

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
        System.out.println("pay server on http://127.0.0.1:" + port + "/pay");
    }

    /** Serves on 127.0.0.1 at the port, or at a free one for port 0. */
    public static HttpServer start(int port) throws IOException {
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String base = "http://127.0.0.1:" + server.getAddress().getPort();
                byte[] body = answer(query(exchange.getRequestURI().getRawQuery()), base)
                        .getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        return server;
    }

    private static String answer(Map<String, String> query, String base) {
        for (String key : REQUIRED) {
            if (query.get(key) == null || query.get(key).isEmpty()) {
                return "{\"code\":0,\"msg\":\"缺少参数" + key + "\"}";
            }
        }
        String payType = query.get("payType");
        if (!payType.matches("[1-4]")) {
            return "{\"code\":2,\"msg\":\"不支持的支付方式\"}";
        }
        String url = base + "/cashier?orderId=" + encode(query.get("orderId"))
                + "&amount=" + encode(query.get("amount")) + "&payType=" + payType;
        return "{\"code\":1,\"data\":{\"url\":\"" + url + "\"}}";
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
