/* Part of the backend stand-in (see StubServer): the smart guide of a scenic spot (its map
 * picture cut into tiles, facilities, recommended routes, voice guide, road data) and the find
 * radar. The tiles are placeholders published for every layer the picture is cut into. */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

public class GuideApi {
	static final int TILE = 256;

	public static void register(StubServer server) throws IOException {
		File tile = new File(System.getProperty("stubserver.dir", "stubs/server"), "files/pic/guide/tile.png");
		byte[] tileBytes = Files.readAllBytes(tile.toPath());
		JSONArray scenics = server.store().table("guideScenics");
		try {
			for (int i = 0; i < scenics.length(); i++) {
				publishTiles(server, scenics.getJSONObject(i), tileBytes);
			}
		} catch (Exception e) {
			throw new IOException(e);
		}
		server.on("scenic!getScenicDetails", call -> {
			JSONObject spot = spot(call);
			if (spot == null) {
				return StubServer.fail("no scenic spot");
			}
			JSONObject body = new JSONObject(spot.toString());
			body.remove("roadInfo");
			return StubServer.ok(body);
		});
		server.on("scenic!getFacilitiesType", call -> {
			JSONArray body = new JSONArray();
			for (JSONObject type : call.store.where("guideFacilityTypes", "spotId", call.request.optString("scenicSpotId"))) {
				JSONObject row = new JSONObject(type.toString());
				row.remove("spotId");
				row.put("facilities", new JSONArray(call.store.where("guideFacilities", "typeId", type.get("id"))));
				body.put(row);
			}
			return StubServer.ok(body);
		});
		server.on("scenic!coordinates", call -> StubServer.ok(rows(call, "guideRoutes")));
		server.on("scenic!voiceGuide", call -> StubServer.ok(new JSONObject()
				.put("attractions", rows(call, "guideAttractions")).put("salesAgent", rows(call, "guideStores"))));
		server.on("scenic!getRoadInfo", call -> {
			JSONObject spot = spot(call);
			if (spot == null) {
				return StubServer.fail("no scenic spot");
			}
			return new JSONObject().put("state", "success").put("data", new JSONObject().put("roadInfo", spot.get("roadInfo")));
		});
		server.on("find!find", call -> {
			int type = call.request.optInt("type", 0);
			double radius = call.request.optDouble("radius", 0);
			double lat = call.request.optDouble("latitude", 0);
			double lng = call.request.optDouble("longitude", 0);
			JSONArray body = new JSONArray();
			for (JSONObject find : call.store.where("guideFinds", "spotId", call.request.optString("scenicSpotId"))) {
				if ((type == 0 || find.getInt("type") == type) && metres(lat, lng, find.getDouble("latitude"),
						find.getDouble("longitude")) <= radius * 1000) {
					JSONObject row = new JSONObject(find.toString());
					row.remove("spotId");
					row.put("latitude", Double.toString(find.getDouble("latitude")));
					row.put("longitude", Double.toString(find.getDouble("longitude")));
					body.put(row);
				}
			}
			return StubServer.ok(body);
		});
	}

	static JSONObject spot(StubServer.Call call) {
		return call.store.first("guideScenics", "id", call.request.optString("scenicSpotId"));
	}

	/** The spot's rows of a table, without the spotId key. */
	static JSONArray rows(StubServer.Call call, String table) throws Exception {
		JSONArray rows = new JSONArray();
		List<JSONObject> found = call.store.where(table, "spotId", call.request.optString("scenicSpotId"));
		for (JSONObject row : found) {
			JSONObject copy = new JSONObject(row.toString());
			copy.remove("spotId");
			rows.put(copy);
		}
		return rows;
	}

	/** Publishes a tile for each row and column of each layer (layer n: the picture scaled by 1/2^(n-1)). */
	static void publishTiles(StubServer server, JSONObject spot, byte[] png) throws Exception {
		String base = "pic/guide/tiles/";
		String code = spot.getString("code");
		for (int layer = 1; layer <= spot.getInt("picCutLeavel"); layer++) {
			int scale = 1 << (layer - 1);
			int rows = spot.getInt("height") / scale / TILE + 1;
			int cols = spot.getInt("width") / scale / TILE + 1;
			for (int r = 0; r < rows; r++) {
				for (int c = 0; c < cols; c++) {
					server.publish(base + layer + "/" + code + "_" + layer + "_" + r + "_" + c + ".png", png);
				}
			}
		}
	}

	/** Distance in metres on the earth's surface. */
	static double metres(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371000 * 2 * Math.asin(Math.sqrt(a));
	}
}
