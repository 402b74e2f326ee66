/* Replacement server (see ReplacementServer): the acts of news, videos, forum, collections, uploads. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import static stubserver.ReplacementServer.reply;
import static stubserver.ReplacementServer.str;

/* Tables: newsTypes, videoTypes (seed: valueId, valueName); informations (articles: type, name,
 * introduction, content, coverPhoto, isFrom 0 rich text / 1 text and pictures, createUserId 0 for the
 * administrator's), videos (type, classVideoTitle, classVideoDescript, photoUrl, fileUrl, createUser),
 * bbs (forum posts: title, content, coverPhoto, posterID, posterType 1 doctor / 2 patient);
 * informationComments, videoComments, bbsComments (commentID 0 for a comment, else the comment a
 * reply belongs to); informationZans, videoZans, bbsZans (userID, itemId); collections (userID,
 * collectionID, collectionType 0 article / 1 post / 2 video). Counts, like and collect flags are
 * worked out from these tables on every list. */
class ContentActs {

    static final int PAGE_SIZE = 10;

    /** one kind of content: its table, its comments, likes and collection type */
    private static final class Kind {
        final String table;
        final String comments;
        final String zans;
        final int collectionType;

        Kind(String table, String comments, String zans, int collectionType) {
            this.table = table;
            this.comments = comments;
            this.zans = zans;
            this.collectionType = collectionType;
        }
    }

    private static final Kind NEWS = new Kind("informations", "informationComments", "informationZans", 0);
    private static final Kind BBS = new Kind("bbs", "bbsComments", "bbsZans", 1);
    private static final Kind VIDEO = new Kind("videos", "videoComments", "videoZans", 2);
    private static final Kind[] KINDS = {NEWS, BBS, VIDEO};

