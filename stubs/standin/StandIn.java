// Stand-in for the broker's backend, which can't be had: a small HTTP server on loopback that serves
// the server list (mobilecompanies.json) and every "apigateway" REST call of the program's
// ApiInterface (and the old app's mail send and its web service's departments and deliveries),
// working for real on the in-memory data of its data file (broker-data.json), plus the web pages,
// images and RSS feeds the program loads from it; it publishes price ticks to the Redis channel
// "messageQueue" and client events to "clients_reflection_<accountId>". Start: java standin.StandIn
// [httpPort] [redisHost:port] [dataFile], or StandIn.start(...)/stop() in-process.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.exceptions.JedisDataException;
import standin.Broker.Account;
import standin.Broker.Alert;
import standin.Broker.ApiError;
import standin.Broker.Hist;
import standin.Broker.Item;
import standin.Broker.Mail;
import standin.Broker.Reply;
import standin.Broker.Req;
import standin.Broker.Sym;
import standin.Broker.Trade;
import standin.Broker.User;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static standin.Broker.err;
import static standin.Broker.forms;
import static standin.Broker.ids;
import static standin.Broker.num;
import static standin.Broker.obj;
import static standin.Broker.str;

public final class StandIn {

    /**
     * Publishes to Redis over one Jedis connection, reconnecting after a failure. Works with a Redis
     * without password and with one whose default user's password is empty (what the program sends).
     */
    static final class Redis {
        final String host;
        final int port;
        private Jedis jedis;
        private boolean down;

        Redis(String host, int port) {
            this.host = host;
            this.port = port;
        }

        synchronized void publish(String channel, String message) {
            try {
                if (jedis == null) {
                    jedis = new Jedis(host, port, 2000);
                    try {
                        jedis.ping();
                    } catch (JedisDataException e) {
                        // A Redis that asks for a password gets the program's own: the empty one
                        if (!String.valueOf(e.getMessage()).startsWith("NOAUTH")) throw e;
                        jedis.auth("");
                    }
                }
                jedis.publish(channel, message);
                down = false;
            } catch (RuntimeException e) {
                if (!down) log("Redis " + host + ":" + port + " unavailable: " + e.getMessage());
                down = true;
                close();
            }
        }

        synchronized void close() {
            if (jedis != null) try {
                jedis.close();
            } catch (RuntimeException ignored) {
            }
            jedis = null;
        }
    }

    interface Handler {
        Object handle(Call c) throws Exception;
    }

    record Route(String method, Pattern path, boolean auth, Handler handler) { }

    /** A web page, image or feed, sent as it is. */
    record Raw(String type, byte[] bytes) { }

    /** An answer of the old app's web service: {"d": the JSON text of d}, with its session cookie. */
    record WebMethod(Object d) { }

    static final class Call {
        String method, token, host;
        Matcher m;
        Map<String, String> query = new HashMap<>();
        JsonObject body;
        String form = "";
        User user;

        String g(int i) { return m.group(i); }

        String q(String key) { return query.getOrDefault(key, ""); }
    }

    private static HttpServer server;
    private static ExecutorService pool;
    private static ScheduledExecutorService feed;
    private static Redis redis;
    private static Broker broker;
    private static List<Route> routes;
    private static String base;
    /** What the server "mailed" (email, what, token), oldest first: the back office reads it. */
    private static final List<JsonObject> outbox = new ArrayList<>();
    /** While set, the server list's primary folder (serials/) answers 503 and only the fallback copy serves it. */
    private static boolean listDown;
    private static int fallbackServed;
    /** The physical deliveries the old app's web service took (account, symbol, items, branch, note), oldest first. */
    private static final List<JsonObject> deliveries = new ArrayList<>();
    /** The address (Host header) the last login was sent to: each broker of the list has its own. */
    private static String loginHost = "";

    static void log(String s) { System.out.println("[standin] " + s); }

