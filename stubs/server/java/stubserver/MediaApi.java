/* Part of the backend stand-in (see StubServer): media comments, the scenic video album and the
 * live camera lists, with each list's collected state read from the visitor's collections. */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class MediaApi {
	static final int PAGE_SIZE = 10;

	public static void register(StubServer server) {
		server.on("mediasquare!mediaComments", call -> {
			String mediaId = call.request.optString("mediaId");
			List<JSONObject> comments = call.store.where("mediaComments", "mediaId", mediaId);
			Collections.reverse(comments);
			JSONArray body = new JSONArray();
			for (JSONObject comment : Store.page(comments, Integer.parseInt(call.request.optString("pageNo", "1")), PAGE_SIZE)) {
				JSONObject user = call.store.first("users", "id", comment.optString("visitorId"));
				body.put(new JSONObject(comment.toString()).put("visitorId", comment.optInt("visitorId"))
						.put("nickName", user == null ? "" : user.optString("nickName"))
						.put("logo", user == null ? "" : user.optString("logo"))
						.put("comments", String.valueOf(comments.size())));
			}
			return StubServer.ok(body);
		});
		server.on("mediasquare!visotorComments", call -> {
			JSONObject user = call.store.userBySession(call.request.optString("sessionId"));
			String mediaId = call.request.optString("mediaId");
			String content = call.request.optString("content").trim();
			if (user == null || !user.optString("id").equals(call.request.optString("visitorId"))) {
				return StubServer.fail("请先登录");
			}
			if (mediaId.isEmpty() || content.isEmpty()) {
				return StubServer.fail("评论内容为空");
			}
			call.store.table("mediaComments").put(new JSONObject().put("id", String.valueOf(call.store.nextId("mediaComments")))
					.put("mediaId", mediaId).put("visitorId", user.optString("id")).put("content", content)
					.put("commentsDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
			int count = call.store.where("mediaComments", "mediaId", mediaId).size();
			JSONObject post = call.store.first("medias", "mediaId", mediaId);
			if (post != null) {
				post.put("comments", String.valueOf(count)).put("commentsNum", count);
			}
			return StubServer.ok(new JSONObject().put("comments", count));
		});
		server.on("scenic!getScenicMedia", call -> {
			String visitorId = call.request.optString("visitorId");
			JSONArray body = new JSONArray();
			for (JSONObject media : call.store.where("scenicMedias", "scenicSpotId", call.request.optString("scenicSpotId"))) {
				body.put(new JSONObject(media.toString()).put("collect", collected(call.store, visitorId, media.opt("id")) ? "1" : "0"));
			}
			return StubServer.ok(body);
		});
		server.on("homepage!getLiveList", call -> liveList(call, "lives", call.request.optString("id")));
		server.on("homepage!getYSLiveList", call -> liveList(call, "ysLives", call.request.optString("scenicSpotId"))
				.put("js", ""));
	}

	private static JSONObject liveList(StubServer.Call call, String table, String scenicSpotId) throws Exception {
		String visitorId = call.request.optString("visitorId");
		JSONArray body = new JSONArray();
		for (JSONObject live : call.store.where(table, "scenicSpotId", scenicSpotId)) {
			body.put(new JSONObject(live.toString()).put("collect", collected(call.store, visitorId, live.opt("id")) ? 1 : 0));
		}
		return StubServer.ok(body);
	}

	/** Whether the visitor has collected the item (rows of tourists!collect, by mediaId). */
	static boolean collected(Store store, String visitorId, Object id) {
		for (JSONObject row : store.where("collections", "visitorId", visitorId)) {
			if (row.optString("mediaId").equals(String.valueOf(id))) {
				return true;
			}
		}
		return false;
	}
}
