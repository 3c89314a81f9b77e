/*
 * Stand-in for the company's backend, for this machine: accounts, sessions, each buyer's lists
 * (cart, track list, buy, hold, view request, bids, recommended) and the calls that work on them.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import static backend.Stock.fmt;
import static backend.Stock.num;
import static backend.Stock.str;

/**
 * Keeps an in-memory buyer desk over the `Stock` stones: two seeded accounts (each starting with
 * up to four "MKAV" stones in its recommended list), sessions keyed by a random client key that
 * must match its log id, saved search predicates, and per-account lists keyed by stock id. A
 * single `seq` counter supplies log ids, new search ids, transaction ids and export file names.
 * Request methods read a Gson body and answer through `ok` or `fail` with a SUCCESS or FAIL
 * status, except `myBids`, which answers with a numeric status and finds the buyer by log id
 * alone. `search` by `searchIdn` only works after `searchCount` has stored that predicate, unless
 * the body gives packets or asks for new arrivals. Bid windows are minutes counted from when the
 * `Store` was built, and the buy path marks a stone sold and drops it from the buyer's other
 * lists. Loyalty levels come from the sum of the buyer's purchase amounts.
 */
final class Store {
    static final String EXH = "1";
    /** key, process id, print and colour of each list and bid type */
    private static final String[][] PROCESSES = {{"tl", "10", "Track List", "#00897B"}, {"bkt", "11", "Cart", "#43A047"},
            {"wap", "12", "Buy", "#3949AB"}, {"wh", "13", "Hold", "#6D4C41"}, {"wr", "14", "View Request", "#546E7A"},
            {"eb", "21", "E-Bid", "#1E88E5"}, {"pbb", "22", "PBB", "#8E24AA"}, {"rc", "31", "Recommended", "#E53935"},
            {"nr", "32", "New Arrivals", "#FB8C00"}};
    /** bid types: key, window start and end in minutes from the server's start, applyon, upby, downby, diffPct */
    private final String[][] BIDS = {{"eb", "-60", "2880", "price", "10", "5", "0.5"}, {"pbb", "-30", "1440", "rap", "5", "5", "0.5"}};
    /** loyalty level, from value, percent */
    private static final String[][] TIERS = {{"BRONZE", "0", "1"}, {"SILVER", "25000", "2"}, {"GOLD", "100000", "3"}, {"PLATINUM", "250000", "4"}};
    static final String[] TERMS = {"<b>Prices</b> are per carat in US dollars and exclude taxes.",
            "Stones in the cart are not reserved until the order is confirmed.",
            "A bid is binding when its bidding window closes."};

    static final class Account {
        final String usrid, email, name, byridn;
        String password;
        boolean reset;
        final Map<String, LinkedHashMap<String, JsonObject>> lists = new HashMap<>();

        Account(String usrid, String email, String password, String name, boolean reset) {
            this.usrid = usrid;
            this.email = email;
            this.password = password;
            this.name = name;
            this.reset = reset;
            byridn = "5" + usrid;
        }

        LinkedHashMap<String, JsonObject> list(String key) {
            return lists.computeIfAbsent(key, k -> new LinkedHashMap<>());
        }
    }

    static final class Session {
        final Account account;
        final String clientkey = UUID.randomUUID().toString(), logid;

        Session(Account account, String logid) {
            this.account = account;
            this.logid = logid;
        }
    }

    final Stock stock = new Stock();
    private final long t0 = System.currentTimeMillis();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Predicate<JsonObject>> searches = new HashMap<>();
    final File files;
    private int seq = 1000;

    Store() {
        try {
            files = Files.createTempDirectory("backend-excel").toFile();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (Account a : new Account[]{new Account("101", "buyer@example.com", "buyer123", "Demo Buyer", false),
                new Account("102", "reset@example.com", "reset123", "Reset Buyer", true)}) {
            accounts.put(a.email, a);
            for (JsonObject s : stock.stones.values())
                if (a.list("rc").size() < 4 && "MKAV".equals(str(s, "status"))) a.list("rc").put(str(s, "stock_idn"), new JsonObject());
        }
    }

    static JsonObject reply(String status, String message, JsonObject result) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        if (result != null) o.add("result", result);
        return o;
    }