    /**
     * Starts the server on 127.0.0.1:httpPort (0 picks a free port) publishing to Redis at
     * redisHost:redisPort, on the data of dataFile; returns the port it listens on.
     */
    public static synchronized int start(int httpPort, String redisHost, int redisPort, String dataFile) throws IOException {
        stop();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);
        int port = server.getAddress().getPort();
        base = "http://127.0.0.1:" + port + "/";
        String json = Files.readString(Path.of(dataFile)).replace("${http}", base).replace("${local}", "http://localhost:" + port + "/").replace("${redis}", redisHost + ":" + redisPort);
        redis = new Redis(redisHost, redisPort);
        broker = new Broker(json, redis);
        routes = routes(broker);
        pool = Executors.newFixedThreadPool(4);
        server.setExecutor(pool);
        server.createContext("/", StandIn::serve);
        server.start();
        feed = Executors.newSingleThreadScheduledExecutor();
        feed.scheduleAtFixedRate(() -> {
            try {
                JsonArray ticks = broker.tick();
                if (ticks.size() > 0) redis.publish("messageQueue", ticks.toString());
            } catch (RuntimeException e) {
                log("price feed: " + e);
            }
        }, 500, 500, TimeUnit.MILLISECONDS);
        log("listening on " + base + " (server list " + base + "serials/mobilecompanies.json), Redis " + redisHost + ":" + redisPort);
        return port;
    }

    public static synchronized void stop() {
        if (feed != null) feed.shutdownNow();
        if (server != null) server.stop(0);
        if (pool != null) pool.shutdownNow();
        if (redis != null) redis.close();
        feed = null;
        server = null;
        pool = null;
        redis = null;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8086;
        String[] r = (args.length > 1 ? args[1] : "127.0.0.1:6390").split(":");
        String data = args.length > 2 ? args[2] : "stubs/standin/broker-data.json";
        start(port, r[0], r.length > 1 ? Integer.parseInt(r[1]) : 6390, data);
    }

    // ---- HTTP ----

    static void serve(HttpExchange x) {
        try (x) {
            Call c = new Call();
            c.method = x.getRequestMethod();
            String path = x.getRequestURI().getPath().replaceAll("^/+|/+$", "").replaceAll("//+", "/");
            String rawQuery = x.getRequestURI().getRawQuery();
            if (rawQuery != null) c.query.putAll(params(rawQuery));
            String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (body.trim().startsWith("{")) c.body = JsonParser.parseString(body).getAsJsonObject();
            else c.form = body;
            String auth = x.getRequestHeaders().getFirst("Authorization");
            c.token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
            c.host = x.getRequestHeaders().getFirst("Host");
            int status = 200;
            Object data = null;
            String message = "Success";
            boolean found = false;
            try {
                for (Route r : routes) {
                    Matcher m = r.path.matcher(path);
                    if (!r.method.equals(c.method) || !m.matches()) continue;
                    found = true;
                    c.m = m;
                    synchronized (broker) {
                        c.user = broker.sessions.get(c.token);
                        if (r.auth && c.user == null) throw err(401, "Your session has been expired, please login again.");
                        data = r.handler.handle(c);
                    }
                    break;
                }
                if (!found) throw err(404, "No such service: " + c.method + " /" + path);
            } catch (ApiError e) {
                status = e.status;
                message = e.getMessage();
            } catch (Exception e) {
                status = 500;
                message = "Server error: " + e;
                e.printStackTrace();
            }
            if (data instanceof WebMethod w) {
                x.getResponseHeaders().set("Set-Cookie", "SessionId=" + Long.toHexString(System.nanoTime()) + "; path=/");
                data = new Raw("application/json; charset=utf-8", obj("d", Broker.GSON.toJson(w.d)).toString().getBytes(StandardCharsets.UTF_8));
            }
            if (data instanceof Raw raw) {
                x.getResponseHeaders().set("Content-Type", raw.type);
                x.sendResponseHeaders(status, raw.bytes.length);
                x.getResponseBody().write(raw.bytes);
                return;
            }
            if (data instanceof Reply reply) {
                message = reply.message();
                data = reply.data();
            }
            JsonObject out = new JsonObject();
            out.add("data", Broker.GSON.toJsonTree(data));
            out.addProperty("httpStatus", status);
            out.addProperty("status", status);
            out.addProperty("success", status == 200);
            out.addProperty("message", message);
            out.addProperty("timestamp", System.currentTimeMillis());
            byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
            x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            x.sendResponseHeaders(status, bytes.length);
            x.getResponseBody().write(bytes);
        } catch (IOException | RuntimeException e) {
            log("request failed: " + e);
        }
    }

    static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    static void route(List<Route> list, String method, String path, boolean auth, Handler h) {
        list.add(new Route(method, Pattern.compile(path), auth, h));
    }

    /** Runs work on each form and sets its "message": empty (or ok) when done, the reason when refused. */
    static List<JsonObject> each(List<JsonObject> forms, String ok, Consumer<JsonObject> work) {
        for (JsonObject f : forms) {
            String msg = ok;
            try {
                work.accept(f);
            } catch (ApiError e) {
                msg = e.getMessage();
            }
            f.addProperty("message", msg);
        }
        return forms;
    }

    // ---- The services, by ApiInterface path ----

    static List<Route> routes(Broker b) {
        List<Route> r = new ArrayList<>();
        String L = "apigateway/login/api/v1/", A = "apigateway/admin/api/v1/", T = "apigateway/trading/api/v1/";

        // Login service
        route(r, "POST", L + "login", false, c -> {
            loginHost = c.host;
            return login(b, c.body, null);
        });
        route(r, "POST", L + "login/verify/otp/([^/]+)", false, c -> login(b, c.body, c.g(1)));
        route(r, "DELETE", L + "logout", true, c -> {
            b.sessions.remove(c.token);
            return new Reply(new JsonObject(), "Logged out successfully.");
        });
        route(r, "POST", L + "signup", false, c -> signUp(b, c.body));
        route(r, "PUT", L + "resend/verify/email/([^/]+)", false, c -> {
            User u = b.userByEmail(c.g(1));
            if (u == null) throw err(400, "Email not found");
            if (u.emailVerified) throw err(400, "Email is already verified.");
            return new Reply("", mail(b, u, "email verification"));
        });
        route(r, "PUT", L + "verify/email", false, c -> {
            User u = b.userByEmail(str(c.body, "email"));
            if (u == null) throw err(400, "Email not found");
            if (u.mailToken == null || !u.mailToken.equals(str(c.body, "token").trim())) throw err(400, "Invalid verification token.");
            u.emailVerified = true;
            return new Reply("", "Email verified successfully.");
        });
        route(r, "PUT", L + "user/deviceToken", true, c -> {
            c.user.deviceToken = str(c.body, "deviceToken");
            return new Reply("", "Device token saved.");
        });
        route(r, "GET", L + "heartbeat", true, c -> new Reply(List.of(), "Alive"));
        route(r, "POST", L + "password/reset/([^/]+)", false, c -> {
            User u = b.userByEmail(c.g(1));
            if (u == null) throw err(400, "Email not found");
            u.resetToken = java.util.UUID.randomUUID().toString();
            return new Reply("", send(u, "password reset", u.resetToken));
        });
        route(r, "PUT", L + "password/reset", false, c -> {
            User u = b.userByName(str(c.body, "username"));
            if (u == null) u = b.userByEmail(str(c.body, "username"));
            if (u == null) throw err(400, "Unknown user name.");
            if (u.resetToken == null || !u.resetToken.equals(str(c.body, "token").trim())) throw err(400, "Invalid reset token.");
            String pw = str(c.body, "password");
            if (pw.isEmpty() || !pw.equals(str(c.body, "confirmPassword"))) throw err(400, "Passwords do not match.");
            u.resetToken = null;
            u.password = pw;
            u.forceChangePW = false;
            return new Reply("", "Password has been reset.");
        });

        // Admin service: user
        route(r, "GET", A + "user", true, c -> c.user.accounts.stream().map(StandIn::account).toList());
        route(r, "PUT", A + "user/profile", true, c -> changePassword(c.user, c.body));
        route(r, "PUT", A + "user/acceptTerms", true, c -> {
            c.user.termsAccepted = true;
            return new Reply("", "Terms accepted.");
        });
        route(r, "DELETE", A + "user", true, c -> {
            if (!c.user.password.equals(str(c.body, "password"))) throw err(400, "Invalid password.");
            if (!c.user.demo) throw err(400, "Only demo users can be deleted.");
            deleteUser(b, c.user);
            return new Reply("", "User deleted.");
        });
        route(r, "PUT", A + "user/twoFactorAuthentication/(true|false)", true, c -> {
            User u = c.user;
            if (c.g(1).equals("false")) {
                u.twoFactorEnabled = u.setting2fa = false;
                return new Reply(obj("qrCodeImage", "", "secretCode", ""), "Two factor authentication disabled.");
            }
            u.setting2fa = true;
            String secret = Long.toString(Math.abs((long) u.id.hashCode() * 7919L + u.userName.hashCode()), 32).toUpperCase();
            return obj("qrCodeImage", "data:image/png;base64," + Base64.getEncoder().encodeToString(qrPlaceholder(secret)),
                    "secretCode", secret);
        });
        route(r, "PUT", A + "user/twoFactorAuthentication/verify/([^/]+)", true, c -> {
            if (!c.user.setting2fa) throw err(400, "Two factor authentication is not being set up.");
            if (!c.user.otpCode.equals(c.g(1))) throw err(400, "Invalid OTP");
            c.user.setting2fa = false;
            c.user.twoFactorEnabled = true;
            return new Reply("", "Two factor authentication enabled.");
        });

        // Admin service: symbols, policies, settings, branches, units, e-souk catalogue
        route(r, "GET", A + "currency", true, c -> b.d.symbols);
        route(r, "GET", A + "currency/policy/([^/]+)/([^/]+)", true, c -> {
            List<JsonObject> list = new ArrayList<>();
            b.policies.forEach((k, v) -> {
                if (k.startsWith(c.g(1) + ":")) list.add(v);
            });
            return list;
        });
        route(r, "GET", A + "dealer/policy/([^/]+)/([^/]+)", true, c -> {
            JsonObject g = b.d.genericPolicies.get(c.g(2));
            if (g == null) throw err(404, "Generic policy ID " + c.g(2) + " missing.");
            return g;
        });
        route(r, "GET", A + "publicSettings", true, c -> b.d.publicSettings);
        route(r, "GET", A + "branch", true, c -> b.d.branches);
        route(r, "GET", A + "amountUnit", true, c -> b.d.amountUnits);
        route(r, "GET", A + "esouq/item", true, c -> b.d.soukItems);

        // Admin service: mails
        route(r, "GET", A + "email", true, c -> {
            Long from = Broker.time(c.q("fromDate")), to = Broker.time(c.q("toDate"));
            List<Mail> list = new ArrayList<>();
            for (Mail m : b.d.mails) {
                Long t = Broker.time(m.mailDate);
                if (m.owner.equalsIgnoreCase(c.user.userName) && (from == null || t >= from) && (to == null || t <= to)) list.add(m);
            }
            list.sort((m1, m2) -> m2.mailDate.compareTo(m1.mailDate));
            return list;
        });
        route(r, "GET", A + "email/(\\d+)", true, c -> {
            Mail m = ownMail(b, c.user, Integer.parseInt(c.g(1)));
            return obj("mailId", m.mailId, "mailBody", m.body);
        });
        route(r, "PUT", A + "email", true, c -> {
            Mail first = null;
            for (long id : ids(c.body, "mailIds")) {
                Mail m = ownMail(b, c.user, (int) id);
                m.mailRead = !c.body.has("isRead") || c.body.get("isRead").getAsBoolean();
                if (first == null) first = m;
            }
            if (first == null) throw err(400, "No mail ID given.");
            mailEvent(b, c.user, 61, first);
            return first;
        });
        route(r, "DELETE", A + "email", true, c -> {
            Mail first = null;
            for (String id : c.q("mailIds").split(",")) {
                if (id.isBlank()) continue;
                Mail m = ownMail(b, c.user, Integer.parseInt(id.trim()));
                b.d.mails.remove(m);
                if (first == null) first = m;
            }
            if (first == null) throw err(400, "No mail ID given.");
            mailEvent(b, c.user, 62, first);
            return new Reply(first, "Mail deleted.");
        });
        route(r, "POST", A + "email", true, c -> {
            List<User> to = new ArrayList<>();
            if (c.body != null && c.body.has("usernames")) for (JsonElement e : c.body.getAsJsonArray("usernames")) {
                User u = b.userByName(e.getAsString());
                if (u == null) throw err(400, "Receiver Account not found: " + e.getAsString());
                to.add(u);
            }
            if (to.isEmpty()) throw err(400, "No receiver given.");
            Mail sent = null;
            for (User u : to) sent = deliver(b, u, c.user.userName, str(c.body, "mailSubject"), str(c.body, "mailBody"));
            return new Reply(sent, "Mail sent.");
        });

        // Trading service: account, positions, orders
        route(r, "GET", T + "userFinancials/([^/]+)", true, c -> b.standing(b.acc(c.user, c.g(1))));
        route(r, "GET", T + "trading/([^/]+)", true, c -> mine(b.d.positions, b.acc(c.user, c.g(1))));
        route(r, "GET", T + "entryOrder/([^/]+)", true, c -> mine(b.d.entryOrders, b.acc(c.user, c.g(1))));
        route(r, "GET", T + "sltp/([^/]+)", true, c -> mine(b.d.sltpOrders, b.acc(c.user, c.g(1))));
        route(r, "POST", T + "client/trading/new/market", true,
                c -> each(forms(c.body, "multiNewMarketForm"), "", f -> b.market(c.user, f)));
        route(r, "POST", T + "entryOrder", true,
                c -> each(forms(c.body, "entryOrderCreateForms"), "", f -> b.entryForm(c.user, f)));
        route(r, "POST", T + "client/trading/close/market", true,
                c -> each(forms(c.body, "multiCloseMarket"), "Close Market Done Successfully.", f -> b.closeForm(c.user, f)));
        route(r, "POST", T + "client/trading/close/market/hedge", true,
                c -> each(forms(c.body, "multiCloseMarketHedgeForm"), "Close Market Done Successfully.", f -> b.hedgeForm(c.user, f)));
        route(r, "POST", T + "sltp", true, c -> each(forms(c.body, "multiSLTPOrderForm"), "", f -> b.sltpForm(c.user, f)));
        route(r, "PUT", T + "entryOrder/(\\d+)", true, c -> {
            b.updateEntry(c.user, Long.parseLong(c.g(1)), c.body);
            return new Reply("", "Entry order updated.");
        });
        route(r, "PUT", T + "sltp", true, c -> {
            b.updateSltp(c.user, c.body);
            return new Reply("", "SL/TP order updated.");
        });
        route(r, "DELETE", T + "entryOrder", true, c -> b.cancel(c.user, ids(c.body, "entryOrderIds"), b.d.entryOrders, 49));
        route(r, "DELETE", T + "sltp", true, c -> b.cancel(c.user, ids(c.body, "orderIds"), b.d.sltpOrders, 52));
        route(r, "POST", T + "transfer/money", true, c -> {
            b.transferMoney(c.user, c.body);
            return new Reply("", "Transfer done successfully.");
        });
        route(r, "POST", T + "transfer/position", true,
                c -> each(forms(c.body, "multiTransferPosition"), "Position transfer done successfully.", f -> b.transferPosition(c.user, f)));
        route(r, "GET", T + "user/([^/]+)/history", true, c -> {
            Account a = b.acc(c.user, c.g(1));
            Long from = Broker.time(c.q("fromDate")), to = Broker.time(c.q("toDate"));
            boolean withOpen = !c.q("withOpen").equals("false");
            List<Hist> list = new ArrayList<>();
            for (Hist h : b.d.history) {
                Long t = Broker.time(h.dateTime);
                if (h.userId.equals(a.id) && (withOpen || h.historyType != 1) && t != null
                        && (from == null || t >= from) && (to == null || t <= to)) list.add(h);
            }
            list.sort((h1, h2) -> h1.dateTime.compareTo(h2.dateTime));
            return list;
        });
        route(r, "GET", T + "chart/([^/]+)", true, c -> {
            Sym s = b.sym(Integer.parseInt(c.g(1)));
            Broker.Candles k = s == null ? null : b.candles.get(s.id);
            if (k == null) throw err(400, "No chart for currency ID " + c.g(1));
            Long offset = Broker.time(c.q("offsetDate"));
            int limit = c.q("limit").matches("\\d+") ? Integer.parseInt(c.q("limit")) : 100;
            return k.get(minutes(c.q("period")), offset == null ? System.currentTimeMillis() + 60_000L : offset, limit, s.decimalDigits);
        });

        // Trading service: alerts, cash requests, credit loans
        alerts(r, b, T + "priceAlert", b.d.priceAlerts, false);
        alerts(r, b, T + "frequentAlert", b.d.freqAlerts, true);
        requests(r, b, T + "cashRequest", b.d.cashRequests, false);
        requests(r, b, T + "creditLoan", b.d.creditLoans, true);

        // Trading service: e-souk checkout
        route(r, "POST", T + "esouq/checkout", true, c -> each(forms(c.body, "multiCheckout"), "", f -> checkout(b, c.user, f)));

        // The old app's web service (GET, answers {"d": ...}): the branches as departments, a physical delivery
        route(r, "GET", "GetDepartments", false, c -> new WebMethod(b.d.branches.stream()
                .map(x -> obj("DeptID", String.valueOf((int) num(x, "id")), "DeptDesc", str(x, "name"), "IsBranch", "1")).toList()));
        route(r, "GET", "DeliverSymbol", false, c -> new WebMethod(List.of(String.valueOf(deliverSymbol(b, c)))));

        // The broker's back office: changes that reach the program as client events
        route(r, "POST", "standin/publicNews", false, c -> {
            for (JsonObject s : b.d.publicSettings) if (str(s, "key").equals("ClientPublicNews")) s.addProperty("value", str(c.body, "value"));
            for (User u : b.d.users) for (Account a : u.accounts)
                b.event(a.id, 63, obj("key", "ClientPublicNews", "value", str(c.body, "value")));
            return "";
        });
        route(r, "POST", "standin/note", false, c -> {
            b.event(str(c.body, "userId"), 34, obj("noteSubject", str(c.body, "noteSubject"), "noteBody", str(c.body, "noteBody")));
            return "";
        });
        route(r, "POST", "standin/mail", false, c -> {
            User u = b.userByName(str(c.body, "to"));
            if (u == null) throw err(400, "Receiver Account not found.");
            return deliver(b, u, "system", str(c.body, "subject"), str(c.body, "body"));
        });
        route(r, "POST", "standin/(cashRequest|creditLoan)", false, c -> decide(b, c.g(1).equals("creditLoan"), c.body));
        route(r, "GET", "standin/deliveries", false, c -> deliveries);
        route(r, "GET", "standin/outbox", false, c -> outbox.stream().filter(m -> str(m, "email").equalsIgnoreCase(c.q("email"))).toList());
        route(r, "POST", "standin/expire", false, c -> {
            User u = b.userByName(str(c.body, "userName"));
            if (u == null) throw err(400, "Unknown user name.");
            b.sessions.values().removeIf(s -> s == u);
            return "";
        });
        route(r, "POST", "standin/serverList", false, c -> {
            listDown = c.body.get("down").getAsBoolean();
            return "";
        });
        route(r, "GET", "standin/serverList", false, c -> obj("down", listDown, "fallbackServed", fallbackServed, "loginHost", loginHost));
        route(r, "GET", "standin/deviceToken", false, c -> {
            User u = b.userByName(c.q("userName"));
            if (u == null) throw err(400, "Unknown user name.");
            return u.deviceToken;
        });

        // Server list, pages, images and feeds
        route(r, "GET", "(?:.*/)?mobilecompanies\\.json", false, c -> {
            if (!c.m.group().startsWith("serials/")) fallbackServed++;
            else if (listDown) throw err(503, "The server list is unavailable.");
            return new Raw("application/json", Broker.GSON.toJson(b.d.brokers).getBytes(StandardCharsets.UTF_8));
        });
        route(r, "GET", "(?:images|serials/mobilelogos)/(.+)", false, c -> new Raw("image/png", png(c.g(1))));
        route(r, "GET", "pages/(chart|eula|about|calendar)", false, c -> html(Pages.page(c.g(1))));
        route(r, "GET", "pages/(deposit|withdraw)", false, c -> html(Pages.cashForm(c.g(1), c.q("username"), c.q("id"), "")));
        route(r, "POST", "pages/(deposit|withdraw)", false, c -> html(webCash(b, c.g(1), formField(c.form, "id"), formField(c.form, "amount"))));
        route(r, "GET", "pages/real-account", false, c -> html(Pages.realAccount("")));
        route(r, "POST", "pages/real-account", false, c -> html(Pages.realAccount(
                "Thank you " + formField(c.form, "name") + ", your application was received. We will contact you at " + formField(c.form, "email") + ".")));
        route(r, "GET", "news/article/(\\d+)", false, c -> {
            JsonObject n = b.d.news.get(Integer.parseInt(c.g(1)) % b.d.news.size());
            return html(Pages.article(str(n, "title"), str(n, "description")));
        });
        for (String[] feed : Pages.FEEDS)
            route(r, "GET", "rss/" + feed[0], false,
                    c -> new Raw("application/rss+xml; charset=utf-8", Pages.rss(feed[1], base, b.d.news).getBytes(StandardCharsets.UTF_8)));
        return r;
    }

    // ---- Login, users, mails ----

    static Object login(Broker b, JsonObject body, String otp) {
        User u = b.userByName(str(body, "userName"));
        if (u == null || !u.password.equals(str(body, "password"))) throw err(400, "Invalid username or password");
        if (!u.emailVerified) throw err(400, "Email not verified");
        if (u.twoFactorEnabled) {
            if (otp == null) throw err(400, "Required OTP verification");
            if (!otp.trim().equals(u.otpCode)) throw err(400, "Invalid OTP");
        }
        if (!u.isMultiSession) b.sessions.values().removeIf(s -> s == u);
        String token = b.token();
        b.sessions.put(token, u);
        Account first = u.accounts.isEmpty() ? new Account() : u.accounts.get(0);
        return new Reply(obj("parentId", first.parentId, "firstName", u.firstName, "lastName", u.lastName,
                "userTypeId", u.userTypeId, "serverGmtOffset", b.d.serverGmtOffset, "gmtOffset", u.gmtOffset,
                "userName", u.userName, "termsAccepted", u.termsAccepted, "demo", u.demo, "forceChangePW", u.forceChangePW,
                "forceChangePw", u.forceChangePW, "id", u.id, "isMultiSession", u.isMultiSession,
                "amountScaleValue", u.amountScaleValue, "token", token, "canTransferMoney", u.canTransferMoney,
                "canTransferPosition", u.canTransferPosition, "creditLoanPercentage", u.creditLoanPercentage,
                "enableCashDelivery", u.enableCashDelivery, "redisKey", "clients_reflection", "userCurrencyId", u.userCurrencyId,
                "twoFactorAuthenticationEnabled", u.twoFactorEnabled), "Login successful");
    }

    static JsonObject account(Account a) {
        return obj("parentId", a.parentId, "firstName", a.firstName, "lastName", a.lastName,
                "genericPolicyId", String.valueOf(a.genericPolicyId), "accountId", a.accountId, "userType", a.userType,
                "tradingType", a.tradingType, "locked", a.locked, "currencyPolicyId", String.valueOf(a.currencyPolicyId),
                "userName", a.owner.userName, "currencySign", a.currencySign, "accountIdPrefix", a.accountIdPrefix,
                "whiteLabel", a.whiteLabel, "demo", a.demo, "creditLoanPercentage", a.creditLoanPercentage, "id", a.id,
                "userCurrencyId", a.userCurrencyId);
    }

    /** Creates a demo user with one demo account holding the chosen deposit; its email still needs verifying. */
    static Object signUp(Broker b, JsonObject f) {
        String name = str(f, "userName").trim(), email = str(f, "email").trim(), pw = str(f, "password");
        if (name.isEmpty() || email.isEmpty() || pw.isEmpty()) throw err(400, "User name, email and password are required.");
        if (b.userByName(name) != null) throw err(400, "User name already exists.");
        if (b.userByEmail(email) != null) throw err(400, "Email already exists.");
        User u = new User();
        u.id = String.valueOf(b.nextId());
        u.userName = name;
        u.password = pw;
        u.email = email;
        u.firstName = str(f, "firstName");
        u.lastName = str(f, "lastName");
        u.demo = true;
        u.emailVerified = false;
        Account a = new Account();
        a.id = a.accountId = String.valueOf(b.nextId());
        a.parentId = num(f, "parentId") > 0 ? str(f, "parentId") : "100";
        a.firstName = u.firstName;
        a.lastName = u.lastName;
        a.demo = true;
        a.owner = u;
        a.balance = num(f, "deposit") > 0 ? num(f, "deposit") : 10000;
        u.accounts.add(a);
        b.d.users.add(u);
        b.money(a, "Deposit", a.balance, "Demo deposit");
        return new Reply("", "Demo account " + a.accountId + " created. " + mail(b, u, "email verification"));
    }

    /** "Mails" the user's token (kept, or made on first use): the stand-in writes it to its log. */
    static String mail(Broker b, User u, String what) {
        if (u.mailToken == null || u.mailToken.isEmpty()) u.mailToken = b.sixDigits();
        return send(u, what, u.mailToken);
    }

    /** "Mails" a token to the user: the stand-in writes it to its log and its outbox. */
    static String send(User u, String what, String token) {
        log("mail to " + u.email + ": your " + what + " token is " + token);
        outbox.add(obj("email", u.email, "what", what, "token", token));
        return "Your " + what + " token has been sent to " + u.email + ".";
    }

    static Object changePassword(User u, JsonObject f) {
        boolean login = !str(f, "oldPassword").isEmpty() || !str(f, "newPassword").isEmpty();
        String old = str(f, login ? "oldPassword" : "oldSecondPassword"), pw = str(f, login ? "newPassword" : "newSecondPassword");
        if (!old.equals(login ? u.password : u.secondPassword)) throw err(400, login ? "Old password is invalid." : "Second password is invalid");
        if (pw.isEmpty() || !pw.equals(str(f, login ? "confirmPassword" : "confirmSecondPassword"))) throw err(400, "Passwords do not match.");
        if (login) {
            u.password = pw;
            u.forceChangePW = false;
        } else u.secondPassword = pw;
        return new Reply("", "Password changed successfully.");
    }

    static void deleteUser(Broker b, User u) {
        b.d.users.remove(u);
        b.sessions.values().removeIf(s -> s == u);
        b.d.mails.removeIf(m -> m.owner.equalsIgnoreCase(u.userName));
        for (Account a : u.accounts) {
            b.d.positions.removeIf(t -> t.userId.equals(a.id));
            b.d.entryOrders.removeIf(t -> t.userId.equals(a.id));
            b.d.sltpOrders.removeIf(t -> t.userId.equals(a.id));
            b.d.priceAlerts.removeIf(t -> t.userId.equals(a.id));
            b.d.freqAlerts.removeIf(t -> t.userId.equals(a.id));
            b.d.history.removeIf(t -> t.userId.equals(a.id));
        }
    }

    static Mail ownMail(Broker b, User u, int id) {
        for (Mail m : b.d.mails) if (m.mailId == id && m.owner.equalsIgnoreCase(u.userName)) return m;
        throw err(400, "Mail ID " + id + " is not in your mailbox.");
    }

    /** Puts a mail in the user's mailbox and tells each of the user's accounts (event 60). */
    static Mail deliver(Broker b, User to, String from, String subject, String body) {
        Mail m = new Mail();
        m.mailId = (int) b.nextId();
        m.owner = to.userName;
        m.senderUsername = from;
        m.mailSubject = subject;
        m.body = body;
        m.mailDate = Broker.now();
        b.d.mails.add(m);
        for (Account a : to.accounts)
            b.event(a.id, 60, obj("mailID", m.mailId, "mailSubject", subject, "senderUsername", from, "mailDate", m.mailDate,
                    "mailRead", false, "body", body));
        return m;
    }

    /**
     * Tells each of the user's accounts that a mail of theirs was read (event 61) or deleted (62): the
     * program reloads its mails.
     */
    static void mailEvent(Broker b, User u, int code, Mail m) {
        for (Account a : u.accounts) b.event(a.id, code, obj("mailID", m.mailId));
    }

    static List<Trade> mine(List<Trade> book, Account a) {
        return book.stream().filter(t -> t.userId.equals(a.id)).toList();
    }

    // ---- Alerts, cash requests, credit loans ----

    /** GET .../{userId}, POST, PUT and DELETE of price alerts (events 79/80/81) or frequency alerts (89/90/91). */
    static void alerts(List<Route> r, Broker b, String path, List<Alert> book, boolean freq) {
        int code = freq ? 89 : 79;
        String kind = freq ? "frequentAlert" : "priceAlert";
        route(r, "GET", path + "/([^/]+)", true, c -> {
            Account a = b.acc(c.user, c.g(1));
            return book.stream().filter(x -> x.userId.equals(a.id)).toList();
        });
        route(r, "POST", path, true, c -> each(forms(c.body, kind + "CreateForms"), "", f -> {
            Account a = b.acc(c.user, str(f, "userId"));
            Alert al = new Alert();
            al.id = b.nextId();
            al.userId = a.id;
            set(b, al, f, freq);
            book.add(al);
            b.event(a.id, code, obj("id", al.id));
        }));
        route(r, "PUT", path, true, c -> each(forms(c.body, kind + "UpdateForms"), "", f -> {
            Alert al = ownAlert(book, c.user, (long) num(f, "id"));
            set(b, al, f, freq);
            if (f.has("enable")) al.enable = f.get("enable").getAsBoolean();
            b.event(al.userId, code + 1, obj("id", al.id));
        }));
        route(r, "DELETE", path, true, c -> {
            List<JsonObject> out = new ArrayList<>();
            for (long id : ids(c.body, freq ? "frequentAlertIds" : "priceAlertIds")) {
                String msg = "Alert deleted.";
                try {
                    Alert al = ownAlert(book, c.user, id);
                    book.remove(al);
                    b.event(al.userId, code + 2, obj("id", id));
                } catch (ApiError e) {
                    msg = e.getMessage();
                }
                out.add(obj("id", id, "message", msg));
            }
            return out;
        });
    }

    static void set(Broker b, Alert al, JsonObject f, boolean freq) {
        int currency = (int) num(f, "currencyId");
        if (b.sym(currency) == null) throw err(400, "Unknown currency ID " + currency);
        if (freq) {
            if (num(f, "frequency") <= 0) throw err(400, "Frequency must be more than 0 minutes.");
            al.frequency = (int) num(f, "frequency");
            al.lastFired = System.currentTimeMillis();
        } else {
            if (num(f, "price") <= 0) throw err(400, "Price must be more than 0.");
            al.symbolType = (int) num(f, "symbolType") == 2 ? 2 : 1;
            al.alertConditionType = (int) num(f, "alertConditionType") == 2 ? 2 : 1;
            al.price = num(f, "price");
        }
        al.currencyId = currency;
        al.hitDate = null;
    }

    static Alert ownAlert(List<Alert> book, User u, long id) {
        for (Alert al : book) if (al.id == id && Broker.owns(u, al.userId)) return al;
        throw err(400, "Alert ID " + id + " is not yours.");
    }

    /** GET .../{userId}, POST, PUT and DELETE of cash requests (events 94/95/96) or credit loans (98/99/100). */
    static void requests(List<Route> r, Broker b, String path, List<Req> book, boolean loan) {
        int code = loan ? 98 : 94;
        route(r, "GET", path + "/([^/]+)", true, c -> {
            Account a = b.acc(c.user, c.g(1));
            return book.stream().filter(x -> String.valueOf(x.userId).equals(a.id)).toList();
        });
        route(r, "POST", path, true, c -> each(forms(c.body, loan ? "newCreditLoanForms" : "createCashRequestForms"), "", f -> {
            Account a = b.acc(c.user, str(f, "userId"));
            Req q = new Req();
            q.requestId = b.nextId();
            q.userId = Integer.parseInt(a.id);
            fill(b, a, q, f, loan);
            q.requestDate = Broker.now();
            book.add(q);
            b.event(a.id, code, obj("requestId", q.requestId));
        }));
        route(r, "PUT", path, true, c -> each(forms(c.body, loan ? "updateCreditLoanForms" : "updateCashRequestFormList"), "", f -> {
            Req q = ownRequest(book, c.user, (long) num(f, "requestId"));
            fill(b, b.account(String.valueOf(q.userId)), q, f, loan);
            b.event(String.valueOf(q.userId), code + 1, obj("requestId", q.requestId));
        }));
        route(r, "DELETE", path, true, c -> {
            List<JsonObject> out = new ArrayList<>();
            for (long id : ids(c.body, "requestIds")) {
                String msg = "Request deleted.";
                try {
                    Req q = ownRequest(book, c.user, id);
                    book.remove(q);
                    b.event(String.valueOf(q.userId), code + 2, obj("requestId", id));
                } catch (ApiError e) {
                    msg = e.getMessage();
                }
                out.add(obj("requestId", id, "message", msg));
            }
            return out;
        });
    }

    static void fill(Broker b, Account a, Req q, JsonObject f, boolean loan) {
        double amount = num(f, "amount");
        int branch = (int) num(f, "branchId");
        if (amount <= 0) throw err(400, "Amount must be more than 0.");
        if (b.d.branches.stream().noneMatch(x -> num(x, "id") == branch)) throw err(400, "Unknown branch ID " + branch);
        if (!loan && !a.owner.enableCashDelivery) throw err(400, "Cash delivery is not enabled for this user.");
        if (!loan && amount > a.balance) throw err(400, "Insufficient fund");
        double limit = a.balance * a.creditLoanPercentage / 100;
        if (loan && a.creditLoanPercentage > 0 && amount > limit) throw err(400, "Credit loan amount not valid.");
        q.amount = amount;
        q.branchId = branch;
        q.comment = str(f, "comment");
    }

    static Req ownRequest(List<Req> book, User u, long id) {
        for (Req q : book)
            if (q.requestId == id && Broker.owns(u, String.valueOf(q.userId))) {
                if (q.status != 1) throw err(400, "Request ID " + id + " is no longer pending.");
                return q;
            }
        throw err(400, "Request ID " + id + " is not yours.");
    }

    /** The back office accepts (2) or rejects (3) a request: an accepted cash request is paid out of the balance, a loan into the credit. */
    static Object decide(Broker b, boolean loan, JsonObject f) {
        long id = (long) num(f, "requestId");
        int status = (int) num(f, "status");
        Req q = (loan ? b.d.creditLoans : b.d.cashRequests).stream().filter(x -> x.requestId == id).findFirst()
                .orElseThrow(() -> err(400, "Request ID " + id + " is unknown."));
        Account a = b.account(String.valueOf(q.userId));
        if (q.status != 1) throw err(400, "Request ID " + id + " is no longer pending.");
        q.status = status;
        if (status == 2 && loan) {
            a.credit = Broker.round(a.credit + q.amount, 2);
            b.money(a, "CreditIn", q.amount, "Credit loan " + id);
        } else if (status == 2) {
            a.balance = Broker.round(a.balance - q.amount, 2);
            b.money(a, "Withdrawal", q.amount, "Cash request " + id);
        }
        b.event(a.id, loan ? 99 : 95, obj("requestId", id));
        if (status == 2) b.balanceChanged(a.id);
        return q;
    }

    // ---- E-souk ----

    /**
     * Buys count of an item for the user's first account: paid from the fund balance (paymentType 1)
     * at the ask plus the charges and their VAT (VAT is on the charges only, as the cart's summary
     * has it), or from opened buy deals of its metal (2), which are delivered (closed at their own
     * price) while the charges and VAT come from the balance.
     */
    static void checkout(Broker b, User u, JsonObject f) {
        Account a = u.accounts.get(0);
        Item item = b.d.soukItems.stream().filter(i -> i.id == (int) num(f, "itemId")).findFirst()
                .orElseThrow(() -> err(400, "Unknown item ID " + str(f, "itemId")));
        int branch = (int) num(f, "branchId"), count = (int) num(f, "count");
        if (!item.itemIsEnabled) throw err(400, item.itemName + " is not available.");
        if (java.util.Arrays.stream(item.availableBranchesId).noneMatch(x -> x == branch)) throw err(400, item.itemName + " is not available at this branch.");
        if (count < 1) throw err(400, "Count must be at least 1.");
        Sym s = b.sym(item.currencyId);
        double weight = item.itemWeight * count, metal = b.quote(s, a)[1] * weight;
        double charges = (item.itemPremium + item.itemMakingCharges + item.itemDeliveryCharges) * count;
        String comment = "E-Souk " + count + " x " + item.itemName + " at branch " + branch;
        if (num(f, "paymentType") == 2) {
            List<Trade> deals = b.positionsOf(a.id).stream().filter(p -> p.posCurrencyId == s.id && p.posType == 1).toList();
            if (deals.stream().mapToDouble(Trade::remaining).sum() + 1e-9 < weight) throw err(400, "Insufficient opened deals");
            double cost = Broker.round(charges * (1 + item.itemVAT / 100), 2);
            if (cost > a.balance) throw err(400, "Insufficient fund");
            for (Trade p : deals) {
                if (weight <= 1e-9) break;
                double part = Math.min(weight, p.remaining());
                b.close(p, a, part, p.posPrice, comment, true);
                weight -= part;
            }
            a.balance = Broker.round(a.balance - cost, 2);
            b.money(a, "Withdrawal", cost, comment + " (charges)");
        } else {
            double cost = Broker.round(metal + charges * (1 + item.itemVAT / 100), 2);
            if (cost > Math.min(a.balance, b.freeMargin(a))) throw err(400, "Insufficient fund");
            a.balance = Broker.round(a.balance - cost, 2);
            b.money(a, "Withdrawal", cost, comment);
        }
        b.balanceChanged(a.id);
    }

    /**
     * The old app's delivery of a physical holding: Items is "code,count,..." of the e-souk catalogue, sent to
     * branch DeptID for account AccountId; recorded for the back office under a new id.
     */
    static long deliverSymbol(Broker b, Call c) {
        Account a = b.account(c.q("AccountId"));
        if (a == null) throw err(400, "Unknown account ID " + c.q("AccountId"));
        int branch = Integer.parseInt(c.q("DeptID"));
        if (b.d.branches.stream().noneMatch(x -> num(x, "id") == branch)) throw err(400, "Unknown branch ID " + branch);
        String[] items = c.q("Items").split(",");
        if (items.length % 2 != 0 || items[0].isEmpty()) throw err(400, "No items to deliver.");
        for (int i = 0; i < items.length; i += 2) {
            String code = items[i];
            if (b.d.soukItems.stream().noneMatch(item -> item.itemCode.equals(code))) throw err(400, "Unknown item " + code);
        }
        long id = b.nextId();
        deliveries.add(obj("deliveryId", id, "accountId", a.id, "symbol", c.q("Symbol"), "items", c.q("Items"),
                "totalAmount", c.q("TotalAmount"), "branchId", branch, "note", c.q("Note")));
        return id;
    }

    // ---- Web pages, images ----

    static Raw html(String page) { return new Raw("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8)); }

    static String formField(String form, String key) {
        return params(form).getOrDefault(key, "");
    }

    /** The fields of a URL-encoded query or form. */
    static Map<String, String> params(String encoded) {
        Map<String, String> fields = new HashMap<>();
        for (String kv : encoded.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) fields.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
        }
        return fields;
    }

    /** The online deposit / withdraw form's submit: moves the money and tells the account (event 36). */
    static String webCash(Broker b, String kind, String id, String amountText) {
        Account a = b.account(id);
        double amount;
        try {
            amount = Broker.round(Double.parseDouble(amountText), 2);
        } catch (NumberFormatException e) {
            amount = 0;
        }
        String result;
        if (a == null) result = "Unknown account " + id + ".";
        else if (amount <= 0) result = "Enter an amount above 0.";
        else if (kind.equals("withdraw") && amount > Math.min(a.balance, b.freeMargin(a))) result = "Insufficient fund";
        else {
            a.balance = Broker.round(a.balance + (kind.equals("deposit") ? amount : -amount), 2);
            b.money(a, kind.equals("deposit") ? "Deposit" : "Withdrawal", amount, "Online " + kind);
            b.balanceChanged(a.id);
            result = (kind.equals("deposit") ? "Deposit" : "Withdrawal") + " of " + amount + " done. Balance: " + a.balance;
        }
        return Pages.cashForm(kind, a == null ? "" : a.owner.userName, id, result);
    }

    /** A plain square in a colour taken from the name (logos and e-souk pictures). */
    static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = name.contains("gold") ? 0xD4AF37 : 0x305080 + (name.hashCode() & 0x3F3F3F);
        for (int y = 0; y < 96; y++) for (int x = 0; x < 96; x++) img.setRGB(x, y, rgb);
        return encode(img);
    }

    static byte[] encode(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Stand-in for the 2FA QR image: a block pattern drawn from the secret's bits (not a readable QR code). */
    static byte[] qrPlaceholder(String secret) throws IOException {
        BufferedImage img = new BufferedImage(168, 168, BufferedImage.TYPE_INT_RGB);
        long bits = secret.hashCode() * 0x9E3779B97F4A7C15L;
        for (int y = 0; y < 168; y++)
            for (int x = 0; x < 168; x++) {
                int cell = (y / 8) * 21 + x / 8;
                img.setRGB(x, y, ((bits >>> (cell % 64)) & 1) == 1 ^ (cell % 3 == 0) ? 0x000000 : 0xFFFFFF);
            }
        return encode(img);
    }

    /** Minutes of a chart period, given as a number of minutes (1 otherwise). */
    static int minutes(String period) {
        String p = period.trim();
        return p.matches("\\d+") ? Math.max(1, Integer.parseInt(p)) : 1;
    }
}
