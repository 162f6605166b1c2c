// Stand-in for the app's PHP web backend (203.0.113.10): an in-memory JDK HTTP server that
// answers the app's form POSTs under /service/ and /OrderrBigoooooSpinnnnOrderr/, seeded from seed.txt.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.*;
import java.util.function.Function;

public final class BackendServer {

    private static final String[] NUMS = {"One", "Two", "Three", "Four", "Five", "Six"};
    private static final String[] KINDS = {"Impression", "Click", "Install"};
    private static final String[] INCOMES = {"FirstReferralIncome", "SecondReferralIncome",
            "ThirdReferralIncome", "FourthReferralIncome", "FifthReferralIncome"};
    private static final String NO_REFERRER = "12345678";

    private static final class User {
        String device, email, name, gender = "", mobile = "", referCode, referrer, dateOfReg, completedDay = "";
        long balance, lifetime, withdrawn;
        int spinsDone;
        boolean spinCompleted, installOpen = true;
        String[] incomes = {"0", "0", "0", "0", "0"};
        String[] tasks = Collections.nCopies(18, "0").toArray(new String[0]);
    }

    private final HttpServer server;
    private final List<User> users = new ArrayList<>();
    private final Map<String, Map<String, String>> adcodes = new HashMap<>();
    private final Map<String, Map<String, String>> wallets = new HashMap<>();
    private final List<Map<String, String>> notifications = new ArrayList<>();
    private final Random random = new Random();