    static JsonObject ok(String message, JsonObject result) {
        if (result == null) result = new JsonObject();
        result.addProperty("exh_rte", EXH);
        return reply("SUCCESS", message, result);
    }

    static JsonObject fail(String message) {
        return reply("FAIL", message, null);
    }

    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static String[] proc(String key) {
        for (String[] p : PROCESSES) if (p[0].equals(key)) return p;
        return null;
    }

    private String[] bid(String key) {
        for (String[] b : BIDS) if (b[0].equals(key)) return b;
        return null;
    }

    /** The list or bid type that a request's processIdn names, or null. */
    private static String key(JsonObject b) {
        for (String[] p : PROCESSES) if (p[1].equals(str(b, "processIdn"))) return p[0];
        return null;
    }

    private boolean open(String key) {
        long now = System.currentTimeMillis();
        String[] b = bid(key);
        return now >= t0 + Long.parseLong(b[1]) * 60000 && now < t0 + Long.parseLong(b[2]) * 60000;
    }

    /** A list or bid type as the app reads it; times are milliseconds from now (start negative once open). */
    private JsonObject process(String key) {
        String[] p = proc(key), b = bid(key);
        long now = System.currentTimeMillis();
        JsonObject o = new JsonObject();
        o.addProperty("process_idn", Integer.parseInt(p[1]));
        o.addProperty("key", key);
        o.addProperty("print", p[2]);
        o.addProperty("start_date_time", b == null ? "" : String.valueOf(t0 + Long.parseLong(b[1]) * 60000 - now));
        o.addProperty("end_date_time", b == null ? "" : String.valueOf(t0 + Long.parseLong(b[2]) * 60000 - now));
        String[] names = {"applyon", "upby", "downby", "diffPct"};
        for (int i = 0; i < names.length; i++) o.addProperty(names[i], b == null ? "" : b[i + 3]);
        o.addProperty("deleteAllowed", "Y");
        o.addProperty("color", p[3]);
        o.addProperty("col", p[3]);
        return o;
    }

    Session session(String clientkey, String logid) {
        Session s = clientkey == null ? null : sessions.get(clientkey);
        return s != null && s.logid.equals(logid) ? s : null;
    }

    // ---- authentication

    /** clientInfo of the last authenticateUser request */
    JsonObject lastClientInfo;

    JsonObject authenticate(JsonObject b) {
        lastClientInfo = b.getAsJsonObject("clientInfo");
        Account a = accounts.get(str(b, "username").trim().toLowerCase(Locale.ENGLISH));
        if (a == null || !a.password.equals(str(b, "password"))) return fail("Invalid username or password");
        return ok("Login successful", login(a));
    }

    JsonObject forgotPassword(JsonObject b) {
        Account a = accounts.get(str(b, "userVal").trim().toLowerCase(Locale.ENGLISH));
        if (a == null) return fail("No account found for " + str(b, "userVal"));
        return ok("Password reset instructions have been sent to " + a.email, null);
    }

    JsonObject resetPassword(JsonObject b) {
        Account a = accounts.get(str(b, "username").trim().toLowerCase(Locale.ENGLISH));
        for (Account x : accounts.values()) if (x.usrid.equals(str(b, "usrIdn"))) a = x;
        if (a == null) return fail("No account found");
        if (!a.password.equals(str(b, "logOldPwd"))) return fail("Old password is incorrect");
        if (str(b, "logPwd").isEmpty()) return fail("Please enter a new password");
        a.password = str(b, "logPwd");
        a.reset = false;
        return ok("Password changed successfully", login(a));
    }

    JsonObject logout(Session s) {
        sessions.remove(s.clientkey);
        return ok("Logged out successfully", null);
    }

