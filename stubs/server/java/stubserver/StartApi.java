/* Part of the backend stand-in (see StubServer): the app start's endpoints, the festival splash
 * and the logins that renew a session. */
package stubserver;

import org.json.JSONObject;

import java.util.UUID;

public class StartApi {
	/** Fields of a user row that a login answers with. */
	private static final String[] USER_FIELDS = {"id", "logo", "sex", "phone", "nickName", "backgroundImage",
			"visitorType", "createType", "signature", "password", "referralCode", "imUserId", "imPassword",
			"showProfit"};

	public static void register(StubServer server) {
		server.on("homepage!festival", call -> {
			JSONObject festival = call.store.table("festivals").optJSONObject(0);
			return festival == null ? StubServer.fail("no festival") : StubServer.ok(festival);
		});
		server.on("tourists!login", call -> {
			JSONObject user = call.store.first("users", "phone", call.request.optString("phone"));
			if (user == null || !user.optString("password").equalsIgnoreCase(call.request.optString("password"))) {
				return StubServer.fail("手机号或密码错误");
			}
			return StubServer.ok(login(user));
		});
		server.on("tourists!thirdPartyLogin", call -> {
			String openId = call.request.optString("openId");
			if (openId.isEmpty()) {
				return StubServer.fail("openId missing");
			}
			JSONObject user = call.store.first("users", "openId", openId);
			if (user == null) {
				int id = call.store.nextId("users");
				user = new JSONObject().put("id", String.valueOf(id)).put("openId", openId)
						.put("nickName", call.request.optString("nickname")).put("sex", String.valueOf(call.request.optInt("sex", 1)))
						.put("logo", call.request.optString("logo")).put("phone", "").put("password", "")
						.put("createType", "2").put("visitorType", "0").put("signature", "").put("backgroundImage", "")
						.put("referralCode", "R" + id).put("imUserId", "im" + id).put("imPassword", "im" + id)
						.put("showProfit", false);
				call.store.table("users").put(user);
			}
			return StubServer.ok(login(user));
		});
	}

	/** Opens a new session for the user and returns the login body. */
	public static JSONObject login(JSONObject user) throws Exception {
		user.put("sessionId", UUID.randomUUID().toString());
		JSONObject body = new JSONObject();
		for (String field : USER_FIELDS) {
			body.put(field, user.opt(field) == null ? "" : user.opt(field));
		}
		return body.put("sessionId", user.getString("sessionId"));
	}
}
