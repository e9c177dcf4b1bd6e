/* Part of the backend stand-in (see StubServer): the scenic home page, its food and leisure lists,
 * attraction pictures, the photo wall and the offline package of a scenic spot. */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ScenicApi {
	/** Rows of a food or leisure list page. */
	static final int PAGE_SIZE = 5;
	/** Rows of a group that the home page shows before "more". */
	static final int GROUP_ROWS = 3;
	/** The smart guide's answers that an offline package holds, by file name. */
	static final String[][] OFFLINE_FILES = {{"getScenicDetails.json", "scenic!getScenicDetails"},
			{"getFacilitiesType.json", "scenic!getFacilitiesType"}, {"coordinates.json", "scenic!coordinates"},
			{"voiceGuide.json", "scenic!voiceGuide"}, {"getScenicRoadInfo.json", "scenic!getRoadInfo"}};

	/** URLs of files that the guide's answers name: the whole URL and the part after /files/. */
	static final Pattern MEDIA = Pattern.compile("\"([^\"]*/files/([^\"\\\\?#]+))\"");

	public static void register(StubServer server) {
		server.on("scenichome!getScenicHome", call -> {
			String spotId = call.request.optString("scenicSpotId");
			JSONObject spot = call.store.first("scenicHomes", "id", spotId);
			if (spot == null) {
				return StubServer.fail("no scenic spot " + spotId);
			}
			JSONObject shuffling = new JSONObject();
			for (String field : new String[] {"weather", "level", "ticketPrice", "hasScenicActivity", "activityUrl",
					"aboutSpotHref", "location", "mapMedias"}) {
				shuffling.put(field, spot.get(field));
			}
			JSONArray infoList = new JSONArray();
			JSONArray scenic = new JSONArray();
			for (JSONObject a : call.store.where("scenicAttractions", "spotId", spotId)) {
				scenic.put(new JSONObject().put("attractionId", a.get("attractionId")).put("name", a.get("name"))
						.put("href", a.get("href")).put("latitude", a.get("latitude")).put("longitude", a.get("longitude"))
						.put("subTitle", a.get("subTitle")).put("thumbnail", a.get("thumbnail")));
			}
			infoList.put(new JSONObject().put("name", "景点").put("type", "scenic").put("totalCount", scenic.length())
					.put("infoList", scenic));
			for (String[] group : new String[][] {{"food", "美食"}, {"leisure", "休闲娱乐"}}) {
				List<JSONObject> rows = infos(call.store, spotId, group[0]);
				JSONArray shown = new JSONArray();
				for (JSONObject row : rows.subList(0, Math.min(GROUP_ROWS, rows.size()))) {
					shown.put(new JSONObject().put("attractionId", row.get("scenicInfoId")).put("name", row.get("title"))
							.put("href", row.get("href")).put("latitude", row.get("latitude"))
							.put("longitude", row.get("longitude")).put("subTitle", row.get("subTitle"))
							.put("thumbnail", row.get("thumbnail")));
				}
				if (!rows.isEmpty()) {
					infoList.put(new JSONObject().put("name", group[1]).put("type", group[0]).put("totalCount", rows.size())
							.put("infoList", shown));
				}
			}
			JSONObject body = new JSONObject()
					.put("scenicSpot", new JSONObject().put("scenicSpotName", spot.get("scenicSpotName")).put("href", spot.get("href")))
					.put("shuffling", shuffling).put("functionList", spot.get("functionList"))
					.put("advertiseList", spot.get("advertiseList")).put("infoList", infoList);
			return StubServer.ok(body);
		});
		server.on("scenichome!foodList", call -> page(call, "food"));
		server.on("scenichome!funList", call -> page(call, "leisure"));
		server.on("scenic!getAttractionsShuffling", call -> {
			JSONObject a = call.store.first("scenicAttractions", "attractionId", call.request.optString("attractionsId"));
			if (a == null) {
				return StubServer.fail("no attraction");
			}
			return StubServer.ok(new JSONObject().put("backgroundMusic", a.get("backgroundMusic")).put("story", a.get("story"))
					.put("shuffling", a.get("shuffling")));
		});
		server.on("scenic!subAttraction", call -> {
			String id = call.request.optString("attractionsId");
			JSONObject a = call.store.first("scenicAttractions", "attractionId", id);
			if (a == null) {
				return StubServer.fail("no attraction");
			}
			return StubServer.ok(new JSONObject()
					.put("attractions", new JSONObject().put("attractionId", id).put("name", a.get("name"))
							.put("thumbnail", a.get("thumbnail")))
					.put("subAttractions", new JSONArray(call.store.where("scenicSubAttractions", "attractionId", id))));
		});
		server.on("app!offlineDownload", call -> {
			String spotId = call.request.optString("scenicSpotId");
			JSONObject spot = call.store.first("scenicHomes", "id", spotId);
			if (spot == null) {
				return StubServer.fail("no scenic spot " + spotId);
			}
			String name = "offline/" + spotId + ".zip";
			server.publish(name, offlinePackage(server, spotId));
			return StubServer.ok(new JSONObject().put("scenicSpotId", Integer.parseInt(spotId))
					.put("scenicSpotName", spot.get("scenicSpotName")).put("downloadUrl", call.base + "/files/" + name));
		});
	}

	static List<JSONObject> infos(Store store, String spotId, String type) {
		List<JSONObject> rows = store.where("scenicInfos", "spotId", spotId);
		rows.removeIf(row -> !type.equals(row.optString("type")));
		return rows;
	}

	/** One page of a spot's food or leisure rows; totalPages stands beside the body. */
	static JSONObject page(StubServer.Call call, String type) throws Exception {
		List<JSONObject> rows = infos(call.store, call.request.optString("scenicSpotId"), type);
		JSONObject answer = StubServer.ok(new JSONObject().put("funLists",
				new JSONArray(Store.page(rows, call.request.optInt("pageNo", 1), PAGE_SIZE))));
		return answer.put("totalPages", (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
	}

	/** A zip of the smart guide's answers for the spot, one JSON file each, and the media they name, as the guide reads them offline. */
	static byte[] offlinePackage(StubServer server, String spotId) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			StubServer.Call call = new StubServer.Call();
			call.store = server.store();
			call.base = server.base();
			call.request = new JSONObject().put("scenicSpotId", spotId);
			Map<String, String> media = new TreeMap<String, String>();
			for (String[] file : OFFLINE_FILES) {
				JSONObject answer = server.answer(file[1], call);
				if (answer != null) {
					String text = answer.toString().replace(StubServer.BASE_TOKEN, call.base);
					zip.putNextEntry(new ZipEntry(file[0]));
					zip.write(text.getBytes(StandardCharsets.UTF_8));
					zip.closeEntry();
					for (Matcher m = MEDIA.matcher(text.replace("\\/", "/")); m.find();) {
						// the guide reads a file offline from the part of its URL after "pic/" (without
						// "pic/", after the URL's first three characters)
						media.put(m.group(1).substring(m.group(1).indexOf("pic/") + 4), m.group(2));
					}
				}
			}
			File files = new File(System.getProperty("stubserver.dir", "stubs/server"), "files");
			// the files the server made, such as the map's tiles, in the order of their paths
			Map<String, byte[]> published = new TreeMap<String, byte[]>(server.published);
			for (Map.Entry<String, String> path : media.entrySet()) {
				File file = new File(files, path.getValue());
				if (file.isFile() && !path.getValue().contains("..")) {
					zip.putNextEntry(new ZipEntry(path.getKey()));
					zip.write(Files.readAllBytes(file.toPath()));
					zip.closeEntry();
				}
				// a folder of files the server made
				for (Map.Entry<String, byte[]> made : published.entrySet()) {
					if (made.getKey().startsWith(path.getValue() + "/")) {
						zip.putNextEntry(new ZipEntry(path.getKey() + made.getKey().substring(path.getValue().length())));
						zip.write(made.getValue());
						zip.closeEntry();
					}
				}
			}
		}
		return bytes.toByteArray();
	}
}
