/* Part of the backend stand-in (see StubServer): the home tab's endpoints, the home feed of a city,
 * the city lists, search and key search and the local products, all computed from the home* tables
 * of data/home.json. */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class HomeApi {
	static final int PAGE_SIZE = 5;
	/** The link keys of a scenic card's four functions: scenic home, smart guide, tickets, scenic video. */
	private static final int[] SPOT_KEYS = {138, 111, 141, 153};
	private static final String[] SPOT_NAMES = {"景区首页", "智能导游", "门票", "风景剧透"};

	public static void register(StubServer server) {
		server.on("scenic!getHomepage", call -> {
			String cityId = call.request.optString("cityId");
			JSONArray functional = new JSONArray();
			for (JSONObject f : all(call.store, "homeFunctions")) {
				functional.put(new JSONObject().put("name", f.getString("name")).put("picUrl", f.getString("picUrl"))
						.put("href", href(f.getInt("key"), cityId)));
			}
			JSONArray spots = new JSONArray();
			for (JSONObject spot : call.store.where("homeSpots", "cityId", cityId)) {
				spots.put(homeSpot(call.store, spot, call.request.optDouble("latitude", 0), call.request.optDouble("longitude", 0)));
			}
			JSONArray shuffling = new JSONArray();
			for (JSONObject banner : call.store.where("homeBanners", "cityId", cityId)) {
				shuffling.put(new JSONObject().put("id", banner.getString("id")).put("picUrl", banner.getString("picUrl"))
						.put("href", banner.getString("href")));
			}
			return StubServer.ok(new JSONObject().put("functional", functional).put("scenicSpotList", spots)
					.put("shuffling", shuffling));
		});
		server.on("homepage!getCityList", call -> StubServer.ok(cities(call.store, false)));
		server.on("homepage!getHotCityList", call -> StubServer.ok(cities(call.store, true)));
		server.on("homepage!search", call -> {
			String name = call.request.optString("name").trim();
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject spot : all(call.store, "homeSpots")) {
				if (!name.isEmpty() && (spot.getString("name") + cityName(call.store, spot) + spot.optString("introduction"))
						.contains(name)) {
					found.add(new JSONObject().put("id", spot.getInt("id")).put("thumbnail", spot.getString("thumbnail"))
							.put("price", spot.optString("price")).put("name", spot.getString("name")).put("type", "4")
							.put("level", spot.optString("level")).put("cityName", cityName(call.store, spot))
							.put("introduction", spot.optString("introduction")));
				}
			}
			return StubServer.ok(page(found, call.request.optInt("pageNo", 1)));
		});
		server.on("homepage!keySearch", call -> {
			String name = call.request.optString("name").trim();
			String type = call.request.optString("type");
			Set<String> names = new LinkedHashSet<String>();
			String table = "4".equals(type) ? "homeSpots" : "homeProducts";
			String field = "5".equals(type) ? "shop" : "name";
			for (JSONObject row : all(call.store, table)) {
				String value = row.optString(field);
				if (!name.isEmpty() && value.contains(name)) {
					names.add(value);
				}
			}
			List<JSONObject> tips = new ArrayList<JSONObject>();
			for (String value : names) {
				tips.add(new JSONObject().put("name", value).put("type", type));
			}
			return StubServer.ok(page(tips, call.request.optInt("pageNo", 1)));
		});
		server.on("business!productListApp", call -> {
			List<JSONObject> products = new ArrayList<JSONObject>();
			for (JSONObject p : call.store.where("homeProducts", "cityId", call.request.optString("cityId"))) {
				products.add(new JSONObject().put("id", p.getInt("id")).put("thumbnail", p.getString("thumbnail"))
						.put("price", p.getString("price")).put("name", p.getString("name"))
						.put("longitude", p.optString("longitude")).put("latitude", p.optString("latitude"))
						.put("number", p.optInt("number")).put("monthSold", p.optInt("monthSold"))
						.put("sellingPoint", p.getString("sellingPoint")).put("href", p.optString("href"))
						.put("introduction", p.optString("introduction")).put("sold", p.optInt("sold")));
			}
			return StubServer.ok(page(products, call.request.optInt("pageNo", 1)));
		});
	}

	/** An in-app link as the app decodes it: LYB://key_ followed by Base64 of "?param". */
	static String href(int key, Object param) {
		return "LYB://" + key + "_" + Base64.getEncoder().encodeToString(("?" + param).getBytes(StandardCharsets.UTF_8));
	}

	/** A scenic card with every field the home page reads, its distance in km from the caller. */
	private static JSONObject homeSpot(Store store, JSONObject spot, double lat, double lng) throws Exception {
		JSONObject card = new JSONObject();
		for (String key : new String[]{"id", "name", "thumbnail", "latitude", "longitude", "luLatitude", "luLongitude",
				"rdLatitude", "rdLongitude", "people", "status", "introduction"}) {
			card.put(key, spot.get(key));
		}
		for (String key : new String[]{"code", "cutUrl", "painting", "type", "welcomeAudio", "height", "width", "map",
				"picCutLeavel"}) {
			card.put(key, spot.optString(key));
		}
		double km = lat < 1 ? 0 : distanceKm(lat, lng, spot.getDouble("latitude"), spot.getDouble("longitude"));
		card.put("distance", String.format(java.util.Locale.US, "%.1f", km));
		// exist: the spot has live cameras (MediaApi's "lives", served by homepage!getLiveList)
		card.put("exist", store.where("lives", "scenicSpotId", spot.get("id")).isEmpty() ? 0 : 1);
		// each link's parameter as the app's router reads it; tickets and the scenic video album only
		// where the spot has them (TicketApi's "ticketSpots", MediaApi's "scenicMedias"), else no link
		String id = spot.getString("id");
		String[] params = {id, id, store.first("ticketSpots", "id", id) == null ? null : id,
				store.where("scenicMedias", "scenicSpotId", id).isEmpty() ? null : id + "_ISCAMERA?" + card.get("exist")};
		JSONArray functional = new JSONArray();
		for (int i = 0; i < SPOT_KEYS.length; i++) {
			functional.put(new JSONObject().put("name", SPOT_NAMES[i]).put("color", "#FFFFFF")
					.put("picUrl", "${base}/files/home_icon.png").put("disablePic", "")
					.put("href", params[i] == null ? "" : href(SPOT_KEYS[i], params[i])));
		}
		return card.put("functional", functional);
	}

	private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
				* Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static JSONArray cities(Store store, boolean hotOnly) throws Exception {
		JSONArray cities = new JSONArray();
		for (JSONObject city : all(store, "homeCities")) {
			if (!hotOnly || city.optBoolean("hot")) {
				cities.put(new JSONObject().put("id", city.getString("id")).put("name", city.getString("name"))
						.put("pinYing", city.getString("pinYing")).put("slogan", city.getString("slogan"))
						.put("cityCode", city.optString("cityCode")).put("code", city.optString("code")));
			}
		}
		return cities;
	}

	private static String cityName(Store store, JSONObject spot) {
		JSONObject city = store.first("homeCities", "id", spot.optString("cityId"));
		return city == null ? "" : city.optString("name");
	}

	private static List<JSONObject> all(Store store, String table) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = 0; i < store.table(table).length(); i++) {
			rows.add(store.table(table).optJSONObject(i));
		}
		return rows;
	}

	/** Page pageNo (from 1) of PAGE_SIZE rows. */
	static JSONArray page(List<JSONObject> rows, int pageNo) {
		return new JSONArray(Store.page(rows, pageNo, PAGE_SIZE));
	}
}