    private JsonObject login(Account a) {
        Session s = new Session(a, String.valueOf(++seq));
        sessions.put(s.clientkey, s);
        JsonObject r = new JsonObject();
        r.addProperty("FORWARDED", a.reset ? "RESET" : "");
        r.addProperty("USRID", a.usrid);
        r.addProperty("CLIENTKEY", s.clientkey);
        r.addProperty("LOGID", s.logid);
        JsonObject info = new JsonObject();
        for (String[] p : PROCESSES) info.add(p[0], process(p[0]));
        r.add("transactionInfo", info);
        JsonArray terms = new JsonArray();
        for (String t : TERMS) terms.add(t);
        r.add("termsAndConditions", terms);
        r.add("statusList", stock.statusList.deepCopy());
        double v = value(a);
        int t = tier(v);
        String[] dtl = {"buyer", a.name, "email", a.email, "username", a.email, "mobile", "+1 555 0100", "byridn", a.byridn,
                "empidn", "701", "employee", "Sales Desk", "xrte", EXH, "cur", "USD", "term", "CASH", "webLimit", "20",
                "loyaltyAllowedYN", "Y", "ttl_trm_pct", "0", "loyaltyVlu", fmt(v), "loyaltyLevel", TIERS[t][0],
                "loyaltyDiff", fmt(toNext(v, t))};
        JsonObject u = new JsonObject();
        for (int i = 0; i < dtl.length; i += 2) u.addProperty(dtl[i], dtl[i + 1]);
        u.addProperty("buyer_terms_idn", 3000 + Integer.parseInt(a.usrid));
        u.addProperty("terms_idn", 1);
        r.add("userDtl", u);
        JsonObject set = new JsonObject();
        for (String k : new String[]{"wh", "wr", "wap"}) set.addProperty(k, "1");
        set.addProperty("noprice", "0");
        r.add("user_settings", set);
        return r;
    }

    // ---- loyalty: the level comes from the buyer's purchases plus the value in question

    private static int tier(double v) {
        int t = 0;
        for (int i = 0; i < TIERS.length; i++) if (v >= num(TIERS[i][1])) t = i;
        return t;
    }

    private static double toNext(double v, int t) {
        return t + 1 < TIERS.length ? num(TIERS[t + 1][1]) - v : 0;
    }

    private double value(Account a) {
        double v = 0;
        for (JsonObject e : a.list("wap").values()) v += num(str(e, "amount"));
        return v;
    }

    JsonObject loyalty(Account a, JsonObject b) {
        double vlu = num(str(b, "vlu")), total = value(a) + vlu;
        int t = tier(total);
        double disc = Math.round(vlu * num(TIERS[t][2])) / 100.0;
        JsonObject r = new JsonObject();
        r.addProperty("loyaltyctg", TIERS[t][0]);
        r.addProperty("loyaltypct", TIERS[t][2]);
        r.addProperty("lmemberdiscount", fmt(disc));
        r.addProperty("finalvlu", fmt(vlu - disc));
        r.addProperty("ldiff", fmt(toNext(total, t)));
        return ok("", r);
    }

    // ---- search

    JsonObject load() {
        JsonObject r = new JsonObject();
        r.add("statusList", stock.statusList.deepCopy());
        r.add("attrStructureDtl", stock.setup().deepCopy());
        return ok("", r);
    }

    JsonObject searchCount(JsonObject b) {
        Predicate<JsonObject> p = b.has("foogleStr") ? Stock.quick(str(b, "foogleStr"))
                : stock.criteria(str(b, "attr"), str(b, "attrType"), str(b, "attrVal"));
        p = p.and(stock.statuses(arr(b, "statusList")));
        String id = str(b, "searchIdn");
        if (!searches.containsKey(id)) id = "S" + (++seq);
        searches.put(id, p);
        int n = 0;
        for (JsonObject s : stock.stones.values()) if (!Stock.sold(s) && p.test(s)) n++;
        JsonObject r = new JsonObject();
        r.addProperty("count", String.valueOf(n));
        r.addProperty("searchIdn", id);
        r.addProperty("response_time", "0");
        return ok("", r);
    }

