/*
 * Part of the stand-in for the app's own backend (see BackendServer): the routes of the app's
 * Retrofit interfaces (UserAPI, DataAPI, LocationAPI, TrackingService), the SQS SendMessage
 * call and Mixpanel's endpoints, working on the seed Catalog and on in-memory state: accounts and
 * tokens, preferences, favourites, ratings, leads, tracking events, exceptions, device ids,
 * notification acks, queue messages and Mixpanel records.
 */
package com.obbevio.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

public class Backend {

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final int MAX_LIMIT = 100;

    private final Catalog mCatalog;
    private final Map<Long, Account> mAccounts = new LinkedHashMap<>();
    private final Map<String, Long> mTokens = new HashMap<>();
    private final Map<String, Long> mFacebookLogins = new HashMap<>();
    private final Map<String, Long> mTwitterLogins = new HashMap<>();
    private final List<JsonObject> mLeads = new ArrayList<>();
    private final List<JsonObject> mEvents = new ArrayList<>();
    private final List<JsonObject> mExceptions = new ArrayList<>();
    private final List<JsonObject> mQueueMessages = new ArrayList<>();
    private final List<JsonObject> mMixpanelRecords = new ArrayList<>();
    private final List<Integer> mAckedNotifications = new ArrayList<>();
    private final List<String> mPasswordResets = new ArrayList<>();
    private final List<String> mRequests = new ArrayList<>();
    private long mNextUserId = 1000;

    Backend(Catalog catalog) {
        mCatalog = catalog;
        for (JsonElement element : catalog.mSeed.getAsJsonArray("users")) {
            Account account = Account.fromSeed(element.getAsJsonObject());
            mAccounts.put(account.mId, account);
            mNextUserId = Math.max(mNextUserId, account.mId + 1);
        }
    }

    // ---------------------------------------------------------------------------------------
    // What tests may read back

    public synchronized List<JsonObject> getLeads() {
        return copies(mLeads);
    }

    /** Tracking calls (analytics/event, tracking/discount/...): {"path", "user_id", "body"}. */
    public synchronized List<JsonObject> getTrackingEvents() {
        return copies(mEvents);
    }

    public synchronized List<JsonObject> getExceptions() {
        return copies(mExceptions);
    }

    /** SQS messages: {"queue", "message_id", "body"} (body as sent, a JSON text for reports). */
    public synchronized List<JsonObject> getQueueMessages() {
        return copies(mQueueMessages);
    }

    /** Mixpanel records taken on /mixpanel/track and /mixpanel/engage: {"endpoint", "record"}. */
    public synchronized List<JsonObject> getMixpanelRecords() {
        return copies(mMixpanelRecords);
    }

    public synchronized List<Integer> getAckedNotifications() {
        return new ArrayList<>(mAckedNotifications);
    }

    public synchronized List<String> getPasswordResetEmails() {
        return new ArrayList<>(mPasswordResets);
    }

    /** Every request received under /v1 or /v2, in order, as "METHOD /path" (without the version). */
    public synchronized List<String> getRequests() {
        return new ArrayList<>(mRequests);
    }

    /** The push device ids registered for the account with this email (empty when none). */
    public synchronized List<String> getDevices(String email) {
        Account account = findByEmail(email);
        return account == null ? new ArrayList<String>() : new ArrayList<>(account.mDevices);
    }

    /** Publishes another app version and deals flag on GET /platform/android. */
    public synchronized void setAndroidPlatform(String version, boolean deals) {
        mCatalog.mAndroidPlatform.addProperty("version", version);
        mCatalog.mAndroidPlatform.addProperty("deals", deals);
    }

    /** The account with this email as the app's User JSON, or null. */
    public synchronized JsonObject getUser(String email) {
        Account account = findByEmail(email);
        return account == null ? null : account.toJson(mCatalog);
    }

