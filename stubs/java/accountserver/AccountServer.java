/*
 * Requests pass through handle into answer. answer is synchronized, so the account table and order
 * counter change one call at a time. An unknown path gets 404 before any sign check, with its raw
 * path and query echoed back. start binds only on its first call but replaces the app key every
 * time.
 */
package accountserver;

import com.melredor.sdk.utils.MLHttpUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

/**
 * Stand-in for the game's account server, on this machine: HTTPS with the key of the store that
 * javax.net.ssl.trustStore names (the build makes it for localhost). It answers init, channel-login
 * verification (an in-memory account table keyed by channel and channel uid) and order requests;
 * each call must carry X-App-Sign over its posted parameters and X-App-* headers with the app key.
 * Replies are HTTP 200 with {"result": code, "msg" or "data"}.
 */
public class AccountServer {
    private static final String INIT = "POST /v2/Init";
    private static final String VERIFY_CHANNEL = "POST /v2/User/VerifyChannel";
    private static final String ORDER = "POST /v2/Pay/Order";
    private static HttpsServer server;
    private static String appKey;
    private static String publicKey;
    private static final Map<String, String> accounts = new HashMap<String, String>();
    private static int orders;

    /** Serves at the host and port of mainUrl, checking signs with appKey; once per process. */
    public static synchronized void start(String mainUrl, String key) throws Exception {
        appKey = key;
        if (server != null) {
            return;
        }
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        publicKey = Base64.getEncoder().encodeToString(
                KeyPairGenerator.getInstance("RSA").generateKeyPair().getPublic().getEncoded());
        URI uri = URI.create(mainUrl);
        server = HttpsServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", AccountServer::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) {
        try {
            byte[] body = answer(exchange).toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    private static synchronized JSONObject answer(HttpExchange exchange) throws Exception {
        String call = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
        Map<String, String> params = new HashMap<String, String>();
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : form.split("&")) {
            if (pair.length() > 0) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        Map<String, String> headers = new HashMap<String, String>();
        for (Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet()) {
            if (e.getKey().toLowerCase().startsWith("x-app-") && !e.getKey().equalsIgnoreCase("X-App-Sign")) {
                headers.put(e.getKey(), e.getValue().get(0));
            }
        }
        if (!call.equals(INIT) && !call.equals(VERIFY_CHANNEL) && !call.equals(ORDER)) {
            return new JSONObject().put("result", 404).put("msg", "no such call: " + exchange.getRequestMethod()
                    + " " + exchange.getRequestURI().getRawPath() + "?" + exchange.getRequestURI().getRawQuery());
        }
        if (!MLHttpUtils.Sign(params, headers, appKey).equals(exchange.getRequestHeaders().getFirst("X-App-Sign"))) {
            return new JSONObject().put("result", 401).put("msg", "sign error");
        }
        JSONObject data = new JSONObject();
        if (call.equals(INIT)) {
            data.put("publicKey", publicKey).put("time", System.currentTimeMillis()).put("extInfo", "sid=" + UUID.randomUUID());
        } else if (call.equals(VERIFY_CHANNEL)) {
            String account = params.get("channelId") + ":" + params.get("ch_uid");
            if (!accounts.containsKey(account)) {
                accounts.put(account, String.valueOf(100001 + accounts.size()));
                data.put("regFlag", 1);
            }
            data.put("userId", accounts.get(account)).put("chUserId", params.get("ch_uid")).put("guestFlag", 0)
                    .put("userToken", UUID.randomUUID().toString()).put("accessToken", UUID.randomUUID().toString())
                    .put("refreshToken", UUID.randomUUID().toString());
        } else {
            data.put("orderId", params.get("channelId") + "-" + (++orders));
        }
        return new JSONObject().put("result", 200).put("data", data);
    }
}