    JsonObject search(Account a, JsonObject b, String base) {
        Predicate<JsonObject> p;
        if (!str(b, "pkts").isEmpty()) p = Stock.packets(str(b, "pkts"));
        else if ("y".equalsIgnoreCase(str(b, "newArrivals"))) {
            Predicate<JsonObject> isNew = s -> stock.isNew(str(s, "stock_idn"));
            p = isNew.and(stock.statuses(arr(b, "statusList")));
        } else if ((p = searches.get(str(b, "searchIdn"))) == null) return fail("Search not found, please search again");
        JsonArray rows = new JsonArray();
        for (JsonObject s : stock.stones.values())
            if (!Stock.sold(s) && p.test(s)) {
                JsonObject r = stock.row(s, EXH);
                r.addProperty("isCartSelected", a.list("bkt").containsKey(str(s, "stock_idn")));
                r.addProperty("isLikeSelected", a.list("tl").containsKey(str(s, "stock_idn")));
                rows.add(r);
            }
        return ok(rows.size() + " stones found", result(rows, base, "Search Result"));
    }

    JsonObject loadDna(JsonObject b, String base) {
        JsonObject s = stock.stones.get(str(b, "stockIdn"));
        if (s == null) return fail("Stone not found");
        JsonObject r = new JsonObject();
        r.add("searchResultDtl", stock.row(s, EXH));
        r.add("imageDtl", imageDtl(base));
        r.add("imagePrpList", new JsonArray());
        r.add("attrStructureDtl", new JsonArray());
        return ok("", r);
    }

    static JsonObject imageDtl(String base) {
        JsonObject d = new JsonObject();
        String[] m = {"cert_image", "/img/cert/", "videos_url", "/video/", "stock_image", "/img/stock/", "plotimg", "/img/plot/",
                "heart_image", "/img/heart/"};
        for (int i = 0; i < m.length; i += 2) {
            d.addProperty(m[i], base + m[i + 1]);
            d.addProperty(m[i] + "#D", base + m[i + 1]);
        }
        return d;
    }

    private static JsonObject result(JsonArray rows, String base, String title) {
        JsonObject r = new JsonObject();
        r.add("searchResultDtl", rows);
        r.add("imageDtl", imageDtl(base));
        JsonObject page = new JsonObject();
        page.addProperty("title", title);
        r.add("pageDefination", page);
        r.addProperty("response_time", "0");
        return r;
    }

    // ---- dashboard

    JsonObject dashboard(Account a, String base) {
        int eb = 0, pbb = 0, nr = 0;
        for (JsonObject s : stock.stones.values()) {
            if (Stock.sold(s)) continue;
            if (str(s, "bidType").equals("eb")) eb++;
            if (str(s, "bidType").equals("pbb")) pbb++;
            if (stock.isNew(str(s, "stock_idn"))) nr++;
        }
        JsonArray tiles = new JsonArray();
        Object[] t = {"eb", "Search", eb, "pbb", "Search", pbb, "bkt", "cart", a.list("bkt").size(), "nr", "list", nr,
                "rc", "list", a.list("rc").size()};
        for (int i = 0; i < t.length; i += 3) {
            JsonObject tile = process((String) t[i]), qty = new JsonObject();
            tile.addProperty("filter", (String) t[i + 1]);
            qty.addProperty("Qty", String.valueOf(t[i + 2]));
            tile.add("result", qty);
            tiles.add(tile);
        }
        JsonArray images = new JsonArray();
        for (int i = 1; i <= 3; i++) images.add(base + "/img/slider/" + i + ".png");
        JsonArray loyalty = new JsonArray();
        for (String[] tier : TIERS) {
            JsonObject l = new JsonObject(), r = new JsonObject();
            l.addProperty("key", tier[0].toLowerCase(Locale.ENGLISH));
            l.addProperty("print", tier[0]);
            l.addProperty("filter", "");
            r.addProperty("loyaltyctg", tier[0]);
            r.addProperty("loyaltypct", tier[2]);
            r.addProperty("ldiff", tier[1]);
            r.addProperty("lmemberdiscount", tier[2]);
            l.add("result", r);
            loyalty.add(l);
        }
        JsonObject r = new JsonObject();
        r.add("dashboard_details", tiles);
        r.add("images", images);
        r.add("loyalty_details", loyalty);
        return ok("", r);
    }

    // ---- lists and bids

