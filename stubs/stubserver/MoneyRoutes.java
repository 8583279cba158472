// Stand-in for the CalmeRio backend's money side: rates, wallets, activity, exports, statements,
// swaps and SmartSwaps, loads and payment cards (with a 3-D Secure page), the prepaid card,
// transfers and contact lookup, and the old V1 card-funding routes.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.ApiServer.ApiError;
import stubserver.ApiServer.Reply;
import stubserver.ApiServer.Req;
import stubserver.State.Item;
import stubserver.State.Load;
import stubserver.State.PaymentCard;
import stubserver.State.SmartSwap;
import stubserver.State.Swap;
import stubserver.State.User;
import stubserver.State.Wallet;

import static stubserver.AccountRoutes.jfail;
import static stubserver.AccountRoutes.jok;
import static stubserver.State.obj;

final class MoneyRoutes {

    private static final long DAY = 24L * 3600 * 1000;

    private MoneyRoutes() {
    }

    static void register(ApiServer s) {
        State st = s.state;

        // ------------------------------------------------------------ rates

        s.get("/2/settings/rates.on", r -> Reply.ok(matrix(st, st.ratesPerGBP)));
        s.get("/2/rates/history", r -> {
            r.user();
            List<Object> days = new ArrayList<>();
            long now = st.now();
            for (int d = 29; d >= 0; d--) {
                long t = now - d * DAY;
                Map<String, Double> perGBP = new LinkedHashMap<>();
                int i = 0;
                for (Map.Entry<String, Double> e : st.ratesPerGBP.entrySet()) {
                    double drift = e.getKey().equals("GBP") ? 0 : 0.012 * Math.sin(d * 0.9 + i++);
                    perGBP.put(e.getKey(), e.getValue() * (1 + drift));
                }
                Map<String, Object> rates = new LinkedHashMap<>();
                rates.put("datetime", d == 0 ? State.fmt(t) : State.day(t) + " 16:00:00");
                rates.putAll(matrix(st, perGBP));
                days.add(obj("date", State.day(t), "rates", rates));
            }
            return Reply.ok(days);
        });

        // ------------------------------------------------------------ wallets and activity

        s.get("/2/wallets.on", r -> Reply.ok(wallets(st, r.user())));
        s.get("/2/wallets/togglevisible", r -> {
            User u = r.user();
            String code = r.need("currency");
            if (!st.currencies.containsKey(code)) {
                throw new ApiError(400, "invalid-currency");
            }
            Wallet w = u.wallets.get(code);
            if (w == null) {
                st.wallet(u, code, true).dashboard = true;
            } else if (!w.home) {
                w.dashboard = !w.dashboard;
            }
            return Reply.ok(wallets(st, u));
        });
        s.get("/2/activity/wallet", r -> {
            User u = r.user();
            List<Item> items = items(u, r.need("wallet"), r.str("filter"));
            int offset = (int) optNum(r, "offset", 0);
            int limit = (int) optNum(r, "limit", 35);
            List<Object> page = new ArrayList<>();
            for (int i = offset; i < items.size() && i < offset + limit; i++) {
                page.add(st.itemJson(u, items.get(i)));
            }
            return Reply.json(200, obj("result", "success", "code", 200, "data", obj("activities", page)));
        });
        s.get("/2/activity.on", r -> {
            User u = r.user();
            List<Item> all = items(u, null, null);
            int page = (int) optNum(r, "page", 1);
            int limit = (int) optNum(r, "limit", 20);
            List<Object> list = new ArrayList<>();
            for (int i = (page - 1) * limit; i >= 0 && i < all.size() && i < page * limit; i++) {
                Map<String, Object> m = st.itemJson(u, all.get(i));
                list.add(obj("identifier", String.valueOf(m.get("id")), "date", m.get("date"), "type", m.get("type"),
                        "description", obj("description", m.get("type"), "amount", String.valueOf(m.get("amount")),
                                "currency", m.get("currency"), "status", m.get("status")),
                        "amount", m.get("amount"), "currency", m.get("currency"), "parts", new ArrayList<>(),
                        "reference", m.get("swapRef"), "currencyFrom", m.get("currencyFrom"), "currencyTo", m.get("currencyTo")));
            }
            return Reply.ok(obj("page", page, "activityCount", all.size(), "onPage", list.size(),
                    "pageSize", limit, "activity", list));
        });
        s.post("/2/activity/tag", r -> {
            User u = r.user();
            int id = (int) r.num("activityId");
            for (Item it : u.items) {
                if (it.id == id) {
                    if (it.type.equals("reward") || it.type.equals("promotion_load") || it.type.equals("smartswap")
                            || it.type.equals("refund")) {
                        throw new ApiError(400, "not-taggable");
                    }
                    it.expense = r.bool("expense");
                    return Reply.ok(obj("activityId", id, "expense", it.expense));
                }
            }
            throw new ApiError(400, "invalid-activity");
        });
        s.get("/2/activity/export", r -> {
            User u = r.user();
            if (!"csv".equalsIgnoreCase(State.nz(r.str("format")))) {
                throw new ApiError(400, "invalid-format");
            }
            String wallet = r.need("wallet");
            long from = exportDate(r.need("from"), false);
            long until = exportDate(r.need("until"), true);
            boolean onlyExpenses = "expense".equals(r.str("filter"));
            StringBuilder csv = new StringBuilder("Date,Type,Description,Amount,Currency,Status,Expense\n");
            List<Item> items = items(u, wallet, null);
            for (int i = items.size() - 1; i >= 0; i--) {
                Item it = items.get(i);
                if (it.date < from || it.date > until || (onlyExpenses && !it.expense)) {
                    continue;
                }
                Map<String, Object> m = st.itemJson(u, it);
                csv.append(m.get("date")).append(',').append(it.type).append(',').append(csvText(describe(m)))
                        .append(',').append(State.money(signed(m, wallet))).append(',').append(wallet)
                        .append(',').append(m.get("status")).append(',').append(it.expense ? "yes" : "no").append('\n');
            }
            String name = "calmerio-" + wallet + "-" + State.day(from).replace("-", "") + "-"
                    + State.day(until).replace("-", "") + ".csv";
            return Reply.ok(obj("exported", obj("filename", name, "content", csv.toString())));
        });
        s.get("/2/export/statement", r -> {
            User u = r.user();
            int month;
            int year;
            try {
                month = Integer.parseInt(r.need("month"));
                year = Integer.parseInt(r.need("year"));
            } catch (NumberFormatException e) {
                throw new ApiError(400, "invalid-month");
            }
            Calendar start = Calendar.getInstance();
            start.clear();
            start.set(year, month - 1, 1);
            Calendar end = (Calendar) start.clone();
            end.add(Calendar.MONTH, 1);
            String[] first = st.app().get("statementsFrom").getAsString().split("-");
            Calendar earliest = Calendar.getInstance();
            earliest.clear();
            earliest.set(Integer.parseInt(first[0]), Integer.parseInt(first[1]) - 1, 1);
            if (month < 1 || month > 12 || end.getTimeInMillis() > st.now() || start.before(earliest)
                    || end.getTimeInMillis() <= u.createdAt) {
                throw new ApiError(404, "statement-unavailable");
            }
            return Reply.text(200, "text/html; charset=utf-8", statement(st, u, start.getTimeInMillis(), end.getTimeInMillis(),
                    String.format(Locale.ROOT, "%04d-%02d", year, month)));
        });

        // ------------------------------------------------------------ swaps

        s.get("/2/swap.on", r -> Reply.ok(st.swapJson(swap(r.user(), r.need("reference")))));
        s.get("/2/swap/public.on", r -> {
            String ref = r.need("reference");
            for (User u : st.users.values()) {
                for (Swap w : u.swaps) {
                    if (w.reference.equals(ref)) {
                        st.progress(w);
                        return Reply.ok(obj("status", w.status, "exchange_rate", State.round6(w.rate),
                                "currency_from", w.from, "currency_to", w.to, "friends_name", u.firstName,
                                "amount", State.money(w.fromValue)));
                    }
                }
            }
            throw new ApiError(400, "invalid-reference");
        });
        s.get("/2/swap/listing.on", r -> {
            User u = r.user();
            List<Object> list = new ArrayList<>();
            for (Swap w : u.swaps) {
                if (!w.finished()) {
                    list.add(st.swapJson(w));
                }
            }
            return Reply.ok(list);
        });
        s.post("/2/swap/create.on", r -> {
            User u = r.fullUser();
            String type;
            switch ((int) r.num("length")) {
                case 0:
                    type = "i";
                    break;
                case 3:
                    type = "f";
                    break;
                case 7:
                    type = "n";
                    break;
                default:
                    throw new ApiError(400, "invalid-length");
            }
            String from = r.str("currency_from");
            String to = r.str("currency_to");
            double amount = checkSwap(st, u, from, to, r.num("amount"));
            return Reply.ok(st.swapJson(st.createSwap(u, from, to, type, amount, st.swapFee(type))));
        });
        s.post("/2/swap/stop.on", r -> {
            User u = r.user();
            Swap w = swap(u, r.need("reference"));
            if (w.finished() || !("1".equals(w.exchangeStatus) || "2".equals(w.exchangeStatus))) {
                throw new ApiError(400, "swap-not-stoppable");
            }
            st.stopSwap(w, r.bool("complete"));
            return Reply.ok("true");
        });
        s.get("/2/swap/types.on", r -> {
            r.user();
            return Reply.ok(obj("fees", st.swapTypes));
        });
        s.post("/2/swap/trip.on", r -> {
            Swap w = swap(r.user(), r.need("swapRef"));
            JsonObject trip = w.trip == null ? new JsonObject() : w.trip;
            for (String key : new String[] {"dateFrom", "dateTo"}) {
                String v = r.str(key);
                if (!State.empty(v)) {
                    if (!v.matches("\\d{4}-\\d{2}-\\d{2}")) {
                        throw new ApiError(400, "invalid-" + key);
                    }
                    trip.addProperty(key, v);
                }
            }
            String location = r.str("locationCode");
            if (!State.empty(location)) {
                if (location(st, location) == null) {
                    throw new ApiError(400, "invalid-location");
                }
                trip.addProperty("locationCode", location);
            }
            w.trip = trip;
            return Reply.ok("saved");
        });
        s.get("/2/swap/trip.on", r -> {
            Swap w = swap(r.user(), r.need("swapRef"));
            JsonObject t = w.trip == null ? new JsonObject() : w.trip;
            // The app reads trip dates back as date-times ("yyyy-MM-ddTHH:mm:ss").
            return Reply.ok(obj("dateFrom", tripDate(State.s(t, "dateFrom")), "dateTo", tripDate(State.s(t, "dateTo")),
                    "locationCode", State.nz(State.s(t, "locationCode"))));
        });
        s.get("/2/travel/locations", r -> {
            r.user();
            return Reply.ok(st.data.getAsJsonArray("travelLocations"));
        });
        s.get("/2/swap/available", r -> {
            User u = r.user();
            String from = r.need("from");
            if (!st.currencies.containsKey(from)) {
                throw new ApiError(400, "invalid-currency-from");
            }
            String home = st.homeCurrency(u);
            String preferred = !from.equals(home) ? home : (home.equals("EUR") ? "GBP" : "EUR");
            List<String> smart = new ArrayList<>();
            for (JsonElement e : st.data.getAsJsonArray("smartSwapCurrencies")) {
                smart.add(e.getAsString());
            }
            List<Object> list = new ArrayList<>();
            for (String to : st.currencies.keySet()) {
                if (to.equals(from)) {
                    continue;
                }
                List<Object> types = new ArrayList<>();
                for (JsonObject t : st.swapTypes.values()) {
                    types.add(obj("type", State.s(t, "type"), "fees", Double.parseDouble(State.s(t, "fee")),
                            "days", t.get("length_days").getAsInt()));
                }
                if (st.toggles.getOrDefault("smartswapandroid", false) && smart.contains(from) && smart.contains(to)) {
                    types.add(obj("type", "x", "fees", st.data.get("smartSwapFee").getAsDouble(), "days", 0));
                }
                list.add(obj("code", to, "default", to.equals(preferred), "types", types));
            }
            return Reply.ok(list);
        });

        // ------------------------------------------------------------ SmartSwaps

        s.post("/2/smartswap", r -> {
            User u = r.fullUser();
            String from = r.str("fromCurrency");
            String to = r.str("toCurrency");
            JsonArray smart = st.data.getAsJsonArray("smartSwapCurrencies");
            if (from == null || !contains(smart, from)) {
                throw new ApiError(400, "invalid-currency-from");
            }
            if (to == null || to.equals(from) || !contains(smart, to)) {
                throw new ApiError(400, "invalid-currency-to");
            }
            double amount = checkSwap(st, u, from, to, r.num("amount"));
            double target = r.num("targetExchangeRate");
            double targetAmount = r.str("targetAmount") == null ? amount * target : r.num("targetAmount");
            if (target <= 0 || targetAmount <= 0) {
                throw new ApiError(400, "invalid-targetExchangeRate");
            }
            String expiry = r.str("expiryDate");
            if (State.empty(expiry)) {
                expiry = State.day(st.now() + 30 * DAY);
            }
            if (!expiry.matches("\\d{4}-\\d{2}-\\d{2}") || expiry.compareTo(State.day(st.now() + DAY)) < 0
                    || expiry.compareTo(State.day(st.now() + 366 * DAY)) > 0) {
                throw new ApiError(400, "invalid-expiryDate");
            }
            SmartSwap w = st.createSmartSwap(u, from, to, amount, targetAmount, target, r.bool("executeOnExpiry"), expiry);
            return Reply.ok(st.smartJson(u, w));
        });
        s.get("/2/smartswap/list", r -> {
            User u = r.user();
            boolean active = "1".equals(r.str("active"));
            List<Object> list = new ArrayList<>();
            for (int i = u.smartSwaps.size() - 1; i >= 0; i--) {
                SmartSwap w = u.smartSwaps.get(i);
                if (!active || "pending".equals(w.status)) {
                    list.add(st.smartJson(u, w));
                }
            }
            return Reply.json(200, obj("result", "success", "code", 200, "data", list));
        });
        s.post("/2/smartswap/cancel", r -> {
            User u = r.user();
            SmartSwap w = smartSwap(u, r.need("reference"));
            if (!"pending".equals(w.status)) {
                throw new ApiError(400, "smartswap-not-cancellable");
            }
            st.cancel(u, w);
            return Reply.ok(st.smartJson(u, w));
        });
        s.get("/2/smartswap", r -> {
            User u = r.user();
            return Reply.ok(st.smartJson(u, smartSwap(u, r.need("reference"))));
        });

        // ------------------------------------------------------------ the prepaid card

        s.get("/2/card/getcardstatus.on", r -> {
            List<Object> list = new ArrayList<>();
            list.add(st.cardJson(r.user()));
            return Reply.ok(list);
        });
        s.post("/2/card/activate", r -> {
            User u = r.user();
            if (u.card == null) {
                throw new ApiError(400, "no-card");
            }
            if (!"inactive".equals(u.card.status)) {
                throw new ApiError(400, "card-already-active");
            }
            int attempts = st.limits().get("activationAttempts").getAsInt();
            if (u.activationFailures >= attempts) {
                throw new ApiError(429, "too-many-requests");
            }
            if (!u.card.last4.equals(State.nz(r.str("truncatedPAN")).trim())) {
                u.activationFailures++;
                throw new ApiError(u.activationFailures >= attempts ? 429 : 400, u.activationFailures >= attempts
                        ? "too-many-requests" : "invalid-pan");
            }
            u.card.status = "active";
            u.activationFailures = 0;
            return Reply.ok(obj("message", "card-activated"));
        });
        s.post("/2/card/retrievepin", r -> {
            User u = r.user();
            if (u.card == null) {
                throw new ApiError(400, "no-card");
            }
            if (!u.phoneVerified) {
                throw new ApiError(400, "verify-phone-first");
            }
            if (!"active".equals(u.card.status)) {
                throw new ApiError(400, "card-" + u.card.status);
            }
            long now = st.now();
            u.pinRequests.removeIf(t -> now - t > DAY);
            if (u.pinRequests.size() >= st.limits().get("pinRequestsPerDay").getAsInt()) {
                throw new ApiError(429, "too-many-requests");
            }
            if (!u.card.last4.equals(State.nz(r.str("truncatedPAN")).trim())) {
                throw new ApiError(400, "invalid-pan");
            }
            u.pinRequests.add(now);
            st.send(u.phone, "The PIN of your CalmeRio card is " + u.card.pin);
            return Reply.ok(obj("message", "pin-sent"));
        });
        s.get("/2/card/blockcard.on", r -> {
            User u = r.user();
            boolean running = false;
            for (Swap w : u.swaps) {
                running |= !w.finished();
            }
            if (u.card == null || !"active".equals(st.cardJson(u).get("status")) || running) {
                throw new ApiError(400, "block-not-allowed");
            }
            u.card.status = "blocked";
            return Reply.ok(true);
        });
        s.get("/2/card/unblockcard.on", r -> {
            User u = r.user();
            if (u.card == null || !"blocked".equals(u.card.status)) {
                throw new ApiError(400, "unblock-not-allowed");
            }
            u.card.status = "active";
            return Reply.ok(true);
        });

        // ------------------------------------------------------------ loads and payment cards

        s.get("/2/load/limits", r -> {
            r.user();
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, JsonElement> e : st.limits().getAsJsonObject("loads").entrySet()) {
                JsonObject l = e.getValue().getAsJsonObject();
                list.add(obj("currencyCode", e.getKey(), "min", l.get("min").getAsDouble(), "max", l.get("max").getAsDouble()));
            }
            return Reply.ok(list);
        });
        s.get("/2/load/status", r -> {
            User u = r.user();
            String currency = State.empty(r.str("currency")) ? st.homeCurrency(u) : r.str("currency");
            List<Object> accounts = new ArrayList<>();
            for (JsonElement e : st.data.getAsJsonArray("bankAccounts")) {
                if (currency.equals(State.s(e, "currency"))) {
                    accounts.add(account(st, e.getAsJsonObject(), false));
                }
            }
            List<Object> cards = new ArrayList<>();
            for (PaymentCard c : u.paymentCards.values()) {
                if (c.saved) {
                    cards.add(obj("pan", c.pan, "label", c.label == null ? c.brand : c.label, "type", cardType(c)));
                }
            }
            JsonObject l = st.limits().getAsJsonObject("loads").getAsJsonObject(currency);
            int left = Math.max(0, st.limits().get("loadsPerDay").getAsInt() - loadsToday(st, u));
            return Reply.ok(obj("accounts", accounts, "cards", cards, "limits", obj(
                    "min", l == null ? 0 : l.get("min").getAsDouble(), "max", l == null ? 0 : l.get("max").getAsDouble(),
                    "number", left, "message", "Use your reference " + u.loadReference)));
        });
        s.get("/2/accounts/load", r -> {
            r.user();
            List<Object> list = new ArrayList<>();
            for (JsonElement e : st.data.getAsJsonArray("bankAccounts")) {
                String cur = r.str("currency");
                if (State.empty(cur) || cur.equals(State.s(e, "currency"))) {
                    list.add(account(st, e.getAsJsonObject(), true));
                }
            }
            return Reply.ok(list);
        });
        s.post("/2/paymentcard/add", r -> {
            User u = r.user();
            String token = State.nz(r.str("cardToken")).trim();
            if (!token.startsWith("tok_")) {
                return jfail(400, "invalid_card_token");
            }
            PaymentCard c = new PaymentCard();
            c.cardRef = "card_" + st.randomHex(8);
            c.token = token;
            // The brand and the last four digits come only from the token's hash in this stub,
            // unlike a real card service, which reports those of the card the token stands for: an
            // even hash gives Visa and an odd one MasterCard, and the pan is the hash mod 10000
            // padded to four digits.
            int h = token.hashCode() & 0x7fffffff;
            c.brand = h % 2 == 0 ? "Visa" : "MasterCard";
            c.pan = String.format("%04d", h % 10000);
            Calendar exp = Calendar.getInstance();
            exp.setTimeInMillis(st.now());
            exp.add(Calendar.YEAR, 3);
            c.expiry = new SimpleDateFormat("MM/yy", Locale.ROOT).format(exp.getTime());
            c.saved = r.bool("saved");
            c.created = st.now();
            for (Map.Entry<String, JsonElement> e : st.data.getAsJsonObject("cardTokens").entrySet()) {
                if (token.startsWith(e.getKey())) {
                    c.outcome = e.getValue().getAsString();
                }
            }
            u.paymentCards.put(c.cardRef, c);
            return Reply.json(200, obj("result", "success", "code", 200, "data", stripeCard(u, c)));
        });
        s.get("/2/paymentcard/list", r -> {
            User u = r.user();
            List<Object> cards = new ArrayList<>();
            for (PaymentCard c : u.paymentCards.values()) {
                if (c.saved) {
                    cards.add(stripeCard(u, c));
                }
            }
            return Reply.json(200, obj("result", "success", "code", 200, "data", obj("cards", cards)));
        });
        s.post("/2/paymentcard/remove", r -> {
            User u = r.user();
            if (u.paymentCards.remove(State.nz(r.str("cardRef"))) == null) {
                return jfail(400, "invalid-card");
            }
            return jok();
        });
        s.post("/2/load/create", r -> {
            User u = r.user();
            PaymentCard card = u.paymentCards.get(State.nz(r.str("cardRef")));
            if (card == null) {
                return jfail(400, "invalid-card");
            }
            String currency = State.nz(r.str("currencyCode"));
            String refused = checkLoad(st, u, currency, r.num("amount"));
            if (refused != null) {
                return jfail(400, refused);
            }
            if (card.outcome != null && !card.outcome.equals("three_d_secure")) {
                return jfail(400, card.outcome);
            }
            Load l = new Load();
            l.id = "ld" + st.randomHex(6);
            l.cardRef = card.cardRef;
            l.currency = currency;
            l.amount = State.round2(r.num("amount"));
            l.created = st.now();
            u.loads.add(l);
            if (!card.saved) {
                u.paymentCards.remove(card.cardRef);
            }
            if ("three_d_secure".equals(card.outcome)) {
                l.threeDsToken = "tds_" + st.randomHex(8);
                l.item = st.addItem(u, currency, "load", l.amount, "pending");
                return jok("redirectUrl", st.origin + "/3ds/" + l.id);
            }
            st.creditLoad(u, l);
            return jok();
        });
        s.post("/2/paymentcard/three_ds_verify", r -> {
            User u = r.user();
            String token = State.nz(r.str("three_ds_token"));
            for (Load l : u.loads) {
                if (token.equals(l.threeDsToken)) {
                    if ("failed".equals(l.status)) {
                        return jfail(400, "card_declined");
                    }
                    if ("pending".equals(l.status)) {
                        st.creditLoad(u, l);
                    }
                    return jok();
                }
            }
            return jfail(400, "unable_to_complete_load");
        });
        s.on("ANY", "/3ds/", r -> {
            String[] parts = r.path.substring("/3ds/".length()).split("/");
            Load l = null;
            User owner = null;
            for (User u : st.users.values()) {
                for (Load x : u.loads) {
                    if (x.id.equals(parts[0]) && x.threeDsToken != null) {
                        l = x;
                        owner = u;
                    }
                }
            }
            if (l == null) {
                return Reply.text(404, "text/html; charset=utf-8", "<html><body>Unknown payment</body></html>");
            }
            if (parts.length > 1) {
                if ("failed".equals(r.str("status")) && "pending".equals(l.status)) {
                    l.status = "failed";
                    owner.items.remove(l.item);
                }
                return Reply.text(200, "text/html; charset=utf-8", "<html><body>Authentication "
                        + ("failed".equals(r.str("status")) ? "failed" : "complete") + "</body></html>");
            }
            // This stub serves its own confirm page, with Authorise and Decline links back to
            // /3ds/<id>/done, unlike 3-D Secure, where the card issuer's page does the
            // authentication.
            String base = "/3ds/" + l.id + "/done";
            return Reply.text(200, "text/html; charset=utf-8", "<html><body><h1>Confirm payment</h1>"
                    + "<p>" + State.money(l.amount) + " " + l.currency + " to CalmeRio</p>"
                    + "<p><a id=\"authorise\" href=\"" + base + "?status=succeeded&id=" + l.threeDsToken + "\">Authorise</a></p>"
                    + "<p><a id=\"decline\" href=\"" + base + "?status=failed&error_code=card_declined\">Decline</a></p>"
                    + "</body></html>");
        });

