// Stand-in server endpoints for accounts, captchas, invite codes, friends, VIP plans and coupons.
package stubserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Captcha, register, login, reset, profile, close account, invite, friends, pay data and coupons. */
class UserRoutes {
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(Map<String, ApiStubServer.Route> m, Db db) {
        m.put("user/captcha", r -> {
            String phone = phone(r);
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            db.captchas.put(phone, code);
            System.out.println("captcha " + phone + " " + code);
            System.out.flush();
            return null;
        });
        m.put("user/register", r -> {
            String phone = phone(r);
            if (db.byPhone.containsKey(phone)) throw Db.err(1003, "该手机号已注册");
            String password = password(r);
            captcha(db, r, phone);
            Db.User u = db.create(phone, password, "书友" + phone.substring(7));
            db.login(u);
            return db.info(u);
        });
        m.put("user/login", r -> {
            Db.User u = db.byPhone.get(r.str("phone"));
            if (u == null || !u.password.equals(r.p.get("password"))) throw Db.err(1003, "手机号或密码错误");
            db.login(u);
            return db.info(u);
        });
        m.put("user/reset", r -> {
            Db.User u = db.byPhone.get(phone(r));
            if (u == null) throw Db.err(1003, "该手机号未注册");
            String password = password(r);
            captcha(db, r, u.phone);
            u.password = password;
            db.login(u);
            return db.info(u);
        });
        m.put("user/info", r -> db.info(db.user(r)));
        m.put("user/update", r -> {
            Db.User u = db.user(r);
            if (r.str("nickname").isEmpty()) throw Db.err(1003, "昵称不能为空");
            u.nickname = r.str("nickname");
            return db.info(u);
        });
        m.put("user/logout", r -> {
            db.remove(db.user(r));
            return null;
        });
        m.put("user/invite", r -> {
            Db.User u = db.user(r);
            String code = r.str("code");
            if (u.inviter != null) throw Db.err(1003, "已绑定过邀请码");
            if (code.equals(u.id)) throw Db.err(1003, "不能绑定自己的邀请码");
            Db.User other = db.users.get(code);
            if (other == null) throw Db.err(1003, "邀请码不存在");
            u.inviter = other.id;
            other.friends.put(u.id, Db.now());
            return null;
        });
        m.put("user/friends", r -> {
            Db.User u = db.user(r);
            List<Object> l = new ArrayList<>();
            for (String id : Db.newestFirst(u.friends.keySet())) {
                Db.User f = db.users.get(id);
                l.add(Db.map("id", f.id, "nickname", f.nickname, "avatar", f.avatar, "ctime", u.friends.get(id)));
            }
            return Db.page(l, r);
        });
        m.put("pay", r -> {
            Db.User u = db.userOpt(r);
            return Db.map("plans", db.seed.plans, "coupons", u == null ? List.of() : u.coupons);
        });
        m.put("pay/coupons", r -> Db.page(db.user(r).coupons, r));
    }

    private static String phone(ApiStubServer.Req r) {
        String phone = r.str("phone");
        if (!phone.matches("1\\d{10}")) throw Db.err(1003, "请输入正确的手机号");
        return phone;
    }

    private static String password(ApiStubServer.Req r) {
        String password = r.p.getOrDefault("password", "");
        if (password.length() < 6) throw Db.err(1003, "密码至少6位");
        return password;
    }

    private static void captcha(Db db, ApiStubServer.Req r, String phone) {
        if (!r.str("captcha").equals(db.captchas.get(phone))) throw Db.err(1003, "验证码错误");
        db.captchas.remove(phone);
    }
}