    private JsonArray rows(Account a, String key, Predicate<JsonObject> filter) {
        JsonArray rows = new JsonArray();
        for (Map.Entry<String, JsonObject> e : a.list(key).entrySet()) {
            JsonObject s = stock.stones.get(e.getKey());
            if (s == null || !filter.test(s)) continue;
            JsonObject r = stock.row(s, EXH), entry = e.getValue();
            for (String k : new String[]{"req_rte", "req_dis", "optionDtl"}) if (entry.has(k)) r.add(k, entry.get(k));
            if (!key.equals("bkt")) r.addProperty("isCartSelected", a.list("bkt").containsKey(e.getKey()));
            if (key.equals("wap")) {
                r.addProperty("quot", str(entry, "quot"));
                r.addProperty("quot_amount", str(entry, "amount"));
            }
            rows.add(r);
        }
        return rows;
    }

    private void buy(Account a, String id) {
        JsonObject s = stock.stones.get(id), e = new JsonObject();
        e.addProperty("stock_idn", id);
        e.addProperty("quot", fmt(stock.quot(s)));
        e.addProperty("amount", fmt(stock.quot(s) * num(str(s, "crtwt"))));
        e.addProperty("date", LocalDate.now().toString());
        a.list("wap").put(id, e);
        s.addProperty("status", Stock.SOLD);
        for (String k : new String[]{"bkt", "tl", "wh", "wr", "rc"}) a.list(k).remove(id);
    }

