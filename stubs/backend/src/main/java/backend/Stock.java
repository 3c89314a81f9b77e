/*
 * Stand-in for the company's backend, for this machine: the stock of stones (read from
 * backend/stones.json), the rows the app reads, the search set-up built from the stock and the
 * search filters decoded from the app's requests.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

final class Stock {
    static final String SOLD = "MKSD";
    private static final String[] DEFAULTS = {"additional_comm", "", "int_comm", "", "lab_comm", "", "ls", "", "gd_p", "",
            "rating", "", "lw", "", "cu", "None", "milky", "None", "white", "-", "nt", "-", "it", "-", "ha", "-", "ro", "-",
            "ktsview", "-", "typeiia", "-", "st_p", "50", "lr_half", "75", "stock_type", "NR", "dsp_stt", "-",
            "dsp_stt_color", "#FFFFFF", "heart_image", "N", "qty_on_hand", "1"};
    private static final String[] QUICK = {"sh", "co", "pu", "ct", "po", "sy", "fl", "lab", "loc", "crtwt"};

    final Map<String, JsonObject> stones = new LinkedHashMap<>();
    final Map<String, LocalDate> arrival = new HashMap<>();
    final JsonArray statusList;
    private final JsonArray setup;
    /** sort value sent by the app → {attr, print} */
    private final Map<String, String[]> sorts = new HashMap<>();

    Stock() {
        JsonObject data = new JsonParser().parse(new InputStreamReader(
                Stock.class.getResourceAsStream("/backend/stones.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        statusList = data.getAsJsonArray("statusList");
        JsonArray fields = data.getAsJsonArray("fields");
        DateTimeFormatter trf = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH);
        for (JsonElement r : data.getAsJsonArray("rows")) {
            JsonObject s = new JsonObject();
            for (int i = 0; i < fields.size(); i++) s.add(fields.get(i).getAsString(), r.getAsJsonArray().get(i));
            for (int i = 0; i < DEFAULTS.length; i += 2) s.addProperty(DEFAULTS[i], DEFAULTS[i + 1]);
            String id = str(s, "stock_idn"), pkt = str(s, "pkt_code"), cert = "23" + id + "7";
            s.addProperty("vnm", pkt);
            s.addProperty("pkt_idn", id);
            s.addProperty("sort", id);
            s.addProperty("transactionType", str(s, "bidType").isEmpty() ? "bkt" : str(s, "bidType"));
            s.addProperty("certno", cert);
            s.addProperty("inscription", str(s, "lab") + " " + cert);
            s.addProperty("cert_image", cert + ".jpg");
            s.addProperty("stock_image", pkt + "/still.jpg");
            s.addProperty("plotimg", pkt + "/plot.jpg");
            s.addProperty("videos_url", pkt + "/" + pkt + ".html");
            s.addProperty("weight_on_hand", str(s, "crtwt"));
            LocalDate day = LocalDate.now().minusDays(Long.parseLong(str(s, "days")));
            s.remove("days");
            s.addProperty("trf_dte", day.format(trf));
            arrival.put(id, day);
            stones.put(id, s);
        }
        setup = buildSetup(data);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String fmt(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static boolean sold(JsonObject s) {
        return s == null || SOLD.equals(str(s, "status"));
    }

    boolean isNew(String id) {
        return !arrival.get(id).isBefore(LocalDate.now().minusDays(7));
    }

    double quot(JsonObject s) {
        return Math.round(num(str(s, "rap_rte")) * (100 + num(str(s, "quot_dis")))) / 100.0;
    }

    /** A row as the app reads it, priced now, in the buyer's exchange rate. */
    JsonObject row(JsonObject s, String exh) {
        JsonObject r = s.deepCopy();
        double rap = num(str(s, "rap_rte")), quot = quot(s);
        r.addProperty("quot", fmt(quot));
        r.addProperty("quot_amount", fmt(quot * num(str(s, "crtwt"))));
        r.addProperty("benchmark_rte", str(s, "rap_rte"));
        r.addProperty("asking_rte", fmt(rap * (97 + num(str(s, "quot_dis"))) / 100));
        r.addProperty("exh_rte", exh);
        return r;
    }

    /** The search set-up: groups of components, with the values of each c component taken from the stock. */
    JsonArray setup() {
        return setup;
    }

    private JsonArray buildSetup(JsonObject data) {
        JsonArray groups = data.getAsJsonArray("search").deepCopy();
        int n = 0;
        for (JsonElement g : groups)
            for (JsonElement c : g.getAsJsonObject().getAsJsonArray("component")) {
                JsonObject comp = c.getAsJsonObject();
                String attr = str(comp, "attr");
                comp.addProperty("class", "prp");
                if (!str(comp, "dataType").equals("c")) continue;
                List<String> values = new ArrayList<>();
                if (attr.equals("sz")) {
                    for (JsonElement z : data.getAsJsonArray("sizes"))
                        for (JsonObject s : stones.values())
                            if (inSize(z.getAsString(), num(str(s, "crtwt"))) && !values.contains(z.getAsString()))
                                values.add(z.getAsString());
                } else {
                    JsonArray order = data.getAsJsonObject("order").getAsJsonArray(attr);
                    if (order != null) for (JsonElement o : order) values.add(o.getAsString());
                    List<String> present = new ArrayList<>();
                    for (JsonObject s : stones.values()) if (!present.contains(str(s, attr))) present.add(str(s, attr));
                    values.retainAll(present);
                    for (String p : present) if (!values.contains(p)) values.add(p);
                }
                JsonArray prp = new JsonArray();
                n++;
                for (int k = 0; k < values.size(); k++) {
                    JsonObject p = new JsonObject();
                    String sort = String.valueOf(n * 1000 + k + 1);
                    p.addProperty("val", values.get(k).toLowerCase(Locale.ENGLISH).replaceAll("[^a-z0-9.-]", ""));
                    p.addProperty("sort", sort);
                    p.addProperty("print", values.get(k));
                    prp.add(p);
                    sorts.put(sort, new String[]{attr, values.get(k)});
                }
                comp.add("prpList", prp);
            }
        return groups;
    }

    private static boolean inSize(String range, double wt) {
        String[] b = range.split("-");
        return wt >= num(b[0]) && wt <= num(b[1]);
    }

    /** Stones whose status is in the list (blank entries ignored; none means every status on offer). */
    Predicate<JsonObject> statuses(JsonArray list) {
        Set<String> set = new HashSet<>();
        if (list != null) for (JsonElement e : list) if (!e.getAsString().trim().isEmpty()) set.add(e.getAsString().trim());
        if (set.isEmpty()) set.addAll(Arrays.asList(str(statusList.get(0).getAsJsonObject(), "value").split(",")));
        return s -> set.contains(str(s, "status"));
    }

    /** Quick search: every word names a value of the stone or is part of its packet, stock or certificate number. */
    static Predicate<JsonObject> quick(String text) {
        Predicate<JsonObject> p = s -> true;
        for (String w : text.trim().split("[\\s,]+")) {
            if (w.isEmpty()) continue;
            String t = w.toLowerCase(Locale.ENGLISH);
            p = p.and(s -> {
                for (String k : QUICK) if (str(s, k).equalsIgnoreCase(t)) return true;
                return (str(s, "pkt_code") + " " + str(s, "stock_idn") + " " + str(s, "certno")).toLowerCase(Locale.ENGLISH).contains(t);
            });
        }
        return p;
    }

    /** Stones named in a packet list: packet codes or stock ids, separated by commas or spaces. */
    static Predicate<JsonObject> packets(String pkts) {
        Set<String> set = new HashSet<>(Arrays.asList(pkts.trim().toUpperCase(Locale.ENGLISH).split("[\\s,]+")));
        return s -> set.contains(str(s, "pkt_code").toUpperCase(Locale.ENGLISH)) || set.contains(str(s, "stock_idn"));
    }

    /**
     * Decodes the criteria: attr "a#b", attrType "c#n" and attrVal with one '#' segment per
     * attribute that has values ('@' between values; c sends sort values, n "min@max", d
     * "dd-MM-yyyy@dd-MM-yyyy", t the text). An attribute sent without values has no segment, so
     * segments are matched to attributes in order by their form.
     */
    Predicate<JsonObject> criteria(String attr, String attrType, String attrVal) {
        String[] attrs = attr.split("#"), types = attrType.split("#"), segs = attrVal.isEmpty() ? new String[0] : attrVal.split("#");
        String[] owner = new String[attrs.length];
        if (!match(attrs, types, segs, 0, 0, owner)) return s -> false;
        Predicate<JsonObject> p = s -> true;
        for (int i = 0; i < attrs.length; i++)
            if (owner[i] != null) p = p.and(filter(attrs[i], i < types.length ? types[i] : "", owner[i]));
        return p;
    }

    private boolean match(String[] attrs, String[] types, String[] segs, int i, int j, String[] owner) {
        if (j == segs.length) return true;
        if (i == attrs.length) return false;
        if (fits(attrs[i], i < types.length ? types[i] : "", segs[j])) {
            owner[i] = segs[j];
            if (match(attrs, types, segs, i + 1, j + 1, owner)) return true;
            owner[i] = null;
        }
        return match(attrs, types, segs, i + 1, j, owner);
    }

    private boolean fits(String attr, String type, String seg) {
        switch (type) {
            case "c":
                for (String v : seg.split("@")) if (!sorts.containsKey(v) || !sorts.get(v)[0].equals(attr)) return false;
                return true;
            case "n":
                return seg.matches("-?[0-9.]*@-?[0-9.]*");
            case "d":
                return seg.matches("(\\d{2}-\\d{2}-\\d{4})?@(\\d{2}-\\d{2}-\\d{4})?");
            default:
                return !seg.isEmpty();
        }
    }

    private Predicate<JsonObject> filter(String attr, String type, String seg) {
        String[] b = (seg + " ").split("@");
        String lo = b[0].trim(), hi = b.length > 1 ? b[1].trim() : "";
        switch (type) {
            case "c":
                Set<String> prints = new HashSet<>();
                for (String v : seg.split("@")) prints.add(sorts.get(v)[1]);
                if (attr.equals("sz")) return s -> prints.stream().anyMatch(z -> inSize(z, num(str(s, "crtwt"))));
                return s -> prints.contains(str(s, attr));
            case "n":
                return s -> (lo.isEmpty() || num(str(s, attr)) >= num(lo)) && (hi.isEmpty() || num(str(s, attr)) <= num(hi));
            case "d":
                DateTimeFormatter f = DateTimeFormatter.ofPattern("dd-MM-yyyy");
                return s -> (lo.isEmpty() || !arrival.get(str(s, "stock_idn")).isBefore(LocalDate.parse(lo, f)))
                        && (hi.isEmpty() || !arrival.get(str(s, "stock_idn")).isAfter(LocalDate.parse(hi, f)));
            default:
                return s -> str(s, attr).toLowerCase(Locale.ENGLISH).contains(seg.trim().toLowerCase(Locale.ENGLISH));
        }
    }
}
