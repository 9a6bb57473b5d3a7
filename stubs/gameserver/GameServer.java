/*
 * Stand-in for the game's server (rankings, nicknames, daily challenge medals, theme list and theme
 * files, ad config): a small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver) that keeps what
 * is uploaded in memory and answers from it. The app reaches it when the system property
 * "solitaire.server" holds url() (read by unnamed.ApiClient).
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import unnamed.SignatureUtil;

public class GameServer {
    /** The online themes the app knows: id, order, name, file stem, card back, face, table, preview type. */
    private static final String[] THEMES = {
            "101,35,Mystery,mystery,101,101,101,png", "102,25,Classical,Classical,102,102,102,png",
            "104,17,Castle,Castle,104,104,104,jpg", "105,17,Sunset,Sunset,105,105,105,jpg",
            "106,17,Bright,Bright,106,106,106,jpg", "107,17,Flowers,Flowers,107,6,107,jpg",
            "108,15,Mountain,Mountain,108,108,108,png", "109,36,Hallowmas,Hallowmas,109,109,109,png",
            "110,15,TajMahal,TajMahal,110,109,110,png", "111,15,Pavilion,Pavilion,111,111,111,png",
            "113,36,Halloween,Halloween,113,6,113,png", "114,36,Halloween,Halloween,114,6,114,png",
            "115,115,Christmas,Christmas,115,115,115,png", "116,116,Christmas,Christmas,116,116,116,png",
            "150,10,Rose,Rose,150,150,150,png", "152,9,Rose,Rose,152,152,152,png"};
    private static final String[] BOARDS = {"Highest score", "First game", "Minimum movement"};
    private static final String SALT = ",solitaire.example";
    private static final int LIMIT = 50;

    private final HttpServer http;
    private final List<Map<String, String>> scores = new ArrayList<>();
    private final Map<String, String> names = new HashMap<>();
    private final Map<String, int[]> medals = new LinkedHashMap<>();
    /** The ad slots served, "KEY:priority" each: game start ("data"), then game end ("enddata"). */
    private String[][] adSlots = {{"BLEND_FACEBOOK_HOME:9", "ADMOB_INTER_HOME:8", "NATIVB_HOME:7", "BANNERA_HOME:5", "CHARTBOOST:5"},
            {"ADMOB_INTER_END:5", "NATIVNEW_END:4"}};

    /** Starts the server on 127.0.0.1 at the port (0: any free one). */
    public static GameServer start(int port) throws IOException {
        return new GameServer(port);
    }

    private GameServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Replaces the ad slots served from now on ("KEY:priority" each), as the ad console would. */
    public synchronized void setAdSlots(String[] home, String[] end) {
        adSlots = new String[][] {home, end};
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Object answer;
        try {
            Map<String, String> p = params(ex);
            synchronized (this) {
                switch (path) {
                    case "/solitaire/ranking/upload":
                    case "/solitaire/dailychallenge/upload": answer = upload(p); break;
                    case "/solitaire/ranking/list": answer = rankingList(p); break;
                    case "/solitaire/nickname/modify": answer = rename(p); break;
                    case "/solitaire/ranking/personage": answer = defeat(p); break;
                    case "/solitaire/dailychallenge/upload_count": answer = uploadCount(p); break;
                    case "/solitaire/dailychallenge/list": answer = medalList(); break;
                    case "/solitaire/theme/list": answer = themeList("http://" + ex.getRequestHeaders().getFirst("Host")); break;
                    case "/ads/fetch_ads_lists": answer = adConfig(p); break;
                    default: answer = path.startsWith("/game/") ? themeFile(path.substring(6)) : null;
                }
            }
        } catch (RuntimeException | JSONException e) {
            answer = e;
        }
        int status = answer == null ? 404 : answer instanceof Exception ? 400 : 200;
        byte[] body = answer instanceof byte[] ? (byte[]) answer : String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "application/octet-stream" : "application/json");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The query's and the form body's parameters. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : ((query == null ? "" : query) + "&" + form).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    private static int num(Map<String, String> m, String key) {
        return Integer.parseInt(m.get(key));
    }

    private static JSONObject message(boolean ok) throws JSONException {
        return new JSONObject().put("message", ok ? "success" : "failure");
    }

    private String name(String uid) {
        return names.containsKey(uid) ? names.get(uid) : uid;
    }

    private JSONObject upload(Map<String, String> p) throws JSONException {
        boolean signed = p.get("uid") != null && SignatureUtil.sign(num(p, "score") + "," + num(p, "move") + ","
                + num(p, "time") + SALT).equals(p.get("_signature"));
        if (signed) {
            scores.add(p);
        }
        String rank = signed ? "" + rankOf(board(p.get("date"), Boolean.parseBoolean(p.get("isThree")), 0), p.get("uid")) : "";
        return new JSONObject().put("data", message(signed).put("ranking", rank));
    }

    /**
     * One leaderboard of a date and deal mode, one row per player: 0 highest score (best score),
     * 1 first game (the first upload marked first), 2 minimum movement (fewest moves).
     */
    private List<Map<String, String>> board(String date, boolean three, int kind) {
        Map<String, Map<String, String>> rows = new LinkedHashMap<>();
        for (Map<String, String> s : scores) {
            if (!Objects.equals(s.get("date"), date) || three != Boolean.parseBoolean(s.get("isThree"))
                    || kind == 1 && !Boolean.parseBoolean(s.get("isfirst"))) {
                continue;
            }
            Map<String, String> old = rows.get(s.get("uid"));
            if (old == null || kind != 1 && compare(kind, s, old) < 0) {
                rows.put(s.get("uid"), s);
            }
        }
        List<Map<String, String>> list = new ArrayList<>(rows.values());
        list.sort((a, b) -> compare(kind, a, b));
        return list;
    }

    private static int compare(int kind, Map<String, String> a, Map<String, String> b) {
        int c = kind == 2 ? Integer.compare(num(a, "move"), num(b, "move")) : Integer.compare(num(b, "score"), num(a, "score"));
        return c != 0 ? c : Integer.compare(num(a, "time"), num(b, "time"));
    }

    private static int rankOf(List<Map<String, String>> board, String uid) {
        for (int i = 0; i < board.size(); i++) {
            if (board.get(i).get("uid").equals(uid)) {
                return i + 1;
            }
        }
        return 0;
    }

    private JSONObject rankingList(Map<String, String> p) throws JSONException {
        JSONArray groups = new JSONArray();
        for (int three = 0; three < 2; three++) {
            for (int kind = 0; kind < BOARDS.length; kind++) {
                List<Map<String, String>> board = board(p.get("date"), three == 1, kind);
                JSONArray rows = new JSONArray();
                for (Map<String, String> s : board.subList(0, Math.min(LIMIT, board.size()))) {
                    rows.put(new JSONObject().put("uid", s.get("uid")).put("name", name(s.get("uid")))
                            .put("score", s.get("score")).put("move", s.get("move")).put("time", s.get("time")));
                }
                if (rows.length() > 0) {
                    groups.put(new JSONObject().put("group", BOARDS[kind] + (three == 1 ? " three" : ""))
                            .put("rank", rankOf(board, p.get("uid"))).put("data", rows));
                }
            }
        }
        return new JSONObject().put("data", groups);
    }

    private JSONObject rename(Map<String, String> p) throws JSONException {
        boolean ok = p.get("uid") != null && p.get("name") != null && !p.get("name").trim().isEmpty();
        if (ok) {
            names.put(p.get("uid"), p.get("name").trim());
        }
        return new JSONObject().put("data", message(ok));
    }

    /** The share of the date's other players whose best score is below the player's, in percent. */
    private JSONObject defeat(Map<String, String> p) throws JSONException {
        Map<String, Integer> best = new HashMap<>();
        for (Map<String, String> s : scores) {
            if (Objects.equals(s.get("date"), p.get("date"))) {
                best.merge(s.get("uid"), num(s, "score"), Math::max);
            }
        }
        Integer mine = best.get(p.get("uid"));
        if (mine == null) {
            return new JSONObject().put("data", message(false));
        }
        int beaten = 0;
        for (int score : best.values()) {
            beaten += score < mine ? 1 : 0;
        }
        double ranking = best.size() == 1 ? 100 : 100.0 * beaten / (best.size() - 1);
        return new JSONObject().put("data", message(true).put("ranking", ranking));
    }

    private JSONObject uploadCount(Map<String, String> p) throws JSONException {
        int[] counts = {num(p, "count1"), num(p, "count2"), num(p, "count3"), num(p, "count4")};
        boolean ok = p.get("uid") != null && SignatureUtil.sign(counts[0] + "," + counts[1] + "," + counts[2] + ","
                + counts[3] + SALT).equals(p.get("_signature"));
        if (ok) {
            medals.put(p.get("uid"), counts);
        }
        return message(ok);
    }

    /** Groups "1".."4" (medal, diamond, crown, cup): the players holding some, most first. */
    private JSONObject medalList() throws JSONException {
        JSONArray groups = new JSONArray();
        for (int k = 0; k < 4; k++) {
            final int kind = k;
            List<String> uids = new ArrayList<>();
            for (String uid : medals.keySet()) {
                if (medals.get(uid)[kind] > 0) {
                    uids.add(uid);
                }
            }
            uids.sort((a, b) -> medals.get(b)[kind] - medals.get(a)[kind]);
            JSONArray rows = new JSONArray();
            for (String uid : uids.subList(0, Math.min(LIMIT, uids.size()))) {
                rows.put(new JSONObject().put("uid", uid).put("name", name(uid)).put("score", "" + medals.get(uid)[kind]));
            }
            if (rows.length() > 0) {
                groups.put(new JSONObject().put("group", "" + (k + 1)).put("data", rows));
            }
        }
        return new JSONObject().put("data", groups);
    }

    private static JSONObject themeList(String base) throws JSONException {
        JSONArray list = new JSONArray();
        for (String theme : THEMES) {
            String[] t = theme.split(",");
            String file = base + "/game/" + t[0] + t[3];
            list.put(new JSONObject().put("themeId", num(t, 0)).put("themeOrder", num(t, 1)).put("themeName", t[2])
                    .put("storeType", 3).put("cardBackId", num(t, 4)).put("cardFaceId", num(t, 5))
                    .put("cardTableId", num(t, 6)).put("downloadUrl", file + ".zip")
                    .put("previewBgUrl", file + "_bg." + t[7]).put("previewBgLandUrl", file + "_bg_land." + t[7])
                    .put("versionCode", 1));
        }
        return new JSONObject().put("data", list);
    }

    private static int num(String[] t, int i) {
        return Integer.parseInt(t[i]);
    }

    /**
     * The ad config for the asking app: "data" (game start) and "enddata" (game end) slots whose
     * unit ids come from the app id and country, with priority and cache "time" in minutes.
     */
    private JSONObject adConfig(Map<String, String> p) throws JSONException {
        JSONObject config = new JSONObject();
        for (int i = 0; i < 2; i++) {
            JSONArray slots = new JSONArray();
            for (String slot : adSlots[i]) {
                String[] s = slot.split(":");
                String unit = p.get("appid") + "/" + s[0].toLowerCase() + "/" + p.get("country");
                // DU placement ids are numbers.
                slots.put(new JSONObject().put("key", s[0]).put("value", s[0].startsWith("NATIVB") ? "" + Math.floorMod(unit.hashCode(), 100000) : unit)
                        .put("priority", Integer.parseInt(s[1])).put("time", 120).put("count", 0));
            }
            config.put(i == 0 ? "data" : "enddata", slots);
        }
        return config;
    }

    /** A theme's zip (NNN.zip) or preview image (NNN_bg.png, NNN_bg_land.png; jpg for some). */
    private static byte[] themeFile(String name) {
        for (String theme : THEMES) {
            String[] t = theme.split(",");
            int hue = num(t, 0) * 37;
            if (name.equals(t[0] + t[3] + ".zip")) {
                return zip(t, hue);
            } else if (name.equals(t[0] + t[3] + "_bg." + t[7])) {
                return image(7, 12, hue, 0.6f, t[7]);
            } else if (name.equals(t[0] + t[3] + "_bg_land." + t[7])) {
                return image(12, 7, hue, 0.6f, t[7]);
            }
        }
        return null;
    }

    /** Solid placeholder art in the layout the app unzips under data/texture: its downloadable ids only. */
    private static byte[] zip(String[] t, int hue) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            String back = t[4], face = t[5], table = t[6];
            if (num(t, 4) >= 100) {
                entry(zip, "card_back/" + back + ".png", image(5, 7, hue, 0.4f, "png"));
                entry(zip, "card_back/" + back + "preview.png", image(5, 7, hue, 0.4f, "png"));
            }
            if (num(t, 6) >= 100) {
                entry(zip, "card_table/portrait/" + table + ".png", image(7, 12, hue, 0.6f, "png"));
                entry(zip, "card_table/land/" + table + ".png", image(12, 7, hue, 0.6f, "png"));
                entry(zip, "card_table/" + table + "preview.png", image(7, 12, hue, 0.6f, "png"));
            }
            if (num(t, 5) >= 100) {
                BufferedImage page = new BufferedImage(13 * 6, 4 * 8, BufferedImage.TYPE_INT_RGB);
                StringBuilder atlas = new StringBuilder(face + ".png\nsize:78,32\nfilter:Nearest,Nearest\n");
                for (int suit = 0; suit < 4; suit++) {
                    for (int rank = 1; rank <= 13; rank++) {
                        int rgb = Color.HSBtoRGB(suit / 4f, 0.3f, 0.55f + rank * 0.03f);
                        for (int x = 0; x < 6; x++) {
                            for (int y = 0; y < 8; y++) {
                                page.setRGB((rank - 1) * 6 + x, suit * 8 + y, rgb);
                            }
                        }
                        atlas.append((char) ('a' + suit)).append(rank).append("\nbounds:").append((rank - 1) * 6).append(",")
                                .append(suit * 8).append(",6,8\n");
                    }
                }
                entry(zip, "card_face/" + face + ".atlas", atlas.toString().getBytes(StandardCharsets.UTF_8));
                entry(zip, "card_face/" + face + ".png", encode(page, "png"));
                entry(zip, "card_face/" + face + "preview.png", encode(page.getSubimage(0, 0, 6, 8), "png"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    private static void entry(ZipOutputStream zip, String name, byte[] data) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(data);
        zip.closeEntry();
    }

    private static byte[] image(int w, int h, int hue, float brightness, String type) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(hue / 360f, 0.5f, brightness);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                img.setRGB(x, y, rgb);
            }
        }
        return encode(img, type);
    }

    private static byte[] encode(BufferedImage img, String type) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, type.equals("jpg") ? "jpeg" : type, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