    static void register(final ReplacementServer s) {
        s.acts.put("getDictionariesType", data -> {
            JsonArray types = s.table(str(data, "type").equals("video") ? "videoTypes" : "newsTypes");
            return types.size() == 0 ? reply("-1", "暂无数据", new JsonArray()) : reply("1", "成功", types.deepCopy());
        });

        // news
        s.acts.put("getInformationList", data -> {
            String search = str(data, "diseasesID");
            List<JsonObject> rows = select(s, NEWS.table, r -> str(r, "type").equals(str(data, "type"))
                    && (search.isEmpty() || str(r, "name").contains(search)));
            return page(out(s, NEWS, rows, str(data, "userID")), intOf(data, "pageNo"));
        });
        s.acts.put("getInformationListById", data -> {
            JsonObject news = s.find(NEWS.table, "id", str(data, "informationId"));
            if (news == null) {
                return reply("-1", "该资讯已删除", new JsonArray());
            }
            news.addProperty("browse", news.get("browse").getAsInt() + 1);
            JsonArray result = new JsonArray();
            result.add(out(s, NEWS, news, str(data, "userID")));
            return reply("1", "成功", result);
        });
        s.acts.put("insertInformation", data -> {
            String name = decode(str(data, "name")).trim();
            String content = decode(str(data, "contents")).trim();
            if (name.isEmpty() || content.isEmpty()) {
                return reply("-1", "请输入标题和内容");
            }
            JsonObject doctor = s.find("doctors", "id", str(data, "doctorId"));
            if (s.find("newsTypes", "valueId", str(data, "type")) == null) {
                return reply("-1", "请选择资讯类型");
            }
            if (doctor == null) {
                return reply("-1", "上传失败");
            }
            JsonObject news = new JsonObject();
            news.addProperty("type", str(data, "type"));
            news.addProperty("name", name);
            news.addProperty("introduction", content.length() > 40 ? content.substring(0, 40) : content);
            news.addProperty("content", content);
            news.add("coverPhoto", urls(str(data, "photoUrl")));
            news.addProperty("isFrom", 1);
            news.addProperty("createUserId", str(doctor, "id"));
            news.addProperty("userType", 1);
            news.addProperty("browse", 0);
            news.addProperty("createTime", System.currentTimeMillis());
            s.insert(NEWS.table, news);
            return reply("1", "上传成功");
        });
        s.acts.put("getMyInformationList", data -> {
            List<JsonObject> rows = select(s, NEWS.table, r -> str(r, "createUserId").equals(str(data, "userID")));
            List<JsonObject> out = out(s, NEWS, rows, str(data, "userID"));
            for (JsonObject row : out) {
                row.addProperty("informationId", str(row, "id"));
            }
            return page(out, intOf(data, "pageNo"));
        });
        s.acts.put("deleteInformationById", data -> delete(s, NEWS, str(data, "informationId")));
        s.acts.put("spotInformationZan", data -> zan(s, NEWS, str(data, "informationId"), str(data, "createUser")));
        s.acts.put("cancelInformationZan", data -> cancelZan(s, NEWS, str(data, "informationId"), str(data, "createUser")));
        s.acts.put("getCommentList", data -> comments(s, NEWS, str(data, "informationId")));
        s.acts.put("commentInformation", data -> comment(s, NEWS, str(data, "informationId"), data));
        s.acts.put("replyComment", data -> comment(s, NEWS, str(data, "informationId"), data));
        s.acts.put("deleteMyComment", data -> deleteComment(s, NEWS, str(data, "commentID")));

        // videos
        s.acts.put("getInformationVideoList", data -> {
            String search = str(data, "diseasesID");
            List<JsonObject> rows = select(s, VIDEO.table, r -> str(r, "type").equals(str(data, "type"))
                    && (search.isEmpty() || str(r, "classVideoDescript").contains(search) || str(r, "classVideoTitle").contains(search)));
            JsonObject page = page(out(s, VIDEO, rows, str(data, "userID")), intOf(data, "pageNo"));
            if (page.getAsJsonArray("result").size() == 0) {
                page.addProperty("msg", "没有数据了");
            }
            return page;
        });
        s.acts.put("insertInformationVideo", data -> {
            JsonObject doctor = s.find("doctors", "id", str(data, "doctorId"));
            if (str(data, "descript").trim().isEmpty()) {
                return reply("-1", "请输入视频描述");
            }
            if (doctor == null || str(data, "fileUrl").isEmpty() || s.find("videoTypes", "valueId", str(data, "type")) == null) {
                return reply("-1", "上传失败");
            }
            JsonObject video = new JsonObject();
            video.addProperty("type", str(data, "type"));
            video.addProperty("classVideoTitle", str(data, "title"));
            video.addProperty("classVideoDescript", str(data, "descript").trim());
            video.addProperty("photoUrl", str(data, "photoUrl"));
            video.addProperty("fileUrl", str(data, "fileUrl"));
            video.addProperty("createUser", doctor.get("id").getAsInt());
            video.addProperty("forwardingQuantity", 0);
            video.addProperty("createTime", System.currentTimeMillis());
            s.insert(VIDEO.table, video);
            return reply("1", "上传成功");
        });
        s.acts.put("getMyInformationVideoList", data -> page(out(s, VIDEO,
                select(s, VIDEO.table, r -> str(r, "createUser").equals(str(data, "userID"))), str(data, "userID")), intOf(data, "pageNo")));
        s.acts.put("deleteInformationVideoById", data -> delete(s, VIDEO, str(data, "informationId")));
        s.acts.put("spotVideoZan", data -> zan(s, VIDEO, str(data, "id"), str(data, "createUser")));
        s.acts.put("cancelVideoZan", data -> cancelZan(s, VIDEO, str(data, "id"), str(data, "createUser")));
        s.acts.put("getVideoCommentList", data -> comments(s, VIDEO, str(data, "id")));
        s.acts.put("commentVideo", data -> comment(s, VIDEO, str(data, "id"), data));
        s.acts.put("replyVideoComment", data -> comment(s, VIDEO, str(data, "id"), data));
        s.acts.put("deleteMyVideoComment", data -> deleteComment(s, VIDEO, str(data, "commentID")));

        // forum
        s.acts.put("getBBSList", data -> page(out(s, BBS, select(s, BBS.table, r -> true), str(data, "userID")), intOf(data, "pageNo")));
        s.acts.put("insert_bbs", data -> {
            String title = decode(str(data, "title")).trim();
            String content = decode(str(data, "contents")).trim();
            JsonObject doctor = s.find("doctors", "id", str(data, "createUser"));
            if (title.isEmpty() || content.isEmpty()) {
                return reply("-1", "请输入标题和内容");
            }
            if (doctor == null) {
                return reply("-1", "发布失败");
            }
            JsonObject post = new JsonObject();
            post.addProperty("title", title);
            post.addProperty("content", content);
            post.add("coverPhoto", urls(str(data, "coverPhoto")));
            post.addProperty("posterID", doctor.get("id").getAsInt());
            post.addProperty("posterType", 1);
            post.addProperty("createTime", System.currentTimeMillis());
            s.insert(BBS.table, post);
            return reply("1", "发布成功");
        });
        s.acts.put("myBBSList", data -> page(out(s, BBS, select(s, BBS.table,
                r -> str(r, "posterType").equals("1") && str(r, "posterID").equals(str(data, "userID"))), str(data, "userID")), intOf(data, "pageNo")));
        s.acts.put("delMyBBsById", data -> {
            JsonObject reply = delete(s, BBS, str(data, "bbsIdStr"));
            reply.addProperty("code", str(reply, "code").equals("0") ? "1" : "-1");
            return reply;
        });
        s.acts.put("spotBBSZan", data -> zan(s, BBS, str(data, "bbsID"), str(data, "createUser")));
        s.acts.put("cancelBBSZan", data -> cancelZan(s, BBS, str(data, "bbsID"), str(data, "createUser")));
        s.acts.put("getBBSCommentList", data -> comments(s, BBS, str(data, "bbsID")));
        s.acts.put("commentBBS", data -> comment(s, BBS, str(data, "bbsID"), data));
        s.acts.put("replyBBSComment", data -> comment(s, BBS, str(data, "bbsID"), data));
        s.acts.put("deleteMyBBSComment", data -> deleteComment(s, BBS, str(data, "commentID")));

        // collections: insertCollection with "type" 1 takes one off again
        s.acts.put("insertCollection", data -> {
            String userID = str(data, "userID");
            String collectionID = str(data, "collectionID");
            if (str(data, "type").equals("1")) {
                int removed = remove(s, "collections", r -> str(r, "userID").equals(userID) && str(r, "collectionID").equals(collectionID));
                return removed > 0 ? reply("1", "取消收藏成功") : reply("-1", "您还没有收藏");
            }
            int type = intOf(data, "collectionType");
            if (userID.isEmpty() || type < 0 || type > 2 || s.find(KINDS[type].table, "id", collectionID) == null) {
                return reply("-1", "收藏失败");
            }
            if (!select(s, "collections", r -> str(r, "userID").equals(userID) && str(r, "collectionID").equals(collectionID)
                    && str(r, "collectionType").equals(type + "")).isEmpty()) {
                return reply("-1", "您已经收藏过了");
            }
            JsonObject collection = new JsonObject();
            collection.addProperty("userID", userID);
            collection.addProperty("collectionID", collectionID);
            collection.addProperty("collectionType", type);
            collection.addProperty("createTime", System.currentTimeMillis());
            s.insert("collections", collection);
            return reply("1", "收藏成功");
        });
        s.acts.put("getCollectionList", data -> {
            int type = intOf(data, "collectionType");
            String userID = str(data, "userID");
            List<JsonObject> rows = new ArrayList<>();
            List<JsonObject> collections = select(s, "collections", r -> str(r, "userID").equals(userID) && str(r, "collectionType").equals(type + ""));
            for (int i = collections.size() - 1; i >= 0; i--) {
                JsonObject collection = collections.get(i);
                JsonObject item = s.find(KINDS[type].table, "id", str(collection, "collectionID"));
                if (item != null) {
                    JsonObject row = out(s, KINDS[type], item, userID);
                    // the id of the collection, which batchCancellationCollection takes
                    row.addProperty("informationId", str(collection, "id"));
                    row.addProperty("infomationId", str(collection, "id"));
                    rows.add(row);
                }
            }
            return page(rows, intOf(data, "pageNo"));
        });
        s.acts.put("batchCancellationCollection", data -> {
            Set<String> ids = ids(str(data, "collectionIdStr"));
            int removed = remove(s, "collections", r -> ids.contains(str(r, "id")));
            return removed > 0 ? reply("0", "取消成功") : reply("-1", "取消失败");
        });
    }

