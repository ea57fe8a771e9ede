// Stand-in server endpoints for the Welfare tab: sign-in, make-up cards, tasks, rewards and coin records.
package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Week sign-in (ids "s" + epoch day), tasks (status 0 open, 1 claimable, 2 claimed) and coin records. */
class WelfareRoutes {
    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    static void register(Map<String, ApiStubServer.Route> m, Db db) {
        m.put("welfare", r -> {
            Db.User u = db.userOpt(r);
            long today = Db.today(), monday = monday();
            List<Object> days = new ArrayList<>();
            for (int i = 0; i < 7; i++) {
                long day = monday + i;
                int status = u != null && u.signed.contains(day) ? 2 : u != null && day < today ? 1 : 0;
                days.add(Db.map("id", "s" + day, "name", WEEK[i], "summary", "+" + coins(db, day) + "金币",
                        "icon", db.seed.signin.icon, "url", "", "status", status));
            }
            List<Object> tasks = new ArrayList<>();
            for (Db.Task t : db.seed.tasks) {
                tasks.add(Db.map("id", t.id, "name", t.name, "summary", t.summary, "icon", t.icon, "url", t.url,
                        "status", u == null ? 0 : status(u, t)));
            }
            Db.SignIn s = db.seed.signin;
            return Db.map("coins", u == null ? 0 : db.coins(u), "signInTitle", s.title, "cards", u == null ? 0 : u.cards,
                    "signIn", u != null && u.signed.contains(today), "signInTasks", days,
                    "taskTitle", s.taskTitle, "taskSummary", s.taskSummary, "tasks", tasks);
        });
        m.put("welfare/signin", r -> {
            Db.User u = db.user(r);
            boolean makeUp = !r.str("taskId").isEmpty();
            long day = makeUp ? day(r.str("taskId")) : Db.today();
            if (day > Db.today() || day < monday()) throw Db.err(1003, "只能补签本周已过的日期");
            if (u.signed.contains(day)) throw Db.err(1003, makeUp ? "该日已签到" : "今日已签到");
            if (makeUp && day == Db.today()) throw Db.err(1003, "今日无需补签");
            if (makeUp && u.cards < 1) throw Db.err(1003, "补签卡不足");
            if (makeUp) u.cards--;
            u.signed.add(day);
            db.coin(u, makeUp ? "补签奖励" : "签到奖励", coins(db, day));
            return null;
        });
        m.put("welfare/reward", r -> {
            Db.User u = db.user(r);
            String id = r.str("taskId");
            if (id.startsWith("s")) {
                long day = day(id);
                if (!u.signed.contains(day)) throw Db.err(1003, "尚未签到");
                if (!u.doubled.add(day)) throw Db.err(1003, "奖励已领取");
                db.coin(u, "签到双倍奖励", coins(db, day));
                return null;
            }
            Db.Task t = task(db, id);
            int status = status(u, t);
            if (status == 2) throw Db.err(1003, "奖励已领取");
            if (status != 1) throw Db.err(1003, "任务尚未完成");
            u.claimed.add(key(u, t));
            db.coin(u, t.name, t.coins);
            return null;
        });
        m.put("welfare/ad", r -> {
            Db.User u = db.user(r);
            Db.Task t = task(db, r.str("taskId"));
            if (!"ad".equals(t.kind)) throw Db.err(1003, "该任务无需观看视频");
            u.adDone.add(key(u, t));
            return null;
        });
        m.put("coin/records", r -> Db.page(db.user(r).coinRecords, r));
    }

    private static long monday() {
        return Db.today() - LocalDate.now().getDayOfWeek().getValue() + 1;
    }

    private static long day(String id) {
        try {
            return Long.parseLong(id.substring(1));
        } catch (RuntimeException e) {
            throw Db.err(1004, "签到任务不存在");
        }
    }

    private static int coins(Db db, long day) {
        return db.seed.signin.coins[LocalDate.ofEpochDay(day).getDayOfWeek().getValue() - 1];
    }

    private static Db.Task task(Db db, String id) {
        return db.seed.tasks.stream().filter(t -> t.id.equals(id)).findFirst().orElseThrow(() -> Db.err(1004, "任务不存在"));
    }

    /** The invite task is claimed once for each friend, its key naming the first not yet rewarded (null: none); the others once a day. */
    private static String key(Db.User u, Db.Task t) {
        if (!"invite".equals(t.kind)) return t.id + "@" + Db.today();
        return u.friends.keySet().stream().map(f -> t.id + "@" + f).filter(k -> !u.claimed.contains(k)).findFirst().orElse(null);
    }

    private static int status(Db.User u, Db.Task t) {
        if (u.claimed.contains(key(u, t))) return 2;
        boolean done;
        switch (t.kind) {
            case "signin": done = u.signed.contains(Db.today()); break;
            case "read": done = u.readDay == Db.today(); break;
            case "shelf": done = !u.favorites.isEmpty(); break;
            case "ad": done = u.adDone.contains(key(u, t)); break;
            case "invite": done = key(u, t) != null; break;
            default: done = false;
        }
        return done ? 1 : 0;
    }
}
