/*
 * Stand-in for the company's backend (authentication, marketing search, transaction, Excel and
 * image services), for this machine: a small HTTP server on the loopback address. Routing is by
 * path and the "method" header; the paths are the ones in src/main/res-backend/values/backend.xml, plus
 * "dashboard" and "version_check" (strings.xml), which the app resolves against base_url and
 * base_url_version_check.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class BackendServer {
    private final HttpServer server;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final Store store = new Store();

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    /** Starts the stand-in on the loopback address and the given port. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The clientInfo (city, country, latlong, ...) that the last login sent, or null. */
    public JsonObject lastClientInfo() {
        synchronized (store) {
            return store.lastClientInfo;
        }
    }

    /** Moves the bidding window of "eb" or "pbb" to the given minutes from now (negative: past). */
    public void bidWindow(String key, long startMinutes, long endMinutes) {
        synchronized (store) {
            store.bidWindow(key, startMinutes, endMinutes);
        }
    }

    /** Sets a stone's discount (and so its price), as the company does when it re-prices stock. */
    public void reprice(String stockIdn, String quotDis) {
        synchronized (store) {
            store.reprice(stockIdn, quotDis);
        }
    }

    /** Port from the first argument, else from the system property backend.url, else 18080. */
    public static void main(String[] args) {
        String url = System.getProperty("backend.url", "");
        int port = args.length > 0 ? Integer.parseInt(args[0]) : url.isEmpty() ? 18080 : URI.create(url).getPort();
        BackendServer b = start(port);
        System.out.println("Backend stand-in listening on " + b.server.getAddress());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", png(path));
            } else if (path.startsWith("/video/") || path.startsWith("/page/")) {
                send(ex, 200, "text/html; charset=utf-8", page(path).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/files/")) {
                File f = new File(store.files, path.substring(7));
                if (path.substring(7).matches("[\\w.]+") && f.isFile()) {
                    ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=" + f.getName());
                    send(ex, 200, "text/csv", Files.readAllBytes(f.toPath()));
                } else send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            } else {
                JsonObject body = new JsonObject();
                String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
                JsonElement e = text.trim().isEmpty() ? null : new JsonParser().parse(text);
                if (e != null && e.isJsonObject()) body = e.getAsJsonObject();
                JsonObject reply;
                synchronized (store) {
                    reply = route(ex, path, body, "http://" + ex.getRequestHeaders().getFirst("Host"));
                }
                send(ex, reply == null ? 404 : 200, "application/json; charset=utf-8",
                        (reply == null ? Store.fail("Unknown call") : reply).toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json", Store.fail(String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject route(HttpExchange ex, String path, JsonObject b, String base) throws IOException {
        String method = String.valueOf(ex.getRequestHeaders().getFirst("method"));
        switch (path) {
            case "/auth/authenticate":
                return method.equals("authenticateUser") ? store.authenticate(b) : method.equals("forgotPassword") ? store.forgotPassword(b)
                        : method.equals("resetPassword") ? store.resetPassword(b) : null;
            case "/app/version_check":
                JsonObject android = new JsonObject(), r = new JsonObject();
                android.addProperty("version", System.getProperty("backend.appVersion", "31"));
                android.addProperty("force", System.getProperty("backend.forceUpdate", "false"));
                r.add("android", android);
                return Store.ok("", r);
            case "/marketing/mybids":
                return store.myBids(b, base);
        }
        Store.Session s = store.session(ex.getRequestHeaders().getFirst("clientkey"), ex.getRequestHeaders().getFirst("loginid"));
        if (path.equals("/auth/isLoginValid")) return s != null ? Store.ok("Session is valid", null) : Store.fail("Session expired");
        if (s == null) return Store.fail("Session expired, please login again");
        Store.Account a = s.account;
        switch (path + " " + method) {
            case "/auth/session logOut": return store.logout(s);
            case "/marketing/search load": return store.load();
            case "/marketing/search searchCount": return store.searchCount(b);
            case "/marketing/search search": return store.search(a, b, base);
            case "/marketing/search loadDNA": return store.loadDna(b, base);
            case "/dashboard loadFromMobile": return store.dashboard(a, base);
            case "/marketing/transaction issuePackets": return store.issuePackets(a, b);
            case "/marketing/transaction cancel": return store.cancel(a, b);
            case "/marketing/transaction getBasketCount": return store.basketCount(a, b);
            case "/marketing/transaction loadList": return store.loadList(a, b, base);
            case "/marketing/transaction loadSaleList": return store.loadSaleList(a, b, base);
            case "/marketing/transaction loadLoyaltyDtl": return store.loyalty(a, b);
            case "/marketing/transaction loadToEditBid": return store.loadToEditBid(a, b);
            case "/marketing/transaction getProcessDtl": return store.processDtl(b);
            case "/marketing/transaction purchaseOffline": return store.purchaseOffline(a, b);
            case "/marketing/excel saveToExcel": return store.saveToExcel(b, base);
            default: return null;
        }
    }

    private static String page(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1).replace(".html", "");
        StringBuilder h = new StringBuilder("<html><body>");
        if (path.startsWith("/video/")) {
            h.append("<h3>Video of stone ").append(name).append("</h3><img src=\"/img/stock/").append(name).append("/still.jpg\" width=\"240\">");
        } else if (name.equals("terms")) {
            h.append("<h3>Terms and Conditions</h3><ol>");
            for (String t : Store.TERMS) h.append("<li>").append(t).append("</li>");
            h.append("</ol>");
        } else {
            h.append("<h3>Parcel Goods</h3><p>Parcels are sold by lot; ask your sales desk for the current parcel list.</p>");
        }
        return h.append("</body></html>").toString();
    }

    /** A 64x64 PNG of one colour taken from the path. */
    private static byte[] png(String path) throws IOException {
        int c = path.hashCode() | 0x808080, w = 64;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < w; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(c >> 16);
                raw.write(c >> 8);
                raw.write(c);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw.toByteArray());
        }
        DataOutputStream d = new DataOutputStream(out);
        d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(d, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put((byte) 8).put((byte) 2).array());
        chunk(d, "IDAT", z.toByteArray());
        chunk(d, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }
}