    /** the rows for the app: newest first, each with the names, counts and this user's flags */
    private static List<JsonObject> out(ReplacementServer s, Kind kind, List<JsonObject> rows, String userID) {
        List<JsonObject> out = new ArrayList<>();
        for (int i = rows.size() - 1; i >= 0; i--) {
            out.add(out(s, kind, rows.get(i), userID));
        }
        return out;
    }

    private static JsonObject out(ReplacementServer s, Kind kind, JsonObject row, String userID) {
        JsonObject out = row.deepCopy();
        String id = str(row, "id");
        int comments = select(s, kind.comments, r -> str(r, "itemId").equals(id)).size();
        int zans = select(s, kind.zans, r -> str(r, "itemId").equals(id)).size();
        boolean zanned = !select(s, kind.zans, r -> str(r, "itemId").equals(id) && str(r, "userID").equals(userID)).isEmpty();
        List<JsonObject> collections = select(s, "collections", r -> str(r, "collectionID").equals(id) && str(r, "collectionType").equals(kind.collectionType + ""));
        boolean collected = false;
        for (JsonObject collection : collections) {
            collected |= str(collection, "userID").equals(userID);
        }
        out.addProperty("zan", zans);
        out.addProperty("zanFlag", zanned ? 1 : 0);
        out.addProperty("collectFlag", collected ? 1 : 0);
        if (kind == NEWS) {
            out.addProperty("commentQuantity", comments);
            JsonObject doctor = s.find("doctors", "id", str(row, "createUserId"));
            if (doctor != null) {
                out.addProperty("createUser", str(doctor, "name"));
                out.addProperty("userID", doctor.get("id").getAsInt());
                out.addProperty("photoUrl", str(doctor, "photoUrl"));
                out.addProperty("hospitalName", str(doctor, "hospital"));
                out.addProperty("duty", str(doctor, "duty"));
                out.addProperty("department", str(doctor, "departmentName"));
            }
        } else if (kind == VIDEO) {
            out.addProperty("comment", comments);
            JsonObject doctor = s.find("doctors", "id", str(row, "createUser"));
            out.addProperty("createUserName", doctor == null ? "医养云" : str(doctor, "name"));
            out.addProperty("userPhotoUrl", doctor == null ? "" : str(doctor, "photoUrl"));
        } else {
            out.addProperty("comment", comments);
            out.addProperty("collectionNum", collections.size());
            JsonObject doctor = str(row, "posterType").equals("1") ? s.find("doctors", "id", str(row, "posterID")) : null;
            if (doctor != null) {
                out.addProperty("posterName", str(doctor, "name"));
                out.addProperty("createUserPhoto", str(doctor, "photoUrl"));
            }
        }
        return out;
    }