    JsonObject issuePackets(Account a, JsonObject b) {
        String key = key(b);
        if (key == null) return fail("Unknown process");
        JsonArray rows = arr(b, "dataTrnsDtlList");
        if (rows.size() == 0) return fail("Please select packets");
        List<String> gone = new ArrayList<>();
        for (JsonElement e : rows) {
            String id = str(e.getAsJsonObject(), "stock_idn");
            if (Stock.sold(stock.stones.get(id))) gone.add(id);
        }
        if (!gone.isEmpty()) return fail("Packets not available: " + String.join(", ", gone));
        String print = proc(key)[2];
        if (bid(key) != null && !open(key)) return fail(print + " is closed");
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            if (b.has("optionDtl")) row.add("optionDtl", b.get("optionDtl"));
            if (key.equals("wap")) buy(a, str(row, "stock_idn"));
            else a.list(key).put(str(row, "stock_idn"), row);
        }
        JsonObject r = new JsonObject();
        r.addProperty("transaction_web_idn", String.valueOf(++seq));
        r.addProperty("count", String.valueOf(a.list(key).size()));
        int n = rows.size();
        return ok(key.equals("wap") ? "Order placed for " + n + " packet(s)" : bid(key) != null ? "Bid saved for " + n + " packet(s)"
                : n + " packet(s) added to " + print, r);
    }

    JsonObject cancel(Account a, JsonObject b) {
        String key = key(b);
        if (key == null) return fail("Unknown process");
        if (key.equals("wap")) return fail("A purchase can not be cancelled");
        int n = 0;
        for (JsonElement e : arr(b, "stockIdnList")) if (a.list(key).remove(e.getAsString()) != null) n++;
        JsonObject r = new JsonObject();
        r.addProperty("count", String.valueOf(a.list(key).size()));
        return ok(n + " packet(s) removed from " + proc(key)[2], r);
    }

    JsonObject basketCount(Account a, JsonObject b) {
        String key = key(b);
        if (key == null) return fail("Unknown process");
        JsonObject r = new JsonObject();
        r.addProperty("count", String.valueOf(a.list(key).size()));
        return ok("", r);
    }

    JsonObject loadList(Account a, JsonObject b, String base) {
        String key = key(b);
        if (key == null) return fail("Unknown process");
        JsonArray rows = rows(a, key, s -> true);
        return ok(rows.size() + " packet(s)", result(rows, base, proc(key)[2]));
    }

    /** With a processIdn, that list filtered by the status list; without, the buyer's purchases (pending shipment). */
    JsonObject loadSaleList(Account a, JsonObject b, String base) {
        String key = str(b, "processIdn").isEmpty() ? "wap" : key(b);
        if (key == null) return fail("Unknown process");
        JsonArray rows = rows(a, key, key.equals("wap") ? s -> true : stock.statuses(arr(b, "statusList")));
        return ok(rows.size() + " packet(s)", result(rows, base, key.equals("wap") ? "Pending Shipment" : proc(key)[2]));
    }

    JsonObject loadToEditBid(Account a, JsonObject b) {
        String key = key(b);
        if (key == null || bid(key) == null) return fail("Not a bid process");
        JsonObject s = stock.stones.get(str(b, "stockIdn"));
        if (Stock.sold(s)) return fail("Stone not available");
        JsonObject r = process(key), e = a.list(key).get(str(b, "stockIdn"));
        r.addProperty("req_rte", e != null ? str(e, "req_rte") : fmt(stock.quot(s)));
        r.addProperty("req_dis", e != null ? str(e, "req_dis") : str(s, "quot_dis"));
        r.addProperty("bidExists", e != null ? "1" : "0");
        return ok("", r);
    }

    JsonObject processDtl(JsonObject b) {
        if (proc(str(b, "key")) == null) return fail("Unknown process");
        JsonObject r = process(str(b, "key"));
        r.addProperty("web_link", "");
        return ok("", r);
    }

    /** Buys the offline buy list: all or nothing, naming packets that are gone or whose price changed. */
    JsonObject purchaseOffline(Account a, JsonObject b) {
        JsonArray rows = arr(b, "dataTrnsDtlList"), notFound = new JsonArray(), invalid = new JsonArray(), pkts = new JsonArray();
        if (rows.size() == 0) return fail("Please select packets");
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject(), s = stock.stones.get(str(row, "stock_idn"));
            if (Stock.sold(s)) notFound.add(str(row, "stock_idn"));
            else if (Math.abs(num(str(row, "quot")) - stock.quot(s)) > 0.005) {
                JsonObject p = new JsonObject();
                p.addProperty("pkt_code", str(s, "pkt_code"));
                p.addProperty("type", "Price");
                p.addProperty("reqVal", str(row, "quot"));
                p.addProperty("currentVal", fmt(stock.quot(s)));
                invalid.add(p);
                pkts.add(stock.row(s, EXH));
            }
        }
        if (notFound.size() + invalid.size() > 0) {
            JsonObject r = new JsonObject();
            r.add("notFoundPackets", notFound);
            r.add("invalidPackets", invalid);
            r.add("PKTDTL", pkts);
            r.add("HDRDTL", new JsonArray());
            return reply("FAIL", invalid.size() > 0 ? "Packets price has been changed" : "Packets are no longer available", r);
        }
        for (JsonElement e : rows) buy(a, str(e.getAsJsonObject(), "stock_idn"));
        JsonObject r = new JsonObject();
        r.addProperty("transaction_web_idn", String.valueOf(++seq));
        r.addProperty("count", String.valueOf(a.list("wap").size()));
        return ok("Order placed for " + rows.size() + " packet(s)", r);
    }

    /** Moves a bid type's window to start and end the given minutes from now. */
    void bidWindow(String key, long start, long end) {
        long now = (System.currentTimeMillis() - t0) / 60000;
        bid(key)[1] = String.valueOf(now + start);
        bid(key)[2] = String.valueOf(now + end);
    }

    /** Sets a stone's discount, and with it its price. */
    void reprice(String stockIdn, String quotDis) {
        stock.stones.get(stockIdn).addProperty("quot_dis", quotDis);
    }

    // ---- Excel and My Bids

    JsonObject saveToExcel(JsonObject b, String base) throws IOException {
        StringBuilder csv = new StringBuilder("Packet,Shape,Carat,Color,Clarity,Cut,Polish,Symmetry,Fluorescence,Lab,Location,Rap,Disc %,Price/ct,Amount,Status\n");
        int n = 0;
        for (JsonElement e : arr(b, "stockIdnList")) {
            JsonObject s = stock.stones.get(e.getAsString());
            if (s == null) continue;
            JsonObject r = stock.row(s, EXH);
            for (String k : new String[]{"pkt_code", "sh", "crtwt", "co", "pu", "ct", "po", "sy", "fl", "lab", "loc", "rap_rte", "quot_dis", "quot", "quot_amount"})
                csv.append(str(r, k)).append(',');
            csv.append(str(r, "status")).append('\n');
            n++;
        }
        if (n == 0) return fail("Please select stones to export");
        String name = "stones_" + (++seq) + ".csv";
        Files.write(new File(files, name).toPath(), csv.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject o = reply("SUCCESS", n + " stone(s) exported", null);
        o.addProperty("link", base + "/files/" + name);
        return o;
    }

    /** My Bids: the bids of the buyer whose session has the logId in the body. */
    JsonObject myBids(JsonObject b, String base) {
        Account a = null;
        for (Session s : sessions.values()) if (s.logid.equals(str(b, "logId"))) a = s.account;
        JsonObject o = new JsonObject();
        if (a == null) {
            o.addProperty("status", 0);
            o.addProperty("message", "Session expired, please login again");
            return o;
        }
        JsonArray pkts = new JsonArray();
        for (String key : new String[]{"eb", "pbb"})
            for (JsonElement e : rows(a, key, s -> true)) {
                JsonObject r = e.getAsJsonObject(), p = new JsonObject();
                for (String k : new String[]{"status", "tbl", "ht", "dp", "sh", "nt", "co", "pa", "pu", "po", "crtwt", "sy", "loc", "lab",
                        "ktsview", "measurement", "white", "tinge", "milky", "ca", "ch", "ct", "cu", "fl", "ha", "inscription", "ro", "certno", "grdl", "lw"})
                    p.addProperty(k.toUpperCase(Locale.ENGLISH), str(r, k));
                String[] m = {"STK_IDN", "stock_idn", "PACKETCODE", "pkt_code", "RAP", "rap_rte", "RTE", "req_rte", "FNL_PRC", "req_rte",
                        "RAP_DIS", "req_dis", "TYPE IIA", "typeiia", "CERTIMG", "cert_image", "DIAMONDIMG", "stock_image", "VIDEOS", "videos_url"};
                for (int i = 0; i < m.length; i += 2) p.addProperty(m[i], str(r, m[i + 1]));
                String[] size = str(r, "measurement").split("[-*]");
                p.addProperty("DIA_MN", size.length > 1 ? size[1] : "");
                p.addProperty("DIA_MX", size[0]);
                p.addProperty("WD", "");
                p.addProperty("LN", "");
                p.addProperty("COMMENT", proc(key)[2]);
                p.addProperty("AMOUNT", fmt(num(str(r, "req_rte")) * num(str(r, "crtwt"))));
                p.addProperty("SRNO", String.valueOf(pkts.size() + 1));
                p.addProperty("CERTIMG_URL", base + "/img/cert/" + str(r, "cert_image"));
                p.addProperty("DIAMONDIMG_URL", base + "/img/stock/" + str(r, "stock_image"));
                p.addProperty("VIDEOS_URL", base + "/video/" + str(r, "videos_url"));
                for (String k : new String[]{"LIGHTIMG", "SRAYIMG", "RINGIMG", "JEWIMG"}) {
                    p.addProperty(k, "N");
                    p.addProperty(k + "_URL", "");
                }
                pkts.add(p);
            }
        JsonObject img = new JsonObject();
        String[] m = {"CERTIMG", "/img/cert/", "DIAMONDIMG", "/img/stock/", "VIDEOS", "/video/", "SRAYIMG", "/img/sray/",
                "AGSIMG", "/img/ags/", "RINGIMG", "/img/ring/", "JEWIMG", "/img/jew/", "REFIMG", "/img/ref/", "MRAYIMG", "/img/mray/", "LIGHTIMG", "/img/light/"};
        for (int i = 0; i < m.length; i += 2) img.addProperty(m[i], base + m[i + 1]);
        JsonObject data = new JsonObject();
        data.add("PKTDTL", pkts);
        data.add("IMGDTL", img);
        data.add("SRCHDTL", new JsonArray());
        data.add("SRCHHDR", new JsonArray());
        data.add("HDRDTL", new JsonArray());
        o.addProperty("status", 1);
        o.addProperty("message", "SUCCESS");
        o.add("data", data);
        return o;
    }
}
