package server.shop;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Replacement of the shop's API server: a JDK HTTP server on this machine answering
 * {@code /api/<name>} in the app's envelope {@code {"code","msg","data"}}, from in-memory state
 * seeded by seed.json beside this file. Verify codes are printed on the console, as an SMS would
 * bring them.
 *
 * <pre>  run alone: java -cp ... server.shop.ShopServer [port]   (default 8080)</pre>
 */
public class ShopServer {
    public static final String OK = "10000";
    /** the seed's pictures (plain shapes) in pics/ beside this file, served at /pics/<name> */
    static final String[] PICTURES = {"banner.png", "gift.png", "guide.png", "icon.png", "top.png"};

    /** One API: returns the reply's data (null for none) or throws {@link ApiError}. */
    public interface Api {
        Object handle(Call call) throws ApiError;
    }

    /** A page of the shop's web site (the h5 domain): returns the HTML for the request. */
    public interface Page {
        String render(Call call) throws ApiError;
    }

    public static class ApiError extends Exception {
        final String code;
        final String data;

        public ApiError(String code, String msg) {
            this(code, msg, null);
        }

        /** An error whose reply also carries data, as a string. */
        public ApiError(String code, String msg, String data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    final Gson gson = new GsonBuilder().serializeNulls().create();
    public final ShopState state;
    AccountApi accounts;
    UserApi users;
    private final Map<String, Api> apis = new HashMap<>();
    private final Map<String, Page> pages = new HashMap<>();
    /** path -> bytes served there (downloads, uploaded photos) */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** mobile -> the verify code of the last SMS sent to it */
    private final Map<String, String> sms = new ConcurrentHashMap<>();
    private HttpServer http;

    public ShopServer() {
        state = ShopState.seeded();
        AccountApi.register(this);
        UserApi.register(this);
        BrowseApi.register(this);
        GiftApi.register(this);
        AddressApi.register(this);
        ActivityApi.register(this);
        OrderApi.register(this);
        ReturnApi.register(this);
        for (String name : PICTURES) {
            try (InputStream in = ShopServer.class.getResourceAsStream("pics/" + name)) {
                file("/pics/" + name, in.readAllBytes());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Sends the verify code by SMS: the console shows it, as the phone would. */
    void sms(String mobile, String code) {
        sms.put(mobile, code);
        System.out.println("[shop] SMS to " + mobile + ": verify code " + code);
    }

    /** The verify code of the last SMS the mobile got, whichever service sent it. */
    public String lastSms(String mobile) {
        return sms.get(mobile);
    }

    /** The verify code last sent to the mobile, as its SMS would show it. */
    public String sentCode(String mobile) {
        return accounts.sentCode(mobile);
    }

    /** The code of mobile_get_vcode(_v2) last sent to the mobile. */
    public String sentMobileCode(String mobile) {
        return users.sentCode(mobile);
    }

    public void api(String name, Api api) {
        apis.put(name, api);
    }

    /** Serves the page at the path (and below it). */
    public void page(String path, Page page) {
        pages.put(path, page);
    }

    /** Serves the bytes at the path, as a download. */
    public void file(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    /** Starts on the port (0 = any free one) of 127.0.0.1 and returns the base URL. */
    public String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return url();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/api/")) {
                Call call = Call.read(exchange);
                JsonObject reply = answer(path.substring(5), call);
                // the seed's links and pictures start with {h5}, this server's address
                send(exchange, 200, "application/json; charset=utf-8",
                        gson.toJson(reply).replace("{h5}", url()).getBytes(StandardCharsets.UTF_8));
            } else if (files.containsKey(path)) {
                send(exchange, 200, "application/octet-stream", files.get(path));
            } else {
                Page page = null;
                String matched = "";
                for (Map.Entry<String, Page> e : pages.entrySet()) {
                    if (path.startsWith(e.getKey()) && e.getKey().length() > matched.length()) {
                        matched = e.getKey();
                        page = e.getValue();
                    }
                }
                if (page == null) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    String html;
                    try {
                        html = page.render(Call.read(exchange));
                    } catch (ApiError e) {
                        html = "<html><body>" + e.getMessage() + "</body></html>";
                    }
                    send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    JsonObject answer(String name, Call call) {
        JsonObject reply = new JsonObject();
        Api api = apis.get(name);
        try {
            if (api == null) {
                throw new ApiError("40004", "未知接口 " + name);
            }
            if (call.has("sign") && !call.signatureValid()) {
                throw new ApiError("40003", "签名错误");
            }
            Object data;
            synchronized (state) {
                data = api.handle(call);
            }
            reply.addProperty("code", OK);
            reply.addProperty("msg", "成功");
            if (data != null) {
                reply.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
            }
        } catch (ApiError e) {
            reply.addProperty("code", e.code);
            reply.addProperty("msg", e.getMessage());
            if (e.data != null) {
                reply.addProperty("data", e.data);
            }
        }
        return reply;
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        System.out.println("[shop] listening on " + new ShopServer().start(port));
    }
}