    private BackendServer(int port, Path seedFile) throws IOException {
        for (String line : Files.readAllLines(seedFile, StandardCharsets.UTF_8)) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) loadRecord(line.split("\\s*\\|\\s*", -1));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static BackendServer start(int port, Path seedFile) throws IOException {
        BackendServer b = new BackendServer(port, seedFile);
        b.server.start();
        return b;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void loadRecord(String[] f) throws IOException {
        switch (f[0]) {
            case "user" -> {
                User u = new User();
                u.device = f[1]; u.email = f[2]; u.name = f[3]; u.mobile = f[4];
                u.referCode = f[5]; u.referrer = f[6]; u.dateOfReg = f[7];
                u.balance = Long.parseLong(f[8]); u.lifetime = Long.parseLong(f[9]);
                u.withdrawn = Long.parseLong(f[10]); u.spinsDone = Integer.parseInt(f[11]);
                u.spinCompleted = f[12].equalsIgnoreCase("Yes"); u.completedDay = f[13];
                u.installOpen = f[14].equalsIgnoreCase("open");
                u.incomes = f[15].split("\\s*,\\s*");
                u.tasks = f[16].split("\\s*,\\s*");
                if (u.incomes.length != 5 || u.tasks.length != 18) throw new IOException("Bad user: " + f[1]);
                users.add(u);
            }
            case "adcode" -> adcodes.put(f[1], obj("banner1", f[2], "banner2", f[3],
                    "interstitial1", f[4], "interstitial2", f[5], "admobappid", f[6]));
            case "wallet" -> wallets.put(f[1], obj("paytm", f[2], "upi", f[3]));
            case "notification" -> notifications.add(obj("Title", f[1], "Description", f[2],
                    "Date", f[3], "Time", f[4]));
            default -> throw new IOException("Unknown seed record: " + f[0]);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath(), reply = null;
            if (path != null && (path.startsWith("/service/")
                    || path.startsWith("/OrderrBigoooooSpinnnnOrderr/"))) {
                Map<String, String> p = new HashMap<>();
                String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                for (String pair : form.split("&")) {
                    String[] kv = pair.split("=", 2);
                    p.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
                }
                synchronized (users) {
                    reply = dispatch(path.substring(path.lastIndexOf('/') + 1), p);
                }
            }
            String body = reply == null ? "Not Found" : reply;
            byte[] bytes = body.replaceAll("[^\\x00-\\x7f]", "?").getBytes(StandardCharsets.US_ASCII);
            String type = body.startsWith("{") ? "application/json" : "text/plain";
            ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
            ex.sendResponseHeaders(reply == null ? 404 : 200, bytes.length);
            ex.getResponseBody().write(bytes);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** Runs one script with its form fields; null means no such script (404). */
    private String dispatch(String script, Map<String, String> p) {
        String today = LocalDate.now().toString();
        User u;
        switch (script) {
            case "isUserPresent.php":
                u = find(x -> x.device, arg(p, "DeviceId"));
                return u != null ? u.device : "Device ID Is Not Present";
            case "alldata.php":
                return userData(find(x -> x.device, arg(p, "device")));
            case "alltask.php": {
                u = find(x -> x.device, arg(p, "device"));
                Map<String, String> o = new LinkedHashMap<>();
                for (int i = 0; u != null && i < 18; i++) {
                    o.put("Task" + NUMS[i / 3] + KINDS[i % 3], u.tasks[i]);
                }
                return result(u == null ? null : o);
            }
            case "adcodedisplay.php":
                return result(adcodes.get(arg(p, "app")));
            case "register.php":
                return register(p, today);
            case "addwallet.php": {
                u = find(x -> x.device, arg(p, "deviceID"));
                Integer pts = wholeNumber(arg(p, "points"));
                if (u == null) return "Points Not Added: Unknown Device";
                if (pts == null) return "Points Not Added: Invalid Points";
                u.balance += pts;
                u.lifetime += pts;
                return "Points Added";
            }
            case "displaybalance.php":
                u = find(x -> x.device, arg(p, "device"));
                return result(u == null ? null : obj("CurrentBalance", "" + u.balance,
                        "LifeTimeEarned", "" + u.lifetime, "BalWithdrawed", "" + u.withdrawn));
            case "taskdata.php":
                u = find(x -> x.email, arg(p, "email"));
                return result(u == null ? null : obj("SpinsDone", "" + u.spinsDone,
                        "SpinCompleted", u.spinCompleted ? "Yes" : "No"));
            case "updatetask.php": {
                u = find(x -> x.email, arg(p, "email"));
                Integer done = wholeNumber(arg(p, "spinsdone"));
                String flag = arg(p, "spinscompleted");
                if (u == null) return "Task Not Updated: Unknown Email";
                if (done == null || !flag.matches("(?i)yes|no")) return "Task Not Updated: Invalid Data";
                u.spinsDone = done;
                u.spinCompleted = flag.equalsIgnoreCase("Yes");
                u.completedDay = u.spinCompleted ? today : "";
                return "Task Updated";
            }
            case "unblocktasks.php":
                u = find(x -> x.email, arg(p, "email"));
                if (u == null) return "0";
                if (u.spinCompleted && !u.completedDay.isEmpty() && u.completedDay.compareTo(today) < 0) {
                    u.spinsDone = 0;
                    u.spinCompleted = false;
                    u.completedDay = "";
                }
                return u.spinCompleted ? "0" : "1";
            case "walletblock.php":
                return result(wallets.get(arg(p, "app")));
            case "redeem.php":
                return redeem(p);
            case "notification.php":
                return resultList(notifications);
            case "referralsdisplay.php": {
                u = find(x -> x.referCode, arg(p, "refercode"));
                Map<String, String> o = new LinkedHashMap<>();
                for (int i = 0; u != null && i < 5; i++) o.put(INCOMES[i], u.incomes[i]);
                return result(u == null ? null : o);
            }
            case "levelonereferraldisplay.php": {
                String code = arg(p, "refercode");
                List<Map<String, String>> list = new ArrayList<>();
                for (User r : users) {
                    if (!code.equals(NO_REFERRER) && r.referrer.equals(code)) {
                        list.add(obj("Username", r.name, "DateOfReg", r.dateOfReg));
                    }
                }
                return resultList(list);
            }
            case "installchecker.php":
                u = find(x -> x.device, arg(p, "deviceid"));
                if (u == null) return "No Install Task For This Device";
                return u.installOpen ? "INSTALL TASK IS PRESENT" : "Your Install Task Is Already Completed";
            case "installcomplete.php":
                u = find(x -> x.device, arg(p, "namee__"));
                if (u == null) return "Install Task Not Completed: Unknown Device";
                u.installOpen = false;
                return "Install Task Completed";
            default:
                return null;
        }
    }

    private String register(Map<String, String> p, String today) {
        String device = arg(p, "device");
        User u = find(x -> x.device, device);
        if (u == null && !device.isEmpty()) {
            u = new User();
            u.device = device;
            u.name = arg(p, "name");
            u.email = arg(p, "email");
            u.gender = arg(p, "gender");
            u.referrer = arg(p, "refercode").isEmpty() ? NO_REFERRER : arg(p, "refercode");
            u.dateOfReg = today;
            // New refer code: up to 4 letters of the name (padded with X) plus 4 digits, unused so far.
            String letters = (u.name.toUpperCase().replaceAll("[^A-Z]", "") + "XXXX").substring(0, 4);
            do {
                u.referCode = letters + String.format("%04d", random.nextInt(10000));
            } while (find(x -> x.referCode, u.referCode) != null);
            users.add(u);
        }
        return userData(u);
    }

    private String redeem(Map<String, String> p) {
        User u = find(x -> x.email, arg(p, "email"));
        Integer amount = wholeNumber(arg(p, "Amount"));
        if (u == null) return "Redeem Refused: Unknown Email";
        if (amount == null || amount <= 0) return "Redeem Refused: Invalid Amount";
        if (amount > u.balance) return "Insufficient Balance: you have " + u.balance + " points";
        u.balance -= amount;
        u.withdrawn += amount;
        return "Redeem Request Of " + amount + " Points To " + arg(p, "PaymentOption") + " "
                + arg(p, "UpiOrMobile") + " Received";
    }

    private static String arg(Map<String, String> p, String name) {
        return p.getOrDefault(name, "").trim();
    }

    private static Integer wholeNumber(String s) {
        return s.matches("\\d{1,9}") ? Integer.valueOf(s) : null;
    }

    /** The user whose key (device, email or refer code) equals value, else null. */
    private User find(Function<User, String> key, String value) {
        for (User u : users) if (!value.isEmpty() && key.apply(u).equals(value)) return u;
        return null;
    }

    private static String userData(User u) {
        return result(u == null ? null : obj("ReferCode", u.referCode, "Email", u.email,
                "Username", u.name, "MobileNumber", u.mobile, "Gender", u.gender, "DeviceId", u.device,
                "ReferCodeEntered", u.referrer, "DateOfReg", u.dateOfReg, "CurrentBalance", "" + u.balance,
                "LifeTimeEarned", "" + u.lifetime, "BalWithdrawed", "" + u.withdrawn));
    }

    private static Map<String, String> obj(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    /** {"result":[obj]}, or {"result":[]} when obj is null. */
    private static String result(Map<String, String> obj) {
        return resultList(obj == null ? List.of() : List.of(obj));
    }

    private static String resultList(List<Map<String, String>> objects) {
        StringJoiner list = new StringJoiner(",", "{\"result\":[", "]}");
        for (Map<String, String> o : objects) {
            StringJoiner fields = new StringJoiner(",", "{", "}");
            o.forEach((k, v) -> fields.add(quote(k) + ":" + quote(v)));
            list.add(fields.toString());
        }
        return list.toString();
    }

    /** JSON string literal; anything outside printable ASCII becomes a unicode escape. */
    private static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20 || c > 0x7e) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"').toString();
    }
}