        // ------------------------------------------------------------ V1 card funding (WorldPay era)

        s.get("/1/cardfund.on", r -> {
            User u = r.user();
            String currency = State.empty(r.str("currency")) ? st.homeCurrency(u) : r.str("currency");
            List<Object> cards = new ArrayList<>();
            for (PaymentCard c : u.paymentCards.values()) {
                if (c.saved) {
                    cards.add(obj("card_id", c.cardRef, "card_number", "************" + c.pan, "card_expiry", c.expiry,
                            "card_type", cardType(c), "card_name", u.fullName(),
                            "card_label", c.label == null ? c.brand : c.label, "card_currency", currency));
                }
            }
            JsonObject l = st.limits().getAsJsonObject("loads").getAsJsonObject(currency);
            return Reply.ok(obj("cards", cards, "limits", obj("max_load", l == null ? "0" : l.get("max").getAsString(),
                    "min_load", l == null ? "0" : l.get("min").getAsString())));
        });
        s.post("/1/cardfund/direct.on", r -> Reply.ok(obj("url", fundByCard(st, r, r.user().paymentCards.get(State.nz(r.str("card_id")))))));
        s.post("/1/cardfund/hosted.on", r -> {
            User u = r.user();
            PaymentCard c = new PaymentCard();
            c.cardRef = "card_" + st.randomHex(8);
            c.brand = State.nz(r.str("card_type"));
            c.pan = st.randomDigits(4);
            c.expiry = "12/" + (Calendar.getInstance().get(Calendar.YEAR) % 100 + 3);
            c.saved = true;
            c.created = st.now();
            u.paymentCards.put(c.cardRef, c);
            return Reply.ok(obj("url", fundByCard(st, r, c)));
        });
        s.post("/1/cardfund/savecard.on", r -> {
            PaymentCard c = r.user().paymentCards.get(State.nz(r.str("card_id")));
            if (c == null) {
                throw new ApiError(400, "invalid-card");
            }
            c.label = r.str("label");
            c.saved = true;
            return Reply.ok(true);
        });

