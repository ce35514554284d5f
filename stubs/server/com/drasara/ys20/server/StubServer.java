/*
 * Stand-in for the app's own HTTP server, which can't be had here. It answers every address of
 * Constants.UrlPost / UrlGet that the app calls, in the forms the app sends and with the recodes
 * its screens branch on, keeping users, codes, uploads and devices in a data folder.
 */
package com.drasara.ys20.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The server. Replies are {"recode":N,"result":...} with result last (NetRequest reads it from
 * the text after the first ':' at index 10 or later); a failure of user/bind has its reason as
 * result (WXEntryActivity shows it), other failures have none.
 * Every address but the login ones and the pages needs a known login key ("key" header), else 0.
 * Codes go to the log (stdout and server.log in the data folder); they last 5 minutes, can be
 * resent after 60 s, and 5 wrong tries drop them.
 * <pre>
 * path                      fields                                  replies
 * user/keylogin             key (header or field)                   1 AppUser, 2 unknown key
 * sms/logincode             phone (drasara header)                  1 sent, 2 too soon, 3 bad phone
 * sms/login                 phone, smscode                          1 AppUser (known), 6 AppUser (new),
 *                                                                   2 no phone, 3 wrong, 4 expired, 5 none sent
 * sms/code                  phone (drasara), userBindType           1, 2, 3 as above; phone owned by another:
 *                                                                   8 has that third party, 9 guest binds, 10 replace
 * email/registorlogin       loginName, passWord (md5)               1 AppUser (new), 2 AppUser, 3 wrong password,
 *                                                                   4 bad address, 5 no address, 6 no password
 * email/forgetcode          email                                   1 sent, 2 too soon, 6 no such account
 * email/code                email, userBindType                     as sms/code, 6 bad address
 * email/changepassword      email, emailcode, passWord              1, 2 no password, 3 wrong, 4 no account,
 *                                                                   5 expired or none, 6 too many tries
 * user/thirdpartylogin      type, openId                            2 AppUser (bound), 1 not bound, 3 no openId
 * user/guestlogin           language                                1 AppUser (no bind types)
 * user/bind                 bindType, userBindType, phone|email,    1 AppUser, 6 AppUser (new account or guest
 *                           smscode, passWord, openId, nickname,      bound), 3 owned by another, 2 missing field,
 *                           photoUrl, gender                          4 wrong code, 5 expired or none
 * user/unbind               bindType (1, 2, 4)                      1 AppUser, 2 not bound
 * user/bindinfo             bindType                                1 BindUser, 2 not bound
 * user/cancel               -                                       1
 * user/info                 nickname, birthDate, age, height,       1 AppUser, 2 bad number
 *                           weight, gender
 * user/attach               any                                     1
 * user/head                 multipart file                          1 photo address, 2 no file
 * user/livinginfo[/save]    isSmoke, isDrink, diet, jobType         1 LivingInfo, 2 bad number
 * app/feedback              content                                 1, 2 empty
 * device/bind               deviceid, mac, hdVersion, fwVersion,    1 {id}, 2 no mac or deviceid
 *                           deviceType, deviceSerial
 * data/monitor|minute|snore|breathe  monitor|monitorMinute|monitorSnore|monitorRespiratoryEvents (JSON list)
 *                                                                   1, 2 not a list
 * file/syncdata|log|pdf     multipart file, type                    1 stored name or address, 2 no file
 *                           (syncdata and log files are kept as type-name, logs with the time too)
 * page/*, files/*           GET                                     HTML page, stored file
 * </pre>
 */
public class StubServer {

    public static final long CODE_MILLIS = 5 * 60 * 1000, RESEND_MILLIS = 60 * 1000;
    public static final int CODE_TRIES = 5;
    private static final int OK = 0, WRONG = 1, EXPIRED = 2, NONE = 3, LOCKED = 4;
    private static final Map<String, String> ROW_FIELDS = Map.of("monitor", "monitor", "minute", "monitorMinute",
            "snore", "monitorSnore", "breathe", "monitorRespiratoryEvents");
    private static final String INSTANCE = "ys20.stub.instance";
    private static StubServer forTests;