    private static List<JsonObject> copies(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject object : list) {
            out.add(object.deepCopy());
        }
        return out;
    }

    // ---------------------------------------------------------------------------------------
    // HTTP

    static class Request {
        final String method;
        final List<String> path;
        final Map<String, String> query;
        final String token;
        final String rawBody;
        private JsonObject mBody;

        Request(String method, List<String> path, Map<String, String> query, String token, String rawBody) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.token = token == null || token.isEmpty() ? null : token;
            this.rawBody = rawBody;
        }

        boolean is(String verb, String... pattern) {
            if (!method.equals(verb) || path.size() != pattern.length) {
                return false;
            }
            for (int i = 0; i < pattern.length; i++) {
                if (!pattern[i].equals("*") && !pattern[i].equals(path.get(i))) {
                    return false;
                }
            }
            return true;
        }

        /** The JSON object body; {} when empty. */
        JsonObject body() {
            if (mBody == null) {
                if (rawBody == null || rawBody.trim().isEmpty()) {
                    mBody = new JsonObject();
                } else {
                    try {
                        JsonElement parsed = JsonParser.parseString(rawBody);
                        if (!parsed.isJsonObject()) {
                            throw new ApiException(400, "Se esperaba un objeto JSON");
                        }
                        mBody = parsed.getAsJsonObject();
                    } catch (JsonParseException e) {
                        throw new ApiException(400, "JSON inválido");
                    }
                }
            }
            return mBody;
        }

        int intQuery(String key, int fallback) {
            String value = query.get(key);
            if (value == null || value.isEmpty()) {
                return fallback;
            }
            try {
                return Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                throw new ApiException(400, "Parámetro inválido: " + key);
            }
        }
    }

    static class Reply {
        final int status;
        final JsonElement body;

        Reply(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    static class SqsReply {
        final int status;
        final String xml;

        SqsReply(int status, String xml) {
            this.status = status;
            this.xml = xml;
        }
    }

    synchronized Reply handle(Request request) {
        List<String> path = request.path;
        if (path.isEmpty() || !(path.get(0).equals("v1") || path.get(0).equals("v2"))) {
            return error(404, Collections.singletonList("Ruta inexistente"));
        }
        Request inner = new Request(request.method, path.subList(1, path.size()), request.query,
                request.token, request.rawBody);
        StringBuilder logged = new StringBuilder(request.method).append(' ');
        for (String part : inner.path) {
            logged.append('/').append(part);
        }
        mRequests.add(logged.toString());
        try {
            return new Reply(200, route(inner));
        } catch (ApiException e) {
            return error(e.mStatus, e.mMessages);
        }
    }

    private static Reply error(int status, List<String> messages) {
        JsonObject body = new JsonObject();
        JsonArray errors = new JsonArray();
        for (String message : messages) {
            errors.add(message);
        }
        body.add("errors", errors);
        return new Reply(status, body);
    }

    private JsonElement route(Request r) {
        // UserAPI
        if (r.is("POST", "users")) return register(r);
        if (r.is("PUT", "users", "*", "preferences", "profile")) return updateProfile(r);
        if (r.is("POST", "users", "login")) return login(r);
        if (r.is("POST", "users", "login_facebook")) return loginFacebook(r);
        if (r.is("POST", "users", "login_twitter")) return loginTwitter(r);
        if (r.is("POST", "users", "forget_password")) return forgotPassword(r);
        if (r.is("POST", "users", "*", "change_password")) return changePassword(r);
        if (r.is("POST", "users", "*", "register_device")) return registerDevice(r);
        if (r.is("GET", "notification", "*", "ack", "success")) return ackNotification(r);
        if (r.is("POST", "user", "*", "ack", "wizard_completed")) return ackWizard(r);
        if (r.is("POST", "user", "*", "advertising")) return advertising(r);
        if (r.is("GET", "user", "*", "invites")) return invites(r);
        if (r.is("POST", "lead")) return lead(r);
        // DataAPI
        if (r.is("GET", "categories")) return categories();
        if (r.is("GET", "brand_cards")) return data(mCatalog.renderCardGroups());
        if (r.is("GET", "brands", "top")) return topBrands(r);
        if (r.is("GET", "brands", "suggest")) return suggest(r);
        if (r.is("GET", "zones")) return zones();
        if (r.is("GET", "platform", "disclaimer")) return disclaimer();
        if (r.is("POST", "deals", "search")) return deals(r);
        if (r.is("POST", "discounts")) return discounts(r);
        if (r.is("GET", "discount", "*", "brands")) return discountBrands(r);
        if (r.is("POST", "discounts", "search")) return search(r);
        if (r.is("POST", "discounts", "highlights")) return highlights(r);
        if (r.is("POST", "discounts", "today")) return today(r);
        if (r.is("GET", "platform", "android")) return platform();
        if (r.is("POST", "platform", "exceptions", "exception")) return exception(r);
        if (r.is("POST", "users", "*", "preferences", "cards")) return saveCards(r);
        if (r.is("POST", "users", "*", "preferences", "categories")) return saveCategories(r);
        if (r.is("POST", "user", "*", "preferences", "follow_brands")) return saveBrands(r);
        if (r.is("GET", "user", "*", "discounts", "favourites")) return favourites(r);
        if (r.is("POST", "user", "*", "discount", "favourite")) return favourite(r, true);
        if (r.is("DELETE", "user", "*", "discount", "favourite")) return favourite(r, false);
        if (r.is("POST", "user", "*", "discount", "*", "rate")) return rate(r);
        if (r.is("GET", "lead", "*", "form")) return leadForm(r);
        // LocationAPI
        if (r.is("GET", "deals", "zones")) return data(mCatalog.mDealsZones.deepCopy());
        if (r.is("GET", "estates")) return data(mCatalog.mEstates.deepCopy());
        // TrackingService
        if (r.is("POST", "analytics", "event")
                || r.is("POST", "tracking", "discount", "hit")
                || r.is("POST", "tracking", "discount", "favourite")
                || r.is("POST", "tracking", "discount", "remind")) {
            return track(r);
        }
        throw new ApiException(404, "Ruta inexistente");
    }

    // ---------------------------------------------------------------------------------------
    // Accounts

    static class Account {
        long mId;
        String mName;
        String mLastName;
        String mEmail;
        String mPassword;
        String mImage;
        String mBirthday;
        String mGender;
        String mFacebookAccount;
        String mCreatedAt;
        boolean mWizardCompleted;
        JsonArray mCards = new JsonArray();
        List<Long> mCategories = new ArrayList<>();
        List<Long> mBrands = new ArrayList<>();
        List<Long> mFavourites = new ArrayList<>();
        Map<Long, Integer> mRatings = new HashMap<>();
        List<String> mDevices = new ArrayList<>();
        String mAdvertisingId;
        int mInvites;

        static Account fromSeed(JsonObject seed) {
            Account account = new Account();
            account.mId = seed.get("id").getAsLong();
            account.mName = Json.str(seed, "name");
            account.mLastName = Json.str(seed, "last_name");
            account.mEmail = Json.str(seed, "email");
            account.mPassword = Json.str(seed, "password");
            account.mImage = Json.str(seed, "img");
            account.mBirthday = Json.str(seed, "birthday");
            account.mGender = Json.str(seed, "gender");
            account.mFacebookAccount = Json.str(seed, "facebook_account");
            account.mCreatedAt = Json.str(seed, "created_at");
            account.mWizardCompleted = Json.bool(seed, "wizard_completed");
            account.mCards = seed.getAsJsonArray("cards").deepCopy();
            account.mCategories = longs(seed.getAsJsonArray("categories"), "categories");
            account.mBrands = longs(seed.getAsJsonArray("brands"), "brands");
            account.mFavourites = longs(seed.getAsJsonArray("favourites"), "favourites");
            account.mInvites = seed.get("invites").getAsInt();
            return account;
        }

        /** The app's User JSON. */
        JsonObject toJson(Catalog catalog) {
            JsonObject user = new JsonObject();
            user.addProperty("id", mId);
            user.addProperty("name", mName);
            user.addProperty("last_name", mLastName);
            user.addProperty("email", mEmail);
            user.addProperty("img", mImage);
            user.addProperty("birthday", mBirthday);
            user.addProperty("gender", mGender);
            user.addProperty("facebook_account", mFacebookAccount);
            user.addProperty("created_at", mCreatedAt);
            user.addProperty("is_guest", false);
            user.add("cards", mCards.deepCopy());
            JsonArray categories = new JsonArray();
            for (Long id : mCategories) {
                categories.add(id);
            }
            user.add("categories", categories);
            JsonArray brands = new JsonArray();
            for (Long id : mBrands) {
                if (catalog.mBrands.containsKey(id)) {
                    brands.add(catalog.renderBrand(id, true));
                }
            }
            user.add("brands", brands);
            user.addProperty("wizard_completed", mWizardCompleted);
            return user;
        }
    }

    private static List<Long> longs(JsonArray array, String name) {
        List<Long> out = new ArrayList<>();
        if (array != null) {
            for (JsonElement element : array) {
                out.add(Json.asLong(element, name));
            }
        }
        return out;
    }

    private Account findByEmail(String email) {
        if (email == null) {
            return null;
        }
        for (Account account : mAccounts.values()) {
            if (account.mEmail != null && account.mEmail.equalsIgnoreCase(email.trim())) {
                return account;
            }
        }
        return null;
    }

    private Account newAccount(String email, String name, String lastName) {
        Account account = new Account();
        account.mId = mNextUserId++;
        account.mEmail = email;
        account.mName = name;
        account.mLastName = lastName;
        account.mCreatedAt = Catalog.formatDate(new Date());
        mAccounts.put(account.mId, account);
        return account;
    }

    /** The account of the x-auth-token, or null (no token or an unknown one). */
    private Account tokenAccount(Request r) {
        Long id = r.token == null ? null : mTokens.get(r.token);
        return id == null ? null : mAccounts.get(id);
    }

    /** Routes with a user id in the path need that user's token. */
    private Account requireUser(Request r, String pathId) {
        Account account = tokenAccount(r);
        if (account == null) {
            throw new ApiException(403, "Sesión inválida o vencida");
        }
        if (account.mId != Json.asLong(Catalog.text(pathId), "userId")) {
            throw new ApiException(403, "No autorizado para este usuario");
        }
        return account;
    }

    /**
     * LoginResponse: the token under the names an AccessUser might read it from, the id under
     * "id" and "user_id".
     */
    private JsonObject loginResponse(Account account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        mTokens.put(token, account.mId);
        JsonObject accessUser = new JsonObject();
        accessUser.addProperty("id", account.mId);
        accessUser.addProperty("user_id", account.mId);
        for (String key : new String[]{"token", "access_token", "auth_token", "x-auth-token", "accessToken", "authToken"}) {
            accessUser.addProperty(key, token);
        }
        accessUser.add("user", account.toJson(mCatalog));
        JsonObject response = new JsonObject();
        response.add("access_user", accessUser);
        response.add("errors", new JsonArray());
        return response;
    }

    private JsonElement register(Request r) {
        JsonObject body = r.body();
        String email = trim(Json.str(body, "email"));
        String password = Json.str(body, "password");
        if (email == null || !EMAIL.matcher(email).matches()) {
            throw new ApiException(400, "El email no es válido");
        }
        if (password == null || password.trim().isEmpty()) {
            throw new ApiException(400, "La contraseña no puede estar vacía");
        }
        if (findByEmail(email) != null) {
            throw new ApiException(409, "Ya existe una cuenta con ese email");
        }
        String name = trim(Json.str(body, "name", "first_name"));
        Account account = newAccount(email, name != null ? name : email.substring(0, email.indexOf('@')),
                trim(Json.str(body, "last_name")));
        account.mPassword = password;
        String birthday = Json.str(body, "birthdate", "birthday", "birth_date");
        if (birthday != null && birthday.length() >= 10) {
            account.mBirthday = birthday.substring(0, 10);
        }
        String gender = Json.str(body, "gender");
        account.mGender = gender == null ? null : gender.toLowerCase();
        JsonObject response = new JsonObject();
        response.add("user", account.toJson(mCatalog));
        response.add("errors", new JsonArray());
        return response;
    }

    private JsonElement login(Request r) {
        JsonObject body = r.body();
        String email = trim(Json.str(body, "email"));
        String password = Json.str(body, "password");
        if (email == null || password == null) {
            throw new ApiException(400, "Faltan el email o la contraseña");
        }
        Account account = findByEmail(email);
        if (account == null || account.mPassword == null || !account.mPassword.equals(password)) {
            throw new ApiException(401, "Email o contraseña incorrectos");
        }
        return loginResponse(account);
    }

    private JsonElement loginFacebook(Request r) {
        String token = trim(Json.str(r.body(), "token"));
        if (token == null || token.isEmpty()) {
            throw new ApiException(400, "Falta el token de Facebook");
        }
        Long id = mFacebookLogins.get(token);
        Account account = id == null ? null : mAccounts.get(id);
        if (account == null) {
            account = newAccount(null, "Usuario", "de Facebook");
            account.mEmail = "facebook." + account.mId + "@ofertas.example";
            account.mFacebookAccount = "fb" + Integer.toHexString(token.hashCode());
            mFacebookLogins.put(token, account.mId);
        }
        return loginResponse(account);
    }

    private JsonElement loginTwitter(Request r) {
        JsonObject body = r.body();
        String token = trim(Json.str(body, "oauth_token"));
        String secret = trim(Json.str(body, "oauth_token_secret"));
        if (token == null || token.isEmpty() || secret == null || secret.isEmpty()) {
            throw new ApiException(400, "Faltan los tokens de Twitter");
        }
        Long id = mTwitterLogins.get(token);
        Account account = id == null ? null : mAccounts.get(id);
        if (account == null) {
            account = newAccount(null, "Usuario", "de Twitter");
            account.mEmail = "twitter." + account.mId + "@ofertas.example";
            mTwitterLogins.put(token, account.mId);
        }
        return loginResponse(account);
    }

    private JsonElement forgotPassword(Request r) {
        String email = trim(Json.str(r.body(), "email"));
        if (email == null || email.isEmpty()) {
            throw new ApiException(400, "Falta el email");
        }
        Account account = findByEmail(email);
        if (account == null) {
            throw new ApiException(404, "No hay ninguna cuenta con ese email");
        }
        mPasswordResets.add(account.mEmail);
        JsonObject response = new JsonObject();
        response.addProperty("affected_rows", 1);
        response.add("errors", new JsonArray());
        return response;
    }

    private JsonElement changePassword(Request r) {
        Account account = requireUser(r, r.path.get(1));
        JsonObject body = r.body();
        String current = Json.str(body, "current_password", "currentPassword", "old_password", "password");
        String next = Json.str(body, "new_password", "newPassword");
        if (next == null || next.trim().isEmpty()) {
            throw new ApiException(400, "La contraseña nueva no puede estar vacía");
        }
        if (account.mPassword == null || !account.mPassword.equals(current)) {
            throw new ApiException(400, "La contraseña actual es incorrecta");
        }
        account.mPassword = next;
        JsonObject changed = new JsonObject();
        changed.addProperty("affected_rows", 1);
        JsonObject response = new JsonObject();
        response.add("changed_password", changed);
        response.add("errors", new JsonArray());
        return response;
    }

    private JsonElement updateProfile(Request r) {
        Account account = requireUser(r, r.path.get(1));
        JsonObject body = r.body();
        if (body.has("name")) {
            account.mName = Json.str(body, "name");
        }
        if (body.has("last_name")) {
            account.mLastName = Json.str(body, "last_name");
        }
        if (body.has("gender")) {
            account.mGender = Json.str(body, "gender");
        }
        if (body.has("birthday")) {
            account.mBirthday = Json.str(body, "birthday");
        }
        return affectedRows(1);
    }

    private JsonElement registerDevice(Request r) {
        Account account = requireUser(r, r.path.get(1));
        String device = trim(Json.str(r.body(), "device_identifier"));
        if (device == null || device.isEmpty()) {
            throw new ApiException(400, "Falta device_identifier");
        }
        if (!account.mDevices.contains(device)) {
            account.mDevices.add(device);
        }
        return affectedRows(1);
    }

    private JsonElement ackNotification(Request r) {
        mAckedNotifications.add((int) Json.asLong(Catalog.text(r.path.get(1)), "notificationId"));
        return new JsonObject();
    }

    private JsonElement ackWizard(Request r) {
        Account account = requireUser(r, r.path.get(1));
        JsonObject body = r.body();
        account.mWizardCompleted = !body.has("wizard_completed") || Json.bool(body, "wizard_completed");
        return new JsonObject();
    }

    private JsonElement advertising(Request r) {
        Account account = requireUser(r, r.path.get(1));
        String id = trim(Json.str(r.body(), "advertising"));
        if (id == null || id.isEmpty()) {
            throw new ApiException(400, "Falta advertising");
        }
        account.mAdvertisingId = id;
        return new JsonObject();
    }

    private JsonElement invites(Request r) {
        Account account = requireUser(r, r.path.get(1));
        JsonObject invites = new JsonObject();
        invites.addProperty("invites", account.mInvites);
        return data(invites);
    }

    private JsonElement saveCards(Request r) {
        Account account = requireUser(r, r.path.get(1));
        JsonArray cards = Json.array(r.body(), "cards");
        if (cards == null) {
            throw new ApiException(400, "Falta cards");
        }
        JsonArray kept = new JsonArray();
        for (JsonElement element : cards) {
            if (!element.isJsonObject()) {
                throw new ApiException(400, "Parámetro inválido: cards");
            }
            JsonObject card = element.getAsJsonObject();
            Long cardId = Json.optLong(card, "card_id");
            Long bankId = Json.optLong(card, "bank_id");
            String key = (bankId == null || bankId == 0 ? "" : String.valueOf(bankId)) + "|" + cardId;
            if (cardId == null || !mCatalog.mCardKeys.contains(key)) {
                throw new ApiException(400, "Tarjeta inexistente: " + key);
            }
            JsonObject bookmark = new JsonObject();
            bookmark.addProperty("card_id", cardId);
            if (bankId != null && bankId != 0) {
                bookmark.addProperty("bank_id", bankId);
            }
            kept.add(bookmark);
        }
        account.mCards = kept;
        JsonObject response = new JsonObject();
        response.add("cards", affectedRows(kept.size()));
        return response;
    }

    private JsonElement saveCategories(Request r) {
        Account account = requireUser(r, r.path.get(1));
        List<Long> ids = longs(Json.array(r.body(), "categories"), "categories");
        for (Long id : ids) {
            if (!mCatalog.mCategoriesById.containsKey(id)) {
                throw new ApiException(400, "Categoría inexistente: " + id);
            }
        }
        account.mCategories = ids;
        JsonObject response = new JsonObject();
        response.add("categories", affectedRows(ids.size()));
        return response;
    }

    private JsonElement saveBrands(Request r) {
        Account account = requireUser(r, r.path.get(1));
        List<Long> ids = longs(Json.array(r.body(), "brands"), "brands");
        for (Long id : ids) {
            if (!mCatalog.mBrands.containsKey(id)) {
                throw new ApiException(400, "Marca inexistente: " + id);
            }
        }
        account.mBrands = ids;
        JsonObject response = new JsonObject();
        response.add("brands", affectedRows(ids.size()));
        return response;
    }

    // ---------------------------------------------------------------------------------------
    // Catalog data

    private JsonElement categories() {
        JsonObject response = new JsonObject();
        response.add("data", mCatalog.mCategories.deepCopy());
        response.add("categories", mCatalog.mCategories.deepCopy());
        return response;
    }

    private JsonElement topBrands(Request r) {
        Account account = tokenAccount(r);
        JsonArray brands = new JsonArray();
        for (Map.Entry<Long, JsonObject> entry : mCatalog.mBrands.entrySet()) {
            if (Json.bool(entry.getValue(), "top")) {
                brands.add(mCatalog.renderBrand(entry.getKey(),
                        account != null && account.mBrands.contains(entry.getKey())));
            }
        }
        return data(brands);
    }

    private JsonElement suggest(Request r) {
        String query = r.query.get("q");
        if (query == null || query.trim().isEmpty()) {
            throw new ApiException(400, "Falta el parámetro q");
        }
        String needle = Catalog.normalize(query.trim());
        JsonArray tags = new JsonArray();
        for (JsonObject tag : mCatalog.mTags.values()) {
            if (Catalog.normalize(Json.str(tag, "name")).contains(needle) && tags.size() < 5) {
                tags.add(suggestion(tag, "tag"));
            }
        }
        JsonArray brands = new JsonArray();
        for (JsonObject brand : mCatalog.mBrands.values()) {
            if (Catalog.normalize(Json.str(brand, "name")).contains(needle) && brands.size() < 5) {
                brands.add(suggestion(brand, "brand"));
            }
        }
        JsonObject results = new JsonObject();
        results.add("tags", tags);
        results.add("brands", brands);
        return data(results);
    }

    private static JsonObject suggestion(JsonObject source, String model) {
        JsonObject suggestion = new JsonObject();
        suggestion.add("id", source.get("id"));
        suggestion.addProperty("model", model);
        for (String key : new String[]{"body", "name", "text", "title"}) {
            suggestion.add(key, source.get("name"));
        }
        return suggestion;
    }

    private JsonElement zones() {
        JsonObject response = data(mCatalog.mZones.deepCopy());
        int total = mCatalog.mZones.size();
        response.add("metadata", metadata(total, 1, total, false));
        return response;
    }

    private JsonElement disclaimer() {
        JsonObject disclaimer = new JsonObject();
        disclaimer.addProperty("disclaimer", mCatalog.mDisclaimer);
        return data(disclaimer);
    }

    private JsonElement platform() {
        JsonObject version = new JsonObject();
        version.add("version", mCatalog.mAndroidPlatform.get("version"));
        boolean deals = Json.bool(mCatalog.mAndroidPlatform, "deals");
        version.addProperty("deals", deals);
        version.addProperty("is_deals", deals);
        version.addProperty("isDeals", deals);
        return data(version);
    }

    private JsonElement deals(Request r) {
        JsonObject body = r.body();
        Long categoryId = Json.optLong(body, "category_id");
        Long zoneId = Json.optLong(body, "zone_id");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject deal : mCatalog.mDeals) {
            if ((categoryId == null || deal.get("category_id").getAsLong() == categoryId)
                    && (zoneId == null || deal.get("zone_id").getAsLong() == zoneId)) {
                found.add(deal);
            }
        }
        // Newest first.
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int result = Json.str(b, "created").compareTo(Json.str(a, "created"));
                return result != 0 ? result : Long.compare(a.get("id").getAsLong(), b.get("id").getAsLong());
            }
        });
        return page(r, found, false);
    }

    private JsonElement discountBrands(Request r) {
        JsonObject discount = discount(r.path.get(1));
        JsonArray brands = new JsonArray();
        if (!Catalog.isGeneric(discount)) {
            long brandId = discount.get("brand_id").getAsLong();
            Account account = tokenAccount(r);
            brands.add(mCatalog.renderBrand(brandId, account != null && account.mBrands.contains(brandId)));
        }
        return data(brands);
    }

    private JsonElement leadForm(Request r) {
        JsonObject discount = discount(r.path.get(1));
        JsonObject form = mCatalog.mLeadForms.get(discount.get("id").getAsLong());
        if (form == null) {
            throw new ApiException(404, "El descuento no tiene formulario");
        }
        return data(form.deepCopy());
    }

    private JsonObject discount(String id) {
        JsonObject discount = mCatalog.mDiscounts.get(Json.asLong(Catalog.text(id), "discountId"));
        if (discount == null) {
            throw new ApiException(404, "Descuento inexistente: " + id);
        }
        return discount;
    }

    // ---------------------------------------------------------------------------------------
    // Discount lists

    /** POST /discounts: by categories and the common filters, sorted by ?sort=. */
    private JsonElement discounts(Request r) {
        Catalog.Filter filter = mCatalog.parseFilter(r.body());
        Date now = new Date();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject discount : mCatalog.mDiscounts.values()) {
            if (!mCatalog.isExpired(discount, now) && mCatalog.matches(discount, filter)) {
                found.add(discount);
            }
        }
        mCatalog.sort(found, r.query.get("sort"), filter);
        return discountPage(r, found, filter, false);
    }

    /**
     * POST /discounts/highlights: featured discounts and those of the user's categories or
     * brands (the body's user, else the token's account); all that pass the filters when none
     * match ("suggested").
     */
    private JsonElement highlights(Request r) {
        JsonObject body = r.body();
        body.remove("categories");
        Catalog.Filter filter = mCatalog.parseFilter(body);
        Account account = tokenAccount(r);
        JsonObject user = Json.object(body, "user");
        List<Long> categories = user != null && user.has("categories")
                ? longs(Json.array(user, "categories"), "user.categories")
                : account != null ? account.mCategories : new ArrayList<Long>();
        List<Long> brands = user != null && user.has("brands")
                ? longs(Json.array(user, "brands"), "user.brands")
                : account != null ? account.mBrands : new ArrayList<Long>();
        JsonObject preferences = new JsonObject();
        JsonArray categoryIds = new JsonArray();
        for (Long id : categories) {
            categoryIds.add(id);
        }
        preferences.add("categories", categoryIds);
        Catalog.Filter byCategory = mCatalog.parseFilter(preferences);
        Date now = new Date();
        List<JsonObject> all = new ArrayList<>();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject discount : mCatalog.mDiscounts.values()) {
            if (mCatalog.isExpired(discount, now) || !mCatalog.matches(discount, filter)) {
                continue;
            }
            all.add(discount);
            boolean brandMatch = !Catalog.isGeneric(discount)
                    && brands.contains(discount.get("brand_id").getAsLong());
            boolean categoryMatch = !categories.isEmpty() && mCatalog.matches(discount, byCategory);
            if (Json.bool(discount, "is_featured") || brandMatch || categoryMatch) {
                found.add(discount);
            }
        }
        boolean suggested = found.isEmpty();
        List<JsonObject> result = suggested ? all : found;
        mCatalog.sort(result, null, filter);
        return discountPage(r, result, filter, suggested);
    }

    /** POST /discounts/today: valid today (the body's days, else today's day of week). */
    private JsonElement today(Request r) {
        JsonObject body = r.body();
        body.remove("categories");
        Catalog.Filter filter = mCatalog.parseFilter(body);
        if (filter.days == null) {
            filter.days = new HashSet<>();
            filter.days.add(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
        }
        Date now = new Date();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject discount : mCatalog.mDiscounts.values()) {
            if (!mCatalog.isExpired(discount, now) && mCatalog.hasStarted(discount, now)
                    && mCatalog.matches(discount, filter)) {
                found.add(discount);
            }
        }
        mCatalog.sort(found, null, filter);
        return discountPage(r, found, filter, false);
    }

    /**
     * POST /discounts/search: by "id" (that discount alone, expired or not, no other filter),
     * else by "brand_id", "tags" or the text "q" plus the common filters.
     */
    private JsonElement search(Request r) {
        JsonObject body = r.body();
        body.remove("categories");
        Catalog.Filter filter = mCatalog.parseFilter(body);
        List<JsonObject> found = new ArrayList<>();
        Long id = Json.optLong(body, "id");
        if (id == null) {
            id = Json.optLong(body, "discount_id");
        }
        if (id != null) {
            JsonObject discount = mCatalog.mDiscounts.get(id);
            if (discount != null) {
                found.add(discount);
            }
            return discountPage(r, found, filter, false);
        }
        Long brandId = Json.optLong(body, "brand_id");
        List<Long> tags = longs(Json.array(body, "tags"), "tags");
        String query = Json.str(body, "q");
        Date now = new Date();
        for (JsonObject discount : mCatalog.mDiscounts.values()) {
            if (mCatalog.isExpired(discount, now) || !mCatalog.matches(discount, filter)) {
                continue;
            }
            if (brandId != null) {
                if (Catalog.isGeneric(discount) || discount.get("brand_id").getAsLong() != brandId) {
                    continue;
                }
            } else if (!tags.isEmpty()) {
                if (Collections.disjoint(Catalog.tagIds(discount), tags)) {
                    continue;
                }
            } else if (query != null && !mCatalog.matchesText(discount, query)) {
                continue;
            }
            found.add(discount);
        }
        mCatalog.sort(found, null, filter);
        return discountPage(r, found, filter, false);
    }

    private JsonElement favourites(Request r) {
        Account account = requireUser(r, r.path.get(1));
        List<JsonObject> found = new ArrayList<>();
        for (Long id : account.mFavourites) {
            JsonObject discount = mCatalog.mDiscounts.get(id);
            if (discount != null) {
                found.add(discount);
            }
        }
        return discountPage(r, found, new Catalog.Filter(), false);
    }

    private JsonElement favourite(Request r, boolean add) {
        Account account = requireUser(r, r.path.get(1));
        JsonObject body = r.body();
        if (!body.has("discount_id")) {
            throw new ApiException(400, "Falta discount_id");
        }
        JsonObject discount = discount(String.valueOf(Json.asLong(body.get("discount_id"), "discount_id")));
        Long id = discount.get("id").getAsLong();
        account.mFavourites.remove(id);
        if (add) {
            // The latest favourite comes first in the list.
            account.mFavourites.add(0, id);
        }
        return new JsonObject();
    }

    private JsonElement rate(Request r) {
        Account account = requireUser(r, r.path.get(1));
        JsonObject discount = discount(r.path.get(3));
        JsonElement rating = r.body().get("rating");
        long value = Json.asLong(rating, "rating");
        if (value < 1 || value > 5) {
            throw new ApiException(400, "La calificación debe ser de 1 a 5");
        }
        account.mRatings.put(discount.get("id").getAsLong(), (int) value);
        JsonObject response = new JsonObject();
        response.addProperty("rate_avg", rating(discount));
        return response;
    }

    /** The seed average (over rate_count votes) together with the users' ratings. */
    private double rating(JsonObject discount) {
        long id = discount.get("id").getAsLong();
        double sum = discount.get("rate_avg").getAsDouble() * discount.get("rate_count").getAsInt();
        int count = discount.get("rate_count").getAsInt();
        for (Account account : mAccounts.values()) {
            Integer value = account.mRatings.get(id);
            if (value != null) {
                sum += value;
                count++;
            }
        }
        return count == 0 ? 0 : Math.round(sum / count * 10) / 10d;
    }

    private JsonElement discountPage(Request r, List<JsonObject> discounts, Catalog.Filter filter,
                                     boolean suggested) {
        Account account = tokenAccount(r);
        List<JsonObject> rendered = new ArrayList<>();
        for (JsonObject discount : discounts) {
            boolean bookmarked = account != null
                    && account.mFavourites.contains(discount.get("id").getAsLong());
            rendered.add(mCatalog.renderDiscount(discount, filter, bookmarked, rating(discount)));
        }
        return page(r, rendered, suggested);
    }

    /** One page (?page= from 1, ?limit=, 10 by default) with the total in "metadata". */
    private JsonObject page(Request r, List<JsonObject> items, boolean suggested) {
        int page = r.intQuery("page", 1);
        int limit = r.intQuery("limit", 10);
        if (page < 1 || limit < 1 || limit > MAX_LIMIT) {
            throw new ApiException(400, "Paginado inválido");
        }
        JsonArray data = new JsonArray();
        int from = (page - 1) * limit;
        for (int i = from; i < items.size() && i < from + limit; i++) {
            data.add(items.get(i).deepCopy());
        }
        JsonObject response = new JsonObject();
        response.add("metadata", metadata(items.size(), page, limit, suggested));
        response.add("data", data);
        return response;
    }

    private static JsonObject metadata(int total, int page, int limit, boolean suggested) {
        JsonObject metadata = new JsonObject();
        metadata.addProperty("suggested", suggested);
        for (String key : new String[]{"total", "total_results", "totalResults", "count"}) {
            metadata.addProperty(key, total);
        }
        metadata.addProperty("page", page);
        metadata.addProperty("limit", limit);
        metadata.addProperty("total_pages", (total + limit - 1) / limit);
        return metadata;
    }

    // ---------------------------------------------------------------------------------------
    // Leads, tracking, exceptions

    /**
     * POST /lead: a lead discount that exists, the user id of the token (or a guest), and every
     * required field of its form, of the right type.
     */
    private JsonElement lead(Request r) {
        JsonObject body = r.body();
        Long discountId = Json.optLong(body, "discount_id");
        if (discountId == null) {
            throw new ApiException(400, "Falta discount_id");
        }
        JsonObject discount = discount(String.valueOf(discountId));
        if (!Json.bool(discount, "is_lead")) {
            throw new ApiException(400, "El descuento no recibe datos de contacto");
        }
        boolean guest = Json.bool(body, "is_guest");
        Account account = tokenAccount(r);
        if (r.token != null && account == null) {
            throw new ApiException(403, "Sesión inválida o vencida");
        }
        if (!guest) {
            Long userId = Json.optLong(body, "user_id");
            if (account == null || userId == null || userId != account.mId) {
                throw new ApiException(403, "No autorizado para este usuario");
            }
        }
        JsonObject data = Json.object(body, "data");
        if (data == null) {
            data = new JsonObject();
        }
        JsonObject form = mCatalog.mLeadForms.get(discountId);
        List<String> errors = new ArrayList<>();
        if (form != null) {
            for (JsonElement element : form.getAsJsonArray("template_fields")) {
                JsonObject field = element.getAsJsonObject().getAsJsonObject("lead_field");
                String key = Json.str(field, "key");
                String value = Json.str(data, key);
                if (value == null || value.trim().isEmpty()) {
                    if (Json.bool(field, "required")) {
                        errors.add("Falta " + Json.str(field, "name"));
                    }
                    continue;
                }
                String type = Json.str(field, "datatype").toLowerCase();
                if (type.equals("number") && !value.trim().matches("-?\\d+([.,]\\d+)?")) {
                    errors.add(Json.str(field, "name") + " debe ser un número");
                } else if ((type.equals("email") || type.equals("mail")) && !EMAIL.matcher(value.trim()).matches()) {
                    errors.add(Json.str(field, "name") + " no es un email válido");
                } else if ((type.equals("boolean") || type.equals("bool"))
                        && !(value.equals("true") || value.equals("false"))) {
                    errors.add(Json.str(field, "name") + " debe ser true o false");
                }
            }
        }
        if (!errors.isEmpty()) {
            throw new ApiException(400, errors);
        }
        JsonObject kept = body.deepCopy();
        kept.addProperty("received", Catalog.formatDate(new Date()));
        mLeads.add(kept);
        return new JsonObject();
    }

    /**
     * Tracking calls: a token the server doesn't know, or a user named in the body without a
     * token, is a 403 (the app logs out); guests send neither and are accepted.
     */
    private JsonElement track(Request r) {
        JsonObject body = r.body();
        Account account = tokenAccount(r);
        boolean namesUser = body.has("user_id")
                || (body.has("user") && body.get("user").isJsonObject()
                && !Json.bool(body.getAsJsonObject("user"), "is_guest"));
        if ((r.token != null && account == null) || (r.token == null && namesUser)) {
            throw new ApiException(403, "Sesión inválida o vencida");
        }
        Long userId = Json.optLong(body, "user_id");
        if (account != null && userId != null && userId != account.mId) {
            throw new ApiException(403, "No autorizado para este usuario");
        }
        if (!body.has("discount_id") || mCatalog.mDiscounts.get(Json.optLong(body, "discount_id")) == null) {
            throw new ApiException(400, "Descuento inexistente");
        }
        JsonObject event = new JsonObject();
        StringBuilder path = new StringBuilder();
        for (String part : r.path) {
            path.append('/').append(part);
        }
        event.addProperty("path", path.toString());
        event.add("user_id", account == null ? JsonNull.INSTANCE : new JsonPrimitive(account.mId));
        event.add("body", body.deepCopy());
        mEvents.add(event);
        return new JsonObject();
    }

    private JsonElement exception(Request r) {
        JsonObject kept = r.body().deepCopy();
        kept.addProperty("received", Catalog.formatDate(new Date()));
        mExceptions.add(kept);
        return new JsonObject();
    }

    // ---------------------------------------------------------------------------------------
    // SQS (the query API of aws-android-sdk-sqs: form fields Action, MessageBody, ...)

    synchronized SqsReply handleSqs(String method, String queuePath, Map<String, String> params) {
        // The signature of the request is never checked, nor is the queue named by queuePath. Any
        // path gets the message, whereas SQS answers a SendMessage to a queue that does not exist
        // with an error.
        String requestId = UUID.randomUUID().toString();
        String action = params.get("Action");
        if (!method.equals("POST") && !method.equals("GET")) {
            return sqsError(405, "InvalidAction", "Método no soportado", requestId);
        }
        // Only SendMessage is served here. Every other SQS action, such as ReceiveMessage,
        // DeleteMessage or SendMessageBatch, gets a 400 InvalidAction, while SQS carries those
        // actions out.
        if (!"SendMessage".equals(action)) {
            return sqsError(400, "InvalidAction", "Acción no soportada: " + action, requestId);
        }
        // Only an absent or empty body is refused. There is no check of its size or of the
        // characters it holds, unlike SQS, which rejects bodies over its size limit or with
        // characters outside its allowed set.
        String body = params.get("MessageBody");
        if (body == null || body.isEmpty()) {
            return sqsError(400, "MissingParameter", "Falta MessageBody", requestId);
        }
        String messageId = UUID.randomUUID().toString();
        JsonObject kept = new JsonObject();
        kept.addProperty("queue", queuePath);
        kept.addProperty("message_id", messageId);
        kept.addProperty("body", body);
        mQueueMessages.add(kept);
        // Message attributes, delay and group fields in params are ignored. The reply carries only
        // the body's MD5 and the id, while SQS also returns MD5OfMessageAttributes when attributes
        // are sent.
        String xml = "<?xml version=\"1.0\"?>"
                + "<SendMessageResponse xmlns=\"http://queue.amazonaws.com/doc/2012-11-05/\">"
                + "<SendMessageResult>"
                + "<MD5OfMessageBody>" + md5Hex(body) + "</MD5OfMessageBody>"
                + "<MessageId>" + messageId + "</MessageId>"
                + "</SendMessageResult>"
                + "<ResponseMetadata><RequestId>" + requestId + "</RequestId></ResponseMetadata>"
                + "</SendMessageResponse>";
        return new SqsReply(200, xml);
    }

    /**
     * The Mixpanel library's endpoints (manifest meta-data). track and engage take the form field
     * "data", the Base64 of a JSON array of records, keep each record and answer 1; decide answers
     * an empty object (no surveys, notifications or event bindings).
     */
    synchronized Reply handleMixpanel(String method, List<String> path, Map<String, String> params) {
        String endpoint = path.size() == 2 ? path.get(1) : "";
        if (endpoint.equals("decide")) {
            return new Reply(200, new JsonObject());
        }
        // Here track accepts only POST and answers anything else with 404, whereas Mixpanel's
        // track endpoint also takes the data field on a GET query.
        if (!method.equals("POST") || !(endpoint.equals("track") || endpoint.equals("engage"))) {
            return new Reply(404, new JsonPrimitive(0));
        }
        JsonArray records;
        try {
            byte[] data = Base64.getMimeDecoder().decode(params.get("data"));
            records = JsonParser.parseString(new String(data, Charset.forName("UTF-8"))).getAsJsonArray();
        } catch (RuntimeException e) {
            return new Reply(400, new JsonPrimitive(0));
        }
        for (JsonElement record : records) {
            JsonObject kept = new JsonObject();
            kept.addProperty("endpoint", endpoint);
            kept.add("record", record);
            mMixpanelRecords.add(kept);
        }
        return new Reply(200, new JsonPrimitive(1));
    }

    private static SqsReply sqsError(int status, String code, String message, String requestId) {
        String xml = "<?xml version=\"1.0\"?>"
                + "<ErrorResponse xmlns=\"http://queue.amazonaws.com/doc/2012-11-05/\">"
                + "<Error><Type>Sender</Type><Code>" + code + "</Code><Message>" + xmlEscape(message)
                + "</Message><Detail/></Error><RequestId>" + requestId + "</RequestId></ErrorResponse>";
        return new SqsReply(status, xml);
    }

    private static String xmlEscape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------------------------------

    private static JsonObject data(JsonElement data) {
        JsonObject response = new JsonObject();
        response.add("data", data);
        return response;
    }

    private static JsonObject affectedRows(int rows) {
        JsonObject response = new JsonObject();
        response.addProperty("affected_rows", rows);
        response.add("errors", new JsonArray());
        return response;
    }

    private static String trim(String text) {
        return text == null ? null : text.trim();
    }
}
