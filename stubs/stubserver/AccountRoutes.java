// Stand-in for the CalmeRio backend's account side: app authentication, settings, login and
// passwords, sign-up stages and KYC, verification, profile, phone, networks, messaging, promo codes.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.ApiServer.ApiError;
import stubserver.ApiServer.Reply;
import stubserver.ApiServer.Req;
import stubserver.State.User;

import static stubserver.State.obj;

final class AccountRoutes {

    private static final String[] NETWORKS = {"facebook", "twitter"};

    private AccountRoutes() {
    }

    static void register(ApiServer s) {
        State st = s.state;

        // ------------------------------------------------------------ app and settings

        s.get("/2/authenticate", r -> {
            if (!st.app().get("key").getAsString().equals(r.str("key"))) {
                throw new ApiError(400, "invalid-key");
            }
            if (!st.appSignature.equalsIgnoreCase(State.nz(r.str("signature")))) {
                throw new ApiError(400, "invalid-signature");
            }
            return Reply.ok(obj("requestToken", st.issueRequestToken()));
        });
        s.get("/2/settings/featuretoggles.on", r -> Reply.ok(st.toggles));
        s.get("/2/settings/countries", r -> {
            List<Object> list = new ArrayList<>();
            for (JsonObject c : st.countries.values()) {
                list.add(st.countryJson(c));
            }
            return Reply.ok(list);
        });
        s.get("/2/settings/nationalities.on", r -> {
            List<Object> list = new ArrayList<>();
            for (JsonObject c : st.countries.values()) {
                list.add(obj("nationalityCode", State.s(c, "code"), "nationalityName", State.s(c, "nationality")));
            }
            return Reply.ok(list);
        });
        s.get("/2/settings.on", r -> {
            List<Object> swappable = new ArrayList<>();
            for (String code : st.currencies.keySet()) {
                swappable.add(st.currencyJson(code));
            }
            List<Object> world = new ArrayList<>();
            for (String code : st.worldCurrencies.keySet()) {
                world.add(st.currencyJson(code));
            }
            return Reply.ok(obj("currencies", swappable, "world", world));
        });

        // ------------------------------------------------------------ login and passwords

        s.post("/2/login/manual", r -> {
            requestToken(st, r.str("requestToken"));
            User u = st.userByEmail(r.str("email"));
            if (u == null || u.password == null || !u.password.equals(State.sha256(State.nz(r.str("password"))))) {
                throw new ApiError(400, "invalid-login");
            }
            checkLoginStatus(u);
            return Reply.json(200, obj("result", "success", "code", 200, "data", obj("token", st.openSession(u))));
        });
        s.post("/2/login/mobile", r -> {
            requestToken(st, r.str("request_token"));
            User u = byNetwork(st, r.need("network"), r.need("user_identifier"));
            if (u == null) {
                throw new ApiError(400, "invalid-login");
            }
            checkLoginStatus(u);
            return Reply.ok(st.openSession(u));
        });
        s.post("/2/login/forgottenpassword.on", r -> {
            forgotten(st, r.need("email"));
            return Reply.ok(true);
        });
        s.post("/1/login/forgottenpassword.on", r -> {
            forgotten(st, r.need("email"));
            return Reply.ok(obj("result", true));
        });
        s.get("/2/login/resetpasswordcheck", r -> {
            requestToken(st, r.str("token"));
            User u = byAccount(st, r.need("accountNumber"));
            State.ResetCode c = u == null ? null : resetCode(u, r.need("code"));
            if (c == null) {
                throw new ApiError(400, "invalid-reset-code");
            }
            return Reply.ok(codeState(st, c));
        });
        ApiServer.Handler reset = r -> {
            requestToken(st, r.str("token"));
            User u = byAccount(st, r.need("accountNumber"));
            State.ResetCode c = u == null ? null : resetCode(u, r.need("code"));
            if (c == null) {
                throw new ApiError(400, "invalid-reset-code");
            }
            String state = codeState(st, c);
            if (!"true".equals(state)) {
                throw new ApiError(400, state);
            }
            String password = r.need("newPassword");
            if (password.length() < 6) {
                throw new ApiError(400, "invalid-password");
            }
            if (State.sha256(password).equals(u.password)) {
                throw new ApiError(400, "password-reuse-error");
            }
            u.password = State.sha256(password);
            c.used = true;
            return Reply.ok(true);
        };
        s.get("/2/login/resetpassword", reset);
        s.post("/2/login/resetpassword.on", reset);

        // ------------------------------------------------------------ sign-up and KYC

        s.post("/2/signup/email", r -> {
            requestToken(st, r.str("requestToken"));
            String email = r.need("email");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw new ApiError(400, "invalid-email");
            }
            if (r.need("password").length() < 6) {
                throw new ApiError(400, "invalid-password");
            }
            User existing = st.userByEmail(email);
            if (existing != null) {
                throw new ApiError(400, existing.password != null ? "manual-signup-duplicate-email"
                        : "user already has a calmerio account");
            }
            String promo = r.str("promoCode");
            if (!State.empty(promo) && st.promo(promo) == null) {
                throw new ApiError(400, "invalid-promotion-code");
            }
            User u = st.newUser(email);
            u.password = State.sha256(r.need("password"));
            u.lang = r.str("lang");
            u.signupPromo = State.empty(promo) ? null : promo.trim();
            u.inviteCode = inviteCode(r);
            st.sendEmailCode(u);
            return Reply.ok(obj("token", st.openSession(u), "stage", "stage1", "status", u.status));
        });
        s.post("/2/signup/mobile", r -> {
            requestToken(st, r.str("request_token"));
            String network = r.need("network");
            String id = r.need("user_identifier");
            if (byNetwork(st, network, id) != null) {
                throw new ApiError(400, "social user already exists");
            }
            User u = st.newUser(null);
            u.networks.put(network, id);
            u.lang = r.str("language");
            u.inviteCode = inviteCode(r);
            return Reply.ok(obj("token", st.openSession(u), "stage", "stage1-social", "status", u.status));
        });
        s.post("/2/signup/stagesave2", r -> {
            User u = r.user();
            if (!"new".equals(u.status)) {
                throw new ApiError(400, "signup-complete");
            }
            if ("stage2".equals(r.str("stage"))) {
                String state = runKyc(st, u, r.str("user_address_line_1"), r.str("user_address_line_2"),
                        r.str("user_address_line_3"), r.str("user_address_town"), r.str("user_address_county"),
                        r.str("user_address_postcode"), null, null);
                return Reply.ok(obj("stage", "complete", "status", u.status, "kycstate", state));
            }
            saveStage1(st, u, r);
            return Reply.ok(obj("stage", "stage2", "status", u.status));
        });
        s.get("/2/signup/resume", r -> {
            User u = r.user();
            String stage = "complete";
            if ("new".equals(u.status)) {
                if (u.firstName == null) {
                    stage = u.password == null && !u.networks.isEmpty() ? "stage1-social" : "stage1";
                } else {
                    stage = "stage2";
                }
            }
            return Reply.ok(obj("stage", stage, "status", u.status));
        });
        s.get("/2/signup/kycquery", r -> {
            User u = r.user();
            if (!"new".equals(u.status)) {
                throw new ApiError(400, "signup-complete");
            }
            if (u.firstName == null) {
                throw new ApiError(400, "stage1-incomplete");
            }
            JsonObject a;
            try {
                a = new JsonParser().parse(r.need("address")).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new ApiError(400, "invalid-address");
            }
            String state = runKyc(st, u, field(a, "line1", "addressLine1"), field(a, "line2", "addressLine2"),
                    field(a, "line3", "addressLine3"), field(a, "town", "city"), field(a, "county", null),
                    field(a, "postcode", "postCode"), first(r.str("property_identifier"), field(a, "propertyIdentifier", null)),
                    first(r.str("property_name"), field(a, "houseName", null)));
            return Reply.ok(obj("kycstate", state));
        });
        s.get("/2/address/search", r -> {
            r.user();
            String postcode = postcodeKey(r.need("postcode"));
            String house = State.nz(r.str("houseNumber")).trim().toLowerCase(Locale.ROOT);
            List<Object> atPostcode = new ArrayList<>();
            List<Object> matching = new ArrayList<>();
            for (JsonElement e : st.data.getAsJsonArray("addresses")) {
                JsonObject a = e.getAsJsonObject();
                if (!postcodeKey(State.s(a, "postcode")).equals(postcode)) {
                    continue;
                }
                Map<String, Object> m = addressJson(a);
                atPostcode.add(m);
                String id = State.s(a, "propertyIdentifier").toLowerCase(Locale.ROOT);
                String name = State.s(a, "houseName").toLowerCase(Locale.ROOT);
                String line1 = State.s(a, "line1").toLowerCase(Locale.ROOT);
                if (!house.isEmpty() && (id.equals(house) || name.equals(house) || line1.startsWith(house + " "))) {
                    matching.add(m);
                }
            }
            return Reply.ok(matching.isEmpty() ? atPostcode : matching);
        });