    /** One account. Bind types: 0 phone, -1 e-mail, and the keys of third (1 WeChat, 2 QQ, 4 Facebook). */
    public static class User {
        public long id;
        public String phone, email, passWord, nickname, birthDate, photoUrl, loginKey, regDate, lastLoginDate, language;
        public Integer age, height;
        public Float weight;
        public Short gender;
        public Map<Integer, Third> third = new TreeMap<>();
        public int isSmoke, isDrink = 1, diet = 1, jobType = 1;
        public Map<String, String> attach = new HashMap<>();
    }

    public static class Third {
        public String openId, unionid, nickname, photoUrl;
    }

    public static class Code {
        public String value;
        public long sent, expires;
        int wrong;
    }

    static class State {
        long nextId = 1;
        Map<Long, User> users = new TreeMap<>();
        Map<String, Map<String, String>> devices = new TreeMap<>();
    }

    private final HttpServer http;
    private final File dataDir;
    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    private final Map<String, Code> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private State state = new State();

    public StubServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        dataDir.mkdirs();
        File saved = new File(dataDir, "state.json");
        if (saved.exists()) {
            state = gson.fromJson(Files.readString(saved.toPath()), State.class);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        http.start();
        log("YS20 server stand-in on http://127.0.0.1:" + port + "/ , data in " + dataDir
                + " ; SMS and e-mail codes appear in this log and in " + new File(dataDir, "server.log"));
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dir = args.length > 1 ? new File(args[1]) : new File(System.getProperty("java.io.tmpdir"), "ys20-server");
        new StubServer(port, dir);
    }

    /**
     * The server of this test JVM, on the port of the system property ys20.server that the pom
     * gives every test JVM, started on first use with a fresh data folder. Each Robolectric
     * sandbox has its own copy of this class: a copy started by another sandbox is stopped first.
     */
    public static synchronized StubServer forTests() {
        if (forTests == null) {
            try {
                Object other = System.getProperties().get(INSTANCE);
                if (other != null) other.getClass().getMethod("stop").invoke(other);
                int port = URI.create(System.getProperty("ys20.server")).getPort();
                forTests = new StubServer(port, Files.createTempDirectory("ys20-server").toFile());
                System.getProperties().put(INSTANCE, forTests);
            } catch (Exception e) {
                throw new IllegalStateException("server stand-in did not start", e);
            }
        }
        return forTests;
    }

    public void stop() {
        http.stop(0);
    }

    public File dataDir() {
        return dataDir;
    }

    /** The code last sent to this phone or e-mail address and not yet used, else null. */
    public synchronized String code(String to) {
        Code c = codes.get(to);
        return c == null ? null : c.value;
    }

    public synchronized void expireCode(String to) {
        Code c = codes.get(to);
        if (c != null) c.expires = c.sent = 0;
    }

    /** A new account with a login key, as a phone or e-mail registration makes it. */
    public synchronized User addUser(String phone, String email, String passWord) {
        User u = newUser(phone, email);
        u.passWord = passWord;
        save();
        return u;
    }

    public synchronized User user(String phoneOrEmail) {
        User u = byPhone(phoneOrEmail);
        return u != null ? u : byEmail(phoneOrEmail);
    }