        // ------------------------------------------------------------ transfers and contacts

        s.post("/2/transfer/start", r -> {
            User u = r.user();
            User to = st.userByReference(State.nz(r.str("recipientUserRef")));
            String currency = State.nz(r.str("currencyCode"));
            double amount = State.round2(r.num("amount"));
            if (!"full".equals(u.status) || !u.hasLoaded || !canLoad(st, u)) {
                return jfail(400, "sender_fail");
            }
            if (to == null || to == u || !"full".equals(to.status) || to.card == null
                    || to.card.status.startsWith("cancelled")) {
                return jfail(400, "recipient_fail");
            }
            if (!st.currencies.containsKey(currency) || amount <= 0) {
                return jfail(400, "invalid-currency");
            }
            if (st.balance(u, currency) + 0.005 < amount) {
                return jfail(400, "insufficient-balance");
            }
            double limit = st.limits().get("transferMonthlyGBP").getAsDouble();
            if (transferredThisMonth(st, u, "Sent") + st.toGBP(amount, currency) > limit + 0.005) {
                return jfail(400, "sender_fail");
            }
            if (transferredThisMonth(st, to, "Received") + st.toGBP(amount, currency) > limit + 0.005) {
                return jfail(400, "recipient_fail");
            }
            String comment = r.str("comment");
            st.credit(u, currency, -amount);
            st.credit(to, currency, amount);
            st.addItem(u, currency, "transfer", amount, "completed", "transferType", "Sent",
                    "contactRef", to.loadReference, "contactName", to.fullName(), "comment", State.nz(comment));
            st.addItem(to, currency, "transfer", amount, "completed", "transferType", "Received",
                    "contactRef", u.loadReference, "contactName", u.fullName(), "comment", State.nz(comment));
            st.send(to.email, u.fullName() + " sent you " + State.money(amount) + " " + currency);
            return jok();
        });
        s.post("/2/user/lookup", r -> {
            User u = r.user();
            String cc = u.countryId == null ? "44" : State.s(st.country(u), "telephoneCountryCode");
            List<Object> list = new ArrayList<>();
            JsonElement data = r.body.get("data");
            if (data != null && data.isJsonArray()) {
                for (JsonElement e : data.getAsJsonArray()) {
                    JsonObject c = e.getAsJsonObject();
                    User found = null;
                    for (User other : st.users.values()) {
                        if (other != u && "full".equals(other.status) && matches(other, c, cc)) {
                            found = other;
                        }
                    }
                    Map<String, Object> m = obj("id", c.get("id"));
                    m.put("userRef", found == null ? JsonNull.INSTANCE : found.loadReference);
                    list.add(m);
                }
            }
            return Reply.json(200, obj("result", "success", "code", 200, "data", list));
        });
        s.get("/2/user/contacts.on", r -> {
            User u = r.user();
            Map<String, Object> seen = new LinkedHashMap<>();
            for (Item it : u.items) {
                Object ref = it.fields.get("contactRef");
                User other = ref == null ? null : st.userByReference((String) ref);
                if ("transfer".equals(it.type) && other != null && !seen.containsKey(other.loadReference)) {
                    JsonObject country = st.country(other);
                    seen.put(other.loadReference, obj("swap_contact", 1, "verified", "full".equals(other.status) ? 1 : 0,
                            "contact_id", other.loadReference, "contact_name", other.fullName(),
                            "contact_picture", st.userJson(other).get("profileUrl"), "contact_city", State.nz(other.town),
                            "contact_country", country == null ? "" : State.s(country, "code"), "swap_mate", true));
                }
            }
            return Reply.ok(new ArrayList<>(seen.values()));
        });
    }

    // ---------------------------------------------------------------- helpers

    private static Map<String, Object> matrix(State st, Map<String, Double> perGBP) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String from : st.currencies.keySet()) {
            Map<String, Object> row = new LinkedHashMap<>();
            for (String to : st.currencies.keySet()) {
                row.put(to, State.round6(perGBP.get(to) / perGBP.get(from)));
            }
            m.put(from, row);
        }
        return m;
    }

    private static List<Object> wallets(State st, User u) {
        List<Object> list = new ArrayList<>();
        Wallet home = u.home();
        if (home != null) {
            list.add(st.walletJson(u, home));
        }
        for (Wallet w : u.wallets.values()) {
            if (w != home) {
                list.add(st.walletJson(u, w));
            }
        }
        return list;
    }

    /** Items of one wallet (all when null), newest first, narrowed by a filter word or type list. */
    private static List<Item> items(User u, String wallet, String filter) {
        List<Item> list = new ArrayList<>();
        String f = State.nz(filter).trim();
        List<String> types = new ArrayList<>();
        for (String t : f.split("[,;| ]")) {
            if (!t.isEmpty() && !t.equals("all") && !t.equals("expense") && !t.equals("expenses")) {
                types.add(t);
            }
        }
        boolean expenses = f.equals("expense") || f.equals("expenses");
        for (Item it : u.items) {
            if ((wallet == null || it.wallet.equals(wallet)) && (!expenses || it.expense)
                    && (types.isEmpty() || types.contains(it.type))) {
                list.add(it);
            }
        }
        list.sort(Comparator.comparingLong((Item it) -> it.date).thenComparingInt(it -> it.id).reversed());
        return list;
    }

    private static double optNum(Req r, String name, double fallback) {
        return State.empty(r.str(name)) ? fallback : r.num(name);
    }

    private static long exportDate(String text, boolean endOfDay) {
        try {
            if (text.length() == 10) {
                return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(text).getTime() + (endOfDay ? DAY - 1 : 0);
            }
            return new SimpleDateFormat("yyyy-MM-ddHH:mm:ss", Locale.ROOT).parse(text).getTime();
        } catch (Exception e) {
            throw new ApiError(400, "invalid-date");
        }
    }

    private static String describe(Map<String, Object> m) {
        String type = String.valueOf(m.get("type"));
        switch (type) {
            case "swap":
            case "smartswap":
                Object from = m.containsKey("currencyFrom") ? m.get("currencyFrom") : m.get("fromCurrency");
                Object to = m.containsKey("currencyTo") ? m.get("currencyTo") : m.get("toCurrency");
                return ("swap".equals(type) ? "Swap " : "SmartSwap ") + from + " to " + to;
            case "transfer":
                return ("Sent".equals(m.get("transferType")) ? "Sent to " : "Received from ") + m.get("contactName");
            case "spend":
            case "decline":
            case "refund":
                return String.valueOf(m.get("merchant"));
            case "promotion_load":
                return "Promotion";
            default:
                return type.substring(0, 1).toUpperCase(Locale.ROOT) + type.substring(1).replace('_', ' ');
        }
    }

    /** Amount with the sign it has for that wallet: money out is negative. */
    private static double signed(Map<String, Object> m, String wallet) {
        double amount = ((Number) m.get("amount")).doubleValue();
        String type = String.valueOf(m.get("type"));
        boolean out = type.equals("spend") || type.equals("fee") || type.equals("smartswap")
                || (type.equals("swap") && wallet.equals(m.get("currencyFrom")))
                || (type.equals("transfer") && "Sent".equals(m.get("transferType")));
        return out ? -Math.abs(amount) : amount;
    }

    private static String csvText(String s) {
        return s.contains(",") || s.contains("\"") ? "\"" + s.replace("\"", "\"\"") + "\"" : s;
    }

    private static String statement(State st, User u, long from, long until, String month) {
        StringBuilder h = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>Statement ")
                .append(month).append("</title></head><body><h1>CalmeRio statement ").append(month).append("</h1>")
                .append("<p>").append(esc(u.fullName())).append("<br>").append(esc(String.valueOf(st.userJson(u).get("addressString"))))
                .append("<br>Account ").append(u.accountNumber).append("</p>");
        for (Wallet w : u.wallets.values()) {
            double in = 0;
            double out = 0;
            StringBuilder rows = new StringBuilder();
            List<Item> items = items(u, w.currency, null);
            for (int i = items.size() - 1; i >= 0; i--) {
                Item it = items.get(i);
                if (it.date < from || it.date >= until) {
                    continue;
                }
                Map<String, Object> m = st.itemJson(u, it);
                double v = signed(m, w.currency);
                if (v < 0) {
                    out -= v;
                } else {
                    in += v;
                }
                rows.append("<tr><td>").append(m.get("date")).append("</td><td>").append(esc(describe(m)))
                        .append("</td><td>").append(State.money(v)).append("</td></tr>");
            }
            h.append("<h2>").append(w.currency).append(" wallet</h2><table><tr><th>Date</th><th>Description</th><th>Amount</th></tr>")
                    .append(rows).append("</table><p>Money in ").append(State.money(in)).append(", money out ")
                    .append(State.money(out)).append("</p>");
        }
        return h.append("</body></html>").toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Swap swap(User u, String ref) {
        for (Swap w : u.swaps) {
            if (w.reference.equals(ref)) {
                return w;
            }
        }
        throw new ApiError(400, "invalid-reference");
    }

    private static SmartSwap smartSwap(User u, String ref) {
        for (SmartSwap w : u.smartSwaps) {
            if (w.reference.equals(ref)) {
                return w;
            }
        }
        throw new ApiError(400, "invalid-reference");
    }

    /** Checks a swap request; returns the amount rounded to cents. */
    private static double checkSwap(State st, User u, String from, String to, double amount) {
        if (from == null || !st.currencies.containsKey(from) || !u.wallets.containsKey(from)) {
            throw new ApiError(400, "invalid-currency-from");
        }
        if (to == null || !st.currencies.containsKey(to) || to.equals(from)) {
            throw new ApiError(400, "invalid-currency-to");
        }
        String status = String.valueOf(st.cardJson(u).get("status"));
        if (status.equals("blocked") || status.startsWith("cancelled") || status.startsWith("replace")
                || status.startsWith("unknown")) {
            throw new ApiError(400, "card-" + status);
        }
        amount = State.round2(amount);
        if (amount < Double.parseDouble(State.s(st.currencies.get(from), "minSwap"))) {
            throw new ApiError(400, "amount-below-minimum");
        }
        if (amount > st.balance(u, from) + 0.005) {
            throw new ApiError(400, "insufficient-balance");
        }
        return amount;
    }

    private static String tripDate(String day) {
        return State.empty(day) ? "" : day + "T00:00:00";
    }

    private static JsonObject location(State st, String code) {
        for (JsonElement e : st.data.getAsJsonArray("travelLocations")) {
            if (code.equals(State.s(e, "locationCode"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean contains(JsonArray a, String v) {
        for (JsonElement e : a) {
            if (e.getAsString().equals(v)) {
                return true;
            }
        }
        return false;
    }

    private static boolean canLoad(State st, User u) {
        String status = String.valueOf(st.cardJson(u).get("status"));
        return !(status.equals("blocked") || status.equals("expired") || status.startsWith("cancelled")
                || status.startsWith("replace") || status.startsWith("unknown"));
    }

    private static int loadsToday(State st, User u) {
        int n = 0;
        for (Load l : u.loads) {
            if (l.cardRef != null && !"failed".equals(l.status) && st.now() - l.created < DAY) {
                n++;
            }
        }
        return n;
    }

    /** Null when the load may go ahead; otherwise the data.error text load/create answers with. */
    private static String checkLoad(State st, User u, String currency, double amount) {
        if (!"full".equals(u.status) || !canLoad(st, u)) {
            return "unable_to_complete_load";
        }
        JsonObject l = st.limits().getAsJsonObject("loads").getAsJsonObject(currency);
        if (l == null || !st.currencies.containsKey(currency)) {
            return "currency_not_supported";
        }
        if (amount < l.get("min").getAsDouble()) {
            return limitError("load_min", l.get("min").getAsDouble(), currency);
        }
        if (amount > l.get("max").getAsDouble()) {
            return limitError("load_max", l.get("max").getAsDouble(), currency);
        }
        int perDay = st.limits().get("loadsPerDay").getAsInt();
        if (loadsToday(st, u) >= perDay) {
            return limitError("load_limit_error", perDay, currency);
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(st.now());
        int year = c.get(Calendar.YEAR);
        double loadedGBP = 0;
        for (Load x : u.loads) {
            c.setTimeInMillis(x.created);
            if ("completed".equals(x.status) && c.get(Calendar.YEAR) == year) {
                loadedGBP += st.toGBP(x.amount, x.currency);
            }
        }
        double annual = st.limits().get("annualLoadGBP").getAsDouble();
        if (loadedGBP + st.toGBP(amount, currency) > annual + 0.005) {
            return limitError("load_max", Math.floor(Math.max(0, annual - loadedGBP) * st.rate("GBP", currency)), currency);
        }
        double heldGBP = 0;
        for (Wallet w : u.wallets.values()) {
            heldGBP += st.toGBP(w.balance + st.held(u, w.currency), w.currency);
        }
        double maxBalance = st.limits().get("maxBalanceGBP").getAsDouble();
        if (heldGBP + st.toGBP(amount, currency) > maxBalance + 0.005) {
            return limitError("load_max", Math.floor(Math.max(0, maxBalance - heldGBP) * st.rate("GBP", currency)), currency);
        }
        return null;
    }

    private static String limitError(String reason, double threshold, String currency) {
        return ApiServer.GSON.toJson(obj("reason", reason, "threshold", threshold, "currencyCode", currency));
    }

    private static String fundByCard(State st, Req r, PaymentCard c) {
        User u = r.user();
        String fail = State.nz(r.str("fail_url"));
        String currency = State.nz(r.str("load_currency"));
        if (c == null) {
            return fail + "?load_error_code=invalid-card";
        }
        double amount = State.round2(r.num("load_amount"));
        String refused = checkLoad(st, u, currency, amount);
        if (refused != null) {
            return fail + "?load_error_code=" + (refused.startsWith("{") ? "limit" : refused);
        }
        Load l = new Load();
        l.id = "ld" + st.randomHex(6);
        l.cardRef = c.cardRef;
        l.currency = currency;
        l.amount = amount;
        l.created = st.now();
        u.loads.add(l);
        st.creditLoad(u, l);
        return State.nz(r.str("success_url")) + "?card_id=" + c.cardRef + "&load_amount=" + State.money(amount)
                + "&load_currency=" + currency;
    }

    private static String cardType(PaymentCard c) {
        String b = State.nz(c.brand).toLowerCase(Locale.ROOT);
        if (b.startsWith("visa")) {
            return "visa_debit";
        }
        return b.startsWith("master") ? "mastercard_debit" : "maestro";
    }

    private static Map<String, Object> stripeCard(User u, PaymentCard c) {
        PaymentCard newest = null;
        for (PaymentCard x : u.paymentCards.values()) {
            if (x.saved) {
                newest = x;
            }
        }
        return obj("cardRef", c.cardRef, "brand", c.brand, "expiry", c.expiry, "pan", c.pan, "default", c == newest);
    }

    private static Map<String, Object> account(State st, JsonObject a, boolean countryObject) {
        JsonObject country = null;
        for (JsonObject c : st.countries.values()) {
            if (State.s(c, "code").equals(State.s(a, "countryCode"))) {
                country = c;
            }
        }
        JsonObject cur = st.currencies.get(State.s(a, "currency"));
        return obj("branchName", State.s(a, "branchName"), "bankName", State.s(a, "bankName"), "name", State.s(a, "name"),
                "accountNumber", State.s(a, "accountNumber"), "sortCode", State.s(a, "sortCode"), "swift", State.s(a, "swift"),
                "iban", State.s(a, "iban"), "accountType", State.s(a, "accountType"),
                "currency_id", cur == null ? null : State.s(cur, "id"), "country_id", country == null ? null : State.s(country, "id"),
                "country", countryObject ? (country == null ? null : st.countryJson(country)) : State.s(a, "countryCode"));
    }

    private static double transferredThisMonth(State st, User u, String direction) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(st.now());
        int month = c.get(Calendar.YEAR) * 12 + c.get(Calendar.MONTH);
        double total = 0;
        for (Item it : u.items) {
            c.setTimeInMillis(it.date);
            if ("transfer".equals(it.type) && direction.equals(it.fields.get("transferType"))
                    && c.get(Calendar.YEAR) * 12 + c.get(Calendar.MONTH) == month) {
                total += st.toGBP(it.amount, it.wallet);
            }
        }
        return total;
    }

    /** Whether a device contact's e-mails or phone numbers belong to that user. */
    private static boolean matches(User u, JsonObject contact, String callerCountryCode) {
        JsonElement emails = contact.get("email");
        if (emails != null && emails.isJsonArray()) {
            for (JsonElement e : emails.getAsJsonArray()) {
                if (!e.isJsonNull() && u.email != null && e.getAsString().trim().equalsIgnoreCase(u.email)) {
                    return true;
                }
            }
        }
        JsonElement phones = contact.get("phoneNumber");
        if (phones != null && phones.isJsonArray() && !State.empty(u.phone)) {
            String mine = u.phone.replaceAll("\\D", "");
            for (JsonElement e : phones.getAsJsonArray()) {
                if (!e.isJsonNull() && normalisePhone(e.getAsString(), callerCountryCode).equals(mine)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String normalisePhone(String phone, String countryCode) {
        String p = phone.trim();
        if (p.startsWith("+")) {
            return p.replaceAll("\\D", "");
        }
        p = p.replaceAll("\\D", "");
        if (p.startsWith("00")) {
            return p.substring(2);
        }
        return p.startsWith("0") ? countryCode + p.substring(1) : countryCode + p;
    }
}
