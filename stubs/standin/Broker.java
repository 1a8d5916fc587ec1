// Stand-in for the broker's backend (part of StandIn, see StandIn.java): the data of the data file,
// kept in memory, and the work done on it - accounts, prices, positions, orders, alerts, requests,
// mails - with the client events it publishes to Redis.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps every account, price, position, order and history record in the Data object d and changes
 * it in place. Each form method checks its input, throws ApiError with an HTTP status at the first
 * failing check, then changes d and publishes a client event through event(). Ticket numbers,
 * order ids and new history ids are all drawn from d.nextId. tick() moves prices and then runs
 * triggers(), which fills, expires and closes whatever the new prices reach.
 */
final class Broker {

    static final Gson GSON = new Gson();
    /**
     * Server timestamps are written and read in this 23-character form; time() pads shorter dates
     * up to it, and candle dates keep only its first 19 characters.
     */
    static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
    /** The server's clock: the data file's serverGmtOffset (the program asks for history days in GMT+3). */
    static volatile ZoneOffset zone = ZoneOffset.UTC;

    // ---- Data (field names are those of the data file and of the program's models) ----

    static final class Sym {
        /**
         * Gson creates these through the class's no-argument constructor, so an initializer here,
         * such as tickDigits = 1 or used = true, is the value a key takes when the data file
         * leaves it out.
         */
        int id, decimalDigits, tickDigits = 1, currencyTypeId, parentId, amountUnitId = 1, referenceCurrencyId = 1;
        String name = "", description = "", expiryDate = "", rowColor = "", time = "";
        double contractSize, bid, ask, high, low, open, close, lastPrice;
        boolean directCalculation = true, refDirectCalculation = true, spreadFromBid, used = true, buyOnly = true,
                sellOnly = true, closed;
    }

    static final class Account {
        String id, accountId, parentId = "", firstName = "", lastName = "", accountIdPrefix = "", currencySign = "$",
                userType = "1", userCurrencyId = "1";
        int tradingType = 1, creditLoanPercentage, currencyPolicyId = 1, genericPolicyId = 1;
        boolean locked, whiteLabel, demo;
        double balance, credit;
        /**
         * Gson skips transient fields, so the data file never holds the owner; the constructor
         * links each account to its user after loading.
         */
        transient User owner;
    }

    static final class User {
        String id, userName, password, secondPassword = "", email = "", mailToken, otpCode = "123456", firstName = "",
                lastName = "", userTypeId = "1", gmtOffset = "3", userCurrencyId = "1", deviceToken = "";
        boolean emailVerified = true, termsAccepted = true, forceChangePW, twoFactorEnabled, demo, isMultiSession,
                canTransferMoney, canTransferPosition, enableCashDelivery;
        int creditLoanPercentage, amountScaleValue = 2;
        List<Account> accounts = new ArrayList<>();
        /**
         * Transient like owner: never read from the data file.
         */
        transient boolean setting2fa;
        transient String resetToken;
    }

    /** An open position (ticketID), an entry order (orderId, orderType 1-4) or an SL/TP order (orderType 5). */
    static final class Trade {
        /**
         * -1 marks an id that does not apply: a position has no orderId, and an entry order has
         * neither ticketID nor posTicketID. orderHist writes a -1 posTicketID as 0.
         */
        long ticketID = -1, orderId = -1, posTicketID = -1;
        String userId, posDate = "", posComment = "", orderComment = "", orderDate = "", expiryDate = "";
        int posCurrencyId, posType, orderType, orderCurrencyId;
        double posOpenAmount, posAmount, posClosedAmount, posPrice, openCommission, orderSLPrice, orderTPPrice,
                orderAmount, orderPrice, userCurrencyBidPrice = 1;
        transient Hist hist;   // an order's record, or a position's open record (whose id is the ticket)

        /**
         * The amount still open. posAmount keeps the amount opened, and posClosedAmount grows with
         * each partial close.
         */
        double remaining() { return posAmount - posClosedAmount; }
    }

    static final class Hist {
        long id, openPositionId;
        String userId, dateTime = "", type = "", comment = "", method = "", currencyName = "", openPositionCreatedDate = "";
        int currencyId, createdById, historyType;
        double openPrice, commission, openAmount, amount, closeAmount, closePrice, orderSLPrice, orderTPPrice,
                closeProfit, refCurrencyPrice = 1, openPositionCommission, userCurrencyBidPrice = 1;
        boolean deleted;
    }

    static final class Alert {
        long id;
        String userId, hitDate;
        int currencyId, symbolType, alertConditionType, frequency;
        double price;
        boolean enable = true;
        /**
         * Counts from the moment the object is made, so after loading, a frequency alert first
         * fires one full frequency later rather than at once.
         */
        transient long lastFired = System.currentTimeMillis();
    }

    static final class Req {
        long requestId;
        int userId, branchId, status = 1;
        double amount;
        String requestDate = "", comment = "";
    }

    static final class Mail {
        int mailId;
        String owner, senderUsername = "", mailSubject = "", mailDate = "", body = "";
        boolean mailRead;
    }

    static final class Item {
        int id, currencyId;
        String itemName, itemCode, itemDescription, itemImageURL;
        double itemVAT, itemPremium, itemDeliveryCharges, itemMakingCharges, itemWeight;
        boolean itemIsEnabled = true;
        int[] availableBranchesId = {};
    }

    static final class Data {
        /**
         * Starts at 10000 unless the file gives a value. The constructor reads currencyPolicies,
         * users, symbols, positions, entryOrders and sltpOrders without a null check, so the file
         * must hold each of them.
         */
        long nextId = 10000;
        String serverGmtOffset = "3";
        List<JsonObject> brokers, publicSettings, amountUnits, branches, news;
        Map<String, JsonObject> currencyPolicies, genericPolicies;
        List<Sym> symbols;
        List<User> users;
        List<Trade> positions, entryOrders, sltpOrders;
        List<Hist> history;
        List<Alert> priceAlerts, freqAlerts;
        List<Req> cashRequests, creditLoans;
        List<Mail> mails;
        List<Item> soukItems;
    }

    /** An answer the program shows as an error: HTTP status and message. */
    static final class ApiError extends RuntimeException {
        /**
         * The HTTP status the answer is sent with, such as 400 for a rejected form or 403 for
         * another user's account.
         */
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** Data with a message other than the default one. */
    record Reply(Object data, String message) { }

    final Data d;
    final StandIn.Redis redis;
    final Map<String, User> sessions = new HashMap<>();
    final Map<String, JsonObject> policies = new HashMap<>();   // "policyId:currencyId" -> full policy
    /**
     * Bid candles by symbol id, made only for symbols with currencyTypeId 1 and a positive bid at
     * load.
     */
    final Map<Integer, Candles> candles = new HashMap<>();
    /**
     * rnd drives the price walk; secure makes tokens and six-digit codes.
     */
    final Random rnd = new Random();
    final SecureRandom secure = new SecureRandom();