        // ------------------------------------------------------------ verification

        s.get("/2/verification/email", r -> {
            String code = r.need("verifycode");
            for (User u : st.users.values()) {
                if (code.equals(u.emailCode)) {
                    u.emailVerified = true;
                    u.emailCode = null;
                    if ("verified".equals(u.status)) {
                        st.openAccount(u);
                    }
                    return Reply.ok("verified");
                }
            }
            throw new ApiError(400, "invalid-code");
        });
        s.post("/2/verification/resendemail", r -> {
            User u = r.user();
            if (!u.emailVerified && u.email != null) {
                st.sendEmailCode(u);
            }
            return Reply.ok(true);
        });
        s.get("/2/verification/status", r -> Reply.ok(verificationStatus(r.user())));
        s.get("/2/verification/status2", r -> {
            User u = r.user();
            return Reply.ok(obj("status", verificationStatus(u), "docsrequired", u.docsRequired,
                    "docsreason", u.docsReason, "kyc-branch", u.documents.isEmpty() ? "electronic" : "documents"));
        });
        s.post("/2/verification/delay", r -> {
            User u = r.user();
            if ("documents".equals(u.status)) {
                u.status = "docs-pending";
            }
            return Reply.ok(verificationStatus(u));
        });
        s.post("/2/verification/kycdocuments", r -> {
            User u = r.user();
            Map<String, byte[]> parts = ApiServer.multipart(r);
            List<String> names = new ArrayList<>();
            for (Map.Entry<String, byte[]> p : parts.entrySet()) {
                if (p.getValue().length > 0) {
                    u.documents.put(p.getKey(), p.getValue());
                    names.add(p.getKey());
                }
            }
            if (names.isEmpty()) {
                throw new ApiError(400, "no-documents");
            }
            if ("documents".equals(u.status) || "docs-pending".equals(u.status)) {
                u.status = "processing";
                u.docsUploadedAt = st.now();
            }
            return Reply.json(200, obj("result", "success", "code", 200, "data", obj("documents", names)));
        });

