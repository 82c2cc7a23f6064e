/*
 * Stand-in for the back-end servers that the native engine library fronts (accounts, top-up store,
 * payments, top-ups, device history, profile, saved cards, support, promotions, wallets): plain
 * Java state held in memory, seeded from engine-seed.json (stubs/data). The shadows of the JNI
 * classes in this package turn the app's calls into calls on this class; every answer is computed
 * from the input and from this state. Tests reach the state through get() (accounts, payments,
 * topUps, tickets, mails), reset() and failNext(operation, code, message).
 */
package com.mimevan.stubs.engine;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class EngineCore {

    public static final String SEED = "/engine-seed.json";

    private static EngineCore instance;

    /** The engine, seeded on first use. */
    public static synchronized EngineCore get() {
        if (instance == null) {
            instance = new EngineCore(readSeed());
        }
        return instance;
    }

    /**
     * Drops all state; the next get() starts again from the seed. The state otherwise lasts as long
     * as the test class's sandbox (Robolectric runs no resetter for it), so tests call this first.
     */
    public static synchronized void reset() {
        instance = null;
    }

    // ---------------------------------------------------------------------------------------
    // Records

    /** Outcome of an operation: code 0 is success, anything else is the failure code + message. */
    public static final class Reply {
        public static final Reply OK = new Reply(0, null);
        public final int code;
        public final String message;

        public Reply(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public boolean ok() {
            return code == 0;
        }

        @Override
        public String toString() {
            return ok() ? "OK" : code + " " + message;
        }
    }

    public static final class CurrencyInfo {
        public String code;
        public String symbol;
        public double perUsd;
        public boolean billing;
    }

    public static final class Country {
        public String iso;
        public String name;
        public String prefix;
        public String currency;
        public int length;
        public int[] groups;
        public List<String> mobile = new ArrayList<>();
        public List<Operator> operators = new ArrayList<>();
    }

    public static final class Operator {
        public String name;
        public List<String> prefixes = new ArrayList<>();
        public List<Product> products = new ArrayList<>();
    }

    public static final class Product {
        public int id;
        public Country country;
        public Operator operator;
        /** Face value in the country's currency. */
        public double amount;
        /** Price in usd. */
        public double price;
        public String promotion;
        /** Price in usd without the promotion (the struck "regular" price), or NaN when none. */
        public double regularPrice;
        /** End of the offer (seed: expiresInDays after the engine is seeded), or null. */
        public Date expires;
        /** The store's product type: "imtu" (a top-up) unless the seed says otherwise. */
        public String type = "imtu";

        public String name() {
            return operator.name + " " + fmt(amount) + " " + country.currency.toUpperCase(Locale.ROOT);
        }
    }

    public static final class Issuer {
        public int key;
        public String name;
        public List<String> prefixes = new ArrayList<>();
    }

    /** A card as the engine knows it: saved on an account, or seen in a payment. */
    public static final class Card {
        public String id;
        public int issuerKey;
        public String issuerName;
        public String first6;
        public String last4;
        public String gateway = "WORLDPAY";
        public boolean isDefault;
        public int contract;
        /** A typed-in card: its data as the app's client-side encryption sent it (never the plain number). */
        public String encrypted;

        public String masked() {
            return "•••• " + last4;
        }
    }

    public static final class Account {
        public String login;
        public String password;
        public String email;
        public String fullName;
        public String mobile;
        public String billingCurrency;
        public String displayCurrency;
        public List<String> roles = new ArrayList<>();
        public boolean verified;
        public String activationCode;
        public String resetCode;
        public String referral;
        public String source;
        public double wallet;
        public Date created = new Date();
        public final List<Card> cards = new ArrayList<>();
        public final Set<String> dismissedPromotions = new LinkedHashSet<>();
        /** The device's own log of top-ups (IHistory), newest first. */
        public final List<HistoryItem> history = new ArrayList<>();
    }

    public static final class HistoryItem {
        public String id;
        public Date when;
        /** The top-up as the app logged it (a copy made by the history shadow). */
        public Object topUp;
    }

    public enum Status { PENDING, PENDING_3DS, AUTHORIZED, REFUSED }

    public static final class Line {
        public Product product;
        public int quantity;
        public String msisdn;
        public String contact;
        public boolean autoRecharge;
        public String topUpRef;
    }

    public static final class Payment {
        public String ref;
        public String login;
        public int method;
        public Status status = Status.PENDING;
        public String message;
        public Date created;
        public Date modified;
        public int polls;
        public final List<Line> lines = new ArrayList<>();
        public Card card;
        public boolean saveCard;
        public String behaviour = "ok";
        public String declineMessage;
        public String issuerUrl;
        public String md;
        public String paReq;
        public String paRes;

        public double totalUsd() {
            double total = 0;
            for (Line line : lines) {
                total += line.product.price * line.quantity;
            }
            return total;
        }
    }

    public static final class TopUp {
        public String ref;
        public String paymentRef;
        public String login;
        public Product product;
        public String msisdn;
        public String contact;
        public Status status = Status.PENDING;
        public String message;
        public Date created;
        public Date modified;
        public int polls = -1;
    }

    public static final class Ticket {
        public String id;
        public String login;
        public String summary;
        public String description;
        public String email;
        public boolean submitted;
        public final List<Attachment> attachments = new ArrayList<>();
    }

    public static final class Attachment {
        public String name;
        public String path;
        /** Null when the file could not be read. */
        public byte[] content;

        public String text() {
            return content == null ? null : new String(content, StandardCharsets.UTF_8);
        }
    }

    /** A message the back-end would have e-mailed. */
    public static final class Mail {
        public String to;
        public String subject;
        public String link;
    }

    /** Per-field errors of the last account request (the app reads them on a 400). */
    public static final class FieldErrors {
        public String fullName;
        public String email;
        public String login;
        public String password;
        public String mobile;
        public String code;
        public String billingCurrency;
        public String displayCurrency;

        boolean any() {
            return fullName != null || email != null || login != null || password != null
                    || mobile != null || code != null || billingCurrency != null || displayCurrency != null;
        }
    }

    /** A phone number read by its dialling prefix. */
    public static final class ParsedNumber {
        public Country country;
        public String digits;
        public String national;
        public String formatted;
        public String formattedPrefix;
        public String formattedMain;
        public boolean valid;
        public boolean mobile;
        public int cursor;
    }

    // ---------------------------------------------------------------------------------------
    // Seed

    public final String version;
    public final Map<String, String> urls = new HashMap<>();
    public final int paymentPolls;
    public final int topUpPolls;
    public final boolean newAccountsVerified;
    public final Map<String, CurrencyInfo> currencies = new LinkedHashMap<>();
    public final List<Country> countries = new ArrayList<>();
    public final Map<Integer, Product> products = new LinkedHashMap<>();
    public final List<Issuer> issuers = new ArrayList<>();
    public final Map<String, JSONObject> cardRules = new HashMap<>();
    public final Map<String, JSONObject> promotions = new LinkedHashMap<>();

    // ---------------------------------------------------------------------------------------
    // State

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final Map<String, Payment> payments = new LinkedHashMap<>();
    public final Map<String, TopUp> topUps = new LinkedHashMap<>();
    public final List<Ticket> tickets = new ArrayList<>();
    public final List<Mail> mails = new ArrayList<>();
    public FieldErrors lastErrors = new FieldErrors();
    public FieldErrors lastProfileErrors = new FieldErrors();
    private final Map<String, Reply> failures = new HashMap<>();
    private Account session;
    private String authToken;
    private int counter = 1000;
    public boolean initialized;
    public boolean paused;
    /** The device position the app last reported: {latitude, longitude}, or null. */
    public float[] location;
    public String dataFolder;
    public String logsFolder;
    public String language = "en";

    private EngineCore(JSONObject seed) {
        try {
            JSONObject engine = seed.getJSONObject("engine");
            version = engine.getString("version");
            paymentPolls = engine.optInt("paymentPolls", 0);
            topUpPolls = engine.optInt("topUpPolls", 0);
            newAccountsVerified = engine.optBoolean("newAccountsVerified", true);
            JSONObject u = seed.getJSONObject("urls");
            for (java.util.Iterator<String> it = u.keys(); it.hasNext(); ) {
                String key = it.next();
                urls.put(key, u.getString(key));
            }
            JSONArray cs = seed.getJSONArray("currencies");
            for (int i = 0; i < cs.length(); i++) {
                JSONObject c = cs.getJSONObject(i);
                CurrencyInfo info = new CurrencyInfo();
                info.code = c.getString("code").toLowerCase(Locale.ROOT);
                info.symbol = c.getString("symbol");
                info.perUsd = c.getDouble("perUsd");
                info.billing = c.optBoolean("billing");
                currencies.put(info.code, info);
            }
            JSONArray ks = seed.getJSONArray("countries");
            for (int i = 0; i < ks.length(); i++) {
                countries.add(readCountry(ks.getJSONObject(i)));
            }
            JSONArray is = seed.getJSONArray("cardIssuers");
            for (int i = 0; i < is.length(); i++) {
                JSONObject o = is.getJSONObject(i);
                Issuer issuer = new Issuer();
                issuer.key = o.getInt("key");
                issuer.name = o.getString("name");
                issuer.prefixes.addAll(strings(o.getJSONArray("prefixes")));
                issuers.add(issuer);
            }
            JSONArray rules = seed.getJSONArray("cards");
            for (int i = 0; i < rules.length(); i++) {
                JSONObject o = rules.getJSONObject(i);
                String n = digits(o.getString("number"));
                cardRules.put(n.substring(0, 6) + "/" + n.substring(n.length() - 4), o);
            }
            JSONArray ps = seed.getJSONArray("promotions");
            for (int i = 0; i < ps.length(); i++) {
                JSONObject o = ps.getJSONObject(i);
                promotions.put(o.getString("code"), o);
            }
            JSONArray as = seed.getJSONArray("accounts");
            for (int i = 0; i < as.length(); i++) {
                readAccount(as.getJSONObject(i));
            }
        } catch (JSONException e) {
            throw new IllegalStateException("Bad engine seed " + SEED + ": " + e.getMessage(), e);
        }
    }

    private static JSONObject readSeed() {
        try (InputStream in = EngineCore.class.getResourceAsStream(SEED)) {
            if (in == null) {
                throw new IllegalStateException("Engine seed " + SEED + " is not on the class path");
            }
            return new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot read engine seed " + SEED, e);
        }
    }

    private Country readCountry(JSONObject o) throws JSONException {
        Country c = new Country();
        c.iso = o.getString("iso").toLowerCase(Locale.ROOT);
        c.name = o.getString("name");
        c.prefix = o.getString("prefix");
        c.currency = o.getString("currency").toLowerCase(Locale.ROOT);
        c.length = o.getInt("length");
        JSONArray g = o.getJSONArray("groups");
        c.groups = new int[g.length()];
        for (int i = 0; i < g.length(); i++) {
            c.groups[i] = g.getInt(i);
        }
        c.mobile.addAll(strings(o.getJSONArray("mobile")));
        JSONArray ops = o.getJSONArray("operators");
        for (int i = 0; i < ops.length(); i++) {
            JSONObject oo = ops.getJSONObject(i);
            Operator op = new Operator();
            op.name = oo.getString("name");
            op.prefixes.addAll(strings(oo.getJSONArray("prefixes")));
            JSONArray ps = oo.getJSONArray("products");
            for (int j = 0; j < ps.length(); j++) {
                JSONObject po = ps.getJSONObject(j);
                Product p = new Product();
                p.id = po.getInt("id");
                p.country = c;
                p.operator = op;
                p.amount = po.getDouble("amount");
                p.price = po.getDouble("price");
                p.promotion = po.optString("promotion", null);
                p.regularPrice = po.optDouble("regularPrice");
                p.expires = po.has("expiresInDays") ? new Date(System.currentTimeMillis() + po.getLong("expiresInDays") * 86400000L) : null;
                p.type = po.optString("type", "imtu");
                op.products.add(p);
                products.put(p.id, p);
            }
            c.operators.add(op);
        }
        return c;
    }

    private void readAccount(JSONObject o) throws JSONException {
        Account a = new Account();
        a.login = o.getString("login").toLowerCase(Locale.ROOT);
        a.password = o.getString("password");
        a.email = o.getString("email");
        a.fullName = o.getString("fullName");
        a.mobile = o.optString("mobile", null);
        a.billingCurrency = o.optString("billingCurrency", "usd");
        a.displayCurrency = o.optString("displayCurrency", a.billingCurrency);
        a.verified = o.optBoolean("verified", true);
        a.wallet = o.optDouble("wallet", 0);
        a.activationCode = code("act");
        JSONArray roles = o.optJSONArray("roles");
        a.roles.addAll(roles == null ? Collections.singletonList("USER") : strings(roles));
        JSONArray cards = o.optJSONArray("cards");
        if (cards != null) {
            for (int i = 0; i < cards.length(); i++) {
                String n = digits(cards.getString(i));
                Card card = describeCard(n);
                saveCard(a, card);
            }
        }
        accounts.put(a.login, a);
    }

    // ---------------------------------------------------------------------------------------
    // Test hooks and plumbing

    /** Makes the next call of {@code operation} (e.g. "topUps.loadHistory") fail with code/message. */
    public synchronized void failNext(String operation, int code, String message) {
        failures.put(operation, new Reply(code, message));
    }

    /** The failure queued for this operation by failNext, or null; it is used up. */
    public synchronized Reply takeFailure(String operation) {
        return failures.remove(operation);
    }

    public synchronized Account account(String loginOrEmail) {
        return findAccount(loginOrEmail);
    }

    public synchronized Account session() {
        return session;
    }

    public synchronized Mail lastMail() {
        return mails.isEmpty() ? null : mails.get(mails.size() - 1);
    }

    public synchronized List<TopUp> topUpsOf(String login) {
        List<TopUp> list = new ArrayList<>();
        for (TopUp t : topUps.values()) {
            if (t.login.equals(login)) {
                list.add(0, t);
            }
        }
        return list;
    }

    private String code(String kind) {
        counter++;
        return kind + "-" + Integer.toString(counter * 7919 % 1000003, 36) + counter;
    }

    private static final Reply NOT_SIGNED_IN = new Reply(401, "Unauthorized");

    // ---------------------------------------------------------------------------------------
    // Phone

    public synchronized Reply initialize(String dataFolder, String logsFolder, String language) {
        this.dataFolder = dataFolder;
        this.logsFolder = logsFolder;
        if (language != null && !language.isEmpty()) {
            this.language = language;
        }
        initialized = true;
        log("initialize version=" + version + " language=" + this.language);
        return Reply.OK;
    }

    /** Appends a line to the engine's log file (engine.log in the app's logs folder), as the library does. */
    private void log(String line) {
        if (logsFolder == null) {
            return;
        }
        try (java.io.FileWriter out = new java.io.FileWriter(new File(logsFolder, "engine.log"), true)) {
            out.write(line + "\n");
        } catch (IOException e) {
            // no log folder: the engine keeps no log
        }
    }

    // ---------------------------------------------------------------------------------------
    // Account

    private Account findAccount(String loginOrEmail) {
        if (loginOrEmail == null) {
            return null;
        }
        String key = loginOrEmail.trim().toLowerCase(Locale.ROOT);
        Account a = accounts.get(key);
        if (a == null) {
            for (Account b : accounts.values()) {
                if (b.email != null && b.email.equalsIgnoreCase(key)) {
                    return b;
                }
            }
        }
        return a;
    }

    /** Checks the credentials; on success the returned reply is OK and {@link #openSession} may follow. */
    public synchronized Reply checkLogin(String login, String password) {
        Account a = findAccount(login);
        if (a == null || password == null || !password.equals(a.password)) {
            return new Reply(403, "Forbidden");
        }
        if (!a.verified) {
            return new Reply(403, "Not Verified");
        }
        return Reply.OK;
    }

    public synchronized void openSession(String login) {
        session = findAccount(login);
        authToken = null;
    }

    public synchronized void closeSession() {
        session = null;
        authToken = null;
    }

    public synchronized boolean signedIn() {
        return session != null;
    }

    // ---------------------------------------------------------------------------------------
    // Login helper: join, availability, activation, password reset, auth token

    public synchronized Reply addUser(String fullName, String email, String mobile, String login,
                                      String password, String referral, String source) {
        FieldErrors e = new FieldErrors();
        String name = login == null ? "" : login.trim().toLowerCase(Locale.ROOT);
        if (fullName == null || fullName.trim().isEmpty()) {
            e.fullName = "Enter your full name";
        }
        if (!name.matches("[a-z0-9._-]{6,32}")) {
            e.login = "Use 6 to 32 letters, digits, dots, dashes or underscores";
        } else if (accounts.containsKey(name)) {
            e.login = "This username is already taken";
        }
        if (email == null || !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            e.email = "Enter a valid e-mail address";
        } else if (findAccount(email) != null) {
            e.email = "This e-mail address is already registered";
        }
        if (password == null || password.length() < 6) {
            e.password = "Use at least 6 characters";
        }
        e.mobile = phoneError(mobile);
        lastErrors = e;
        if (e.any()) {
            return new Reply(400, "Bad Request");
        }
        Account a = new Account();
        a.login = name;
        a.password = password;
        a.email = email.trim();
        a.fullName = fullName.trim();
        a.mobile = mobile;
        a.billingCurrency = "usd";
        a.displayCurrency = "usd";
        a.roles.add("USER");
        a.verified = newAccountsVerified;
        a.referral = referral;
        a.source = source;
        a.activationCode = code("act");
        accounts.put(a.login, a);
        mail(a, "Activate your account", link("activation", a.login, a.activationCode));
        return Reply.OK;
    }

    private void mail(Account a, String subject, String link) {
        Mail m = new Mail();
        m.to = a.email;
        m.subject = subject;
        m.link = link;
        mails.add(m);
    }

    private String link(String kind, String login, String code) {
        return urls.get(kind).replace("{login}", login).replace("{code}", code);
    }

    public synchronized Reply usernameAvailable(String login) {
        String name = login == null ? "" : login.trim().toLowerCase(Locale.ROOT);
        if (name.isEmpty()) {
            return new Reply(400, "Enter a username");
        }
        return accounts.containsKey(name) ? new Reply(409, "This username is already taken") : Reply.OK;
    }

    public synchronized Reply emailAvailable(String email) {
        if (email == null || email.trim().isEmpty()) {
            return new Reply(400, "Enter an e-mail address");
        }
        return findAccount(email.trim()) != null ? new Reply(409, "This e-mail address is already registered") : Reply.OK;
    }

    public synchronized Reply activate(String code) {
        for (Account a : accounts.values()) {
            if (code != null && code.equals(a.activationCode)) {
                if (a.verified) {
                    return new Reply(409, "Account already activated");
                }
                a.verified = true;
                return Reply.OK;
            }
        }
        return new Reply(404, "Unknown activation code");
    }

    public synchronized Reply resetPassword(String login, String email) {
        FieldErrors e = new FieldErrors();
        Account a = findAccount(login);
        if (a == null) {
            return new Reply(404, "No account with this username");
        }
        if (email == null || !email.trim().equalsIgnoreCase(a.email)) {
            e.email = "This e-mail address does not belong to the account";
            lastErrors = e;
            return new Reply(400, e.email);
        }
        lastErrors = e;
        a.resetCode = code("reset");
        mail(a, "Reset your password", link("resetPassword", a.login, a.resetCode));
        return Reply.OK;
    }

    public synchronized Reply confirmResetPassword(String code, String password) {
        FieldErrors e = new FieldErrors();
        lastErrors = e;
        for (Account a : accounts.values()) {
            if (code != null && code.equals(a.resetCode)) {
                if (password == null || password.length() < 6) {
                    e.password = "Use at least 6 characters";
                    return new Reply(400, "Bad Request");
                }
                a.password = password;
                a.resetCode = null;
                // The link came through the account's mailbox, which proves the address.
                a.verified = true;
                return Reply.OK;
            }
        }
        return new Reply(404, "This reset link is not valid any more");
    }

    public synchronized Reply createAuthToken() {
        if (session == null) {
            return NOT_SIGNED_IN;
        }
        authToken = code("tok") + "-" + session.login.hashCode();
        return Reply.OK;
    }

    public synchronized String authToken() {
        return authToken;
    }

    // ---------------------------------------------------------------------------------------
    // Countries, currencies, phone numbers

    public synchronized Country countryByIso(String iso) {
        for (Country c : countries) {
            if (c.iso.equalsIgnoreCase(iso)) {
                return c;
            }
        }
        return null;
    }

    /** The country whose dialling prefix is the longest that starts the digits, or null. */
    public synchronized Country countryByNumber(String number) {
        String d = internationalDigits(number);
        Country best = null;
        for (Country c : countries) {
            if (d.startsWith(c.prefix) && (best == null || c.prefix.length() > best.prefix.length())) {
                best = c;
            }
        }
        return best;
    }

    public synchronized List<CurrencyInfo> billingCurrencies() {
        List<CurrencyInfo> list = new ArrayList<>();
        for (CurrencyInfo c : currencies.values()) {
            if (c.billing) {
                list.add(c);
            }
        }
        return list;
    }

    public synchronized CurrencyInfo currency(String code) {
        return code == null ? null : currencies.get(code.toLowerCase(Locale.ROOT));
    }

    /** Converts through usd with the seed's exchange rates, rounded to cents; NaN if a code is unknown. */
    public synchronized double convert(double value, String from, String to) {
        CurrencyInfo f = currency(from);
        CurrencyInfo t = currency(to);
        if (f == null || t == null) {
            return Double.NaN;
        }
        return Math.round(value / f.perUsd * t.perUsd * 100.0) / 100.0;
    }

    /**
     * Reads a number written with its country code ("+91 98765 43210", "0091...", "91..."). The
     * cursor is a position in the text (or -1); the result gives the matching position in the
     * formatted text. Returns null when the text holds no digit.
     */
    public synchronized ParsedNumber parse(String text, int cursor) {
        String d = internationalDigits(text);
        if (d.isEmpty()) {
            return null;
        }
        ParsedNumber p = new ParsedNumber();
        p.digits = d;
        p.country = countryByNumber(d);
        StringBuilder f = new StringBuilder("+");
        if (p.country == null) {
            f.append(d);
            p.national = "";
            p.formattedPrefix = "";
            p.formattedMain = d;
        } else {
            String nat = d.substring(p.country.prefix.length());
            p.national = nat;
            f.append(p.country.prefix);
            StringBuilder main = new StringBuilder();
            int at = 0;
            for (int g = 0; g < p.country.groups.length && at < nat.length(); g++) {
                int end = g == p.country.groups.length - 1 ? nat.length() : Math.min(nat.length(), at + p.country.groups[g]);
                if (main.length() > 0) {
                    main.append(' ');
                }
                main.append(nat, at, end);
                at = end;
            }
            p.formattedPrefix = "+" + p.country.prefix;
            p.formattedMain = main.toString();
            if (main.length() > 0) {
                f.append(' ').append(main);
            }
            p.valid = nat.length() == p.country.length;
            p.mobile = !nat.isEmpty() && (p.country.mobile.isEmpty() || startsWithAny(nat, p.country.mobile));
        }
        p.formatted = f.toString();
        p.cursor = cursor < 0 ? -1 : cursorAfter(p.formatted, digitsBefore(text, cursor, d));
        return p;
    }

    private static int digitsBefore(String text, int cursor, String digits) {
        int n = 0;
        for (int i = 0; i < Math.min(cursor, text.length()); i++) {
            if (Character.isDigit(text.charAt(i))) {
                n++;
            }
        }
        // A "00" international prefix is not part of the formatted digits.
        int dropped = digits(text).length() - digits.length();
        return Math.max(0, n - dropped);
    }

    private static int cursorAfter(String formatted, int digitCount) {
        if (digitCount <= 0) {
            return 1;
        }
        int seen = 0;
        for (int i = 0; i < formatted.length(); i++) {
            if (Character.isDigit(formatted.charAt(i)) && ++seen == digitCount) {
                return i + 1;
            }
        }
        return formatted.length();
    }

    /** Short label of a number: its operator and country, e.g. "Indus Mobile India". */
    public synchronized String shortName(String number) {
        ParsedNumber p = parse(number, -1);
        if (p == null || p.country == null) {
            return "";
        }
        Operator op = operatorOf(p.country, p.national);
        return op == null ? p.country.name : op.name + " " + p.country.name;
    }

    private Operator operatorOf(Country c, String national) {
        for (Operator op : c.operators) {
            if (startsWithAny(national, op.prefixes)) {
                return op;
            }
        }
        return c.operators.size() == 1 ? c.operators.get(0) : null;
    }

    // ---------------------------------------------------------------------------------------
    // Store

    /**
     * The products for a number: those of its operator (found by the number's first digits), or all
     * of its country's products when no operator claims the number.
     */
    public synchronized List<Product> productsFor(String number, Reply[] reply) {
        List<Product> list = new ArrayList<>();
        if (session == null) {
            reply[0] = NOT_SIGNED_IN;
            return list;
        }
        ParsedNumber p = parse(number, -1);
        if (p == null || p.country == null) {
            reply[0] = new Reply(404, "No top-ups for this number");
            return list;
        }
        if (!p.valid || !p.mobile) {
            reply[0] = new Reply(400, "This is not a valid mobile number of " + p.country.name);
            return list;
        }
        Operator op = operatorOf(p.country, p.national);
        for (Operator o : p.country.operators) {
            if (op == null || o == op) {
                list.addAll(o.products);
            }
        }
        reply[0] = Reply.OK;
        return list;
    }

    /** The session's billing currency (usd when signed out). */
    public synchronized String billingCurrency() {
        return session == null || currency(session.billingCurrency) == null ? "usd" : session.billingCurrency.toLowerCase(Locale.ROOT);
    }

    /** The product's price in the session's billing currency. */
    public synchronized double priceOf(Product p) {
        return convert(p.price, "usd", billingCurrency());
    }

    // ---------------------------------------------------------------------------------------
    // Cards

    public synchronized Issuer issuerOf(String number) {
        String d = digits(number);
        Issuer best = null;
        String bestPrefix = "";
        for (Issuer i : issuers) {
            for (String prefix : i.prefixes) {
                if (d.startsWith(prefix) && prefix.length() > bestPrefix.length()) {
                    best = i;
                    bestPrefix = prefix;
                }
            }
        }
        return best;
    }

    /** What the engine learns from a card number: its issuer and the reference first6/last4. */
    public synchronized Card describeCard(String number) {
        String d = digits(number);
        Card c = new Card();
        Issuer i = issuerOf(d);
        c.issuerKey = i == null ? 0 : i.key;
        c.issuerName = i == null ? "" : i.name;
        c.first6 = d.length() >= 6 ? d.substring(0, 6) : d;
        c.last4 = d.length() >= 4 ? d.substring(d.length() - 4) : d;
        return c;
    }

    private void saveCard(Account a, Card c) {
        for (Card old : a.cards) {
            if (old.first6.equals(c.first6) && old.last4.equals(c.last4)) {
                return;
            }
        }
        c.id = code("card");
        c.isDefault = a.cards.isEmpty();
        a.cards.add(c);
    }

    public synchronized List<Card> cards(Reply[] reply) {
        if (session == null) {
            reply[0] = NOT_SIGNED_IN;
            return new ArrayList<>();
        }
        reply[0] = Reply.OK;
        return new ArrayList<>(session.cards);
    }

    public synchronized Reply removeCard(String id) {
        if (session == null) {
            return NOT_SIGNED_IN;
        }
        for (Card c : session.cards) {
            if (c.id.equals(id)) {
                session.cards.remove(c);
                if (c.isDefault && !session.cards.isEmpty()) {
                    session.cards.get(0).isDefault = true;
                }
                return Reply.OK;
            }
        }
        return new Reply(404, "Card not found");
    }

    // ---------------------------------------------------------------------------------------
    // Payments and top-ups

    /**
     * Creates a payment for the lines (product id, quantity, msisdn, contact). savedCardId names a
     * card of the account; otherwise newCard (from describeCard) is the card typed in, which must
     * come with its encrypted data, saved on success when saveCard is set. Each line becomes a
     * pending top-up at once.
     */
    public synchronized Reply createPayment(int method, List<int[]> productAndQuantity, List<String[]> numberAndContact,
                                            List<Boolean> autoRecharge, String savedCardId, Card newCard,
                                            boolean saveCard, String[] createdRef) {
        if (session == null) {
            return NOT_SIGNED_IN;
        }
        if (method != 1) {
            return new Reply(400, "Payment method not supported");
        }
        if (productAndQuantity.isEmpty()) {
            return new Reply(400, "Nothing to pay for");
        }
        Payment pay = new Payment();
        for (int i = 0; i < productAndQuantity.size(); i++) {
            Line line = new Line();
            line.product = products.get(productAndQuantity.get(i)[0]);
            line.quantity = productAndQuantity.get(i)[1];
            line.msisdn = numberAndContact.get(i)[0];
            line.contact = numberAndContact.get(i)[1];
            line.autoRecharge = autoRecharge.get(i);
            if (line.product == null) {
                return new Reply(404, "Unknown item " + productAndQuantity.get(i)[0]);
            }
            if (line.quantity < 1) {
                return new Reply(400, "Quantity must be at least 1");
            }
            Reply[] r = new Reply[1];
            if (!productsFor(line.msisdn, r).contains(line.product)) {
                return new Reply(400, line.product.name() + " cannot top up " + line.msisdn);
            }
            pay.lines.add(line);
        }
        if (pay.totalUsd() > 0) {
            if (savedCardId != null && !savedCardId.isEmpty()) {
                for (Card c : session.cards) {
                    if (c.id.equals(savedCardId)) {
                        pay.card = c;
                    }
                }
                if (pay.card == null) {
                    return new Reply(404, "Card not found");
                }
            } else if (newCard != null && newCard.last4 != null && newCard.last4.length() == 4
                    && newCard.encrypted != null && !newCard.encrypted.isEmpty()) {
                pay.card = newCard;
                pay.saveCard = saveCard;
            } else {
                return new Reply(400, "Card details missing");
            }
            JSONObject rule = cardRules.get(pay.card.first6 + "/" + pay.card.last4);
            if (rule != null) {
                pay.behaviour = rule.optString("behaviour", "ok");
                pay.declineMessage = rule.optString("message", "Declined");
            }
        }
        Date now = new Date();
        pay.ref = code("pay");
        pay.login = session.login;
        pay.method = method;
        pay.created = now;
        pay.modified = now;
        pay.polls = paymentPolls;
        pay.message = "Processing";
        for (Line line : pay.lines) {
            TopUp t = new TopUp();
            t.ref = code("topup");
            t.paymentRef = pay.ref;
            t.login = session.login;
            t.product = line.product;
            t.msisdn = line.msisdn;
            t.contact = line.contact;
            t.created = now;
            t.modified = now;
            t.message = "Waiting for payment";
            line.topUpRef = t.ref;
            topUps.put(t.ref, t);
        }
        payments.put(pay.ref, pay);
        createdRef[0] = pay.ref;
        return Reply.OK;
    }

    /** Loads a payment of the session; each load of a pending payment moves it on. */
    public synchronized Payment loadPayment(String ref, Reply[] reply) {
        Payment p = ref == null ? null : payments.get(ref);
        if (session == null) {
            reply[0] = NOT_SIGNED_IN;
            return null;
        }
        if (p == null || !p.login.equals(session.login)) {
            reply[0] = new Reply(404, "Payment not found");
            return null;
        }
        if (p.status == Status.PENDING) {
            if (p.polls > 0) {
                p.polls--;
            } else {
                settle(p);
            }
        }
        reply[0] = Reply.OK;
        return p;
    }

    private void settle(Payment p) {
        p.modified = new Date();
        if ("3ds".equals(p.behaviour)) {
            p.status = Status.PENDING_3DS;
            p.message = "Waiting for 3-D Secure";
            p.issuerUrl = urls.get("threeDS");
            p.md = p.ref;
            p.paReq = "pareq-" + p.ref + "-" + p.card.last4;
        } else if ("declined".equals(p.behaviour)) {
            refuse(p, p.declineMessage);
        } else {
            authorize(p);
        }
    }

    private void refuse(Payment p, String message) {
        p.status = Status.REFUSED;
        p.message = message;
        for (Line line : p.lines) {
            TopUp t = topUps.get(line.topUpRef);
            t.status = Status.REFUSED;
            t.message = "Payment declined: " + message;
            t.modified = p.modified;
        }
    }

    private void authorize(Payment p) {
        p.status = Status.AUTHORIZED;
        p.message = "Authorized";
        for (Line line : p.lines) {
            TopUp t = topUps.get(line.topUpRef);
            t.polls = topUpPolls;
            t.message = "Sending to " + line.product.operator.name;
            t.modified = p.modified;
        }
        if (p.saveCard && p.card != null && p.card.id == null) {
            Account a = accounts.get(p.login);
            p.card.contract = 1;
            saveCard(a, p.card);
        }
    }

    /** Completes the 3-D Secure step: the MD must be the payment's and the PaRes must be present. */
    public synchronized Reply authorize3ds(String ref, String md, String paRes) {
        Payment p = ref == null ? null : payments.get(ref);
        if (session == null) {
            return NOT_SIGNED_IN;
        }
        if (p == null || !p.login.equals(session.login)) {
            return new Reply(404, "Payment not found");
        }
        if (p.status != Status.PENDING_3DS) {
            return new Reply(409, "Payment is not waiting for 3-D Secure");
        }
        if (md != null && !md.isEmpty() && !md.equals(p.md)) {
            return new Reply(400, "3-D Secure data does not match the payment");
        }
        if (paRes == null || paRes.trim().isEmpty()) {
            return new Reply(400, "3-D Secure result missing");
        }
        p.paRes = paRes;
        p.modified = new Date();
        if ("failed".equalsIgnoreCase(paRes.trim())) {
            refuse(p, "3-D Secure authentication failed");
        } else {
            authorize(p);
        }
        return Reply.OK;
    }

    /** A top-up of the session; each look at an authorized one moves it on to delivered. */
    public synchronized TopUp loadTopUp(String ref, Reply[] reply) {
        TopUp t = ref == null ? null : topUps.get(ref);
        if (session == null) {
            reply[0] = NOT_SIGNED_IN;
            return null;
        }
        if (t == null || !t.login.equals(session.login)) {
            reply[0] = new Reply(404, "Top-up not found");
            return null;
        }
        observe(t);
        reply[0] = Reply.OK;
        return t;
    }

    /** The session's top-ups, newest first. */
    public synchronized List<TopUp> topUpHistory(Reply[] reply) {
        if (session == null) {
            reply[0] = NOT_SIGNED_IN;
            return new ArrayList<>();
        }
        List<TopUp> list = topUpsOf(session.login);
        for (TopUp t : list) {
            observe(t);
        }
        reply[0] = Reply.OK;
        return list;
    }

    private void observe(TopUp t) {
        if (t.status == Status.PENDING && t.polls >= 0) {
            if (t.polls > 0) {
                t.polls--;
            } else {
                t.status = Status.AUTHORIZED;
                t.message = "Delivered";
                t.modified = new Date();
            }
        }
    }

    // ---------------------------------------------------------------------------------------
    // Device history

    public synchronized void logTopUp(Object topUpCopy) {
        if (session != null) {
            HistoryItem h = new HistoryItem();
            h.id = code("hist");
            h.when = new Date();
            h.topUp = topUpCopy;
            session.history.add(0, h);
        }
    }

    public synchronized List<HistoryItem> history() {
        return session == null ? new ArrayList<HistoryItem>() : new ArrayList<>(session.history);
    }

    public synchronized void removeHistory(String id) {
        if (session != null) {
            for (HistoryItem h : session.history) {
                if (h.id.equals(id)) {
                    session.history.remove(h);
                    return;
                }
            }
        }
    }

    // ---------------------------------------------------------------------------------------
    // Profile

    public synchronized Reply saveProfile(String fullName, String email, String mobile, String billing, String display) {
        if (session == null) {
            return NOT_SIGNED_IN;
        }
        FieldErrors e = new FieldErrors();
        if (fullName == null || fullName.trim().isEmpty()) {
            e.fullName = "Enter your full name";
        }
        CurrencyInfo b = currency(billing);
        if (billing != null && (b == null || !b.billing)) {
            e.billingCurrency = "Not a billing currency";
        }
        if (display != null && currency(display) == null) {
            e.displayCurrency = "Unknown currency";
        }
        e.mobile = phoneError(mobile);
        lastProfileErrors = e;
        if (e.any()) {
            return new Reply(400, "Bad Request");
        }
        session.fullName = fullName.trim();
        if (billing != null) {
            session.billingCurrency = billing.toLowerCase(Locale.ROOT);
        }
        if (display != null) {
            session.displayCurrency = display.toLowerCase(Locale.ROOT);
        }
        if (mobile != null) {
            session.mobile = mobile;
        }
        return Reply.OK;
    }

    /** Keeps the device position the app reports (the servers place the user by it). */
    public synchronized void saveLocation(float lat, float lng) {
        location = new float[] {lat, lng};
    }

    // ---------------------------------------------------------------------------------------
    // Support

    public synchronized String createTicket(String summary, String description) {
        Ticket t = new Ticket();
        t.id = code("ticket");
        t.login = session == null ? null : session.login;
        t.summary = summary;
        t.description = description;
        t.email = session == null ? null : session.email;
        tickets.add(t);
        log("support ticket " + t.id + " created");
        return t.id;
    }

    private Ticket ticket(String id) {
        for (Ticket t : tickets) {
            if (t.id.equals(id)) {
                return t;
            }
        }
        return null;
    }

    /** Reads the file into the ticket now (null content if it can't be read). */
    public synchronized void attachFile(String ticketId, String path, boolean removeAfter, String name) {
        Ticket t = ticket(ticketId);
        if (t == null || path == null) {
            return;
        }
        Attachment a = new Attachment();
        a.path = path;
        File f = new File(path);
        a.name = name != null ? name : f.getName();
        try (InputStream in = new FileInputStream(f)) {
            a.content = readAll(in);
            if (removeAfter) {
                f.delete();
            }
        } catch (IOException e) {
            a.content = null;
        }
        t.attachments.add(a);
    }

    /** Attaches each file of the engine's log folder as "logs/<name>". */
    public synchronized void attachLogs(String ticketId, boolean removeAfter) {
        File dir = logsFolder == null ? null : new File(logsFolder);
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    attachFile(ticketId, f.getAbsolutePath(), removeAfter, "logs/" + f.getName());
                }
            }
        }
    }

    /** Submits every ticket not yet sent; fails on the first one holding an unreadable attachment. */
    public synchronized Reply submitTickets() {
        for (Ticket t : tickets) {
            if (!t.submitted) {
                if (t.summary == null || t.summary.trim().isEmpty()) {
                    return new Reply(400, "Ticket " + t.id + " has no subject");
                }
                for (Attachment a : t.attachments) {
                    if (a.content == null) {
                        return new Reply(400, "Attachment not found: " + a.name);
                    }
                }
                t.submitted = true;
            }
        }
        return Reply.OK;
    }


    // ---------------------------------------------------------------------------------------
    // Promotions, wallets, features, analytics

    /** The promotion for the session, unless unknown or dismissed by the account. */
    public synchronized JSONObject promotion(String code, Reply[] reply) {
        if (session == null) {
            reply[0] = NOT_SIGNED_IN;
            return null;
        }
        JSONObject p = code == null ? null : promotions.get(code);
        if (p == null || session.dismissedPromotions.contains(code)) {
            reply[0] = new Reply(404, "No promotion " + code);
            return null;
        }
        reply[0] = Reply.OK;
        return p;
    }

    public synchronized Reply dismissPromotion(String code) {
        if (session == null) {
            return NOT_SIGNED_IN;
        }
        if (code == null || !promotions.containsKey(code)) {
            return new Reply(404, "No promotion " + code);
        }
        session.dismissedPromotions.add(code);
        return Reply.OK;
    }

    public synchronized Reply checkWallet() {
        return session == null ? NOT_SIGNED_IN : Reply.OK;
    }

    public synchronized boolean isReseller() {
        return session != null && session.roles.contains("RESELLER");
    }

    public synchronized String buyCreditsUrl(String lang) {
        String l = lang == null || lang.isEmpty() ? language : lang;
        return urls.get("buyCredits").replace("{lang}", l);
    }

    /** User attributes for the in-app messaging service, computed from the session's account. */
    public synchronized Map<String, String> analyticsAttributes(Reply[] reply) {
        Map<String, String> m = new LinkedHashMap<>();
        if (session == null) {
            reply[0] = NOT_SIGNED_IN;
            return m;
        }
        int done = 0;
        List<TopUp> list = topUpsOf(session.login);
        for (TopUp t : list) {
            if (t.status == Status.AUTHORIZED) {
                done++;
            }
        }
        Country home = session.mobile == null ? null : countryByNumber(session.mobile);
        m.put("username", session.login);
        m.put("billing_currency", session.billingCurrency);
        m.put("home_country", home == null ? "" : home.iso);
        m.put("topups_total", String.valueOf(list.size()));
        m.put("topups_delivered", String.valueOf(done));
        m.put("reseller", String.valueOf(session.roles.contains("RESELLER")));
        reply[0] = Reply.OK;
        return m;
    }

    // ---------------------------------------------------------------------------------------
    // Helpers

    public static String digits(String s) {
        if (s == null) {
            return "";
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c >= '0' && c <= '9') {
                b.append(c);
            }
        }
        return b.toString();
    }

    /** Digits of a number written with its country code, without a leading "00". */
    public static String internationalDigits(String s) {
        String d = digits(s);
        return d.startsWith("00") ? d.substring(2) : d;
    }

    /** Null when the phone is absent or looks like a phone number (7 to 15 digits, "+", spaces, dashes). */
    private static String phoneError(String phone) {
        if (phone == null || phone.trim().isEmpty()) {
            return null;
        }
        int n = internationalDigits(phone).length();
        return phone.trim().matches("[+]?[0-9 ()-]+") && n >= 7 && n <= 15 ? null : "Enter a valid phone number";
    }

    private static boolean startsWithAny(String s, List<String> prefixes) {
        for (String p : prefixes) {
            if (s.startsWith(p)) {
                return true;
            }
        }
        return false;
    }

    static String fmt(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    private static List<String> strings(JSONArray a) throws JSONException {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            list.add(a.getString(i));
        }
        return list;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