    /** Loads the data file's text; "@-2d" / "@-5h" / "@-30m" become that long before now. */
    Broker(String json, StandIn.Redis redis) {
        this.redis = redis;
        // The offset is read in hours before Gson runs, because the "@-" replacement below already
        // needs the server clock; a fractional value works, so 5.5 gives 19800 seconds.
        zone = ZoneOffset.ofTotalSeconds((int) (JsonParser.parseString(json).getAsJsonObject().get("serverGmtOffset").getAsDouble() * 3600));
        // Matches only a whole quoted JSON string such as "@-2d", so the replacement keeps the
        // quotes and the value stays a JSON string.
        Matcher rel = Pattern.compile("\"@-(\\d+)([dhm])\"").matcher(json);
        StringBuilder sb = new StringBuilder();
        while (rel.find()) {
            long n = Long.parseLong(rel.group(1));
            LocalDateTime t = LocalDateTime.now(zone);
            // d subtracts days, h subtracts hours, and the only other unit the pattern allows, m,
            // subtracts minutes; "@-30m" becomes the server time thirty minutes ago in the TS
            // form.
            t = rel.group(2).equals("d") ? t.minusDays(n) : rel.group(2).equals("h") ? t.minusHours(n) : t.minusMinutes(n);
            rel.appendReplacement(sb, "\"" + t.format(TS) + "\"");
        }
        rel.appendTail(sb);
        d = GSON.fromJson(sb.toString(), Data.class);
        // Expands each currency policy into one object per currency, stored under
        // "policyId:currencyId". Example: under policy 2, defaults {spread 20, requiredMargin 1}
        // and the currency entry {currencyId 5, spread 30} give "2:5" with spread 30 and
        // requiredMargin 1.
        for (Map.Entry<String, JsonObject> e : d.currencyPolicies.entrySet()) {
            for (JsonElement c : e.getValue().getAsJsonArray("currencies")) {
                // A deep copy for each currency keeps its overrides out of the shared defaults and
                // out of the other currencies.
                JsonObject p = e.getValue().getAsJsonObject("defaults").deepCopy();
                c.getAsJsonObject().entrySet().forEach(x -> p.add(x.getKey(), x.getValue()));
                policies.put(e.getKey() + ":" + p.get("currencyId").getAsInt(), p);
            }
        }
        for (User u : d.users) for (Account a : u.accounts) a.owner = u;
        String now = now();
        for (Sym s : d.symbols) {
            s.time = now;
            // A symbol without lastPrice shows its bid as the last price.
            if (s.lastPrice == 0) s.lastPrice = s.bid;
            // Only these symbols get candles; tick() also moves only currencyTypeId 1, and
            // tradable() rejects any other type.
            if (s.currencyTypeId == 1 && s.bid > 0) candles.put(s.id, new Candles(s));
        }
        for (Trade p : d.positions) {
            // A position loaded without posOpenAmount takes its posAmount as the amount it opened
            // with.
            if (p.posOpenAmount == 0) p.posOpenAmount = p.posAmount;
            // Adds an open record to d.history for every loaded position, with the ticket as its
            // id; the two lines below add a record with a fresh id for every loaded order.
            p.hist = positionHist(p, 1, p.posComment);
        }
        for (Trade o : d.entryOrders) o.hist = orderHist(o);
        for (Trade o : d.sltpOrders) o.hist = orderHist(o);
    }

    // ---- Helpers ----

    static String now() { return LocalDateTime.now(zone).format(TS); }

    /** Epoch milliseconds of "yyyy-MM-dd[ HH:mm:ss[.SSS]]" (server time) or of a number; null when neither. */
    static Long time(String s) {
        // Blank or null gives null, which triggers() reads as an order without expiry.
        if (s == null || s.isBlank()) return null;
        s = s.trim().replace('T', ' ');
        try {
            // Ten or more digits on their own are taken as epoch milliseconds, as they stand.
            if (s.matches("\\d{10,}")) return Long.parseLong(s);
            // Pads to the full pattern. "yyyy-MM-dd" gains " 00:00:00" and then ".000", and a
            // 19-character time gains ".000". Longer text is cut to 23 characters, and anything
            // that still fails to parse gives null through the catch.
            if (s.length() == 10) s += " 00:00:00";
            if (s.length() == 19) s += ".000";
            return LocalDateTime.parse(s.substring(0, Math.min(23, s.length())), TS).toInstant(zone).toEpochMilli();
        } catch (RuntimeException e) {
            return null;
        }
    }

    static ApiError err(int status, String message) { return new ApiError(status, message); }

