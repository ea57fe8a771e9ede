// Stand-in server state: the seed from data.json plus accounts, tokens and captchas in memory.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** Seed data and live accounts of the stand-in server. */
class Db {
    static class Book {
        String id, name, intro, coverImg, bannerImg, status;
        String[] tags, pages;
        int day, hot, chapterCount;
        long ctime;
    }

    static class Section {
        String groupId, title, icon;
        int type;
        List<String> books;
    }

    static class Task {
        String id, kind, name, summary, icon, url;
        int coins;
    }

    static class SignIn {
        String title, taskTitle, taskSummary, icon;
        int cards;
        int[] coins;
    }

    static class SeedUser {
        String phone, password, nickname;
        int vipDays;
    }

    static class Seed {
        List<Book> books;
        JsonArray banner, tags, plans, coupons;
        List<Section> sections;
        JsonObject category;
        Map<String, List<String>> config;
        List<Task> tasks;
        SignIn signin;
        List<SeedUser> users;
        Map<String, String[]> h5;
    }

    static class User {
        String id, phone, password, nickname, avatar = "images/avatar.png", token, inviter;
        long ctime, vipTime, readDay = -1;
        int vipType, cards;
        final Map<String, Long> favorites = new LinkedHashMap<>(), friends = new LinkedHashMap<>();
        final Map<String, Integer> history = new LinkedHashMap<>();
        final Set<Long> signed = new HashSet<>(), doubled = new HashSet<>();
        final Set<String> claimed = new HashSet<>(), adDone = new HashSet<>();
        final List<Map<String, Object>> coinRecords = new ArrayList<>();
        final List<JsonElement> coupons = new ArrayList<>();
    }

    final Seed seed;
    final Map<String, Book> books = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>(), byPhone = new HashMap<>(), tokens = new HashMap<>();
    final Set<String> replaced = new HashSet<>();
    final Map<String, String> captchas = new HashMap<>();
    private int nextId = 100001;

    Db(Path file) throws IOException {
        seed = ApiStubServer.GSON.fromJson(Files.readString(file, StandardCharsets.UTF_8), Seed.class);
        for (Book b : seed.books) books.put(b.id, b);
        for (SeedUser s : seed.users) {
            User u = create(s.phone, s.password, s.nickname);
            if (s.vipDays > 0) {
                u.vipType = 1;
                u.vipTime = now() + s.vipDays * 86400L;
            }
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static long today() {
        return LocalDate.now().toEpochDay();
    }

    static ApiStubServer.ApiError err(int code, String msg) {
        return new ApiStubServer.ApiError(code, msg);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static <T> List<T> page(List<T> list, ApiStubServer.Req r) {
        int offset = Math.max(0, r.num("offset", 0)), count = r.num("count", 20);
        return offset >= list.size() || count <= 0 ? List.of() : list.subList(offset, Math.min(list.size(), offset + count));
    }

    static <T> List<T> newestFirst(Iterable<T> keys) {
        List<T> l = new ArrayList<>();
        keys.forEach(l::add);
        Collections.reverse(l);
        return l;
    }

    User create(String phone, String password, String nickname) {
        User u = new User();
        u.id = String.valueOf(nextId++);
        u.phone = phone;
        u.password = password;
        u.nickname = nickname;
        u.ctime = now();
        u.cards = seed.signin.cards;
        for (JsonElement c : seed.coupons) u.coupons.add(c.deepCopy());
        users.put(u.id, u);
        byPhone.put(phone, u);
        return u;
    }

    /** Issues a new token; the user's previous one now answers 1002. */
    String login(User u) {
        if (u.token != null) {
            tokens.remove(u.token);
            replaced.add(u.token);
        }
        u.token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(u.token, u);
        return u.token;
    }

    void remove(User u) {
        users.remove(u.id);
        byPhone.remove(u.phone);
        tokens.remove(u.token);
        if (users.containsKey(u.inviter)) users.get(u.inviter).friends.remove(u.id);
    }

    User user(ApiStubServer.Req r) {
        User u = userOpt(r);
        if (u == null) throw err(1001, "请先登录");
        return u;
    }

    /** The caller, or null for a guest or an unknown token; a replaced token answers 1002. */
    User userOpt(ApiStubServer.Req r) {
        if (r.token == null || r.token.isEmpty()) return null;
        if (replaced.contains(r.token)) throw err(1002, "您的账号已在其他设备登录");
        return tokens.get(r.token);
    }

    Book book(String id) {
        Book b = books.get(id);
        if (b == null) throw err(1004, "漫画不存在");
        return b;
    }

    void coin(User u, String name, int coins) {
        u.coinRecords.add(0, map("name", name, "ctime", now(), "coins", "+" + coins));
    }

    int coins(User u) {
        int sum = 0;
        for (Map<String, Object> m : u.coinRecords) sum += Integer.parseInt(((String) m.get("coins")).substring(1));
        return sum;
    }

    Map<String, Object> info(User u) {
        boolean vip = u.vipType > 0 && u.vipTime > now();
        return map("id", u.id, "token", u.token, "nickname", u.nickname, "avatar", u.avatar, "ctime", u.ctime,
                "signIn", u.signed.contains(today()), "vipType", vip ? u.vipType : 0, "vipTime", vip ? u.vipTime : 0,
                "showInviteCode", u.inviter == null);
    }
}
