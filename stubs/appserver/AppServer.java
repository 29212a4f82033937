// Stand-in for the app's own server (R.string.url + "/app/api/..."), which can't be had: a plain JDK
// HTTP server on the loopback address and port that R.string.url names, started in the app's process
// by the README's start command and by the tests. It keeps the users' balances and flags in the
// Firestore stand-in's users/{uid} documents, so the home screen's listener sees every change, and
// its own lists (withdrawals, statements, referrers, daily counts) in memory. Answers are plain text.
package appserver;

import com.google.firebase.firestore.FirebaseFirestore;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public final class AppServer {

    /** Redeem costs in diamonds, by MenuAdapter.produtos index. */
    private static final long[] COSTS = {7120, 14000, 21000, 28000, 7120, 14000, 6000, 20000, 1};
    private static final String[] PRODUCTS = {"R$5 no PIX", "R$10 no PIX", "R$15 no PIX", "R$20 no PIX",
            "R$5 Paypal", "R$10 Paypal", "120 dimas", "372 dimas", "R$0,10 no PIX"};
    /** The roulette's 16 equal sectors, clockwise from the top, and their prizes. */
    private static final int[] PRIZES = {5, 10, 2, 25, 3, 15, 1, 50, 5, 10, 2, 30, 3, 15, 1, 100};
    private static final int SPINS_A_DAY = 5, VIDEOS_A_DAY = 10, VIDEO_REWARD = 7, REFERRAL_BONUS = 300, RATING_REWARD = 50;

    private static HttpServer server;
    private static final Map<String, List<String>> withdrawals = new HashMap<>(), statements = new HashMap<>();
    private static final Map<String, String> referrers = new HashMap<>();
    private static final Map<String, Integer> dailyCounts = new HashMap<>();
    private static final Set<String> giftCpfs = new HashSet<>();
    private static final Random random = new Random();

    private AppServer() {
    }

    /** Starts the server at url (once per process) and points rewarded ads' reward calls at it. */
    public static synchronized void start(String url) throws IOException {
        if (server != null) {
            return;
        }
        URI uri = URI.create(url);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/app/api/", AppServer::handle);
        server.start();
        System.setProperty("applovin.postback", url + "/app/api/video/reward/");
    }

    /** Stops the server, as when the network is down; start() brings it back. */
    public static synchronized void stop() {
        server.stop(0);
        server = null;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getRawPath().substring("/app/api/".length()).split("/", -1);
        for (int i = 0; i < parts.length; i++) {
            parts[i] = URLDecoder.decode(parts[i].replace("+", "%2B"), StandardCharsets.UTF_8);
        }
        String answer;
        try {
            synchronized (AppServer.class) {
                answer = answer(parts);
            }
        } catch (RuntimeException e) {
            answer = null;
        }
        byte[] body = (answer == null ? "not found" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (parts[0].equals("promo") ? "text/html" : "text/plain") + "; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String answer(String[] p) {
        switch (p[0]) {
            case "roulette":
                return roulette(p[1]);
            case "video":
                return p[1].equals("limit") ? (today(p[2], "video") >= VIDEOS_A_DAY ? "1" : "0") : videoReward(p[2]);
            case "withdraw":
                return withdraw(p[1], Integer.parseInt(p[2]), p[3]);
            case "gift":
                return gift(p[1], p[2]);
            case "withdrawals":
                return String.join(";", withdrawals.getOrDefault(p[2], new ArrayList<>()));
            case "extract":
                return String.join(";", statements.getOrDefault(p[2], new ArrayList<>()));
            case "referral":
                return referral(p[1], p[2]);
            case "rate":
                return rate(p[1]);
            case "promo":
                return "<html><body style=\"font-family:sans-serif\"><h2>Promo</h2><p>" + escape(p[3]) + "</p>"
                        + "<p>Convidados: " + escape(p[1]) + "</p><p>Convidados válidos: " + escape(p[2]) + "</p>"
                        + (p[4].isEmpty() ? "" : "<img src=\"" + escape(p[4]) + "\" width=\"64\">") + "</body></html>";
            default:
                return null;
        }
    }

    private static String roulette(String uid) {
        if (user(uid) == null || today(uid, "roulette") >= SPINS_A_DAY) {
            return "0,0";
        }
        count(uid, "roulette");
        int sector = random.nextInt(PRIZES.length);
        credit(uid, PRIZES[sector], "Roleta");
        // A clockwise turn by this angle brings the middle of the sector under the pointer at the top.
        int angle = 360 - (int) (sector * 22.5f + 11.25f);
        return angle + "," + PRIZES[sector];
    }

    private static String videoReward(String uid) {
        if (user(uid) == null || today(uid, "video") >= VIDEOS_A_DAY) {
            return "0";
        }
        count(uid, "video");
        credit(uid, VIDEO_REWARD, "Vídeo");
        return "1";
    }

    private static String withdraw(String uid, int indice, String chave) {
        if (indice < 4 && !validPix(chave)) {
            return "2";
        }
        Map<String, Object> data = user(uid);
        if (data == null || (long) data.get("coins") < COSTS[indice]) {
            return "0";
        }
        data.put("coins", (long) data.get("coins") - COSTS[indice]);
        data.put("withdraw", true);
        if (indice < 4 || indice == 8) {
            data.put("pix", chave);
        }
        save(uid, data);
        record(statements, uid, PRODUCTS[indice], "-" + COSTS[indice]);
        record(withdrawals, uid, PRODUCTS[indice], chave, "Pendente", COSTS[indice] + " diamantes");
        return "1";
    }

    private static String gift(String uid, String cpf) {
        if (!validCpf(cpf)) {
            return "2";
        }
        Map<String, Object> data = user(uid);
        if (data == null) {
            return "3";
        }
        if (!giftCpfs.add(cpf)) {
            return "4";
        }
        data.put("bonus", true);
        data.put("withdraw", true);
        save(uid, data);
        record(statements, uid, "Presente PIX", "R$0,10");
        record(withdrawals, uid, PRODUCTS[8], "CPF: " + cpf, "Pendente", "R$0,10");
        return "1";
    }

    private static String referral(String code, String uid) {
        Map<String, Object> data = user(uid);
        String owner = null;
        for (Map.Entry<String, Map<String, Object>> entry : FirebaseFirestore.getInstance().documents("users").entrySet()) {
            if (code.equals(entry.getValue().get("code"))) {
                owner = entry.getKey();
            }
        }
        if (data == null || owner == null || owner.equals(uid) || (boolean) data.get("referral")) {
            return "0";
        }
        Map<String, Object> ownerData = user(owner);
        ownerData.put("referrals", (long) ownerData.get("referrals") + 1);
        save(owner, ownerData);
        credit(uid, REFERRAL_BONUS, "Código de convite");
        data = user(uid);
        data.put("referral", true);
        save(uid, data);
        referrers.put(uid, owner);
        return "1";
    }

    private static String rate(String uid) {
        Map<String, Object> data = user(uid);
        if (data == null || (boolean) data.get("rated")) {
            return "0";
        }
        data.put("rated", true);
        save(uid, data);
        credit(uid, RATING_REWARD, "Avaliação");
        return "1";
    }

    /** Adds to the balance; the user's referrer, if any, gets 20% of it as commission. */
    private static void credit(String uid, long amount, String description) {
        Map<String, Object> data = user(uid);
        data.put("coins", (long) data.get("coins") + amount);
        save(uid, data);
        record(statements, uid, description, "+" + amount);
        String referrer = referrers.get(uid);
        long commission = amount * 20 / 100;
        Map<String, Object> referrerData = referrer == null ? null : user(referrer);
        if (referrerData != null && commission > 0) {
            referrerData.put("coins", (long) referrerData.get("coins") + commission);
            referrerData.put("referrals_earnings", (long) referrerData.get("referrals_earnings") + commission);
            save(referrer, referrerData);
            record(statements, referrer, "Comissão de convidado", "+" + commission);
        }
    }

    /** Newest first; the app splits the lists on ';', so no field may hold one. */
    private static void record(Map<String, List<String>> lists, String uid, String... fields) {
        StringBuilder line = new StringBuilder(new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date()));
        for (String field : fields) {
            line.append(';').append(field.replace(';', ','));
        }
        lists.computeIfAbsent(uid, u -> new ArrayList<>()).add(0, line.toString());
    }

    private static int today(String uid, String what) {
        return dailyCounts.getOrDefault(uid + what + LocalDate.now(ZoneOffset.UTC), 0);
    }

    private static void count(String uid, String what) {
        dailyCounts.merge(uid + what + LocalDate.now(ZoneOffset.UTC), 1, Integer::sum);
    }

    private static Map<String, Object> user(String uid) {
        return FirebaseFirestore.getInstance().collection("users").document(uid).get().getResult().getData();
    }

    private static void save(String uid, Map<String, Object> data) {
        FirebaseFirestore.getInstance().collection("users").document(uid).set(data);
    }

    private static boolean validPix(String key) {
        String[] typeAndValue = key.split(": ", 2);
        String value = typeAndValue.length < 2 ? "" : typeAndValue[1].trim();
        String digits = value.replaceAll("[.\\-/() ]", "");
        switch (typeAndValue[0]) {
            case "CPF":
                return digits.matches("\\d{11}");
            case "CNPJ":
                return digits.matches("\\d{14}");
            case "TELEFONE":
                return digits.matches("\\d{10,11}");
            case "EMAIL":
                return value.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
            case "ALEATÓRIA":
                return value.matches("[0-9a-fA-F]{8}(-[0-9a-fA-F]{4}){3}-[0-9a-fA-F]{12}");
            default:
                return false;
        }
    }

    private static boolean validCpf(String cpf) {
        if (!cpf.matches("\\d{11}") || cpf.chars().distinct().count() == 1) {
            return false;
        }
        for (int digit = 9; digit < 11; digit++) {
            int sum = 0;
            for (int i = 0; i < digit; i++) {
                sum += (cpf.charAt(i) - '0') * (digit + 1 - i);
            }
            if ((sum * 10 % 11) % 10 != cpf.charAt(digit) - '0') {
                return false;
            }
        }
        return true;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