        // ------------------------------------------------------------ profile

        s.get("/2/user", r -> Reply.ok(st.userJson(r.user())));
        s.post("/2/user/setpassword", r -> {
            User u = r.user();
            String password = State.nz(r.str("password"));
            if (password.length() < 6) {
                return jfail(400, "invalid-password");
            }
            u.password = State.sha256(password);
            return jok();
        });
        s.post("/2/user/interstitial", r -> {
            r.user().showSwapInterstitial = r.bool("enabled");
            return Reply.ok(true);
        });
        s.get("/2/user/checksourcefunds", r -> Reply.ok(r.user().sourceOfFundsSaved));
        s.post("/2/user/savesourcefunds", r -> {
            User u = r.user();
            u.sourceType = r.need("sourceType");
            u.sourceName = r.str("sourceName");
            u.sourceOfFundsSaved = true;
            return Reply.ok(true);
        });
        s.post("/2/user/applypromocode", r -> {
            User u = r.user();
            if (!"full".equals(u.status) || !st.applyPromo(u, r.str("code"))) {
                return jfail(400, "invalid-promotion-code");
            }
            return jok("message", "promotion-applied");
        });
        s.get("/2/user/messaging", r -> Reply.ok(r.user().messaging));
        s.post("/2/user/messaging", r -> {
            User u = r.user();
            JsonElement prefs = r.body.get("preferences");
            if (prefs != null && prefs.isJsonArray()) {
                for (JsonElement p : prefs.getAsJsonArray()) {
                    updateMessaging(u, p.getAsJsonObject());
                }
            }
            if (r.body.has("name")) {
                updateMessaging(u, r.body);
            }
            return Reply.ok(true);
        });
        s.get("/2/user/networks.on", r -> {
            User u = r.user();
            List<Object> list = new ArrayList<>();
            for (String n : u.networks.keySet()) {
                list.add(obj("networkName", n, "connected", "1"));
            }
            return Reply.ok(list);
        });
        s.post("/2/user/disconnectNetwork.on", r -> {
            User u = r.user();
            String n = networkOf(r);
            if (n == null || u.networks.remove(n) == null) {
                throw new ApiError(400, "network-not-connected");
            }
            if (n.equals(u.photoNetwork)) {
                u.photoNetwork = null;
            }
            return Reply.ok(obj("networkName", n, "connected", "0"));
        });
        s.get("/2/user/profilepicture", r -> {
            User u = r.user();
            List<Object> list = new ArrayList<>();
            for (String n : u.networks.keySet()) {
                list.add(obj("networkName", n, "connected", "1"));
            }
            return Reply.ok(list);
        });
        s.post("/2/user/profilepicture", r -> {
            User u = r.user();
            String n = networkOf(r);
            if (n == null || !u.networks.containsKey(n)) {
                throw new ApiError(400, "network-not-connected");
            }
            u.photoNetwork = n;
            u.photo = null;
            u.photoVersion++;
            return Reply.ok(obj("networkName", n, "connected", "1"));
        });
        ApiServer.Handler upload = r -> {
            User u = r.user();
            byte[] photo = null;
            for (Map.Entry<String, byte[]> p : ApiServer.multipart(r).entrySet()) {
                if (!"description".equals(p.getKey()) && p.getValue().length > 0) {
                    photo = p.getValue();
                }
            }
            if (photo == null) {
                throw new ApiError(400, "no-photo");
            }
            u.photo = photo;
            u.photoNetwork = null;
            u.photoVersion++;
            return Reply.json(200, obj("result", "success", "code", 200,
                    "data", obj("networkName", "upload", "connected", "1")));
        };
        s.post("/2/user/uploadphoto.on", upload);
        s.post("/2/user/uploadphoto", upload);
        s.on("ANY", "/photo/", r -> {
            User u = st.users.get(r.path.substring("/photo/".length()));
            if (u == null || (u.photo == null && u.photoNetwork == null)) {
                return Reply.fail(404, "not-found");
            }
            Reply reply = new Reply();
            reply.type = u.photo != null ? "image/jpeg" : "image/png";
            reply.body = u.photo != null ? u.photo : avatar(u.photoNetwork);
            return reply;
        });
        s.get("/1/network/post/post.redirect", r -> {
            String fail = State.nz(r.str("failURL"));
            String ok = State.nz(r.str("successURL"));
            String id = r.query.get("token") == null ? null : st.sessions.get(r.query.get("token"));
            User u = id == null ? null : st.users.get(id);
            String n = r.str("network");
            if (u == null || n == null || !(n.equals("facebook") || n.equals("twitter"))) {
                return Reply.redirect(fail + (fail.contains("?") ? "&" : "?") + "error=network-add-failed");
            }
            String ident = first(r.str("user_identifier"), n + "-" + u.id);
            User other = byNetwork(st, n, ident);
            if (other != null && other != u) {
                return Reply.redirect(fail + (fail.contains("?") ? "&" : "?") + "error=network-add-existing-user");
            }
            u.networks.put(n, ident);
            return Reply.redirect(ok);
        });

