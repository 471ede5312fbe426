/*
 * Part of the backend stand-in (see BackendServer): start-up configuration, navigation, columns,
 * search, links, comments, live channels, questions, uploads, collections and publishers.
 */
package com.android.jsbcmasterapp.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class ContentRoutes {
    private static final long DAY = 24 * 3600 * 1000L;
    private final BackendServer s;

    ContentRoutes(BackendServer s) {
        this.s = s;
    }

    void register() {
        s.route("/app/startup", this::startup);
        s.route("/app/theme", r -> s.data().get("theme"));
        s.route("/nav/list", r -> s.ok(arr(s.list("nodes", n -> str(n, "parentId").equals(r.q("parentId", ""))))));
        s.route("/nav/news/", this::navNews);
        s.route("/publicservice/", this::publicService);
        s.route("/search", r -> s.ok(s.pageByCursor(s.list("articles",
                a -> str(a, "title").contains(r.q("keyword", ""))), "globalId", r.qi("orderNumber", 0), 20)));
        s.route("/topic/", r -> s.ok(s.pageByCursor(s.list("articles", a -> str(a, "topicId").equals(r.path.split("/")[2])),
                "globalId", r.qi("orderType", 0), r.qi("pageSize", 20))));
        s.route("/link/", r -> {
            JsonObject link = s.data().getAsJsonObject("links").getAsJsonObject(segment(r));
            List<JsonObject> article = s.list("articles", a -> str(a, "globalId").equals(segment(r)) && a.has("url"));
            return link != null ? s.ok(link) : article.isEmpty() ? s.answer(404, "no such link") : s.ok(article.get(0));
        });
        // The web pages: an article's page (web/article/ID) or a plain page named by its file.
        s.route("/web/", r -> {
            List<JsonObject> article = s.list("articles", a -> str(a, "globalId").equals(segment(r)));
            String title = article.isEmpty() ? segment(r) : str(article.get(0), "title");
            return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>";
        });
        s.route("/comment/list", this::commentList);
        s.route("/comment/chat", r -> s.ok(render(s.pageByCursor(comments(r.q("globalId", "")), "id",
                r.qi("orderNumber", 0), r.qi("pageSize", 10)), r.uid)));
        s.route("/comment/detail", r -> {
            JsonObject c = comment(r.q("commentId", ""));
            return c == null ? s.answer(404, "no such comment") : s.ok(render(c, r.uid));
        });
        s.route("/comment/add", this::addComment);
        s.route("/comment/like", this::like);
        s.route("/comment/report", r -> {
            JsonObject c = comment(r.b("commentId"));
            if (c == null) {
                return s.answer(404, "no such comment");
            }
            c.addProperty("reports", intOf(c, "reports") + 1);
            return s.answer(200, "举报成功");
        });
        s.route("/comment/delete", this::deleteComment);
        s.route("/live/play", r -> {
            JsonObject ch = channel(r.q("channelId", ""));
            return ch == null ? s.answer(404, "no such channel") : s.ok(lines(ch));
        });
        s.route("/live/channel", r -> channelDetail(r.q("channelId", ""), r.qi("days", 7), false));
        s.route("/live/audio/", r -> channelDetail(r.q("channelId", ""), 7, true));
        s.route("/live/graphic", r -> s.ok(s.pageByCursor(s.list("graphic",
                g -> str(g, "roomId").equals(r.q("roomId", ""))), "orderIndex", r.qi("orderIndex", 0), r.qi("pageSize", 20))));
        s.route("/politics/all", r -> s.ok(s.pageByCursor(s.list("questions", q -> intOf(q, "isShow") == 1
                        && (r.qi("category", 0) == 0 || intOf(q, "category") == r.qi("category", 0))
                        && (r.qi("type", 0) == 0 || intOf(q, "type") == r.qi("type", 0))),
                "globalId", r.qi("orderIndex", 0), r.qi("pageSize", 20))));
        s.route("/politics/my", r -> s.ok(s.pageByCursor(s.list("questions", q -> str(q, "uid").equals(r.uid)),
                "globalId", r.qi("orderIndex", 0), r.qi("pageSize", 20))));
        s.route("/politics/department", this::department);
        s.route("/politics/ask", this::ask);
        s.route("/politics/score", this::score);
        s.route("/politics/status", r -> s.ok(s.list("questions", q -> str(q, "uid").equals(r.uid)
                && intOf(q, "status") == 2 && intOf(q, "score") == 0).size()));
        s.route("/upload/image", r -> {
            String name = s.store(r);
            return name == null ? s.answer(400, "no file") : s.ok(s.url() + "files/" + name);
        });
        s.route("/files/", r -> s.files.get(segment(r)));
        s.route("/collection/add", this::collect);
        s.route("/collection/cancel", r -> {
            if (r.uid == null) {
                return s.answer(401, "请先登录");
            }
            boolean removed = collections(r.uid).remove(new com.google.gson.JsonPrimitive(r.b("globalId")));
            return removed ? s.answer(200, "已取消收藏") : s.answer(404, "未收藏");
        });
        s.route("/behaviour", r -> {
            s.data().getAsJsonArray("behaviours").add(r.body);
            return s.answer(200, "success");
        });
        s.route("/publisher/recommend", r -> s.ok(publishers(r.uid, false)));
        s.route("/publisher/my", r -> s.ok(publishers(r.uid, true)));
        s.route("/publisher/news/", r -> {
            JsonObject d = new JsonObject();
            d.add("articles", s.pageByCursor(s.list("articles", a -> str(a, "publisherId").equals(segment(r))),
                    "globalId", r.qi("orderIndex", 0), r.qi("pageSize", 20)));
            return s.ok(d);
        });
        // The gov-pay address: a billing stand-in, which always answers unpaid.
        s.route("/encrypt/save", r -> s.answer(0, "未支付"));
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int intOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static JsonArray arr(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    /** The last segment of the path: the id that follows a route ending with "/". */
    static String segment(BackendServer.Req r) {
        String[] parts = r.path.split("/");
        return parts[parts.length - 1];
    }

    private Object startup(BackendServer.Req r) {
        JsonObject d = s.data().getAsJsonObject("startup").deepCopy();
        d.addProperty("systemTimestamp", System.currentTimeMillis() / 1000);
        d.addProperty("themeUrl", s.url() + "app/theme");
        JsonArray domains = new JsonArray();
        for (String name : new String[]{"api", "javascript", "chat"}) {
            JsonObject domain = new JsonObject();
            domain.addProperty("name", name);
            domain.addProperty("url", name.equals("javascript") ? s.url() + "web" : s.url());
            domains.add(domain);
        }
        d.add("domainList", domains);
        d.add("popupAd", arr(s.list("articles", a -> str(a, "ad").equals("popup"))));
        d.add("cornerAd", arr(s.list("articles", a -> str(a, "ad").equals("corner"))));
        return s.ok(d);
    }

    private Object navNews(BackendServer.Req r) {
        String id = segment(r);
        JsonObject d = new JsonObject();
        d.add("menuList", arr(s.list("articles", a -> str(a, "menuOf").equals(id))));
        JsonObject square = new JsonObject();
        JsonObject style = new JsonObject();
        style.addProperty("nodePic", "");
        square.add("squareStyle", style);
        square.add("squareLines", new JsonArray());
        d.add("square", square);
        d.add("topBanner", banner(id));
        d.add("childList", new JsonArray());
        d.add("articles", s.pageByCursor(s.list("articles", a -> str(a, "nodeId").equals(id)
                && !a.has("banner")), "globalId", r.qi("orderNumber", 0), r.qi("pageSize", 20)));
        return s.ok(d);
    }

    private JsonObject banner(String id) {
        JsonObject top = new JsonObject();
        top.addProperty("bannerRatio", 0.5);
        top.addProperty("bannerStyle", 1);
        top.addProperty("bannerAutoPlay", 1);
        top.add("topBanners", arr(s.list("articles", a -> str(a, "nodeId").equals(id) && a.has("banner"))));
        return top;
    }

    private Object publicService(BackendServer.Req r) {
        String id = segment(r);
        JsonObject d = new JsonObject();
        d.add("menuList", new JsonArray());
        d.add("topBanner", banner(id));
        JsonArray groups = new JsonArray();
        for (JsonObject node : s.list("nodes", n -> str(n, "parentId").equals(id))) {
            JsonObject group = new JsonObject();
            group.add("navInfo", node);
            JsonObject articles = new JsonObject();
            articles.add("articles", arr(s.list("articles", a -> str(a, "nodeId").equals(str(node, "id")))));
            group.add("navArticles", articles);
            groups.add(group);
        }
        d.add("childrenNav", groups);
        return s.ok(d);
    }

    private List<JsonObject> comments(String globalId) {
        return s.list("comments", c -> str(c, "globalId").equals(globalId));
    }

    private JsonObject comment(String id) {
        for (JsonObject c : s.list("comments", c -> true)) {
            if (str(c, "id").equals(id)) {
                return c;
            }
        }
        return null;
    }

    private Object commentList(BackendServer.Req r) {
        List<JsonObject> list = comments(r.q("globalId", ""));
        Comparator<JsonObject> order = r.qi("orderType", 0) == 1
                ? Comparator.comparingInt(c -> c.getAsJsonArray("likes").size())
                : Comparator.comparingLong(c -> c.get("createTimeStamp").getAsLong());
        list.sort(order.reversed());
        return s.ok(render(s.pageByIndex(list, r.qi("pageIndex", 1), r.qi("pageSize", 10)), r.uid));
    }

    private JsonArray render(JsonArray list, String uid) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            out.add(render(e.getAsJsonObject(), uid));
        }
        return out;
    }

    /** A comment as the app reads it, for the user asking. */
    private JsonObject render(JsonObject c, String uid) {
        JsonObject o = c.deepCopy();
        JsonArray likes = c.getAsJsonArray("likes");
        o.remove("likes");
        o.addProperty("likeCount", likes.size());
        o.addProperty("isLiked", uid != null && likes.contains(new com.google.gson.JsonPrimitive(uid)));
        o.addProperty("createTime", BackendServer.date(c.get("createTimeStamp").getAsLong() * 1000, "yyyy-MM-dd HH:mm"));
        JsonArray replies = c.getAsJsonArray("replyList");
        o.addProperty("replyCount", replies.size());
        for (JsonElement reply : o.getAsJsonArray("replyList")) {
            JsonObject rep = reply.getAsJsonObject();
            rep.addProperty("createTime", BackendServer.date(rep.get("createTimeStamp").getAsLong() * 1000, "yyyy-MM-dd HH:mm"));
        }
        o.addProperty("canDelete", uid != null && uid.equals(str(c, "uid")));
        o.addProperty("canReport", uid != null && !uid.equals(str(c, "uid")));
        return o;
    }

    private Object addComment(BackendServer.Req r) {
        if (r.uid == null) {
            return s.answer(401, "请先登录");
        }
        String content = r.b("commentContent");
        if (content == null || content.trim().isEmpty()) {
            return s.answer(400, "评论内容不能为空");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", s.newId());
        c.addProperty("uid", r.uid);
        c.addProperty("userName", r.b("userName") == null ? r.uid : r.b("userName"));
        c.addProperty("userAvatar", r.b("userAvatar"));
        c.addProperty("commentContent", content);
        // Comment times are in seconds.
        c.addProperty("createTimeStamp", System.currentTimeMillis() / 1000);
        String reverse = r.b("commentId");
        if (reverse != null) {
            JsonObject target = comment(reverse);
            if (target == null) {
                return s.answer(404, "no such comment");
            }
            target.getAsJsonArray("replyList").add(c);
            return s.answer(200, "回复成功");
        }
        c.addProperty("globalId", r.b("globalId") != null ? r.b("globalId") : r.b("extraId"));
        c.addProperty("isV", r.body.has("isV") ? r.body.get("isV").getAsInt() : 0);
        // New comments wait for review.
        c.addProperty("status", 0);
        c.add("imgs", new JsonArray());
        c.add("likes", new JsonArray());
        c.add("replyList", new JsonArray());
        s.data().getAsJsonArray("comments").add(c);
        return s.answer(200, "评论成功，审核后展示");
    }

    private Object like(BackendServer.Req r) {
        String who = r.uid == null ? "guest" : r.uid;
        if (r.b("commentId") != null) {
            JsonObject c = comment(r.b("commentId"));
            if (c == null) {
                return s.answer(404, "no such comment");
            }
            if (!c.getAsJsonArray("likes").contains(new com.google.gson.JsonPrimitive(who))) {
                c.getAsJsonArray("likes").add(who);
            }
        } else {
            String id = r.b("globalId") != null ? r.b("globalId") : r.b("postId");
            List<JsonObject> found = s.list("articles", a -> str(a, "globalId").equals(id));
            if (found.isEmpty()) {
                return s.answer(404, "no such article");
            }
            found.get(0).addProperty("likeCount", intOf(found.get(0), "likeCount") + 1);
        }
        return s.answer(200, "点赞成功");
    }

    private Object deleteComment(BackendServer.Req r) {
        String id = r.b("commentId");
        JsonArray all = s.data().getAsJsonArray("comments");
        for (JsonElement e : all) {
            JsonObject c = e.getAsJsonObject();
            JsonArray owner = all;
            JsonObject found = str(c, "id").equals(id) ? c : null;
            for (JsonElement reply : c.getAsJsonArray("replyList")) {
                if (str(reply.getAsJsonObject(), "id").equals(id)) {
                    found = reply.getAsJsonObject();
                    owner = c.getAsJsonArray("replyList");
                }
            }
            if (found != null) {
                if (r.uid == null || !r.uid.equals(str(found, "uid"))) {
                    return s.answer(403, "只能删除自己的评论");
                }
                owner.remove(found);
                return s.answer(200, "删除成功");
            }
        }
        return s.answer(404, "no such comment");
    }

    private JsonObject channel(String id) {
        List<JsonObject> found = s.list("channels", c -> str(c, "channelId").equals(id));
        return found.isEmpty() ? null : found.get(0);
    }

    private JsonObject lines(JsonObject ch) {
        JsonObject group = new JsonObject();
        group.add("playInfos", ch.getAsJsonArray("lines"));
        JsonArray groups = new JsonArray();
        groups.add(group);
        JsonObject live = new JsonObject();
        live.add("data", groups);
        return live;
    }

    /** The channel with its guide for the given number of days up to today. */
    private Object channelDetail(String id, int days, boolean audio) {
        JsonObject ch = channel(id);
        if (ch == null) {
            return s.answer(404, "no such channel");
        }
        JsonObject d = new JsonObject();
        for (String key : new String[]{"channelName", "channelImg", "liveImgHref", "shareImg", "introduction",
                "shareUrl", "isAllowComment"}) {
            d.add(key, ch.get(key));
        }
        d.addProperty("commentCount", comments(id).size());
        d.add("liveInfo", audio ? ch.getAsJsonArray("lines") : lines(ch));
        JsonArray epg = new JsonArray();
        long today = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        for (int i = Math.max(1, days) - 1; i >= 0; i--) {
            String date = BackendServer.date(today - i * DAY, "yyyy-MM-dd");
            JsonObject day = new JsonObject();
            day.addProperty("date", date);
            JsonArray programmes = new JsonArray();
            JsonArray schedule = ch.getAsJsonArray("programmes");
            for (int j = 0; j < schedule.size(); j++) {
                JsonArray p = schedule.get(j).getAsJsonArray();
                JsonObject programme = new JsonObject();
                programme.addProperty("id", id + "-" + date + "-" + j);
                programme.addProperty("programName", p.get(1).getAsString());
                programme.addProperty("startTime", date + " " + p.get(0).getAsString() + ":00");
                programme.addProperty("endTime", j + 1 < schedule.size()
                        ? date + " " + schedule.get(j + 1).getAsJsonArray().get(0).getAsString() + ":00"
                        : date + " 23:59:59");
                programmes.add(programme);
            }
            day.add("data", programmes);
            JsonArray blocks = new JsonArray();
            for (JsonElement b : ch.getAsJsonArray("blockTime")) {
                JsonObject block = new JsonObject();
                block.addProperty("startTime", date + " " + b.getAsJsonArray().get(0).getAsString());
                block.addProperty("endTime", date + " " + b.getAsJsonArray().get(1).getAsString());
                blocks.add(block);
            }
            day.add("blockTime", blocks);
            epg.add(day);
        }
        JsonObject epgInfo = new JsonObject();
        epgInfo.addProperty("channelId", id);
        epgInfo.add("channelName", ch.get("channelName"));
        epgInfo.add("epg", epg);
        d.add("epg", epgInfo);
        return s.ok(d);
    }

    private Object department(BackendServer.Req r) {
        List<JsonObject> questions = s.list("questions", q -> str(q, "departmentId").equals(r.q("id", "")));
        JsonObject d = new JsonObject();
        int scored = 0, total = 0;
        for (JsonObject q : questions) {
            if (intOf(q, "score") > 0) {
                scored++;
                total += intOf(q, "score");
            }
        }
        d.addProperty("score", scored == 0 ? 0 : total / scored);
        d.addProperty("received", questions.size());
        d.addProperty("handling", (int) questions.stream().filter(q -> intOf(q, "status") == 1).count());
        d.addProperty("handled", (int) questions.stream().filter(q -> intOf(q, "status") == 2).count());
        d.add("questionList", s.pageByCursor(new ArrayList<>(questions), "globalId", r.qi("orderIndex", 0),
                r.qi("pageSize", 20)));
        return s.ok(d);
    }

    private Object ask(BackendServer.Req r) {
        if (r.uid == null) {
            return s.answer(401, "请先登录");
        }
        if (r.b("title") == null || r.b("title").isEmpty() || r.b("content") == null || r.b("content").isEmpty()) {
            return s.answer(400, "标题和内容不能为空");
        }
        JsonObject q = r.body.deepCopy();
        q.addProperty("globalId", Long.parseLong(s.newId()));
        q.addProperty("articleType", 90);
        q.addProperty("showType", -1);
        q.addProperty("uid", r.uid);
        q.addProperty("status", 0);
        q.addProperty("publishTime", System.currentTimeMillis());
        s.data().getAsJsonArray("questions").add(q);
        return s.answer(200, "提交成功");
    }

    private Object score(BackendServer.Req r) {
        for (JsonObject q : s.list("questions", q -> str(q, "globalId").equals(r.b("id")))) {
            if (!str(q, "uid").equals(r.uid)) {
                return s.answer(403, "只能评价自己的问题");
            }
            if (intOf(q, "status") != 2) {
                return s.answer(400, "问题尚未办结");
            }
            q.addProperty("score", r.body.get("score").getAsInt());
            return s.answer(200, "评价成功");
        }
        return s.answer(404, "no such question");
    }

    private JsonArray collections(String uid) {
        JsonObject all = s.data().getAsJsonObject("collections");
        if (!all.has(uid)) {
            all.add(uid, new JsonArray());
        }
        return all.getAsJsonArray(uid);
    }

    private Object collect(BackendServer.Req r) {
        if (r.uid == null) {
            return s.answer(401, "请先登录");
        }
        com.google.gson.JsonPrimitive id = new com.google.gson.JsonPrimitive(r.q("globalId", ""));
        JsonArray mine = collections(r.uid);
        if (r.qi("isSubscribe", 1) == 1) {
            if (!mine.contains(id)) {
                mine.add(id);
            }
            return s.answer(200, "收藏成功");
        }
        mine.remove(id);
        return s.answer(200, "已取消收藏");
    }

    private JsonArray publishers(String uid, boolean mineOnly) {
        JsonArray subscribed = uid == null ? new JsonArray() : collections("publishers:" + uid);
        JsonArray out = new JsonArray();
        for (JsonObject p : s.list("publishers", p -> true)) {
            boolean on = subscribed.contains(p.get("publisherId"));
            if (!mineOnly || on) {
                JsonObject o = p.deepCopy();
                o.addProperty("isSubscribe", on ? 1 : 0);
                out.add(o);
            }
        }
        return out;
    }
}
