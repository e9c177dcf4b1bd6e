/* Part of the backend stand-in (see StubServer): its data, seeded from stubs/server/data/*.json
 * (each file an object of tables, each table an array of rows) and changed by the calls. */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {
	private final Map<String, JSONArray> tables = new LinkedHashMap<String, JSONArray>();

	public Store(File dir) throws IOException {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		Arrays.sort(files);
		for (File file : files) {
			if (!file.getName().endsWith(".json")) {
				continue;
			}
			try {
				JSONObject data = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
				for (Iterator<String> it = data.keys(); it.hasNext();) {
					String name = it.next();
					JSONArray rows = data.getJSONArray(name);
					for (int i = 0; i < rows.length(); i++) {
						table(name).put(rows.get(i));
					}
				}
			} catch (org.json.JSONException e) {
				throw new IOException(file + ": " + e.getMessage(), e);
			}
		}
	}

	/** The rows of a table (an empty table the first time it is named). */
	public JSONArray table(String name) {
		JSONArray rows = tables.get(name);
		if (rows == null) {
			rows = new JSONArray();
			tables.put(name, rows);
		}
		return rows;
	}

	/** The rows whose field equals the value (compared as text). */
	public List<JSONObject> where(String table, String field, Object value) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		JSONArray rows = table(table);
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.optJSONObject(i);
			if (row != null && row.has(field) && String.valueOf(row.opt(field)).equals(String.valueOf(value))) {
				found.add(row);
			}
		}
		return found;
	}

	public JSONObject first(String table, String field, Object value) {
		List<JSONObject> found = where(table, field, value);
		return found.isEmpty() ? null : found.get(0);
	}

	/** One more than the largest numeric "id" of the table. */
	public int nextId(String table) {
		int max = 0;
		JSONArray rows = table(table);
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.optJSONObject(i);
			if (row != null) {
				max = Math.max(max, row.optInt("id", 0));
			}
		}
		return max + 1;
	}

	public void remove(String table, JSONObject row) {
		JSONArray rows = table(table);
		for (int i = 0; i < rows.length(); i++) {
			if (rows.opt(i) == row) {
				rows.remove(i);
				return;
			}
		}
	}

	/** The rows of page pageNo (from 1; a lower number counts as 1) when a page holds size rows. */
	public static <T> List<T> page(List<T> rows, int pageNo, int size) {
		int from = Math.min(rows.size(), (Math.max(pageNo, 1) - 1) * size);
		return rows.subList(from, Math.min(rows.size(), from + size));
	}

	/** How many pages of size rows the rows fill, at least one. */
	public static int pages(List<?> rows, int size) {
		return Math.max(1, (rows.size() + size - 1) / size);
	}

	/** The user whose session this is, or null. */
	public JSONObject userBySession(String sessionId) {
		return sessionId == null || sessionId.isEmpty() ? null : first("users", "sessionId", sessionId);
	}
}