        // ------------------------------------------------------------ phone

        s.post("/2/phone", r -> {
            User u = r.user();
            if (u.password != null && !u.password.equals(State.sha256(State.nz(r.str("password"))))) {
                throw new ApiError(400, "invalid-password");
            }
            String phone = r.need("phone").replaceAll("[\\s()-]", "");
            if (!phone.matches("\\+\\d{8,15}")) {
                throw new ApiError(400, "invalid-phone");
            }
            for (User other : st.users.values()) {
                if (other != u && phone.equals(other.phone)) {
                    throw new ApiError(400, "phone-in-use");
                }
            }
            if (!phone.equals(u.phone)) {
                u.phone = phone;
                u.phoneVerified = false;
            }
            return Reply.ok(obj());
        });
        s.post("/2/phone/sendcode", r -> {
            User u = r.user();
            if (State.empty(u.phone)) {
                throw new ApiError(400, "no-phone");
            }
            if (u.phoneVerified) {
                return Reply.ok(obj("message", "number-verified"));
            }
            u.phoneCode = st.randomDigits(6);
            st.lastPhoneCode = u.phoneCode;
            st.send(u.phone, "Your CalmeRio verification code is " + u.phoneCode);
            return Reply.ok(obj());
        });
        s.post("/2/phone/verify", r -> {
            User u = r.user();
            if (u.phoneCode == null || !u.phoneCode.equals(State.nz(r.str("code")).trim())) {
                throw new ApiError(400, "invalid-code");
            }
            u.phoneVerified = true;
            u.phoneCode = null;
            return Reply.ok(obj("message", "number-verified"));
        });
    }

    // ---------------------------------------------------------------- helpers

    /** JSONResponse success: {code, data:{success:true}}. */
    static Reply jok(Object... kv) {
        Map<String, Object> data = obj("success", true);
        data.putAll(obj(kv));
        return Reply.json(200, obj("result", "success", "code", 200, "data", data));
    }

    /** JSONResponse failure: HTTP status with data.error (and data.success false). */
    static Reply jfail(int status, String error) {
        return Reply.json(status, obj("result", "error", "code", status, "data", obj("success", false, "error", error)));
    }

    private static void requestToken(State st, String token) {
        if (!st.useRequestToken(token)) {
            throw new ApiError(400, "invalid-request-token");
        }
    }

    private static void checkLoginStatus(User u) {
        switch (u.status) {
            case "duplicate":
                throw new ApiError(400, "duplicate");
            case "suspended":
                throw new ApiError(400, "account suspended");
            case "alert":
                throw new ApiError(400, "account in-review");
            default:
        }
    }

    private static User byNetwork(State st, String network, String id) {
        for (User u : st.users.values()) {
            if (id.equals(u.networks.get(network))) {
                return u;
            }
        }
        return null;
    }

    private static User byAccount(State st, String accountNumber) {
        for (User u : st.users.values()) {
            if (u.accountNumber.equals(accountNumber)) {
                return u;
            }
        }
        return null;
    }

    private static String inviteCode(Req r) {
        JsonElement t = r.body.get("tracking");
        if (t != null && t.isJsonObject() && t.getAsJsonObject().has("inviteCode")) {
            return t.getAsJsonObject().get("inviteCode").getAsString();
        }
        return null;
    }

    private static void forgotten(State st, String email) {
        User u = st.userByEmail(email);
        if (u == null) {
            return;
        }
        long now = st.now();
        long gap = st.limits().get("passwordResetSeconds").getAsLong() * 1000;
        for (State.ResetCode c : u.resetCodes) {
            if (!c.superseded && !c.used && now - c.created < gap) {
                throw new ApiError(400, "reset-rate-limit");
            }
            c.superseded = true;
        }
        State.ResetCode c = new State.ResetCode();
        c.code = st.randomHex(12);
        c.created = now;
        u.resetCodes.add(c);
        st.lastResetCode = c.code;
        st.send(u.email, "Reset your password: http://links.example/reset-password/" + u.accountNumber + "/" + c.code);
    }

    private static State.ResetCode resetCode(User u, String code) {
        for (State.ResetCode c : u.resetCodes) {
            if (c.code.equals(code)) {
                return c;
            }
        }
        return null;
    }

    private static String codeState(State st, State.ResetCode c) {
        if (c.used) {
            return "used";
        }
        if (c.superseded) {
            return "superceded";
        }
        if (st.now() - c.created > st.limits().get("resetCodeHours").getAsLong() * 3600 * 1000) {
            return "expired";
        }
        return "true";
    }

    private static void saveStage1(State st, User u, Req r) {
        String first = r.need("user_first_name");
        String last = r.need("user_last_name");
        String dob = r.need("user_dob");
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
            f.setLenient(false);
            f.parse(dob);
        } catch (Exception e) {
            throw new ApiError(400, "invalid-dob");
        }
        String country = r.str("user_country");
        if (country != null && country.endsWith(".0")) {
            country = country.substring(0, country.length() - 2);
        }
        if (country == null || !st.countries.containsKey(country)) {
            throw new ApiError(400, "invalid-country");
        }
        for (User other : st.users.values()) {
            if (other != u && first.equalsIgnoreCase(other.firstName) && last.equalsIgnoreCase(other.lastName)
                    && dob.equals(other.dateOfBirth)) {
                u.status = "duplicate";
                throw new ApiError(400, "Duplicate user");
            }
        }
        String email = r.str("email");
        if (!State.empty(email) && !email.trim().equalsIgnoreCase(u.email)) {
            User other = st.userByEmail(email);
            if (other != null) {
                throw new ApiError(400, "manual-signup-duplicate-email");
            }
            u.oldEmail = u.email;
            u.email = email.trim();
            u.emailVerified = false;
            st.sendEmailCode(u);
        }
        u.title = r.str("user_title");
        u.firstName = first;
        u.middlename = r.str("user_second_name");
        u.lastName = last;
        u.dateOfBirth = dob;
        u.gender = r.str("user_gender");
        u.countryId = country;
        u.nationality = r.str("nationality");
        String phone = r.str("user_telephone");
        if (!State.empty(phone) && !phone.equals(u.phone)) {
            u.phone = phone.replaceAll("[\\s()-]", "");
            u.phoneVerified = false;
        }
        u.calmerioMarketing = "true".equals(r.str("calmerio_marketing")) ? "true" : "false";
        u.externalMarketing = "true".equals(r.str("external_marketing")) ? "true" : "false";
    }

    /**
     * Electronic KYC: under age goes to review ("alert"); an address found in the address list
     * passes; any other address needs proof of address ("documents").
     */
    private static String runKyc(State st, User u, String line1, String line2, String line3, String town,
                                 String county, String postcode, String propertyId, String houseName) {
        if (State.empty(line1) || State.empty(town) || State.empty(postcode)) {
            throw new ApiError(400, "invalid-address");
        }
        u.addressLine1 = line1.trim();
        u.addressLine2 = State.nz(line2).trim();
        u.addressLine3 = State.nz(line3).trim();
        u.town = town.trim();
        u.county = State.nz(county).trim();
        u.postcode = postcode.trim().toUpperCase(Locale.ROOT);
        u.propertyIdentifier = propertyId;
        u.houseName = houseName;
        if (st.age(u) < st.app().get("minimumAge").getAsInt()) {
            u.status = "alert";
            return "alert";
        }
        for (JsonElement e : st.data.getAsJsonArray("addresses")) {
            JsonObject a = e.getAsJsonObject();
            if (postcodeKey(State.s(a, "postcode")).equals(postcodeKey(postcode))
                    && squash(State.s(a, "line1")).equals(squash(line1))) {
                st.identityPassed(u);
                return "pass";
            }
        }
        u.status = "documents";
        u.docsRequired = "ProofOfAddress";
        u.docsReason = "address-not-verified";
        return "documents";
    }

    private static String verificationStatus(User u) {
        return "documents".equals(u.status) ? "docs-pending" : u.status;
    }

    private static void updateMessaging(User u, JsonObject setting) {
        String name = State.s(setting, "name");
        JsonElement channels = setting.get("channels");
        if (name == null || channels == null || !channels.isJsonArray()) {
            return;
        }
        for (JsonElement existing : u.messaging) {
            if (!name.equals(State.s(existing, "name"))) {
                continue;
            }
            JsonArray mine = existing.getAsJsonObject().getAsJsonArray("channels");
            for (JsonElement c : channels.getAsJsonArray()) {
                for (JsonElement m : mine) {
                    if (State.s(m, "type").equals(State.s(c, "type")) && c.getAsJsonObject().has("value")) {
                        m.getAsJsonObject().addProperty("value", c.getAsJsonObject().get("value").getAsBoolean());
                    }
                }
            }
        }
    }

    /** The network named in a SetNetwork body: a value or a key equal to a network name. */
    private static String networkOf(Req r) {
        for (Map.Entry<String, JsonElement> e : r.body.entrySet()) {
            for (String n : NETWORKS) {
                if (e.getKey().equals(n)
                        || (e.getValue().isJsonPrimitive() && n.equalsIgnoreCase(e.getValue().getAsString()))) {
                    return n;
                }
            }
        }
        return null;
    }

    private static Map<String, Object> addressJson(JsonObject a) {
        return obj("line1", State.s(a, "line1"), "line2", State.s(a, "line2"), "line3", State.s(a, "line3"),
                "town", State.s(a, "town"), "county", State.s(a, "county"), "postcode", State.s(a, "postcode"),
                "propertyIdentifier", State.s(a, "propertyIdentifier"), "houseName", State.s(a, "houseName"));
    }

    private static String field(JsonObject a, String key, String alt) {
        String v = a.has(key) ? State.s(a, key) : null;
        return v == null && alt != null && a.has(alt) ? State.s(a, alt) : v;
    }

    private static String first(String a, String b) {
        return State.empty(a) ? b : a;
    }

    private static String postcodeKey(String p) {
        return State.nz(p).replaceAll("\\s", "").toUpperCase(Locale.ROOT);
    }

    private static String squash(String s) {
        return State.nz(s).replaceAll("[\\s,]", "").toLowerCase(Locale.ROOT);
    }

    /** A small square picture in a colour of its own for a photo taken from a network. */
    private static byte[] avatar(String network) throws java.io.IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(network.hashCode() & 0xffffff));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