    static double round(double v, int digits) {
        double f = Math.pow(10, digits);
        // Rounds half up at the given digit. round(1.23456, 2) scales to 123.456, Math.round gives
        // 123, and the result is 1.23.
        return Math.round(v * f) / f;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        // A missing key or a JSON null reads as an empty string, so callers compare the result
        // with equals without a null check.
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static double num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        // Missing, null and non-numeric values, such as "abc", all read as 0, so an absent form
        // field or policy key counts as zero.
        if (e == null || e.isJsonNull()) return 0;
        try {
            return e.getAsDouble();
        } catch (RuntimeException x) {
            return 0;
        }
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        // Takes key and value pairs in turn. Each value goes through Gson, so numbers, strings,
        // lists and JsonElements all become JSON; an odd argument count throws on the missing
        // value.
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static List<JsonObject> forms(JsonObject body, String key) {
        List<JsonObject> list = new ArrayList<>();
        // Each element of the array must be a JSON object; a missing key gives an empty list.
        if (body != null && body.has(key)) for (JsonElement e : body.getAsJsonArray(key)) list.add(e.getAsJsonObject());
        return list;
    }

    static List<Long> ids(JsonObject body, String key) {
        List<Long> list = new ArrayList<>();
        if (body != null && body.has(key)) for (JsonElement e : body.getAsJsonArray(key)) list.add(e.getAsLong());
        return list;
    }

    /**
     * A single counter for tickets, order ids and history ids. positionHist overwrites the id an
     * open record drew with the position's ticket, so that drawn number is never used.
     */
    long nextId() { return d.nextId++; }

    /**
     * 160 random bits written in base 36: at most 31 characters, and fewer when the top digits are
     * zero.
     */
    String token() { return new BigInteger(160, secure).toString(36); }

    /**
     * Zero-padded, so 42 gives "000042".
     */
    String sixDigits() { return String.format("%06d", secure.nextInt(1_000_000)); }

    /** Publishes a client event to the account's channel, in the form RedisReflection reads. */
    /** Tells the account that its balance changed (event 36). */
    void balanceChanged(String accountId) {
        event(accountId, 36, obj("accountId", accountId));
    }

    /** Whether the account is one of the user's. */
    static boolean owns(User u, String accountId) {
        // Compares the internal id only, not the accountId shown to the user.
        return u.accounts.stream().anyMatch(a -> a.id.equals(accountId));
    }

    void event(String accountId, int code, Object data) {
        // The event code travels as a string. Data that is already a JsonElement is added as it
        // is, and anything else goes through Gson. The channel name ends in the account id, for
        // example clients_reflection_123.
        JsonObject m = obj("FUNCTION_TOKEN", String.valueOf(code), "AFFECTED_ID", accountId);
        m.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        redis.publish("clients_reflection_" + accountId, m.toString());
    }

    User userByName(String name) {
        // Case-insensitive. Only the searched name is trimmed, not the stored one, and the first
        // match wins.
        for (User u : d.users) if (u.userName.equalsIgnoreCase(name.trim())) return u;
        return null;
    }

    User userByEmail(String email) {
        for (User u : d.users) if (u.email.equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    Account account(String id) {
        // Searches every user and matches either the internal id or the displayed accountId, so a
        // receiver can be named by either.
        for (User u : d.users) for (Account a : u.accounts) if (a.id.equals(id) || a.accountId.equals(id)) return a;
        return null;
    }

    /** The caller's own account with this id. */
    Account acc(User u, String id) {
        // Unlike account(), this looks only at the caller's own accounts and matches only the
        // internal id; anything else is the 403 the program shows as access denied.
        for (Account a : u.accounts) if (a.id.equals(id.trim())) return a;
        throw err(403, "Access denied to account ID " + id);
    }

    Sym sym(int id) {
        for (Sym s : d.symbols) if (s.id == id) return s;
        return null;
    }

    /**
     * Null when the account's currency policy has no entry for the symbol. tradable() reports that
     * as not tradable, and margin() and commission() then give 0.
     */
    JsonObject policy(Account a, int symbolId) { return policies.get(a.currencyPolicyId + ":" + symbolId); }

    JsonObject generic(Account a) {
        JsonObject g = d.genericPolicies.get(String.valueOf(a.genericPolicyId));
        // A missing generic policy reads as an empty object, whose num() values are all 0.
        return g == null ? new JsonObject() : g;
    }

    /** The symbol's prices as the account sees them: the raw feed with the account's spread policy applied. */
    double[] quote(Sym s, Account a) {
        double bid = s.bid, ask = s.ask;
        JsonObject p = policy(a, s.id);
        // Policy values are counted in units of the symbol's last digit. Example with 5 digits
        // (unit 0.00001), spreadBalance 2, spread 20 and a feed of 1.10000/1.10010: without
        // spreadFromBid both sides start from the mid, 1.10005, giving bid 1.10007 and ask
        // 1.10027. With spreadFromBid the bid is 1.10002, and the ask is bid plus spread, 1.10022,
        // for spreadTypeId 1, or 1.10010 + 0.00020 + 0.00002 = 1.10032 otherwise.
        if (p != null) {
            double unit = Math.pow(10, -s.decimalDigits), balance = num(p, "spreadBalance") * unit,
                    spread = num(p, "spread") * unit, baseBid = bid, baseAsk = ask;
            if (!s.spreadFromBid) baseBid = baseAsk = (s.bid + s.ask) / 2;
            bid = baseBid + balance;
            ask = num(p, "spreadTypeId") == 1 ? bid + spread : baseAsk + spread + balance;
        }
        // Without a policy the raw feed prices are returned, rounded to the symbol's digits.
        return new double[]{round(bid, s.decimalDigits), round(ask, s.decimalDigits)};
    }

    /** Price at which the position closes now: bid for a buy, ask for a sell. */
    double closingPrice(Trade p, Account a) { return quote(sym(p.posCurrencyId), a)[p.posType == 1 ? 0 : 1]; }

    /** Rate converting the symbol's profit to the account currency (1 without a reference symbol). */
    double refRate(Sym s, Account a, int posType) {
        double ref = 1;
        // referenceCurrencyId 1 means no reference symbol, so the rate stays 1. A buy converts at
        // the reference's bid and a sell at its ask. A missing reference symbol gives 0, which
        // zeroes profit and value and is not inverted. Without refDirectCalculation the rate is
        // inverted, so 150 becomes 1/150.
        if (s.referenceCurrencyId != 1) {
            Sym r = sym(s.referenceCurrencyId);
            ref = r == null ? 0 : quote(r, a)[posType == 2 ? 1 : 0];
        }
        if (!s.refDirectCalculation && ref != 0) ref = 1 / ref;
        return ref;
    }

    /** Profit of amount of the position closed at price, as the program's Trade.calculatePL works it out. */
    double profit(Trade p, Account a, double price, double amount) {
        Sym s = sym(p.posCurrencyId);
        double open = p.posPrice, cur = price;
        if (!s.directCalculation && cur != 0) {
            cur = 1 / cur;
            open = 1 / open;
        }
        // Example: a buy opened at 1.1000 and priced at 1.1050, amount 2, contract size 100000 and
        // rate 1 gives 0.0050 × 2 × 100000 = 1000.00; the same numbers for a sell give -1000.00.
        // Without directCalculation both prices are inverted first.
        double pl = (cur - open) * refRate(s, a, p.posType) * amount * s.contractSize;
        return round(p.posType == 2 ? -pl : pl, 2);
    }

    /** Value in the account currency of amount of the symbol at price. */
    double value(Sym s, Account a, int posType, double amount, double price) {
        // An inverse quote is valued at 1/price. abs keeps a sell's value positive, and standing()
        // applies the sign itself.
        double rate = s.directCalculation || price == 0 ? price : 1 / price;
        return Math.abs(rate * refRate(s, a, posType) * amount * s.contractSize);
    }

    /** Margin type 1: fixed per unit of amount; type 2: percent of the value. */
    double margin(Sym s, Account a, int posType, double amount, double price) {
        JsonObject p = policy(a, s.id);
        if (p == null) return 0;
        double m = num(p, "requiredMargin");
        // Example: requiredMargin 1 with type 1 needs 1 × amount. With type 2 and a value of
        // 220000, it needs 1% of that value, 2200.
        return num(p, "requiredMarginTypeId") == 1 ? m * amount : value(s, a, posType, amount, price) * m / 100;
    }

    /** Commission kind "open" or "closed": type 1 per unit of amount, type 2 percent of the value. */
    double commission(Sym s, Account a, String kind, int posType, double amount, double price) {
        JsonObject p = policy(a, s.id);
        if (p == null) return 0;
        double v = num(p, kind + "CommissionValue"), type = num(p, kind + "CommissionTypeId");
        // Example: openCommissionValue 5 with type 1 on amount 2 costs 10.00. With type 2 it costs
        // 5% of the value, and any other type costs nothing.
        return round(type == 1 ? v * amount : type == 2 ? value(s, a, posType, amount, price) * v / 100 : 0, 2);
    }

    List<Trade> positionsOf(String accountId) {
        List<Trade> list = new ArrayList<>();
        // Trade.userId holds the internal account id, so this collects one account's positions in
        // book order, the order in which they were opened.
        for (Trade p : d.positions) if (p.userId.equals(accountId)) list.add(p);
        return list;
    }

    Trade position(long ticket) {
        for (Trade p : d.positions) if (p.ticketID == ticket) return p;
        return null;
    }

    Trade find(List<Trade> list, long orderId) {
        for (Trade o : list) if (o.orderId == orderId) return o;
        return null;
    }

    // ---- History records ----

    Hist hist(String accountId, int historyType, String type, String comment) {
        // Every record goes into d.history at once, with a fresh id and the current server time;
        // callers fill in the other fields afterwards.
        Hist h = new Hist();
        h.id = nextId();
        h.userId = accountId;
        h.historyType = historyType;
        h.type = type;
        h.comment = comment == null ? "" : comment;
        h.dateTime = now();
        d.history.add(h);
        return h;
    }

    void money(Account a, String type, double amount, String comment) {
        // historyType 3 marks a money movement, such as the deposits, withdrawals and credit moves
        // of transferMoney.
        hist(a.id, 3, type, comment).amount = amount;
    }

    Hist positionHist(Trade p, int historyType, String comment) {
        Sym s = sym(p.posCurrencyId);
        Hist h = hist(p.userId, historyType, p.posType == 1 ? "Buy" : "Sell", comment);
        // An open record takes the position's ticket as its id and the position's date, so the
        // record and the position share a number. Close records keep a fresh id and the current
        // time.
        if (historyType == 1) {
            h.id = p.ticketID;
            h.dateTime = p.posDate;
        }
        h.currencyId = s.id;
        h.currencyName = s.name;
        h.openPrice = p.posPrice;
        h.openAmount = p.posOpenAmount;
        h.amount = p.posOpenAmount;
        h.openPositionId = p.ticketID;
        h.openPositionCreatedDate = p.posDate;
        return h;
    }

    /**
     * Indexed by orderType: 1 to 4 are entry orders and 5 is SL/TP. Index 0 is not used.
     */
    static final String[] ENTRY_TYPES = {"", "Buy Limit", "Buy Stop", "Sell Limit", "Sell Stop", "SL/TP"};

    Hist orderHist(Trade o) {
        Sym s = sym(o.orderCurrencyId);
        // SL/TP orders get historyType 5 and entry orders get 4.
        Hist h = hist(o.userId, o.orderType == 5 ? 5 : 4, ENTRY_TYPES[o.orderType], o.orderComment);
        h.dateTime = o.orderDate;
        h.currencyId = s.id;
        h.currencyName = s.name;
        h.openPrice = o.orderPrice;
        h.amount = h.openAmount = o.orderAmount;
        h.orderSLPrice = o.orderSLPrice;
        h.orderTPPrice = o.orderTPPrice;
        // An entry order's posTicketID of -1 becomes 0, meaning no position.
        h.openPositionId = Math.max(0, o.posTicketID);
        return h;
    }

    /** An order leaves the book: its history record is marked done ("Filled", "Cancelled", "Expired"). */
    void endOrder(Trade o, String how) {
        (o.orderType == 5 ? d.sltpOrders : d.entryOrders).remove(o);
        // The record stays in the history; it is only marked deleted, with how the order ended as
        // its comment.
        if (o.hist != null) {
            o.hist.deleted = true;
            o.hist.comment = how;
        }
    }

    // ---- Trading ----

    /** The symbol if the account may trade it. */
    Sym tradable(Account a, int symbolId) {
        // The checks run in this order, so an unknown symbol is reported before a closed market, a
        // missing policy or a locked account.
        Sym s = sym(symbolId);
        if (s == null || s.currencyTypeId != 1 || !s.used) throw err(400, "Unknown symbol ID " + symbolId);
        if (s.closed) throw err(400, "Market is closed for " + s.name);
        if (policy(a, symbolId) == null) throw err(400, s.name + " is not tradable on this account.");
        if (a.locked) throw err(400, "Account is locked.");
        return s;
    }

    void checkAmount(Account a, Sym s, double amount) {
        JsonObject p = policy(a, s.id);
        double min = num(p, "minimumAmountPerDeal"), max = num(p, "maximumAmountPerDeal");
        // The 1e-9 tolerance lets rounding noise pass the limits. A maximum of 0 means no upper
        // limit, and an amount of 0 or less always fails; with min 0.01 and max 0, any amount from
        // 0.01 up is accepted.
        if (amount <= 0 || amount < min - 1e-9 || (max > 0 && amount > max + 1e-9))
            throw err(400, "Amount must be between " + min + " and " + max + ".");
    }

    void checkSide(Account a, Sym s, int type) {
        JsonObject p = policy(a, s.id);
        // A side passes only when the symbol's flag and the policy's flag for that side are both
        // true, and the policy must hold the buyOnly and sellOnly keys. A type other than 1 or 2
        // gets past the first two lines and fails the third.
        if (type == 1 && !(s.buyOnly && p.get("buyOnly").getAsBoolean())) throw err(400, "Buying " + s.name + " is not allowed.");
        if (type == 2 && !(s.sellOnly && p.get("sellOnly").getAsBoolean())) throw err(400, "Selling " + s.name + " is not allowed.");
        if (type != 1 && type != 2) throw err(400, "Unknown position type " + type);
    }

    Trade open(Account a, Sym s, int type, double amount, double price, String comment, double sl, double tp) {
        Trade p = new Trade();
        p.ticketID = nextId();
        p.userId = a.id;
        p.posCurrencyId = s.id;
        p.posType = type;
        p.posAmount = p.posOpenAmount = amount;
        p.posPrice = price;
        p.posComment = comment == null ? "" : comment;
        p.posDate = now();
        // The open commission is only recorded here; close() takes its share off the balance as
        // the position closes.
        p.openCommission = commission(s, a, "open", type, amount, price);
        d.positions.add(p);
        p.hist = positionHist(p, 1, p.posComment);
        // An SL or TP given with the position becomes one SL/TP order for the whole amount, with
        // no comment and no expiry.
        if (sl > 0 || tp > 0) addSltp(a, p, amount, sl, tp, "", "");
        return p;
    }

    /**
     * Closes amount of the position at price: the profit less the commissions goes to the balance, a
     * close record to the history, and a fully closed position leaves the book with its SL/TP orders.
     */
    double close(Trade p, Account a, double amount, double price, String comment, boolean publish) {
        Sym s = sym(p.posCurrencyId);
        double gross = profit(p, a, price, amount);
        // Example: an openCommission of 10 on posAmount 2 and a close of 0.5 charges 2.50 of it
        // now; the rest is charged with later closes.
        double openShare = p.posAmount > 0 ? round(p.openCommission * amount / p.posAmount, 2) : 0;
        double closeComm = commission(s, a, "closed", p.posType, amount, price);
        // The balance takes the net result at once: gross profit, less the open commission share
        // and the close commission.
        a.balance = round(a.balance + gross - openShare - closeComm, 2);
        // Rounded to 8 digits so that repeated partial closes add up exactly. A remainder within
        // 1e-9 of zero counts as fully closed.
        p.posClosedAmount = round(p.posClosedAmount + amount, 8);
        Hist h = positionHist(p, 2, comment);
        h.amount = h.closeAmount = amount;
        h.closePrice = price;
        h.closeProfit = gross;
        h.commission = closeComm;
        h.openPositionCommission = openShare;
        if (p.hist != null) {   // the open record sums up its closes
            p.hist.closeAmount = round(p.hist.closeAmount + amount, 8);
            p.hist.closePrice = price;
            p.hist.closeProfit = round(p.hist.closeProfit + gross, 2);
        }
        if (p.remaining() <= 1e-9) {
            d.positions.remove(p);
            // Loops over a copy, because endOrder removes entries from d.sltpOrders.
            for (Trade o : new ArrayList<>(d.sltpOrders)) if (o.posTicketID == p.ticketID) endOrder(o, "Cancelled");
        }
        // hedgeForm passes false and sends a single event 43 for both positions instead.
        if (publish) event(a.id, 42, obj("openTicketId", p.ticketID, "closePrice", price, "closeAmount", amount));
        return gross;
    }

    JsonObject standing(Account a) {
        double pl = 0, used = 0, values = 0, openComm = 0, closeProfit = 0, closeComm = 0;
        for (Trade p : positionsOf(a.id)) {
            Sym s = sym(p.posCurrencyId);
            double rem = p.remaining();
            // Open profit uses the current closing price and the remaining amount, while margin
            // and value use the open price.
            pl += profit(p, a, closingPrice(p, a), rem);
            used += margin(s, a, p.posType, rem, p.posPrice);
            // Sells count as negative, so totalValues is the net exposure.
            values += (p.posType == 2 ? -1 : 1) * value(s, a, p.posType, rem, p.posPrice);
            // Counts only the part of the open commission that belongs to the amount still open.
            openComm += p.posAmount > 0 ? p.openCommission * rem / p.posAmount : 0;
        }
        // The close totals add up every close record of the account in the history, including
        // those of positions already gone.
        for (Hist h : d.history) if (h.userId.equals(a.id) && h.historyType == 2) {
            closeProfit += h.closeProfit;
            closeComm += h.commission;
        }
        double equity = round(a.balance + a.credit + pl, 2);
        used = round(used, 2);
        JsonObject g = generic(a);
        // Both ids are parsed as longs, so id and accountId must be numeric. marginLevel is 100
        // when no margin is used; equity 5000 with 2200 used gives 227.27. assetsValue leaves the
        // credit out.
        return obj("accountId", Long.parseLong(a.accountId), "userId", Long.parseLong(a.id),
                "liquidationType", (int) num(g, "liquidationTypeId"), "liquidationPoint", num(g, "liquidationPoint"),
                "balance", a.balance, "currentPL", round(pl, 2), "credit", a.credit, "equity", equity,
                "usedMargin", used, "freeMargin", round(equity - used, 2),
                "marginLevel", used != 0 ? round(100 * equity / used, 2) : 100.0,
                "clientCurrencyPolicyId", a.currencyPolicyId, "clientGenericPolicyId", a.genericPolicyId,
                "totalOpenCommission", round(openComm, 2), "totalCloseCommission", round(closeComm, 2),
                "totalCloseProfit", round(closeProfit, 2), "totalValues", round(values, 2),
                "assetsValue", round(a.balance + pl, 2));
    }

    /**
     * Free margin is equity less used margin, so open losses reduce it.
     */
    double freeMargin(Account a) { return standing(a).get("freeMargin").getAsDouble(); }

    /** A market order of a form: opens a position at the server's price for the account. */
    void market(User u, JsonObject f) {
        Account a = acc(u, str(f, "userId"));
        Sym s = tradable(a, (int) num(f, "posCurrencyId"));
        int type = (int) num(f, "posType");
        double amount = num(f, "posAmount");
        checkAmount(a, s, amount);
        checkSide(a, s, type);
        double[] q = quote(s, a);
        // A buy opens at the ask and a sell at the bid. Stops are checked against the side the
        // position would close at: for a buy with a bid of 1.1000, the SL must be below 1.1000 and
        // the TP above it.
        double price = type == 1 ? q[1] : q[0];
        checkStops(type, q[type == 1 ? 0 : 1], num(f, "orderSLPrice"), num(f, "orderTPPrice"));
        if (!generic(a).get("enableHedging").getAsBoolean()) {
            // No hedging: the order first closes opposite positions of the symbol, oldest first
            List<Trade> opposite = new ArrayList<>();
            double held = 0;
            for (Trade p : positionsOf(a.id)) if (p.posCurrencyId == s.id && p.posType != type) {
                opposite.add(p);
                held += p.remaining();
            }
            // On a tradingType 2 account, a sell is allowed only against at least as much opposite
            // buying. No opposite position may be closed at a loss at this price; the loss test
            // uses amount 1, which has the same sign as the profit on the full amount.
            if (a.tradingType == 2 && type == 2 && held + 1e-9 < amount) throw err(400, "Insufficient opened deals");
            if (a.tradingType == 2 && opposite.stream().anyMatch(p -> profit(p, a, price, 1) < 0)) throw err(400, "No sell at loss");
            // Example: a sell of 3 against buys of 1 and 1.5 closes both and opens a sell of the
            // remaining 0.5. Against a single buy of 4, it closes 3 of that buy and opens nothing.
            for (Trade p : opposite) {
                if (amount <= 1e-9) break;
                double part = Math.min(amount, p.remaining());
                close(p, a, part, price, str(f, "posComment"), true);
                amount = round(amount - part, 8);
            }
            // An order fully used up by closes opens no new position and sends no event 41.
            if (amount <= 1e-9) return;
        }
        // Margin is checked only for the amount left to open, after the closes have freed theirs.
        if (freeMargin(a) < margin(s, a, type, amount, price)) throw err(400, "Not enough margin.");
        Trade p = open(a, s, type, amount, price, str(f, "posComment"), num(f, "orderSLPrice"), num(f, "orderTPPrice"));
        event(a.id, 41, obj("ticketId", p.ticketID));
    }

    void closeForm(User u, JsonObject f) {
        Trade p = position((long) num(f, "openTicketID"));
        if (p == null) throw err(400, "Position ticket ID " + str(f, "openTicketID") + " is not open.");
        Account a = acc(u, p.userId);
        double amount = num(f, "closeAmount");
        // The amount must lie in (0, remaining] with a 1e-9 tolerance; the close below clamps a
        // tolerated excess to the exact remainder.
        if (amount <= 0 || amount > p.remaining() + 1e-9) throw err(400, "Close amount must be between 0 and " + p.remaining() + ".");
        double price = closingPrice(p, a);
        // On a tradingType 2 account, a buy cannot be closed at a loss.
        if (a.tradingType == 2 && p.posType == 1 && profit(p, a, price, 1) < 0) throw err(400, "No sell at loss");
        close(p, a, Math.min(amount, p.remaining()), price, str(f, "closeComment"), true);
    }

    /** Closes two opposite positions of one symbol against each other, both at the second one's open price. */
    void hedgeForm(User u, JsonObject f) {
        Trade p1 = position((long) num(f, "openTicketID1")), p2 = position((long) num(f, "openTicketID2"));
        if (p1 == null || p2 == null) throw err(400, "Both position ticket IDs must be open.");
        // Only p1's account is checked against the caller; the userId comparison below ties p2 to
        // that same account.
        Account a = acc(u, p1.userId);
        if (!p1.userId.equals(p2.userId) || p1.posCurrencyId != p2.posCurrencyId || p1.posType == p2.posType)
            throw err(400, "Positions must be opposite positions of one symbol on one account.");
        double amount = num(f, "closeAmount");
        if (amount <= 0 || amount > Math.min(p1.remaining(), p2.remaining()) + 1e-9)
            throw err(400, "Close amount is more than the hedged amount.");
        // At the second position's own open price its profit is 0, so the first position takes the
        // whole difference. A buy at 1.10 and a sell at 1.12, amount 1 and contract size 100000,
        // give the buy 2000.00. Commissions are still charged on both.
        double price = p2.posPrice;
        close(p1, a, amount, price, str(f, "closeComment"), false);
        close(p2, a, amount, price, str(f, "closeComment"), false);
        event(a.id, 43, obj("openTicketId1", p1.ticketID, "openTicketId2", p2.ticketID));
    }

    /** Limit and stop prices: buy limit below the ask, buy stop above it, sell limit above the bid, sell stop below it. */
    void checkEntryPrice(Sym s, Account a, int type, double price) {
        double[] q = quote(s, a);
        // Buy types compare with the ask, q[1], and sell types with the bid, q[0]. With an ask of
        // 1.1000, a buy limit at 1.0990 passes and a buy stop at that price fails.
        boolean ok = switch (type) {
            case 1 -> price < q[1];
            case 2 -> price > q[1];
            case 3 -> price > q[0];
            case 4 -> price < q[0];
            default -> throw err(400, "Unknown entry order type " + type);
        };
        if (!ok) throw err(400, "Invalid price for " + ENTRY_TYPES[type] + " at the current price.");
    }

    void checkStops(int posType, double ref, double sl, double tp) {
        // A level of 0 or less means no stop. For a buy the SL must lie below ref and the TP above
        // it, and for a sell the reverse; a level equal to ref fails.
        if (sl > 0 && (posType == 1 ? sl >= ref : sl <= ref)) throw err(400, "Invalid stop loss price.");
        if (tp > 0 && (posType == 1 ? tp <= ref : tp >= ref)) throw err(400, "Invalid take profit price.");
    }

    void entryForm(User u, JsonObject f) {
        Account a = acc(u, str(f, "userId"));
        Sym s = tradable(a, (int) num(f, "currencyId"));
        int type = (int) num(f, "entryOrderType");
        Trade o = new Trade();
        o.orderAmount = num(f, "orderAmount");
        o.orderPrice = num(f, "price");
        checkAmount(a, s, o.orderAmount);
        checkEntryPrice(s, a, type, o.orderPrice);
        // Types 1 and 2 buy, and 3 and 4 sell. Stops are checked against the order price, not
        // against the market.
        checkSide(a, s, type <= 2 ? 1 : 2);
        o.orderSLPrice = num(f, "orderSLPrice");
        o.orderTPPrice = num(f, "orderTPPrice");
        checkStops(type <= 2 ? 1 : 2, o.orderPrice, o.orderSLPrice, o.orderTPPrice);
        // The id is drawn only after every check has passed, so a rejected form uses none.
        o.orderId = nextId();
        o.userId = a.id;
        o.orderCurrencyId = s.id;
        o.orderType = type;
        o.orderComment = str(f, "comment");
        o.expiryDate = str(f, "expiryDate");
        o.orderDate = now();
        d.entryOrders.add(o);
        o.hist = orderHist(o);
        event(a.id, 47, obj("orderID", o.orderId));
    }

    void updateEntry(User u, long orderId, JsonObject f) {
        Trade o = find(d.entryOrders, orderId);
        if (o == null) throw err(400, "Entry order not found.");
        Account a = acc(u, o.userId);
        Sym s = sym(o.orderCurrencyId);
        double amount = num(f, "orderAmount"), price = num(f, "price");
        checkAmount(a, s, amount);
        // The order type stays as it was; amount, price and stops are checked the same way as for
        // a new order.
        checkEntryPrice(s, a, o.orderType, price);
        checkStops(o.orderType <= 2 ? 1 : 2, price, num(f, "orderSLPrice"), num(f, "orderTPPrice"));
        o.orderAmount = amount;
        o.orderPrice = price;
        o.orderSLPrice = num(f, "orderSLPrice");
        o.orderTPPrice = num(f, "orderTPPrice");
        o.orderComment = str(f, "comment");
        String expiry = str(f, "expiryDate");
        // "-1" clears the expiry. An empty string also leaves the order without one, because
        // time() gives null for it.
        o.expiryDate = expiry.equals("-1") ? "" : expiry;
        event(a.id, 48, obj("orderID", o.orderId));
    }

    /** Fills an entry order that the price reached: a position at the current price, with its SL/TP. */
    void fill(Trade o, Account a, Sym s) {
        int type = o.orderType <= 2 ? 1 : 2;
        double[] q = quote(s, a);
        // The order leaves the book before the position opens. The position opens at the current
        // quote (ask for a buy, bid for a sell), not at the order price.
        endOrder(o, "Filled");
        Trade p = open(a, s, type, o.orderAmount, type == 1 ? q[1] : q[0], o.orderComment, o.orderSLPrice, o.orderTPPrice);
        event(a.id, 41, obj("ticketId", p.ticketID));
    }

    Trade addSltp(Account a, Trade p, double amount, double sl, double tp, String comment, String expiry) {
        Trade o = new Trade();
        o.orderId = nextId();
        o.userId = a.id;
        // Ties the order to the position; triggers() and close() find it through this ticket.
        o.posTicketID = p.ticketID;
        o.orderCurrencyId = p.posCurrencyId;
        o.orderType = 5;
        o.orderAmount = amount;
        o.orderSLPrice = sl;
        o.orderTPPrice = tp;
        o.orderComment = comment;
        o.expiryDate = expiry;
        o.orderDate = now();
        d.sltpOrders.add(o);
        o.hist = orderHist(o);
        return o;
    }

    void sltpForm(User u, JsonObject f) {
        Trade p = position((long) num(f, "openPositionTicketId"));
        if (p == null) throw err(400, "Position ticket ID " + str(f, "openPositionTicketId") + " is not open.");
        Account a = acc(u, p.userId);
        double amount = num(f, "orderAmount"), sl = num(f, "orderSLPrice"), tp = num(f, "orderTPPrice");
        if (amount <= 0 || amount > p.remaining() + 1e-9) throw err(400, "Order amount is more than the position amount.");
        // At least one level above 0 is required, and both are checked against the current closing
        // price.
        if (sl <= 0 && tp <= 0) throw err(400, "Stop loss or take profit is required.");
        checkStops(p.posType, closingPrice(p, a), sl, tp);
        Trade o = addSltp(a, p, amount, sl, tp, str(f, "orderComment"), str(f, "expiryDate"));
        event(a.id, 50, obj("orderID", o.orderId));
    }

    void updateSltp(User u, JsonObject f) {
        Trade o = find(d.sltpOrders, (long) num(f, "orderId"));
        if (o == null) throw err(400, "SL/TP order ID " + str(f, "orderId") + " is not open.");
        Account a = acc(u, o.userId);
        Trade p = position(o.posTicketID);
        double amount = num(f, "orderAmount"), sl = num(f, "orderSLPrice"), tp = num(f, "orderTPPrice");
        if (amount <= 0 || amount > p.remaining() + 1e-9) throw err(400, "Order amount is more than the position amount.");
        checkStops(p.posType, closingPrice(p, a), sl, tp);
        o.orderAmount = amount;
        o.orderSLPrice = sl;
        o.orderTPPrice = tp;
        o.orderComment = str(f, "orderComment");
        event(a.id, 51, obj("orderID", o.orderId));
    }

    List<JsonObject> cancel(User u, List<Long> orderIds, List<Trade> book, int code) {
        List<JsonObject> out = new ArrayList<>();
        for (long id : orderIds) {
            Trade o = find(book, id);
            String msg = "Order cancelled successfully.";
            // An order of another user gets the same answer as an unknown id. Each id is answered
            // on its own, so one bad id does not stop the rest.
            if (o == null || !owns(u, o.userId)) msg = "Order ID " + id + " is not open.";
            else {
                endOrder(o, "Cancelled");
                // code is the event number the caller passes for its book.
                event(o.userId, code, obj("orderID", id));
            }
            out.add(obj("orderID", id, "message", msg));
        }
        return out;
    }

    void transferMoney(User u, JsonObject f) {
        Account from = acc(u, str(f, "senderUserId"));
        // The account check runs first, so another user's account gives a 403 even to a user
        // without transfer rights.
        if (!u.canTransferMoney) throw err(400, "Money transfer is not allowed for this user.");
        if (!u.secondPassword.equals(str(f, "secondPassword"))) throw err(400, "Second password is invalid");
        // The receiver may be any account of any user, named by either id or accountId.
        Account to = account(str(f, "receiverAccountId"));
        if (to == null) throw err(400, "Receiver Account not found.");
        if (to == from) throw err(400, "Sender and receiver must differ.");
        // Rounded to cents before the check, so 0.004 becomes 0 and is refused.
        double amount = round(num(f, "trxAmount"), 2);
        boolean credit = num(f, "transferType") == 2;
        if (amount <= 0) throw err(400, "Amount must be more than 0.");
        // Balance can move only up to the smaller of balance and free margin, so a balance of 1000
        // with 600 free margin allows at most 600. transferType 2 moves credit instead, up to the
        // credit held.
        if (credit ? amount > from.credit : amount > Math.min(from.balance, freeMargin(from)))
            throw err(400, credit ? "Not enough credit." : "Not enough balance.");
        String comment = str(f, "trxComment");
        if (credit) {
            from.credit = round(from.credit - amount, 2);
            to.credit = round(to.credit + amount, 2);
        } else {
            from.balance = round(from.balance - amount, 2);
            to.balance = round(to.balance + amount, 2);
        }
        // Each side gets a history record; trim drops the trailing space when the comment is
        // empty.
        money(from, credit ? "CreditOut" : "Withdrawal", amount, ("Transfer to " + to.accountId + " " + comment).trim());
        money(to, credit ? "CreditIn" : "Deposit", amount, ("Transfer from " + from.accountId + " " + comment).trim());
        balanceChanged(from.id);
        balanceChanged(to.id);
    }

    /** Moves trxAmount of a position to another account, at the position's own price and date. */
    void transferPosition(User u, JsonObject f) {
        if (!u.canTransferPosition) throw err(400, "Position transfer is not allowed for this user.");
        if (!u.secondPassword.equals(str(f, "secondPassword"))) throw err(400, "Second password is invalid");
        Trade p = position((long) num(f, "ticketId"));
        if (p == null) throw err(400, "Position ticket ID " + str(f, "ticketId") + " is not open.");
        Account from = acc(u, p.userId), to = account(str(f, "receiverAccountId"));
        if (to == null) throw err(400, "Receiver Account not found.");
        if (to == from) throw err(400, "Sender and receiver must differ.");
        Sym s = sym(p.posCurrencyId);
        if (policy(to, s.id) == null) throw err(400, s.name + " is not tradable on the receiver account.");
        double amount = num(f, "trxAmount");
        if (amount <= 0 || amount > p.remaining() + 1e-9) throw err(400, "Transfer amount is more than the position amount.");
        String comment = str(f, "trxComment");
        // Closing at the position's own price makes the sender's gross profit 0, but the sender
        // still pays the open commission share and any close commission.
        close(p, from, amount, p.posPrice, (comment + " to " + to.accountId).trim(), true);
        // The receiver's position opens at the same price, with no SL/TP.
        Trade q = open(to, s, p.posType, amount, p.posPrice, (comment + " from " + from.accountId).trim(), 0, 0);
        q.openCommission = 0;   // paid by the sender when its part closed
        event(to.id, 41, obj("ticketId", q.ticketID));
    }

    // ---- Alerts ----

    void alertHits() {
        long now = System.currentTimeMillis();
        for (Alert al : d.priceAlerts) {
            Account a = account(al.userId);
            Sym s = sym(al.currencyId);
            if (!al.enable || a == null || s == null) continue;
            // symbolType 2 watches the ask, any other type the bid. Condition type 2 fires when
            // the price falls below the level, any other type when it rises above it. A price
            // alert fires once and then disables itself.
            double price = quote(s, a)[al.symbolType == 2 ? 1 : 0];
            if (al.alertConditionType == 2 ? price < al.price : price > al.price) {
                al.enable = false;
                al.hitDate = now();
                event(a.id, 80, obj("id", al.id));
            }
        }
        for (Alert al : d.freqAlerts) {
            // frequency is in minutes, so 5 fires at most once every 300000 ms. These alerts use
            // userId as the account id directly, without account().
            if (!al.enable || al.frequency <= 0 || now - al.lastFired < al.frequency * 60_000L) continue;
            al.lastFired = now;
            al.hitDate = now();
            event(al.userId, 90, obj("id", al.id));
        }
    }

    // ---- Price feed ----

    /** Moves some prices by a small random step, checks what the new prices trigger, and returns the ticks. */
    synchronized JsonArray tick() {
        JsonArray ticks = new JsonArray();
        String now = now();
        for (Sym s : d.symbols) {
            // Skips symbols that are not tradable, closed or unpriced, and skips the others at
            // random 4 times in 10, so about 60% of them move on a tick.
            if (s.currencyTypeId != 1 || !s.used || s.closed || s.bid <= 0 || rnd.nextInt(10) < 4) continue;
            int dd = s.decimalDigits;
            double spread = s.ask - s.bid, target = s.open > 0 ? s.open : s.bid;
            // A Gaussian step scaled to 0.01% of the bid, plus 0.2% of the distance to the open as
            // a pull back toward it. With a bid of 1.1000 and an open of 1.1100, that is a drift
            // of 0.00002 plus noise of about 0.00011.
            double bid = round(s.bid + s.bid * 0.0001 * rnd.nextGaussian() + (target - s.bid) * 0.002, dd);
            if (bid <= 0) continue;
            s.bid = bid;
            // The spread stays as it was before the move.
            s.ask = round(bid + spread, dd);
            s.high = Math.max(s.high, bid);
            // A low of 0 means no low yet.
            s.low = s.low == 0 ? bid : Math.min(s.low, bid);
            s.lastPrice = bid;
            s.time = now;
            Candles c = candles.get(s.id);
            if (c != null) c.add(System.currentTimeMillis(), bid);
            String fmt = "%." + dd + "f";
            // Formatted with Locale.US and the symbol's digits, so the decimal separator is always
            // a point.
            JsonObject t = obj("ID", s.id, "Bid", String.format(Locale.US, fmt, s.bid), "Ask", String.format(Locale.US, fmt, s.ask),
                    "High", String.format(Locale.US, fmt, s.high), "Low", String.format(Locale.US, fmt, s.low),
                    "Open", String.format(Locale.US, fmt, s.open), "Close", String.format(Locale.US, fmt, s.close),
                    "LastPrice", String.format(Locale.US, fmt, s.lastPrice), "TickTime", now);
            ticks.add(t);
        }
        // The triggers run after every tick, even when no price moved.
        triggers();
        return ticks;
    }

    /** Entry orders the price reached are filled, expired ones cancelled; SL/TP levels reached close positions. */
    void triggers() {
        long now = System.currentTimeMillis();
        // Loops over copies, because filling and ending orders remove them from the lists being
        // walked.
        for (Trade o : new ArrayList<>(d.entryOrders)) {
            Account a = account(o.userId);
            Sym s = sym(o.orderCurrencyId);
            if (a == null || s == null) continue;
            Long expiry = time(o.expiryDate);
            // An expiry that does not parse counts as no expiry.
            if (expiry != null && expiry < now) {
                endOrder(o, "Expired");
                event(a.id, 49, obj("orderID", o.orderId));
                continue;
            }
            double[] q = quote(s, a);
            // A buy limit fills when the ask falls to the price and a buy stop when the ask rises
            // to it. A sell limit fills when the bid rises to the price and a sell stop when the
            // bid falls to it.
            boolean hit = switch (o.orderType) {
                case 1 -> q[1] <= o.orderPrice;
                case 2 -> q[1] >= o.orderPrice;
                case 3 -> q[0] >= o.orderPrice;
                case 4 -> q[0] <= o.orderPrice;
                default -> false;
            };
            // Margin is checked at the order price; without enough of it, the order stays and is
            // tried again on the next tick.
            if (hit && freeMargin(a) >= margin(s, a, o.orderType <= 2 ? 1 : 2, o.orderAmount, o.orderPrice)) fill(o, a, s);
        }
        for (Trade o : new ArrayList<>(d.sltpOrders)) {
            Trade p = position(o.posTicketID);
            Account a = account(o.userId);
            // An SL/TP order whose position or account no longer exists is cancelled.
            if (p == null || a == null) {
                endOrder(o, "Cancelled");
                continue;
            }
            double price = closingPrice(p, a);
            boolean buy = p.posType == 1;
            // A buy closes at the bid: the SL hits when the bid falls to its level and the TP when
            // it rises to its level. A sell closes at the ask, the other way round. When both
            // hold, the close is labelled as an SL hit.
            boolean sl = o.orderSLPrice > 0 && (buy ? price <= o.orderSLPrice : price >= o.orderSLPrice);
            boolean tp = o.orderTPPrice > 0 && (buy ? price >= o.orderTPPrice : price <= o.orderTPPrice);
            if (sl || tp) {
                endOrder(o, "Filled");
                // Closes at most what is still open.
                close(p, a, Math.min(o.orderAmount, p.remaining()), price, sl ? "SL hit" : "TP hit", true);
            }
        }
        alertHits();
    }

    /** Candles of the bid: minute bars for the last days, hour bars for the months before, both kept up by the feed. */
    static final class Candles {
        /**
         * Each bar is {start ms, open, high, low, close}, oldest first, and starts on a whole UTC
         * minute or hour.
         */
        final List<double[]> minutes = new ArrayList<>(), hours = new ArrayList<>();   // {start ms, open, high, low, close}

        Candles(Sym s) {
            long now = System.currentTimeMillis();
            // 3 days of minute bars (4320) and 200 days of hour bars (4800), seeded by symbol id,
            // so the same symbol with the same bid gets the same history on every run.
            backfill(minutes, s.bid, 60_000L, 3 * 1440, now, 0.0004, new Random(s.id));
            backfill(hours, s.bid, 3_600_000L, 200 * 24, now, 0.003, new Random(s.id * 31L));
        }

        static void backfill(List<double[]> bars, double last, long step, int count, long now, double vol, Random r) {
            // Walks backward from the current price. The newest bar starts in the current step and
            // closes at last, and each bar's open becomes the close of the bar before it;
            // inserting at index 0 leaves the list oldest first.
            long start = now - now % step;
            double close = last;
            for (int i = 0; i < count; i++) {
                double open = close * (1 + vol * r.nextGaussian());
                double high = Math.max(open, close) * (1 + vol * Math.abs(r.nextGaussian()) / 2);
                double low = Math.min(open, close) * (1 - vol * Math.abs(r.nextGaussian()) / 2);
                bars.add(0, new double[]{start - (long) i * step, open, high, low, close});
                close = open;
            }
        }

        void add(long t, double price) {
            update(minutes, t, 60_000L, price);
            update(hours, t, 3_600_000L, price);
        }

        static void update(List<double[]> bars, long t, long step, double price) {
            double[] last = bars.get(bars.size() - 1);
            // A price in a later step starts a new flat bar. One in the last bar's step widens
            // that bar's high and low and moves its close.
            long start = t - t % step;
            if (start > last[0]) bars.add(new double[]{start, price, price, price, price});
            else {
                last[2] = Math.max(last[2], price);
                last[3] = Math.min(last[3], price);
                last[4] = price;
            }
        }

        /** At most limit candles of period minutes that start before the offset (epoch ms), oldest first. */
        List<JsonObject> get(int period, long offset, int limit, int digits) {
            // Periods of 60 minutes and above merge hour bars; shorter periods merge minute bars.
            long step = period * 60_000L, shift = zone.getTotalSeconds() * 1000L;
            List<double[]> out = new ArrayList<>();
            for (double[] b : period < 60 ? minutes : hours) {
                // Example with zone +3 and period 240: a bar starting at 00:00 UTC is 03:00 server
                // time, 3 hours into its 4-hour bucket, so its start becomes 21:00 UTC, which is
                // midnight server time.
                long start = (long) b[0] - Math.floorMod((long) b[0] + shift, step);   // periods start at server midnight
                // The bars are in time order, so the first one at or after offset ends the scan.
                if (start >= offset) break;
                double[] cur = out.isEmpty() ? null : out.get(out.size() - 1);
                // A bar in the same bucket extends it, with the highest high, the lowest low and
                // the latest close; the first bar's open stays.
                if (cur != null && (long) cur[0] == start) {
                    cur[2] = Math.max(cur[2], b[2]);
                    cur[3] = Math.min(cur[3], b[3]);
                    cur[4] = b[4];
                } else out.add(new double[]{start, b[1], b[2], b[3], b[4]});
            }
            List<JsonObject> list = new ArrayList<>();
            // Only the last limit candles are kept, still oldest first.
            for (double[] c : out.subList(Math.max(0, out.size() - limit), out.size()))
                list.add(obj("OpenPrice", round(c[1], digits), "HighPrice", round(c[2], digits), "LowPrice", round(c[3], digits),
                        "ClosePrice", round(c[4], digits), "CandleDate",
                        LocalDateTime.ofEpochSecond((long) c[0] / 1000, 0, zone).format(TS).substring(0, 19)));
            return list;
        }
    }
}