    private static JsonObject zan(ReplacementServer s, Kind kind, String itemId, String userID) {
        if (s.find(kind.table, "id", itemId) == null || userID.isEmpty()) {
            return reply("-1", "点赞失败");
        }
        if (!select(s, kind.zans, r -> str(r, "itemId").equals(itemId) && str(r, "userID").equals(userID)).isEmpty()) {
            return reply("-1", "您已经点过赞了");
        }
        JsonObject zan = new JsonObject();
        zan.addProperty("itemId", itemId);
        zan.addProperty("userID", userID);
        s.insert(kind.zans, zan);
        return reply("1", "点赞成功");
    }

    private static JsonObject cancelZan(ReplacementServer s, Kind kind, String itemId, String userID) {
        int removed = remove(s, kind.zans, r -> str(r, "itemId").equals(itemId) && str(r, "userID").equals(userID));
        return removed > 0 ? reply("1", "取消点赞成功") : reply("-1", "您还没有点赞");
    }

    /** the comments of one item, newest first, each with its replies (oldest first) as commentMore, left out when there are none */
    private static JsonObject comments(ReplacementServer s, Kind kind, String itemId) {
        List<JsonObject> all = select(s, kind.comments, r -> str(r, "itemId").equals(itemId));
        JsonArray list = new JsonArray();
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject comment = all.get(i);
            if (!str(comment, "commentID").equals("0")) {
                continue;
            }
            JsonObject row = comment.deepCopy();
            JsonArray more = new JsonArray();
            for (JsonObject reply : all) {
                if (str(reply, "commentID").equals(str(comment, "id"))) {
                    more.add(reply.deepCopy());
                }
            }
            if (more.size() > 0) {
                row.add("commentMore", more);
            }
            list.add(row);
        }
        JsonObject result = new JsonObject();
        result.add("commentList", list);
        return reply("1", list.size() == 0 ? "暂无评论" : "成功", result);
    }

    /** a comment (no commentID) or a reply to the comment commentID, by the doctor createUser */
    private static JsonObject comment(ReplacementServer s, Kind kind, String itemId, JsonObject data) {
        JsonObject doctor = s.find("doctors", "id", str(data, "createUser"));
        String parent = str(data, "commentID");
        if (doctor == null || s.find(kind.table, "id", itemId) == null || str(data, "contents").trim().isEmpty()
                || (!parent.isEmpty() && s.find(kind.comments, "id", parent) == null)) {
            return reply("-1", "评论失败");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("itemId", itemId);
        comment.addProperty("commentID", parent.isEmpty() ? "0" : parent);
        comment.addProperty("commentType", parent.isEmpty() ? 0 : 1);
        comment.addProperty("posterID", doctor.get("id").getAsInt());
        comment.addProperty("posterType", 1);
        comment.addProperty("loginName", str(doctor, "name"));
        comment.addProperty("photoUrl", str(doctor, "photoUrl"));
        comment.addProperty("commentUser", intOf(data, "userID"));
        comment.addProperty("userType", intOf(data, "userType"));
        JsonObject to = parent.isEmpty() ? null : s.find(kind.comments, "id", parent);
        comment.addProperty("commentUserName", to == null ? "" : str(to, "loginName"));
        comment.addProperty("content", str(data, "contents"));
        comment.addProperty("createTime", System.currentTimeMillis());
        s.insert(kind.comments, comment);
        return reply("1", parent.isEmpty() ? "评论成功" : "回复成功", comment.deepCopy());
    }

    private static JsonObject deleteComment(ReplacementServer s, Kind kind, String commentID) {
        int removed = remove(s, kind.comments, r -> str(r, "id").equals(commentID) || str(r, "commentID").equals(commentID));
        return removed > 0 ? reply("1", "删除成功") : reply("-1", "删除失败");
    }

    /** deletes the items (ids joined with ","), their comments, likes and collections; code "0" on success */
    private static JsonObject delete(ReplacementServer s, Kind kind, String idStr) {
        Set<String> ids = ids(idStr);
        int removed = remove(s, kind.table, r -> ids.contains(str(r, "id")));
        remove(s, kind.comments, r -> ids.contains(str(r, "itemId")));
        remove(s, kind.zans, r -> ids.contains(str(r, "itemId")));
        remove(s, "collections", r -> str(r, "collectionType").equals(kind.collectionType + "") && ids.contains(str(r, "collectionID")));
        return removed > 0 ? reply("0", "删除成功") : reply("-1", "删除失败");
    }

    /** one page of 10 rows; code "-1" when the page is empty */
    private static JsonObject page(List<JsonObject> rows, int pageNo) {
        JsonArray result = new JsonArray();
        for (int i = (Math.max(pageNo, 1) - 1) * PAGE_SIZE; i < Math.min(rows.size(), Math.max(pageNo, 1) * PAGE_SIZE); i++) {
            result.add(rows.get(i));
        }
        JsonObject reply = reply(result.size() == 0 ? "-1" : "1", result.size() == 0 ? "暂无数据" : "成功", result);
        reply.addProperty("totalPage", (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        return reply;
    }

    private static List<JsonObject> select(ReplacementServer s, String table, Predicate<JsonObject> which) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.table(table)) {
            if (which.test(e.getAsJsonObject())) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    private static int remove(ReplacementServer s, String table, Predicate<JsonObject> which) {
        int removed = 0;
        for (Iterator<JsonElement> it = s.table(table).iterator(); it.hasNext(); ) {
            if (which.test(it.next().getAsJsonObject())) {
                it.remove();
                removed++;
            }
        }
        return removed;
    }

    private static Set<String> ids(String idStr) {
        Set<String> ids = new HashSet<>(Arrays.asList(idStr.split(",")));
        ids.remove("");
        return ids;
    }

    private static int intOf(JsonObject data, String key) {
        try {
            return Integer.parseInt(str(data, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** the app URL-encodes titles and contents before sending them */
    private static String decode(String text) throws Exception {
        return URLDecoder.decode(text, "UTF-8");
    }

    /** a list of picture URLs sent as the text ["url",...] */
    private static JsonArray urls(String text) {
        try {
            JsonElement parsed = new JsonParser().parse(text.isEmpty() ? "[]" : text);
            return parsed.isJsonArray() ? parsed.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }
}
