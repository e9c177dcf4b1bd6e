/* Part of the backend stand-in (see StubServer): the user centre's endpoints. Users, their MD5
 * passwords and sessions live in the users table (start.json); captchas are made per phone and
 * sent back as the app expects (no SMS goes out); profile updates, uploads, collections, posts,
 * offline packages, push bindings, messages and feedback live in the store (my.json). */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

public class MyApi {
	/** Uploaded files; StubServer serves them under /files/ too. */
	public static final File UPLOADS = new File(System.getProperty("java.io.tmpdir"), "stubserver-uploads");
	private static final int PAGE = 10;
	private static final SecureRandom RANDOM = new SecureRandom();
	/** Fields of a user row that the personal data screen reads. */
	private static final String[] DETAIL_FIELDS = {"id", "sex", "logo", "phone", "nickName", "backgroundImage", "password",
			"signature"};

	public static void register(StubServer server) {
		server.on("business!getCaptchaApp", call -> captcha(call, "captcha"));
		server.on("tourists!getCaptchaForRegistered", call -> {
			if (call.store.first("users", "phone", call.request.optString("phone")) != null) {
				return new JSONObject().put("state", "exist");
			}
			return captcha(call, "code");
		});
		server.on("tourists!getCaptchaForFindPassword", call -> {
			if (call.store.first("users", "phone", call.request.optString("phone")) == null) {
				return StubServer.fail("该号码未注册");
			}
			return captcha(call, "code");
		});
		server.on("tourists!fastLogin", call -> {
			JSONObject user = call.store.first("users", "phone", call.request.optString("phone"));
			if (user == null || !takeCaptcha(call.store, user.getString("phone"), call.request.optString("code"))) {
				return StubServer.fail("验证码错误");
			}
			return StubServer.ok(StartApi.login(user));
		});
		server.on("tourists!registered", call -> {
			String phone = call.request.optString("phone");
			String recommend = call.request.optString("recommend");
			if (phone.isEmpty() || call.store.first("users", "phone", phone) != null) {
				return new JSONObject().put("state", "exist");
			}
			if (!recommend.isEmpty() && call.store.first("users", "referralCode", recommend) == null) {
				return new JSONObject().put("state", "recommendError");
			}
			int id = call.store.nextId("users");
			JSONObject user = new JSONObject().put("id", String.valueOf(id)).put("phone", phone)
					.put("password", call.request.optString("password")).put("nickName", "").put("sex", "1").put("logo", "")
					.put("backgroundImage", "").put("visitorType", "0").put("createType", "1").put("signature", "")
					.put("referralCode", "R" + id).put("recommend", recommend).put("imUserId", "im" + id)
					.put("imPassword", "im" + id).put("showProfit", false);
			call.store.table("users").put(user);
			return StubServer.ok(StartApi.login(user));
		});
		server.on("tourists!findPassword", call -> {
			JSONObject user = call.store.first("users", "phone", call.request.optString("phone"));
			String password = call.request.optString("newPassword");
			if (user == null || password.isEmpty() || !takeCaptcha(call.store, user.getString("phone"), call.request.optString("captcha"))) {
				return StubServer.fail("验证码错误");
			}
			user.put("password", password).put("sessionId", "");
			return StubServer.ok(null);
		});
		server.on("tourists!updatePassword", call -> {
			JSONObject user = session(call);
			if (user == null || !user.optString("password").equalsIgnoreCase(call.request.optString("password"))
					|| call.request.optString("newPassword").isEmpty()) {
				return StubServer.fail("原密码错误");
			}
			user.put("password", call.request.optString("newPassword"));
			return StubServer.ok(null);
		});
		server.on("tourists!getTouristsDetails", call -> {
			JSONObject own = session(call);
			// another user's page (AC_UserPushList) gets that user's public details
			JSONObject user = own != null ? own : call.store.first("users", "id", call.request.optString("visitorId"));
			if (user == null) {
				return StubServer.fail("请先登录");
			}
			JSONObject body = new JSONObject();
			for (String field : DETAIL_FIELDS) {
				body.put(field, user.opt(field) == null || (own == null && field.equals("password")) ? "" : user.opt(field));
			}
			return StubServer.ok(body);
		});
		server.on("tourists!update", call -> {
			JSONObject user = session(call);
			if (user == null) {
				return StubServer.fail("请先登录");
			}
			String phone = call.request.optString("phone");
			JSONObject other = phone.isEmpty() ? null : call.store.first("users", "phone", phone);
			if (other != null && other != user) {
				return StubServer.fail("该号码已绑定");
			}
			user.put("phone", phone).put("signature", call.request.optString("signature"))
					.put("nickName", call.request.optString("nickname")).put("sex", String.valueOf(call.request.optInt("sex", 1)));
			String logo = call.request.optString("logo").replaceAll("\\s", "");
			if (!logo.isEmpty()) {
				user.put("logo", save(call, "logo" + user.getString("id"), Base64.getDecoder().decode(logo)));
			}
			return StubServer.ok(null);
		});
		server.on("tourists!updateBgPic", call -> {
			JSONObject user = session(call);
			if (user == null) {
				return StubServer.fail("请先登录");
			}
			byte[] picture = call.files.get("backgroundPic");
			if (picture != null) {
				user.put("backgroundImage", save(call, "bg" + user.getString("id"), picture));
			}
			return StubServer.ok(null);
		});
		server.on("tourists!uploadMedia", call -> {
			JSONObject user = session(call);
			if (user == null || call.files.isEmpty() && call.request.optString("content").trim().isEmpty()) {
				return StubServer.fail(user == null ? "请先登录" : "没有内容");
			}
			int id = call.store.nextId("medias");
			JSONArray pics = new JSONArray();
			for (String name : call.files.keySet()) {
				String url = save(call, "media" + id + "_" + pics.length(), call.files.get(name));
				pics.put(new JSONObject().put("thumbnails", url).put("pic", url).put("height", 300).put("width", 400));
			}
			call.store.table("medias").put(new JSONObject().put("id", id).put("mediaId", String.valueOf(id))
					.put("visitorId", user.getString("id")).put("type", call.request.optInt("type", 1)).put("content", call.request.optString("content"))
					.put("title", "").put("pushDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()))
					.put("address", call.request.optString("address")).put("latitude", call.request.opt("latitude"))
					.put("longitude", call.request.opt("longitude")).put("scenicSpotId", call.request.optString("scenicSpotId")).put("mediaPics", pics));
			return StubServer.ok(null);
		});
		server.on("mediasquare!newGetUserMedia", call -> {
			JSONObject viewer = call.store.userBySession(call.request.optString("sessionId"));
			String owner = call.request.optString("visitorId");
			List<JSONObject> medias = call.store.where("medias", "visitorId", owner);
			Collections.reverse(medias);
			JSONArray body = new JSONArray();
			for (JSONObject media : Store.page(medias, call.request.optInt("pageNo", 1), PAGE)) {
				body.put(post(call.store, media, viewer));
			}
			return StubServer.ok(body).put("totalPages", Store.pages(medias, PAGE));
		});
		server.on("tourists!deleteMyUpload", call -> {
			JSONObject media = call.store.first("medias", "mediaId", call.request.optString("mediaId"));
			if (media == null) {
				return StubServer.fail("不存在");
			}
			call.store.remove("medias", media);
			return new JSONObject().put("state", "success");
		});
		server.on("mediasquare!praise", call -> {
			JSONObject user = session(call);
			String mediaId = call.request.optString("id");
			if (user == null || mediaId.isEmpty()) {
				return StubServer.fail("请先登录");
			}
			for (JSONObject praise : call.store.where("praises", "mediaId", mediaId)) {
				if (praise.optString("visitorId").equals(user.getString("id"))) {
					return StubServer.fail("重复点赞");
				}
			}
			call.store.table("praises").put(new JSONObject().put("mediaId", mediaId).put("visitorId", user.getString("id")));
			return StubServer.ok(null);
		});
		server.on("tourists!collect", call -> {
			JSONObject user = session(call);
			String id = call.request.optString("id");
			if (user == null || id.isEmpty()) {
				return StubServer.fail("请先登录");
			}
			if (collection(call.store, user, id) == null) {
				call.store.table("collections").put(new JSONObject().put("id", call.store.nextId("collections"))
						.put("visitorId", user.getString("id")).put("mediaId", id).put("type", call.request.optString("type")));
			}
			return StubServer.ok(null);
		});
		server.on("tourists!cancelCollect", call -> {
			JSONObject user = session(call);
			JSONArray ids = call.request.optJSONArray("ids");
			if (user == null || ids == null) {
				return StubServer.fail("请先登录");
			}
			int removed = 0;
			for (int i = 0; i < ids.length(); i++) {
				JSONObject row = collection(call.store, user, ids.getJSONObject(i).optString("id"));
				if (row != null) {
					call.store.remove("collections", row);
					removed++;
				}
			}
			return removed > 0 ? StubServer.ok(null) : StubServer.fail("未收藏");
		});
		server.on("tourists!myCollect", call -> {
			JSONObject user = session(call);
			if (user == null) {
				return StubServer.fail("请先登录");
			}
			List<JSONObject> rows = call.store.where("collections", "visitorId", user.getString("id"));
			Collections.reverse(rows);
			JSONArray body = new JSONArray();
			for (JSONObject row : Store.page(rows, call.request.optInt("pageNo", 1), PAGE)) {
				JSONObject item = call.store.first("collectables", "id", row.optString("mediaId"));
				JSONObject media = call.store.first("medias", "mediaId", row.optString("mediaId"));
				if (item == null && media != null) {
					JSONArray pics = media.optJSONArray("mediaPics");
					StringBuilder urls = new StringBuilder();
					for (int p = 0; pics != null && p < pics.length(); p++) {
						urls.append(p == 0 ? "" : ";").append(pics.getJSONObject(p).optString("pic"));
					}
					item = new JSONObject().put("attractionsName", media.optString("content")).put("scenicSpotName", "")
							.put("thumbnail", pics != null && pics.length() > 0 ? pics.getJSONObject(0).optString("thumbnails") : "")
							.put("mediaUrl", urls.toString()).put("type", media.optInt("type"));
				}
				// a scenic album video (played by its URL) or a camera (opened by its code)
				for (String table : new String[] {"scenicMedias", "lives", "ysLives"}) {
					JSONObject found = item == null && media == null ? call.store.first(table, "id", row.optString("mediaId")) : null;
					if (found != null) {
						JSONObject spot = call.store.first("scenicHomes", "id", found.optString("scenicSpotId"));
						item = new JSONObject().put("attractionsName", found.optString("name"))
								.put("scenicSpotName", spot == null ? "" : spot.optString("scenicSpotName"))
								.put("thumbnail", found.optString("thumbnail", found.optString("picUrl")))
								.put("mediaUrl", found.optString("mediaUrl", found.optString("code"))).put("type", found.optInt("type"));
					}
				}
				if (item != null) {
					body.put(new JSONObject(item.toString()).put("id", row.optString("mediaId")).put("collectId", row.getInt("id"))
							.put("type", item.optInt("type", row.optInt("type"))));
				}
			}
			return StubServer.ok(body);
		});
		server.on("app!scenicSpotDownload", call -> {
			JSONArray ids = call.request.optJSONArray("scenicSpotIds");
			JSONArray body = new JSONArray();
			for (int i = 0; ids != null && i < ids.length(); i++) {
				JSONObject spot = call.store.first("packages", "scenicSpotId", ids.getJSONObject(i).optString("scenicSpotId"));
				if (spot != null) {
					body.put(spot);
				}
			}
			return StubServer.ok(body);
		});
		server.on("push!binding", call -> {
			String token = call.request.optString("deviceToken");
			for (JSONObject old : call.store.where("push_bindings", "deviceToken", token)) {
				call.store.remove("push_bindings", old);
			}
			call.store.table("push_bindings").put(new JSONObject().put("visitorId", call.request.optString("visitorId"))
					.put("deviceToken", token).put("registrationId", call.request.optString("registrationId"))
					.put("alias", call.request.optString("alias")).put("tag", call.request.optString("tag")));
			return StubServer.ok(null);
		});
		server.on("push!unbundling", call -> {
			List<JSONObject> rows = call.store.where("push_bindings", "deviceToken", call.request.optString("deviceToken"));
			for (JSONObject row : rows) {
				call.store.remove("push_bindings", row);
			}
			return rows.isEmpty() ? StubServer.fail("未绑定") : StubServer.ok(null);
		});
		server.on("push!messageList", call -> {
			JSONObject user = session(call);
			if (user == null) {
				return StubServer.fail("请先登录");
			}
			JSONArray body = new JSONArray();
			for (JSONObject message : call.store.where("messages", "visitorId", user.getString("id"))) {
				body.put(message);
			}
			return StubServer.ok(body);
		});
		server.on("tourists!feedback", call -> {
			String content = call.request.optString("content").trim();
			if (content.isEmpty()) {
				return StubServer.fail("内容为空");
			}
			call.store.table("feedback").put(new JSONObject().put("visitorId", call.request.optString("visitorId"))
					.put("content", content).put("contact", call.request.optString("contact")));
			return StubServer.ok(null);
		});
	}

	/** A new code for the phone, kept until it is used, and sent back under the key the screen reads. */
	private static JSONObject captcha(StubServer.Call call, String key) throws Exception {
		String phone = call.request.optString("phone");
		if (phone.isEmpty()) {
			return StubServer.fail("手机号为空");
		}
		String code = String.format("%04d", RANDOM.nextInt(10000));
		for (JSONObject old : call.store.where("captchas", "phone", phone)) {
			call.store.remove("captchas", old);
		}
		call.store.table("captchas").put(new JSONObject().put("phone", phone).put("code", code));
		return StubServer.ok(new JSONObject().put(key, code).put("phone", phone));
	}

	/** True when the code is the phone's current one; it is then used up. */
	private static boolean takeCaptcha(Store store, String phone, String code) {
		JSONObject row = store.first("captchas", "phone", phone);
		if (row == null || !row.optString("code").equals(code)) {
			return false;
		}
		store.remove("captchas", row);
		return true;
	}

	/** The signed-in user of the request: its session must belong to the visitorId it names. */
	private static JSONObject session(StubServer.Call call) {
		JSONObject user = call.store.userBySession(call.request.optString("sessionId"));
		String visitorId = call.request.optString("visitorId");
		return user != null && (visitorId.isEmpty() || visitorId.equals(user.optString("id"))) ? user : null;
	}

	private static JSONObject collection(Store store, JSONObject user, String mediaId) {
		for (JSONObject row : store.where("collections", "visitorId", user.optString("id"))) {
			if (row.optString("mediaId").equals(mediaId)) {
				return row;
			}
		}
		return null;
	}

	/** A post as the "my posts" list reads it, with the viewer's like and collect flags. */
	private static JSONObject post(Store store, JSONObject media, JSONObject viewer) throws Exception {
		JSONObject owner = store.first("users", "id", media.optString("visitorId"));
		String mediaId = media.optString("mediaId");
		boolean thumb = false;
		List<JSONObject> praises = store.where("praises", "mediaId", mediaId);
		for (JSONObject praise : praises) {
			thumb |= viewer != null && praise.optString("visitorId").equals(viewer.optString("id"));
		}
		JSONArray pics = media.optJSONArray("mediaPics");
		return new JSONObject(media.toString()).put("mediaPics", pics == null ? new JSONArray() : pics)
				.put("collect", viewer != null && collection(store, viewer, mediaId) != null).put("thumb", thumb)
				.put("thumbSum", String.valueOf(praises.size()))
				.put("commentsNum", String.valueOf(store.where("mediaComments", "mediaId", mediaId).size()))
				.put("visitorName", owner == null ? "" : owner.optString("nickName"))
				.put("logo", owner == null ? "" : owner.optString("logo"))
				.put("createType", owner == null ? "" : owner.optString("createType"))
				.put("shareUrl", StubServer.BASE_TOKEN + "/H5/share/media" + mediaId + ".html")
				.put("thumbnail", pics != null && pics.length() > 0 ? pics.getJSONObject(0).optString("thumbnails") : "");
	}

	/** Keeps an uploaded file and returns the URL it is served at. */
	private static String save(StubServer.Call call, String name, byte[] data) throws Exception {
		UPLOADS.mkdirs();
		String file = name + "_" + System.nanoTime() + ".png";
		Files.write(new File(UPLOADS, file).toPath(), data);
		return StubServer.BASE_TOKEN + "/files/" + file;
	}
}
