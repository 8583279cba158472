// Stand-in for the CalmeRio backend's storage and business rules: the in-memory state behind
// ApiServer. Reference data comes from data.json; everything else starts empty (no users until
// someone signs up). Tests may read and change the public fields directly, holding the lock
// (synchronized (server.state) { ... }) as the request handlers do. Test hooks: clockOffsetMillis
// (move time on), ratesPerGBP (move the market), toggles, receiveBankTransfer, cardSpend, and the
// last codes sent (lastEmailCode, lastResetCode, lastPhoneCode, outbox).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class State {

    // ---------------------------------------------------------------- reference data

    public final JsonObject data;
    public final Map<String, JsonObject> currencies = new LinkedHashMap<>();
    public final Map<String, JsonObject> worldCurrencies = new LinkedHashMap<>();
    public final Map<String, JsonObject> countries = new LinkedHashMap<>();
    public final Map<String, JsonObject> swapTypes = new LinkedHashMap<>();
    public final String appSignature;

    // ---------------------------------------------------------------- settings tests may change

    public final Map<String, Boolean> toggles = new LinkedHashMap<>();
    public final Map<String, Double> ratesPerGBP = new LinkedHashMap<>();
    public boolean requireEmailVerification;
    public long documentReviewSeconds;
    public long clockOffsetMillis;
    /** Scheme, host and port of this server, for absolute URLs in answers (set by ApiServer). */
    public String origin = "http://127.0.0.1:" + ApiServer.DEFAULT_PORT;

    // ---------------------------------------------------------------- live state

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, String> sessions = new HashMap<>();
    public final Map<String, Long> requestTokens = new HashMap<>();
    public final List<String> outbox = new ArrayList<>();
    public String lastEmailCode;
    public String lastResetCode;
    public String lastPhoneCode;
    public String lastMessage;

    private int nextUserId;
    private int nextItemId;
    private int nextSwapId;
    private int nextWalletId;
    private int nextCardId;
    private final SecureRandom random = new SecureRandom();

    public State() {
        try (InputStream in = ApiServer.class.getResourceAsStream("data.json")) {
            if (in == null) {
                throw new IllegalStateException("data.json not found next to stubserver.ApiServer on the class path");
            }
            data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        for (JsonElement e : data.getAsJsonArray("currencies")) {
            currencies.put(s(e, "code"), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("worldCurrencies")) {
            worldCurrencies.put(s(e, "code"), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("countries")) {
            countries.put(s(e, "id"), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("swapTypes")) {
            swapTypes.put(s(e, "type"), e.getAsJsonObject());
        }
        appSignature = sha256(app().get("signatureSecret").getAsString());
        reset();
    }

    /** Back to a fresh state: no users, sessions or codes; settings as in data.json. */
    public synchronized void reset() {
        users.clear();
        sessions.clear();
        requestTokens.clear();
        outbox.clear();
        lastEmailCode = null;
        lastResetCode = null;
        lastPhoneCode = null;
        lastMessage = null;
        nextUserId = 1000;
        nextItemId = 1;
        nextSwapId = 1;
        nextWalletId = 1;
        nextCardId = 1;
        clockOffsetMillis = 0;
        toggles.clear();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("featureToggles").entrySet()) {
            toggles.put(e.getKey(), e.getValue().getAsBoolean());
        }
        ratesPerGBP.clear();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("ratesPerGBP").entrySet()) {
            ratesPerGBP.put(e.getKey(), e.getValue().getAsDouble());
        }
        requireEmailVerification = app().get("requireEmailVerification").getAsBoolean();
        documentReviewSeconds = app().get("documentReviewSeconds").getAsLong();
    }

    // ---------------------------------------------------------------- model

    public static class User {
        public String id;
        public String email;
        public String oldEmail;
        public String password;
        public String status = "new";
        public String title, firstName, middlename, lastName, dateOfBirth, gender, phone, countryId, nationality;
        public String calmerioMarketing = "false";
        public String externalMarketing = "false";
        public String addressLine1, addressLine2, addressLine3, town, county, postcode;
        public String propertyIdentifier, houseName;
        public String loadReference;
        public String accountNumber;
        public String lang;
        public boolean emailVerified, phoneVerified, hasLoaded, sourceOfFundsSaved;
        public boolean showSwapInterstitial = true;
        public String sourceType, sourceName;
        public String docsRequired = "", docsReason = "";
        public long docsUploadedAt;
        public final Map<String, byte[]> documents = new LinkedHashMap<>();
        public String emailCode;
        public String phoneCode;
        public String signupPromo;
        public String inviteCode;
        public boolean inviteRewarded;
        public final Set<String> usedPromos = new HashSet<>();
        public final Map<String, String> networks = new LinkedHashMap<>();
        public byte[] photo;
        public int photoVersion;
        public String photoNetwork;
        public Card card;
        public final Map<String, Wallet> wallets = new LinkedHashMap<>();
        public final List<Item> items = new ArrayList<>();
        public final List<Swap> swaps = new ArrayList<>();
        public final List<SmartSwap> smartSwaps = new ArrayList<>();
        public final Map<String, PaymentCard> paymentCards = new LinkedHashMap<>();
        public final List<Load> loads = new ArrayList<>();
        public final List<ResetCode> resetCodes = new ArrayList<>();
        public JsonArray messaging;
        public long createdAt;
        public int activationFailures;
        public final List<Long> pinRequests = new ArrayList<>();

        public Wallet home() {
            for (Wallet w : wallets.values()) {
                if (w.home) {
                    return w;
                }
            }
            return null;
        }

        public String fullName() {
            return (nz(firstName) + " " + nz(lastName)).trim();
        }
    }

    public static class Wallet {
        public String id;
        public String currency;
        public double balance;
        public boolean home;
        public boolean dashboard = true;
        public long created;
        public long updated;
    }

    public static class Card {
        public String proxy;
        public String last4;
        public String pin;
        public String status = "inactive";
        public Calendar expiry;
    }

    public static class Swap {
        public String id, reference, from, to, type;
        public User user;
        public double fromValue, exchanged, toCompleted, feeTotal, feeRate, rate, returned;
        public long created, end, updated;
        public String status = "1";
        public String exchangeStatus = "1";
        public JsonObject trip;
        public Item fromItem, toItem;

        public boolean finished() {
            return "2".equals(status);
        }
    }

    public static class SmartSwap {
        public String reference, from, to, expiryDate, swapReference;
        public double amount, targetAmount, targetRate, startRate, amountExecuted, rateExecuted;
        public boolean executeOnExpiry;
        public String status = "pending";
        public long created, updated, executed;
        public Item item;
    }

    public static class Item {
        public int id;
        public String wallet;
        public String type;
        public long date;
        public boolean expense;
        public double amount;
        public String status = "";
        public final Map<String, Object> fields = new LinkedHashMap<>();
        public Object source;
    }

    public static class PaymentCard {
        public String cardRef, token, brand, pan, expiry, outcome, label;
        public boolean saved;
        public long created;
    }

    public static class Load {
        public String id, cardRef, currency, threeDsToken;
        public double amount;
        public String status = "pending";
        public long created;
        public Item item;
    }

    public static class ResetCode {
        public String code;
        public long created;
        public boolean used;
        public boolean superseded;
    }

    // ---------------------------------------------------------------- small helpers

    public JsonObject app() {
        return data.getAsJsonObject("app");
    }

    public JsonObject limits() {
        return data.getAsJsonObject("limits");
    }

    public long now() {
        return System.currentTimeMillis() + clockOffsetMillis;
    }

    public static String fmt(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(millis));
    }

    public static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(millis));
    }

    public static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    public static double round2(double v) {
        return Math.round(v * 100.0) / 100.0;
    }

    public static double round6(double v) {
        if (v == 0) {
            return 0;
        }
        double scale = Math.pow(10, 5 - (int) Math.floor(Math.log10(Math.abs(v))));
        return Math.round(v * scale) / scale;
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String s(JsonElement e, String key) {
        JsonElement v = e.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    /** A map for JSON output; pairs with a null value are left out. */
    public static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                m.put((String) kv[i], kv[i + 1]);
            }
        }
        return m;
    }

    public static String sha256(String text) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    public String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    String randomReference() {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            sb.append(letters.charAt(random.nextInt(letters.length())));
        }
        return sb.toString();
    }

    /** Records a message as an e-mail or SMS would carry it, and prints it. */
    public void send(String to, String text) {
        String line = "[message to " + to + "] " + text;
        outbox.add(line);
        lastMessage = line;
        System.out.println(line);
    }

    // ---------------------------------------------------------------- users and sessions

    public User userByEmail(String email) {
        if (email == null) {
            return null;
        }
        for (User u : users.values()) {
            if (email.trim().equalsIgnoreCase(u.email)) {
                return u;
            }
        }
        return null;
    }

    public User userByReference(String ref) {
        for (User u : users.values()) {
            if (u.loadReference.equals(ref)) {
                return u;
            }
        }
        return null;
    }

    public User newUser(String email) {
        User u = new User();
        u.id = String.valueOf(nextUserId++);
        u.email = email == null ? null : email.trim();
        u.createdAt = now();
        u.loadReference = "CR" + randomReference();
        u.accountNumber = String.format("%08d", 10000000 + Integer.parseInt(u.id));
        u.messaging = data.getAsJsonArray("messaging").deepCopy();
        users.put(u.id, u);
        return u;
    }

    public String openSession(User u) {
        String token = randomHex(16);
        sessions.put(token, u.id);
        return token;
    }

    public String issueRequestToken() {
        String token = randomHex(12);
        requestTokens.put(token, now() + app().get("requestTokenSeconds").getAsLong() * 1000);
        return token;
    }

    /** A request token is good once, until it expires. */
    public boolean useRequestToken(String token) {
        Long expiry = token == null ? null : requestTokens.remove(token);
        return expiry != null && expiry >= now();
    }

    public void sendEmailCode(User u) {
        u.emailCode = randomHex(10);
        lastEmailCode = u.emailCode;
        send(u.email, "Please confirm your e-mail address: http://link.example/verifyemail/" + u.emailCode);
    }

    public JsonObject country(User u) {
        return u.countryId == null ? null : countries.get(u.countryId);
    }

    public String homeCurrency(User u) {
        Wallet home = u.home();
        if (home != null) {
            return home.currency;
        }
        JsonObject c = country(u);
        if (c != null) {
            for (JsonObject cur : currencies.values()) {
                if (s(cur, "id").equals(s(c, "currencyId"))) {
                    return s(cur, "code");
                }
            }
        }
        return "GBP";
    }

    public boolean isUK(User u) {
        JsonObject c = country(u);
        return c != null && "GB".equals(s(c, "code"));
    }

    public int age(User u) {
        try {
            Calendar dob = Calendar.getInstance();
            dob.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(u.dateOfBirth));
            Calendar today = Calendar.getInstance();
            today.setTimeInMillis(now());
            int years = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
            if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)) {
                years--;
            }
            return years;
        } catch (Exception e) {
            return -1;
        }
    }

    /** Identity accepted: the account opens now, or once the e-mail is verified if that is required. */
    public void identityPassed(User u) {
        if (requireEmailVerification && !u.emailVerified) {
            u.status = "verified";
        } else {
            openAccount(u);
        }
    }

    /** Status full: a card is posted, the home wallet opens and a promo code from sign-up is applied. */
    public void openAccount(User u) {
        u.status = "full";
        u.docsRequired = "";
        u.docsReason = "";
        if (u.card == null) {
            Card c = new Card();
            c.proxy = String.format("%09d", 400000000 + nextCardId++);
            c.last4 = randomDigits(4);
            c.pin = randomDigits(4);
            c.expiry = Calendar.getInstance();
            c.expiry.setTimeInMillis(now());
            c.expiry.add(Calendar.YEAR, 3);
            u.card = c;
            send(u.fullName(), "Your CalmeRio card is in the post; the card number ends in " + c.last4);
        }
        if (u.home() == null) {
            Wallet w = wallet(u, homeCurrency(u), true);
            w.home = true;
        }
        if (u.signupPromo != null) {
            applyPromo(u, u.signupPromo);
            u.signupPromo = null;
        }
    }

    // ---------------------------------------------------------------- wallets and money

    public double rate(String from, String to) {
        return ratesPerGBP.get(to) / ratesPerGBP.get(from);
    }

    public double toGBP(double amount, String currency) {
        return amount / ratesPerGBP.get(currency);
    }

    public Wallet wallet(User u, String currency, boolean create) {
        Wallet w = u.wallets.get(currency);
        if (w == null && create) {
            w = new Wallet();
            w.id = String.valueOf(nextWalletId++);
            w.currency = currency;
            w.created = now();
            w.updated = w.created;
            u.wallets.put(currency, w);
        }
        return w;
    }

    public double balance(User u, String currency) {
        Wallet w = u.wallets.get(currency);
        return w == null ? 0 : w.balance;
    }

    public void credit(User u, String currency, double amount) {
        Wallet w = wallet(u, currency, true);
        w.balance += amount;
        w.updated = now();
    }

    public double held(User u, String currency) {
        double held = 0;
        for (SmartSwap s : u.smartSwaps) {
            if (s.from.equals(currency) && "pending".equals(s.status)) {
                held += s.amount;
            }
        }
        for (Swap s : u.swaps) {
            if (s.from.equals(currency) && !s.finished()) {
                held += s.fromValue - s.exchanged;
            }
        }
        return held;
    }

    public boolean loadable(String currency) {
        return limits().getAsJsonObject("loads").has(currency);
    }

    public Item addItem(User u, String wallet, String type, double amount, String status, Object... kv) {
        Item it = new Item();
        it.id = nextItemId++;
        it.wallet = wallet;
        it.type = type;
        it.date = now();
        it.amount = amount;
        it.status = status;
        it.fields.putAll(obj(kv));
        u.items.add(it);
        return it;
    }

    /** A completed load onto the wallet of that currency: statement item, hasLoaded, invite reward. */
    public void creditLoad(User u, Load load) {
        credit(u, load.currency, load.amount);
        load.status = "completed";
        if (load.item == null) {
            load.item = addItem(u, load.currency, "load", load.amount, "completed");
        } else {
            load.item.status = "completed";
        }
        boolean first = !u.hasLoaded;
        u.hasLoaded = true;
        if (first && u.inviteCode != null && !u.inviteRewarded) {
            User inviter = userByReference(u.inviteCode);
            if (inviter != null && inviter != u && "full".equals(inviter.status)) {
                u.inviteRewarded = true;
                String cur = homeCurrency(inviter);
                double reward = round2(data.getAsJsonObject("rewards").get("invitorGBP").getAsDouble() * rate("GBP", cur));
                credit(inviter, cur, reward);
                addItem(inviter, cur, "reward", reward, "completed", "rewardType", "INVITOR",
                        "contactName", u.fullName(), "contactRef", u.loadReference);
            }
        }
    }

    public JsonObject promo(String code) {
        if (code == null) {
            return null;
        }
        for (JsonElement e : data.getAsJsonArray("promoCodes")) {
            if (s(e, "code").equalsIgnoreCase(code.trim())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Credits a promotion; false when the code is unknown or already used by this user. */
    public boolean applyPromo(User u, String code) {
        JsonObject p = promo(code);
        if (p == null || u.usedPromos.contains(s(p, "code")) || u.home() == null) {
            return false;
        }
        u.usedPromos.add(s(p, "code"));
        String cur = u.home().currency;
        double amount = round2(p.get("amountGBP").getAsDouble() * rate("GBP", cur));
        credit(u, cur, amount);
        addItem(u, cur, "promotion_load", amount, "completed", "promoCode", s(p, "code"));
        return true;
    }

    // ---------------------------------------------------------------- swaps

    public double swapFee(String type) {
        JsonObject t = swapTypes.get(type);
        return t == null ? data.get("smartSwapFee").getAsDouble() : Double.parseDouble(s(t, "fee"));
    }

    public Swap createSwap(User u, String from, String to, String type, double amount, double feeRate) {
        Swap s = new Swap();
        s.id = String.valueOf(nextSwapId++);
        s.reference = "SW" + randomReference();
        s.user = u;
        s.from = from;
        s.to = to;
        s.type = type;
        s.fromValue = amount;
        s.feeRate = feeRate;
        s.rate = rate(from, to);
        s.created = now();
        s.updated = s.created;
        JsonObject t = swapTypes.get(type);
        int days = t == null ? 0 : t.get("length_days").getAsInt();
        s.end = s.created + days * 24L * 3600 * 1000;
        credit(u, from, -amount);
        wallet(u, to, true);
        s.fromItem = addItem(u, from, "swap", amount, "inprogress");
        s.toItem = addItem(u, to, "swap", 0, "inprogress");
        s.fromItem.source = s;
        s.toItem.source = s;
        u.swaps.add(s);
        if (days == 0) {
            exchange(s, amount, feeRate);
            finish(s, "6");
        }
        return s;
    }

    void exchange(Swap s, double fromAmount, double feeRate) {
        if (fromAmount <= 0) {
            return;
        }
        double gross = fromAmount * s.rate;
        double fee = gross * feeRate;
        s.exchanged += fromAmount;
        s.toCompleted += gross;
        s.feeTotal += fee;
        credit(s.user, s.to, gross - fee);
        s.updated = now();
    }

    void finish(Swap s, String exchangeStatus) {
        s.status = "2";
        s.exchangeStatus = exchangeStatus;
        s.updated = now();
    }

    /** A running 3- or 7-day swap exchanges evenly over its length. */
    public void progress(Swap s) {
        if (s.finished()) {
            return;
        }
        double fraction = s.end <= s.created ? 1 : Math.min(1, (double) (now() - s.created) / (s.end - s.created));
        exchange(s, s.fromValue * fraction - s.exchanged, s.feeRate);
        if (fraction >= 1) {
            finish(s, "4");
        }
    }

    public void stopSwap(Swap s, boolean complete) {
        progress(s);
        if (s.finished()) {
            return;
        }
        double rest = s.fromValue - s.exchanged;
        if (complete) {
            exchange(s, rest, swapFee("i"));
            finish(s, "4");
        } else {
            s.returned = rest;
            credit(s.user, s.from, rest);
            finish(s, "3");
        }
    }

    public String swapItemStatus(Swap s) {
        if (!s.finished()) {
            return "inprogress";
        }
        return s.returned > 0 ? "cancelled" : "completed";
    }

    public int percent(Swap s) {
        return s.fromValue <= 0 ? 100 : (int) Math.round(100 * s.exchanged / s.fromValue);
    }

    // ---------------------------------------------------------------- smart swaps

    public long expiryEnd(SmartSwap s) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(s.expiryDate));
            c.add(Calendar.DAY_OF_MONTH, 1);
            return c.getTimeInMillis();
        } catch (Exception e) {
            return Long.MAX_VALUE;
        }
    }

    /** Executes when the market reaches the target rate; at expiry executes or returns the money. */
    public void check(User u, SmartSwap s) {
        if (!"pending".equals(s.status)) {
            return;
        }
        double market = rate(s.from, s.to);
        boolean expired = now() >= expiryEnd(s);
        if (market >= s.targetRate - 1e-9 || (expired && s.executeOnExpiry)) {
            credit(u, s.from, s.amount);
            Swap swap = createSwap(u, s.from, s.to, "i", s.amount, data.get("smartSwapFee").getAsDouble());
            s.swapReference = swap.reference;
            s.amountExecuted = swap.toCompleted - swap.feeTotal;
            s.rateExecuted = market;
            s.status = "completed";
            s.executed = now();
            s.updated = s.executed;
        } else if (expired) {
            credit(u, s.from, s.amount);
            s.status = "expired";
            s.updated = now();
        }
        if (s.item != null) {
            s.item.status = s.status;
        }
    }

    public SmartSwap createSmartSwap(User u, String from, String to, double amount, double targetAmount,
                                     double targetRate, boolean onExpiry, String expiryDate) {
        SmartSwap s = new SmartSwap();
        s.reference = "SS" + randomReference();
        s.from = from;
        s.to = to;
        s.amount = amount;
        s.targetAmount = targetAmount;
        s.targetRate = targetRate;
        s.startRate = rate(from, to);
        s.executeOnExpiry = onExpiry;
        s.expiryDate = expiryDate;
        s.created = now();
        s.updated = s.created;
        credit(u, from, -amount);
        s.item = addItem(u, from, "smartswap", amount, "pending");
        s.item.source = s;
        u.smartSwaps.add(s);
        check(u, s);
        return s;
    }

    public void cancel(User u, SmartSwap s) {
        credit(u, s.from, s.amount);
        s.status = "cancelled";
        s.updated = now();
        s.item.status = s.status;
    }

    /** Brings time-driven state of a user up to now: swaps, SmartSwaps, document review. */
    public void refresh(User u) {
        for (Swap s : new ArrayList<>(u.swaps)) {
            progress(s);
        }
        for (SmartSwap s : new ArrayList<>(u.smartSwaps)) {
            check(u, s);
        }
        if ("processing".equals(u.status) && now() >= u.docsUploadedAt + documentReviewSeconds * 1000) {
            identityPassed(u);
        }
    }

    /** Test hook: money received by bank transfer with the user's reference. */
    public synchronized boolean receiveBankTransfer(String reference, String currency, double amount) {
        User u = userByReference(reference);
        if (u == null || !"full".equals(u.status)) {
            return false;
        }
        Load l = new Load();
        l.id = "BT" + randomReference();
        l.currency = currency;
        l.amount = amount;
        l.created = now();
        u.loads.add(l);
        creditLoad(u, l);
        l.item.fields.put("method", "bank_transfer");
        return true;
    }

    /** Test hook: a card payment at a merchant; declined when the balance is short or the card unusable. */
    public synchronized Item cardSpend(User u, String currency, double amount, String merchant, String category, String country) {
        boolean ok = u.card != null && "active".equals(u.card.status) && balance(u, currency) + 0.005 >= amount;
        if (ok) {
            credit(u, currency, -amount);
        }
        return addItem(u, currency, ok ? "spend" : "decline", amount, ok ? "completed" : "declined",
                "merchant", merchant, "merchantCategory", category, "merchantIcon", "", "country", country);
    }

    // ---------------------------------------------------------------- JSON views

    public Map<String, Object> currencyJson(String code) {
        JsonObject c = currencies.containsKey(code) ? currencies.get(code) : worldCurrencies.get(code);
        if (c == null) {
            return obj("code", code);
        }
        return obj("id", s(c, "id"), "code", code, "symbol", s(c, "symbol"), "name", s(c, "name"),
                "minSwap", s(c, "minSwap"), "envoyCode", code);
    }

    /** A country code as the app reads it: lower-case ISO 3166 alpha-3, e.g. "gbr" (PhoneUtils.getIso2FromIso3). */
    static String iso3(JsonObject c) {
        return c == null ? null : new Locale("", s(c, "code")).getISO3Country().toLowerCase(Locale.ROOT);
    }

    public Map<String, Object> countryJson(JsonObject c) {
        return obj("id", s(c, "id"), "code", iso3(c), "countryName", s(c, "countryName"),
                "currencyId", s(c, "currencyId"), "telephoneCountryCode", s(c, "telephoneCountryCode"));
    }

    public String expiryStatus(Card c) {
        if (c == null || c.expiry == null) {
            return "";
        }
        long left = c.expiry.getTimeInMillis() - now();
        if (left <= 0) {
            return "expired";
        }
        return left < 60L * 24 * 3600 * 1000 ? "soonToExpire" : "";
    }

    public Map<String, Object> cardJson(User u) {
        Card c = u.card;
        if (c == null) {
            return obj("proxy", "", "status", "unknown", "canModify", false, "expiryStatus", "");
        }
        String status = "expired".equals(expiryStatus(c)) ? "expired" : c.status;
        boolean canModify = "active".equals(status) || "blocked".equals(status);
        return obj("proxy", c.proxy, "status", status, "canModify", canModify, "expiryStatus", expiryStatus(c));
    }

    public Map<String, Object> userJson(User u) {
        JsonObject c = country(u);
        String cardStatus = u.card == null ? "" : u.card.status;
        boolean hasPhone = !empty(u.phone);
        List<String> parts = new ArrayList<>();
        for (String p : new String[] {u.addressLine1, u.addressLine2, u.addressLine3, u.town, u.county, u.postcode}) {
            if (!empty(p)) {
                parts.add(p.trim());
            }
        }
        String photoUrl = u.photo != null || u.photoNetwork != null ? origin + "/photo/" + u.id + "?v=" + u.photoVersion : "";
        return obj("id", u.id, "email", u.email, "oldEmail", u.oldEmail == null ? u.email : u.oldEmail,
                "title", u.title, "firstName", u.firstName, "middlename", u.middlename, "lastName", u.lastName,
                "dateOfBirth", u.dateOfBirth, "gender", u.gender, "phone", u.phone,
                "country", iso3(c), "countryId", u.countryId, "nationality", u.nationality,
                "calmerioMarketing", u.calmerioMarketing, "externalMarketing", u.externalMarketing,
                "status", u.status, "loadReference", u.loadReference, "profileUrl", photoUrl,
                "addressLine1", u.addressLine1, "addressLine2", u.addressLine2, "addressLine3", u.addressLine3,
                "town", u.town, "county", u.county, "postcode", u.postcode, "addressString", String.join(", ", parts),
                "nameOnCard", u.fullName().toUpperCase(Locale.ROOT), "hocaSortCode", s(app(), "hocaSortCode"),
                "accountNumber", u.accountNumber, "hasPassword", u.password != null, "hasLoaded", u.hasLoaded,
                "card", cardJson(u),
                "isVerified", "verified".equals(u.status), "isEmailVerified", u.emailVerified,
                "isPhoneVerified", u.phoneVerified, "isPhoneUnVerified", hasPhone && !u.phoneVerified,
                "showPhoneVerification", hasPhone && !u.phoneVerified,
                "isCardInactive", "inactive".equals(cardStatus),
                "isCardActivated", u.card != null && !"inactive".equals(cardStatus),
                "showSwapInterstitial", u.showSwapInterstitial, "isUKUser", isUK(u), "isFull", "full".equals(u.status));
    }

    public Map<String, Object> walletJson(User u, Wallet w) {
        JsonObject c = currencies.get(w.currency);
        return obj("id", w.id, "currencyCode", w.currency, "currencyName", s(c, "name"),
                "currencySymbol", s(c, "symbol"), "currencyID", s(c, "id"), "ymc", "0", "active", "1",
                "dateCreated", fmt(w.created), "balance", money(w.balance), "balanceHeld", money(held(u, w.currency)),
                "balanceLastUpdate", fmt(w.updated), "forceUpdate", "0", "homeWallet", w.home ? "1" : "0",
                "loadable", w.home || loadable(w.currency) ? "1" : "0", "dashboard", w.dashboard ? "1" : "0",
                "userStatus", u.status, "proxy", u.card == null ? "" : u.card.proxy, "user", u.id, "updateCache", "0");
    }

    public Map<String, Object> swapJson(Swap s) {
        boolean done = s.finished() && s.returned == 0;
        return obj("id", s.id, "user_id", s.user.id, "reference", s.reference,
                "currencyFrom", currencyJson(s.from), "currencyTo", currencyJson(s.to), "type", s.type,
                "fromValue", money(s.fromValue), "remaining", money(done ? 0 : s.fromValue - s.exchanged),
                "toCompleted", money(s.toCompleted), "feeTotal", money(s.feeTotal), "feeRate", String.valueOf(s.feeRate),
                "dateCreated", fmt(s.created), "endDate", fmt(s.end), "dateUpdate", fmt(s.updated),
                "status", s.status, "percentComplete", percent(s), "exchange", "1",
                "exchangeRate", round6(s.rate), "exchangeStatus", s.exchangeStatus);
    }

    public Map<String, Object> smartJson(User u, SmartSwap s) {
        Map<String, Object> m = obj("id", s.item.id, "type", "smartswap", "date", fmt(s.created),
                "amount", round2(s.amount), "currency", s.from, "billingAmount", round2(s.amount),
                "billingCurrency", s.from, "status", s.status, "expense", false,
                "reference", s.reference, "userReference", u.loadReference,
                "fromCurrency", s.from, "toCurrency", s.to, "fromAmount", round2(s.amount),
                "startExchangeRate", round6(s.startRate), "targetExchangeRate", round6(s.targetRate),
                "targetAmount", round2(s.targetAmount), "executeOnExpiry", s.executeOnExpiry,
                "expiryDate", s.expiryDate, "swapReference", s.swapReference, "updatedDate", fmt(s.updated));
        if (s.executed > 0) {
            m.put("executedDate", fmt(s.executed));
            m.put("amountExecuted", money(s.amountExecuted));
            m.put("exchangeRateExecuted", String.valueOf(round6(s.rateExecuted)));
        }
        return m;
    }

    /** A statement item as activity/wallet sends it. */
    public Map<String, Object> itemJson(User u, Item it) {
        if (it.source instanceof SmartSwap) {
            return smartJson(u, (SmartSwap) it.source);
        }
        Map<String, Object> m = obj("id", it.id, "type", it.type, "date", fmt(it.date));
        double amount = it.amount;
        String status = it.status;
        if (it.source instanceof Swap) {
            Swap s = (Swap) it.source;
            double net = s.toCompleted - s.feeTotal;
            amount = it == s.toItem ? round2(net) : s.fromValue;
            status = swapItemStatus(s);
            m.putAll(obj("amount", round2(amount), "currency", it.wallet, "billingAmount", round2(amount),
                    "billingCurrency", it.wallet, "status", status, "expense", it.expense,
                    "currencyFrom", s.from, "currencyTo", s.to, "amountFrom", round2(s.fromValue),
                    "amountTo", round2(net), "feeAmount", round2(s.feeTotal), "swapRef", s.reference,
                    "swapType", s.type, "exchangeRate", round6(s.rate)));
            return m;
        }
        m.putAll(obj("amount", round2(amount), "currency", it.wallet, "billingAmount", round2(amount),
                "billingCurrency", it.wallet, "status", status, "expense", it.expense));
        m.putAll(it.fields);
        return m;
    }
}