    public synchronized List<User> users() {
        return new ArrayList<>(state.users.values());
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json;charset=utf-8";
        int status = 200;
        try {
            Request r = new Request(ex);
            if (r.path.startsWith("page/")) {
                out = page(r).getBytes(StandardCharsets.UTF_8);
                type = "text/html;charset=utf-8";
            } else if (r.path.startsWith("files/")) {
                File f = new File(dataDir, r.path).getCanonicalFile();
                if (f.isFile() && f.getPath().startsWith(dataDir.getCanonicalPath())) {
                    out = Files.readAllBytes(f.toPath());
                    type = "application/octet-stream";
                } else {
                    out = new byte[0];
                    status = 404;
                }
            } else {
                String reply;
                synchronized (this) {
                    reply = answer(r);
                    if (reply != null) save();
                }
                if (reply == null) {
                    status = 404;
                    reply = "";
                }
                log(r.path + " " + r.form.keySet() + " -> " + (reply.length() > 300 ? reply.substring(0, 300) + "..." : reply));
                out = reply.getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            log(ex.getRequestURI() + " failed: " + e);
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            status = 500;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The reply to a POST, null for an unknown path. */
    private String answer(Request r) throws IOException {
        switch (r.path) {
            case "user/keylogin": {
                User u = byKey(r.key);
                if (u == null) return fail(2, "login key not known");
                return login(u, r, 1, false);
            }
            case "sms/logincode":
                return reply(sendCode(phoneOf(r), true, "SMS"), null);
            case "sms/code":
            case "email/code": {
                boolean sms = r.path.startsWith("sms");
                String to = sms ? phoneOf(r) : r.get("email");
                if (!sms && !isEmail(to)) return fail(6, "bad address");
                User owner = sms ? byPhone(to) : byEmail(to);
                int ubt = intOf(r.get("userBindType"), 0);
                if (owner != null && owner != byKey(r.key)) {
                    if (ubt >= 1 && owner.third.containsKey(ubt) && owner != byThird(ubt, r.get("openId"))) {
                        return fail(8, "owner has this third party");
                    }
                    if (ubt == -2) return fail(9, "owned by another account");
                    if (ubt <= 0) return fail(10, "owned by another account");
                }
                return reply(sendCode(to, sms, sms ? "SMS" : "e-mail"), null);
            }
            case "sms/login": {
                String phone = r.get("phone");
                if (phone.isEmpty()) return fail(2, "no phone");
                int c = checkCode(phone, r.get("smscode"));
                if (c != OK) return fail(c == WRONG ? 3 : c == EXPIRED ? 4 : 5, "code not accepted");
                User u = byPhone(phone);
                if (u != null) return login(u, r, 1, true);
                return login(newUser(phone, null), r, 6, false);
            }
            case "email/registorlogin": {
                String email = r.get("loginName");
                if (email.isEmpty()) return fail(5, "no address");
                if (!isEmail(email)) return fail(4, "bad address");
                if (r.get("passWord").isEmpty()) return fail(6, "no password");
                User u = byEmail(email);
                if (u == null) {
                    u = newUser(null, email);
                    u.passWord = r.get("passWord");
                    return login(u, r, 1, false);
                }
                if (!r.get("passWord").equals(u.passWord)) return fail(3, "wrong password");
                return login(u, r, 2, true);
            }
            case "email/forgetcode": {
                String email = r.get("email");
                if (byEmail(email) == null) return fail(6, "no such account");
                return reply(sendCode(email, false, "e-mail"), null);
            }
            case "email/changepassword": {
                User u = byEmail(r.get("email"));
                if (u == null) return fail(4, "no such account");
                if (r.get("passWord").isEmpty()) return fail(2, "no password");
                int c = checkCode(u.email, r.get("emailcode"));
                if (c != OK) return fail(c == WRONG ? 3 : c == LOCKED ? 6 : 5, "code not accepted");
                u.passWord = r.get("passWord");
                return reply(1, null);
            }
            case "user/thirdpartylogin": {
                int type = intOf(r.get("type"), intOf(r.get("userBindType"), 0));
                if (r.get("openId").isEmpty()) return fail(3, "no openId");
                User u = byThird(type, r.get("openId"));
                return u == null ? reply(1, null) : login(u, r, 2, true);
            }
            case "user/guestlogin":
                return login(newUser(null, null), r, 1, false);
            case "user/bind":
                return bind(r);
        }
        User me = byKey(r.key);
        if (me == null) {
            return isKnownPath(r.path) ? fail(0, "login key not known") : null;
        }
        switch (r.path) {
            case "user/unbind": {
                int type = intOf(r.get("bindType"), 0);
                if (me.third.remove(type) == null) return fail(2, "not bound");
                return reply(1, appUser(me));
            }
            case "user/bindinfo": {
                int type = intOf(r.get("bindType"), -9);
                JsonObject b = new JsonObject();
                b.addProperty("bindType", type);
                Third t = me.third.get(type);
                String name = type == 0 ? me.phone : type == -1 ? me.email : t != null ? t.nickname : null;
                if (name == null) return fail(2, "not bound");
                b.addProperty("name", name);
                if (t != null) b.addProperty("photoUrl", t.photoUrl);
                return reply(1, b);
            }
            case "user/cancel":
                state.users.remove(me.id);
                log("account " + me.id + " cancelled");
                return reply(1, null);
            case "user/info":
                try {
                    if (!r.get("nickname").isEmpty()) me.nickname = r.get("nickname");
                    // the app sends its year-month with "-01" added and reads back year-month
                    if (r.get("birthDate").matches("\\d{4}-\\d{2}.*")) me.birthDate = r.get("birthDate").substring(0, 7);
                    me.age = number(r.get("age"), me.age, Integer::valueOf);
                    me.height = number(r.get("height"), me.height, Integer::valueOf);
                    me.weight = number(r.get("weight"), me.weight, Float::valueOf);
                    me.gender = number(r.get("gender"), me.gender, Short::valueOf);
                } catch (NumberFormatException e) {
                    return fail(2, "bad number " + e.getMessage());
                }
                return reply(1, appUser(me));
            case "user/attach":
                me.attach.putAll(r.form);
                return reply(1, null);
            case "user/head": {
                if (r.files.isEmpty()) return fail(2, "no file");
                String name = "files/head/" + me.id + ".jpg";
                store(name, r.files.get(0).data);
                me.photoUrl = r.base + name + "?t=" + clock();
                return reply(1, me.photoUrl);
            }
            case "user/livinginfo/save":
                try {
                    me.isSmoke = Integer.parseInt(r.get("isSmoke"));
                    me.isDrink = Integer.parseInt(r.get("isDrink"));
                    me.diet = Integer.parseInt(r.get("diet"));
                    me.jobType = Integer.parseInt(r.get("jobType"));
                } catch (NumberFormatException e) {
                    return fail(2, "bad number " + e.getMessage());
                }
                // fall through: the saved values
            case "user/livinginfo": {
                JsonObject l = new JsonObject();
                l.addProperty("isSmoke", me.isSmoke);
                l.addProperty("isDrink", me.isDrink);
                l.addProperty("diet", me.diet);
                l.addProperty("jobType", me.jobType);
                return reply(1, l);
            }
            case "app/feedback": {
                if (r.get("content").isEmpty()) return fail(2, "empty");
                append("feedback.txt", now() + " user " + me.id + ": " + r.get("content"));
                return reply(1, null);
            }
            case "device/bind": {
                String id = !r.get("mac").isEmpty() ? r.get("mac") : r.get("deviceid");
                if (id.isEmpty()) return fail(2, "no mac or deviceid");
                String k = r.get("deviceType") + "/" + id;
                Map<String, String> d = state.devices.get(k);
                if (d == null) {
                    d = new TreeMap<>();
                    d.put("id", String.valueOf(state.devices.size() + 1));
                    state.devices.put(k, d);
                }
                d.putAll(r.form);
                d.put("userId", String.valueOf(me.id));
                JsonObject o = new JsonObject();
                o.addProperty("id", Integer.parseInt(d.get("id")));
                return reply(1, o);
            }
            case "data/monitor":
            case "data/minute":
            case "data/snore":
            case "data/breathe": {
                String kind = r.path.substring(5);
                String field = ROW_FIELDS.get(kind);
                JsonArray rows;
                try {
                    rows = JsonParser.parseString(r.get(field)).getAsJsonArray();
                } catch (RuntimeException e) {
                    return fail(2, "no list in " + field);
                }
                for (JsonElement row : rows) append("rows/" + me.id + "/" + kind + ".jsonl", row.toString());
                return reply(1, null);
            }
            case "file/syncdata":
            case "file/log":
            case "file/pdf": {
                if (r.files.isEmpty()) return fail(2, "no file");
                Request.Part p = r.files.get(0);
                String file = new File(p.fileName).getName();
                if (r.path.equals("file/log")) file = r.get("type") + "-" + clock() + "-" + file;
                if (r.path.equals("file/syncdata")) file = r.get("type") + "-" + file;
                String name = "files/" + r.path.substring(5) + "/" + me.id + "/" + file;
                store(name, p.data);
                return reply(1, r.path.equals("file/pdf") ? r.base + name : file);
            }
        }
        return null;
    }

    /** user/bind: see the table; userBindType 1, 2, 4 joins a third party to a phone or e-mail. */
    private String bind(Request r) {
        int bt = intOf(r.get("bindType"), -9), ubt = intOf(r.get("userBindType"), -9);
        String openId = r.get("openId");
        if (ubt >= 1) {
            String to = bt == 0 ? r.get("phone") : r.get("email");
            if (openId.isEmpty() || to.isEmpty() || bt != 0 && bt != -1) return reply(2, "missing field");
            int c = checkCode(to, r.get("smscode"));
            if (c != OK) return reply(c == WRONG ? 4 : 5, "code not accepted");
            User owner = bt == 0 ? byPhone(to) : byEmail(to);
            User bound = byThird(ubt, openId);
            if (bound != null && bound != owner || owner != null && owner.third.containsKey(ubt) && bound != owner) {
                return reply(3, "owned by another account");
            }
            boolean fresh = owner == null;
            if (fresh) {
                owner = bt == 0 ? newUser(to, null) : newUser(null, to);
                if (r.opt("nickname") != null) owner.nickname = r.opt("nickname");
                owner.photoUrl = r.opt("photoUrl");
                owner.gender = number(r.get("gender"), owner.gender, Short::valueOf);
                if (bt == -1) owner.passWord = r.get("passWord");
            }
            owner.third.put(ubt, third(r));
            return login(owner, r, fresh ? 6 : 1, true);
        }
        User me = byKey(r.key);
        if (me == null) return reply(0, "login key not known");
        if (bt == 0 || bt == -1) {
            String to = bt == 0 ? r.get("phone") : r.get("email");
            if (to.isEmpty()) return reply(2, "missing field");
            int c = checkCode(to, r.get("smscode"));
            if (c != OK) return reply(c == WRONG ? 4 : 5, "code not accepted");
            User owner = bt == 0 ? byPhone(to) : byEmail(to);
            if (owner != null && owner != me) return reply(3, "owned by another account");
            boolean guest = bindTypes(me).isEmpty();
            if (bt == 0) {
                me.phone = to;
            } else {
                me.email = to;
                if (!r.get("passWord").isEmpty()) me.passWord = r.get("passWord");
            }
            return reply(guest ? 6 : 1, appUser(me));
        }
        if (bt != 1 && bt != 2 && bt != 4 || openId.isEmpty()) return reply(2, "missing field");
        User bound = byThird(bt, openId);
        if (bound != null && bound != me || bound == null && me.third.containsKey(bt)) {
            return reply(3, "owned by another account");
        }
        me.third.put(bt, third(r));
        return reply(1, appUser(me));
    }

    private Third third(Request r) {
        Third t = new Third();
        t.openId = r.get("openId");
        t.unionid = r.get("unionid");
        t.nickname = r.get("nickname");
        t.photoUrl = r.opt("photoUrl");
        return t;
    }

    /** A login: optionally a new key (which ends the sessions of the old one). */
    private String login(User u, Request r, int recode, boolean newKey) {
        if (newKey) u.loginKey = newKey();
        u.lastLoginDate = now();
        if (!r.get("language").isEmpty()) u.language = r.get("language");
        return reply(recode, appUser(u));
    }

    private User newUser(String phone, String email) {
        User u = new User();
        u.id = state.nextId++;
        u.phone = phone;
        u.email = email;
        u.regDate = now();
        u.loginKey = newKey();
        // the profile a new account starts with, which the first-profile screen's pickers open on
        u.nickname = "YS20-" + u.id;
        u.gender = 1;
        u.birthDate = "1990-01";
        u.height = 170;
        u.weight = 60f;
        state.users.put(u.id, u);
        log("new account " + u.id + (phone != null ? " phone " + phone : "") + (email != null ? " e-mail " + email : ""));
        return u;
    }

    /**
     * AppUser as the app reads it (no password). name is the login name: phone, else e-mail. A
     * missing phone or e-mail is "", as the profile screens send them back as form fields.
     */
    private JsonObject appUser(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("phone", u.phone != null ? u.phone : "");
        o.addProperty("email", u.email != null ? u.email : "");
        o.addProperty("name", u.phone != null ? u.phone : u.email);
        o.addProperty("nickname", u.nickname);
        o.addProperty("birthDate", u.birthDate);
        o.addProperty("age", u.age);
        o.addProperty("height", u.height);
        o.addProperty("weight", u.weight);
        o.addProperty("gender", u.gender);
        o.addProperty("photoUrl", u.photoUrl);
        o.addProperty("loginKey", u.loginKey);
        o.addProperty("lastLoginDate", u.lastLoginDate);
        o.addProperty("regDate", u.regDate);
        o.addProperty("language", u.language);
        o.addProperty("bindTypes", bindTypes(u));
        return o;
    }

    private static String bindTypes(User u) {
        List<String> types = new ArrayList<>();
        if (u.phone != null) types.add("0");
        if (u.email != null) types.add("-1");
        for (Integer t : u.third.keySet()) types.add(String.valueOf(t));
        return String.join(",", types);
    }

    /** 1 sent, 2 too soon after the last one, 3 not an address this can send to. */
    /** The server's own clock: under Robolectric System.currentTimeMillis is the phone's test clock. */
    private static long clock() {
        return java.time.Instant.now().toEpochMilli();
    }

    private int sendCode(String to, boolean sms, String how) {
        if (to == null || !(sms ? to.matches("1\\d{10}") : isEmail(to))) return 3;
        Code old = codes.get(to);
        long now = clock();
        if (old != null && now - old.sent < RESEND_MILLIS) return 2;
        Code c = new Code();
        c.value = String.format("%06d", random.nextInt(1000000));
        c.sent = now;
        c.expires = now + CODE_MILLIS;
        codes.put(to, c);
        log(how + " code for " + to + ": " + c.value + " (valid 5 minutes)");
        return 1;
    }

    private int checkCode(String to, String value) {
        Code c = codes.get(to);
        if (c == null) return NONE;
        if (clock() > c.expires) {
            codes.remove(to);
            return EXPIRED;
        }
        if (!c.value.equals(value)) {
            if (++c.wrong < CODE_TRIES) return WRONG;
            codes.remove(to);
            return LOCKED;
        }
        codes.remove(to);
        return OK;
    }

    private static String phoneOf(Request r) {
        return r.decPhone != null ? r.decPhone : r.get("phone");
    }

    private User byKey(String key) {
        if (key == null || key.isEmpty()) return null;
        for (User u : state.users.values()) if (key.equals(u.loginKey)) return u;
        return null;
    }

    private User byPhone(String phone) {
        for (User u : state.users.values()) if (phone != null && phone.equals(u.phone)) return u;
        return null;
    }

    private User byEmail(String email) {
        for (User u : state.users.values()) if (email != null && email.equalsIgnoreCase(u.email)) return u;
        return null;
    }

    private User byThird(int type, String openId) {
        for (User u : state.users.values()) {
            Third t = u.third.get(type);
            if (t != null && openId.equals(t.openId)) return u;
        }
        return null;
    }

    private static boolean isKnownPath(String path) {
        return path.matches("user/(unbind|bindinfo|cancel|info|attach|head|livinginfo(/save)?)|app/feedback"
                + "|device/bind|data/(monitor|minute|snore|breathe)|file/(syncdata|log|pdf)");
    }

    private static boolean isEmail(String s) {
        return s != null && s.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private static int intOf(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The number in s, or old when s is empty or "null" (the app sends an unset field so). */
    private static <T> T number(String s, T old, java.util.function.Function<String, T> parse) {
        return s.isEmpty() || s.equals("null") ? old : parse.apply(s);
    }

    private String newKey() {
        return String.format("%032x", new java.math.BigInteger(128, random));
    }

    /** A failure: its reason goes to the log; only user/bind (WXEntryActivity shows it) sends it. */
    private String fail(int recode, String why) {
        log("  recode " + recode + ": " + why);
        return reply(recode, null);
    }

    private String reply(int recode, Object result) {
        JsonObject o = new JsonObject();
        o.addProperty("recode", recode);
        if (result != null) o.add("result", gson.toJsonTree(result));
        return o.toString();
    }

    private String page(Request r) {
        boolean zh = "2".equals(r.query.get("language"));
        String name = r.path.substring(5), title, text;
        switch (name) {
            case "help":
                title = zh ? "帮助" : "Help";
                text = zh ? "把监测仪放在枕边，在设备页连接后开始监测；报告在早上结束监测后生成。"
                        : "Put the monitor by your pillow, connect it on the device page and start monitoring; the report is made when you stop in the morning.";
                break;
            case "agreement":
                title = zh ? "用户协议" : "User agreement";
                text = zh ? "使用本应用即表示您同意按本协议使用本服务。" : "By using this app you agree to use the service under this agreement.";
                break;
            case "privacy":
                title = zh ? "隐私政策" : "Privacy policy";
                text = zh ? "我们只为提供睡眠报告而保存您的账号与监测数据。" : "We keep your account and monitoring data only to make your sleep reports.";
                break;
            case "version":
                title = (zh ? "版本信息 " : "Version ") + r.query.getOrDefault("version", "");
                text = zh ? "本版本的改进与修复。" : "Improvements and fixes of this version.";
                break;
            case "description":
                title = zh ? "产品说明" : "Product description";
                text = zh ? "YS20/YS21 睡眠与打鼾监测仪，设备类型 " + r.query.get("type") + "。"
                        : "YS20/YS21 sleep and snore monitor, device type " + r.query.get("type") + ".";
                break;
            case "devicehelp":
                title = zh ? "设备帮助" : "Device help";
                text = zh ? "打开蓝牙并让监测仪靠近手机，再点击搜索设备。" : "Turn Bluetooth on, keep the monitor near the phone and tap search.";
                break;
            case "buy":
                title = zh ? "购买 YS20" : "Buy the YS20";
                text = zh ? "请向您的经销商购买监测仪。" : "Ask your dealer for the monitor.";
                break;
            default:
                title = "404";
                text = "";
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>";
    }

    private void store(String name, byte[] data) throws IOException {
        File f = new File(dataDir, name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), data);
        log("stored " + f + " (" + data.length + " bytes)");
    }

    private void append(String name, String line) throws IOException {
        File f = new File(dataDir, name);
        f.getParentFile().mkdirs();
        try (Writer w = new FileWriter(f, StandardCharsets.UTF_8, true)) {
            w.write(line + "\n");
        }
    }

    private void save() {
        try {
            Files.writeString(new File(dataDir, "state.json").toPath(), gson.toJson(state));
        } catch (IOException e) {
            log("state not saved: " + e);
        }
    }

    private synchronized void log(String line) {
        line = now() + " " + line;
        System.out.println(line);
        try (PrintWriter w = new PrintWriter(new FileWriter(new File(dataDir, "server.log"), StandardCharsets.UTF_8, true))) {
            w.println(line);
        } catch (IOException e) {
            System.out.println("log not written: " + e);
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
