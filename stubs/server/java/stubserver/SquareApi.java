/* Part of the backend stand-in (see StubServer): the square's feeds over the posts of the medias
 * table (latest, the circle near a position, the older square list, nearby friends grouped by
 * user), each with the viewer's like and collect flags. Likes, collections, uploads and one
 * user's posts are MyApi's. */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SquareApi {
	static final int PAGE_SIZE = 10;

	interface Row {
		JSONObject of(JSONObject row) throws Exception;
	}

	public static void register(StubServer server) {
		server.on("mediasquare!mediaSquare", call -> {
			List<JSONObject> posts = newestFirst(call.store);
			double lat = call.request.optDouble("latitude", 0), lng = call.request.optDouble("longitude", 0);
			if ("2".equals(call.request.optString("type"))) {
				posts.sort(Comparator.comparingDouble(post -> distance(post, lat, lng)));
			}
			return page(call, posts, post -> item(call.store, post, call.request.optString("visitorId")));
		});
		server.on("mediasquare!mediaList", call -> page(call, newestFirst(call.store), post -> {
			JSONObject item = item(call.store, post, call.request.optString("visitorId"));
			JSONArray pics = item.getJSONArray("mediaPics");
			List<String> urls = new ArrayList<String>();
			for (int i = 0; i < pics.length(); i++) {
				urls.add(pics.getJSONObject(i).optString("pic"));
			}
			return new JSONObject().put("id", item.get("mediaId")).put("comments", item.get("commentsNum"))
					.put("content", item.get("content")).put("createType", item.get("createType")).put("logo", item.get("logo"))
					.put("praiseNumbser", item.get("thumbSum")).put("pushDate", item.get("pushDate"))
					.put("pushName", item.get("visitorName")).put("pushUserId", item.get("visitorId"))
					.put("shareUrl", item.get("shareUrl")).put("thumbnail", item.get("thumbnail")).put("title", item.get("title"))
					.put("type", item.get("type")).put("mediaUrl", String.join(";", urls)).put("collect", item.get("collect"));
		}));
		server.on("mediasquare!squareNearFriend", call -> {
			double lat = call.request.optDouble("latitude", 0), lng = call.request.optDouble("longitude", 0);
			Map<String, JSONObject> groups = new LinkedHashMap<String, JSONObject>();
			for (JSONObject post : newestFirst(call.store)) {
				JSONObject item = item(call.store, post, call.request.optString("visitorId"));
				JSONObject group = groups.get(post.optString("visitorId"));
				if (group == null) {
					group = new JSONObject().put("visitorId", item.get("visitorId")).put("visitorName", item.get("visitorName"))
							.put("logo", item.get("logo")).put("imUserId", item.get("imUserId"))
							.put("imPassword", item.get("imPassword")).put("km", Double.MAX_VALUE).put("medias", new JSONArray());
					groups.put(post.optString("visitorId"), group);
				}
				group.getJSONArray("medias").put(item);
				if (distance(post, lat, lng) < group.getDouble("km")) {
					group.put("km", distance(post, lat, lng)).put("address", post.optString("address"));
				}
			}
			List<JSONObject> sorted = new ArrayList<JSONObject>(groups.values());
			sorted.sort(Comparator.comparingDouble(group -> group.optDouble("km")));
			return page(call, sorted, group -> group.put("juli", String.format("%.1fkm", (Double) group.remove("km"))));
		});
	}

	/** One page (request "pageNo", from 1) of the rows, with the number of pages. */
	private static JSONObject page(StubServer.Call call, List<JSONObject> rows, Row row) throws Exception {
		JSONArray body = new JSONArray();
		for (JSONObject one : Store.page(rows, call.request.optInt("pageNo", 1), PAGE_SIZE)) {
			body.put(row.of(one));
		}
		return StubServer.ok(body).put("totalPages", Store.pages(rows, PAGE_SIZE));
	}

	private static List<JSONObject> newestFirst(Store store) {
		List<JSONObject> posts = new ArrayList<JSONObject>();
		JSONArray rows = store.table("medias");
		for (int i = rows.length() - 1; i >= 0; i--) {
			posts.add(rows.optJSONObject(i));
		}
		posts.sort(Comparator.comparing((JSONObject post) -> post.optString("pushDate")).reversed());
		return posts;
	}

	/** A post as the feeds read it, with the viewer's like and collect flags. */
	private static JSONObject item(Store store, JSONObject post, String viewerId) throws Exception {
		JSONObject user = store.first("users", "id", post.optString("visitorId"));
		user = user == null ? new JSONObject() : user;
		String id = post.optString("mediaId");
		boolean thumb = false, collect = false;
		List<JSONObject> praises = store.where("praises", "mediaId", id);
		for (JSONObject praise : praises) {
			thumb |= praise.optString("visitorId").equals(viewerId);
		}
		for (JSONObject row : store.where("collections", "mediaId", id)) {
			collect |= row.optString("visitorId").equals(viewerId);
		}
		JSONArray pics = post.optJSONArray("mediaPics") == null ? new JSONArray() : post.getJSONArray("mediaPics");
		return new JSONObject().put("mediaId", post.getInt("mediaId")).put("visitorId", post.optString("visitorId"))
				.put("visitorName", user.optString("nickName")).put("logo", user.optString("logo"))
				.put("createType", user.optString("createType", "1")).put("imUserId", user.optString("imUserId"))
				.put("imPassword", user.optString("imPassword")).put("content", post.optString("content"))
				.put("title", post.optString("title")).put("pushDate", post.optString("pushDate"))
				.put("address", post.optString("address")).put("type", post.optInt("type"))
				.put("shareUrl", StubServer.BASE_TOKEN + "/H5/share/media" + id + ".html")
				.put("thumbnail", pics.length() > 0 ? pics.getJSONObject(0).optString("thumbnails") : "")
				.put("thumb", thumb).put("thumbSum", praises.size()).put("collect", collect)
				.put("collectSum", store.where("collections", "mediaId", id).size())
				.put("commentsNum", store.where("mediaComments", "mediaId", id).size()).put("mediaPics", pics);
	}

	/** Kilometres from the position to the post's place (its latitude and longitude, 0 when unknown). */
	private static double distance(JSONObject post, double lat, double lng) {
		double la1 = Math.toRadians(lat), la2 = Math.toRadians(post.optDouble("latitude", 0));
		double cos = Math.sin(la1) * Math.sin(la2)
				+ Math.cos(la1) * Math.cos(la2) * Math.cos(Math.toRadians(post.optDouble("longitude", 0) - lng));
		return 6371 * Math.acos(Math.max(-1, Math.min(1, cos)));
	}
}
