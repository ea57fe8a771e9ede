// Stand-in server endpoints for books, the home feed, chapters and the shelf.
package stubserver;

import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** Book lists, detail, chapters, home, config and shelf. */
class BookRoutes {
    private static final Comparator<Db.Book> HOT = Comparator.comparingInt((Db.Book b) -> b.hot).reversed();
    private static final Comparator<Db.Book> NEW = Comparator.comparingLong((Db.Book b) -> b.ctime).reversed();

    static void register(Map<String, ApiStubServer.Route> m, Db db) {
        m.put("book/category", r -> db.seed.category);
        m.put("book/list/category", r -> {
            String c = r.str("category"), st = r.str("status");
            return list(r, all(db).filter(b -> any(c) || Arrays.asList(b.tags).contains(c))
                    .filter(b -> any(st) || st.equals(b.status)).sorted("最新".equals(r.str("order")) ? NEW : HOT), null);
        });
        m.put("book/list/ranking", r -> list(r, ranking(db, r.num("type", 1)), null));
        m.put("book/list/update", r -> {
            int day = Instant.ofEpochSecond(r.num("time", Db.now())).atZone(ZoneId.systemDefault()).getDayOfWeek().getValue();
            return list(r, all(db).filter(b -> b.day == day).sorted(HOT), null);
        });
        m.put("book/list/home", r -> {
            Db.Section s = db.seed.sections.stream().filter(x -> x.groupId.equals(r.str("groupId"))).findFirst().orElse(null);
            return list(r, s == null ? Stream.empty() : section(db, s), null);
        });
        m.put("book/list/like", r -> {
            int size = r.num("size", 12), page = Math.max(1, r.num("page", 1));
            Stream<Db.Book> s;
            if (r.str("bookId").isEmpty()) {
                s = all(db).sorted(HOT);
            } else {
                List<String> tags = Arrays.asList(db.book(r.str("bookId")).tags);
                Comparator<Db.Book> shared = Comparator.comparingLong(b -> Arrays.stream(b.tags).filter(tags::contains).count());
                s = all(db).filter(b -> !b.id.equals(r.str("bookId")) && Arrays.stream(b.tags).anyMatch(tags::contains))
                        .sorted(shared.reversed().thenComparing(HOT));
            }
            return s.skip((long) (page - 1) * size).limit(Math.max(0, size)).map(b -> book(b, null)).collect(Collectors.toList());
        });
        m.put("book/list/search", r -> {
            String k = r.str("keyword").toLowerCase();
            return list(r, k.isEmpty() ? Stream.empty() : all(db).filter(b -> b.name.toLowerCase().contains(k)
                    || b.intro.contains(k) || Arrays.stream(b.tags).anyMatch(t -> t.contains(k))).sorted(HOT), null);
        });
        m.put("book/detail", r -> book(db.book(r.str("id")), db.userOpt(r)));
        m.put("book/chapters", r -> {
            Db.Book b = db.book(r.str("bookId"));
            List<Object> l = new ArrayList<>();
            for (int i = 0; i < b.chapterCount; i++) l.add(chapter(i, List.of()));
            return l;
        });
        m.put("book/chapter", r -> {
            Db.Book b = db.book(r.str("bookId"));
            int index = r.num("index", -1);
            if (index < 0 || index >= b.chapterCount) throw Db.err(1004, "章节不存在");
            Db.User u = db.userOpt(r);
            if (u != null) {
                u.history.remove(b.id);
                u.history.put(b.id, index);
                u.readDay = Db.today();
            }
            List<String> images = new ArrayList<>();
            for (int i = 0; i < b.pages.length; i++) images.add(b.pages[(i + index) % b.pages.length]);
            return chapter(index, images);
        });
        m.put("home", r -> {
            List<Object> sections = new ArrayList<>();
            for (Db.Section s : db.seed.sections) {
                List<Object> books = section(db, s).limit(7).map(b -> book(b, null)).collect(Collectors.toList());
                sections.add(Db.map("groupId", s.groupId, "title", s.title, "icon", s.icon, "type", s.type, "books", books));
            }
            return Db.map("banner", db.seed.banner, "sections", sections, "tags", db.seed.tags);
        });
        m.put("config", r -> db.seed.config.getOrDefault(r.str("type"), List.of()));
        m.put("shelf/list", r -> {
            Db.User u = db.user(r);
            List<String> ids = Db.newestFirst(r.num("type", 0) == 1 ? u.favorites.keySet() : u.history.keySet());
            return list(r, ids.stream().filter(db.books::containsKey).map(db.books::get), u);
        });
        m.put("shelf/add", r -> {
            Db.User u = db.user(r);
            Db.Book b = db.book(r.str("bookId"));
            u.favorites.remove(b.id);
            u.favorites.put(b.id, Db.now());
            return null;
        });
        m.put("shelf/remove", r -> {
            Db.User u = db.user(r);
            Map<String, ?> shelf = r.num("type", 0) == 1 ? u.favorites : u.history;
            for (String id : r.str("ids").split(",")) shelf.remove(id.trim());
            return null;
        });
    }

    private static Stream<Db.Book> all(Db db) {
        return db.books.values().stream();
    }

    private static boolean any(String filter) {
        return filter.isEmpty() || "全部".equals(filter);
    }

    private static Stream<Db.Book> ranking(Db db, int type) {
        return type == 2 ? all(db).sorted(NEW) : type == 3 ? all(db).filter(b -> "完结".equals(b.status)).sorted(HOT) : all(db).sorted(HOT);
    }

    /** Group "5" is the popularity ranking, "6" today's updates, others list their books. */
    private static Stream<Db.Book> section(Db db, Db.Section s) {
        if (s.books != null) return s.books.stream().filter(db.books::containsKey).map(db.books::get);
        if ("6".equals(s.groupId)) {
            int day = java.time.LocalDate.now().getDayOfWeek().getValue();
            return all(db).filter(b -> b.day == day).sorted(HOT);
        }
        return ranking(db, 1);
    }

    private static List<Object> list(ApiStubServer.Req r, Stream<Db.Book> s, Db.User u) {
        return Db.page(s.map(b -> book(b, u)).collect(Collectors.toList()), r);
    }

    static Object book(Db.Book b, Db.User u) {
        return Db.map("id", b.id, "name", b.name, "intro", b.intro, "coverImg", b.coverImg, "bannerImg", b.bannerImg,
                "tags", b.tags, "chapterCount", b.chapterCount, "chapterIndex", u == null ? 0 : u.history.getOrDefault(b.id, 0));
    }

    private static Object chapter(int index, List<String> images) {
        return Db.map("index", index, "name", "第" + (index + 1) + "话", "images", images);
    }
}
