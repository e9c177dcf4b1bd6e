/* Part of the backend stand-in (see StubServer): the ticket endpoints. Tickets, price policies,
 * coupons, ticket holders, orders and comments live in the store (seeded from data/tickets.json);
 * an order is priced here from its policy, count and coupon, and is saved unpaid. */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TicketApi {
	/** Days ahead (from today) that the price calendar offers. */
	private static final int BOOK_DAYS = 60;
	private static final int PAGE_SIZE = 10;
	private static final String[] TICKET_FIELDS = {"aheadTime", "max", "min", "aheadDay", "idcardRequired", "refundable",
			"quota", "allVisitorInfoRequired"};

	public static void register(StubServer server) {
		server.on("ticket!getNewScenicTicket", call -> {
			JSONObject spot = call.store.first("ticketSpots", "id", call.request.optString("scenicSpotId"));
			if (spot == null) {
				return StubServer.fail("no such scenic spot");
			}
			List<JSONObject> comments = comments(call.store, spot.getString("id"));
			JSONObject scenicSpot = new JSONObject().put("commentNumber", comments.size());
			for (String field : new String[] {"thumbnail", "address", "longitude", "latitude", "phone", "name", "href"}) {
				scenicSpot.put(field, spot.get(field));
			}
			JSONArray groups = new JSONArray();
			for (JSONObject ticket : call.store.where("tickets", "spotId", spot.getString("id"))) {
				JSONObject group = null;
				for (int i = 0; i < groups.length(); i++) {
					if (groups.getJSONObject(i).getString("ticketName").equals(ticket.getString("group"))) {
						group = groups.getJSONObject(i);
					}
				}
				if (group == null) {
					group = new JSONObject().put("ticketName", ticket.getString("group")).put("ticket", new JSONArray());
					groups.put(group);
				}
				JSONObject item = new JSONObject().put("scenicTicketId", ticket.getString("id"))
						.put("ticketName", ticket.getString("name")).put("ticketPrice", ticket.getString("price"));
				for (String field : TICKET_FIELDS) {
					item.put(field, ticket.get(field));
				}
				group.getJSONArray("ticket").put(item);
			}
			return StubServer.ok(new JSONObject().put("scenicSpot", scenicSpot).put("ticketNotice", spot.getJSONArray("notices"))
					.put("ticketComments", page(call.store, comments, 1)).put("tickets", groups));
		});
		server.on("ticket!ticketInstructions", call -> {
			JSONObject ticket = call.store.first("tickets", "id", call.request.optString("ticketId"));
			return ticket == null ? StubServer.fail("no such ticket") : StubServer.ok(new JSONObject()
					.put("ticketName", ticket.getString("name")).put("instructions", ticket.getJSONArray("instructions")));
		});
		server.on("ticket!getTicketCoupon", call -> {
			JSONObject coupon = coupon(call.store, call.store.userBySession(call.request.optString("sessionId")), null);
			return StubServer.ok(new JSONObject().put("myCoupon", String.valueOf(coupon != null))
					.put("myCouponQuota", coupon == null ? "" : coupon.getString("quota"))
					.put("myCouponId", coupon == null ? "" : coupon.getString("id")));
		});
		server.on("ticket!getPriceCalendar", call -> {
			JSONArray types = new JSONArray();
			for (JSONObject policy : call.store.where("ticketPolicies", "ticketId", call.request.optString("scenicTicketId"))) {
				JSONObject one = new JSONObject().put("policyId", policy.getString("id")).put("policyName", policy.getString("name"))
						.put("policyType", policy.getString("type")).put("price", policy.getString("price"))
						.put("policyData", policy.getJSONArray("data"));
				types.put(new JSONObject().put("policy", new JSONArray().put(one)));
			}
			Calendar day = Calendar.getInstance();
			String start = date(day.getTime());
			day.add(Calendar.DAY_OF_MONTH, BOOK_DAYS);
			return new JSONObject().put("state", "success").put("startDate", start).put("endDate", date(day.getTime()))
					.put("policyTypes", types);
		});
		server.on("ticket!getTicketReceiver", call -> {
			JSONObject user = call.store.userBySession(call.request.optString("sessionId"));
			if (user == null) {
				return StubServer.fail("请先登录").put("data", new JSONArray());
			}
			JSONArray data = new JSONArray();
			for (JSONObject holder : call.store.where("ticketHolders", "userId", user.getString("id"))) {
				data.put(new JSONObject().put("id", holder.getString("id")).put("name", holder.getString("name"))
						.put("phone", holder.getString("phone")).put("idCard", holder.getString("idCard")));
			}
			return new JSONObject().put("state", "success").put("data", data);
		});
		server.on("ticket!updateTicketReceiver", call -> {
			JSONObject user = call.store.userBySession(call.request.optString("sessionId"));
			if (user == null) {
				return StubServer.fail("请先登录");
			}
			String id = call.request.optString("id");
			JSONObject holder = id.isEmpty() ? null : call.store.first("ticketHolders", "id", id);
			if (holder == null || !holder.getString("userId").equals(user.getString("id"))) {
				if (!id.isEmpty()) {
					return StubServer.fail("no such ticket holder");
				}
				holder = new JSONObject().put("id", String.valueOf(call.store.nextId("ticketHolders"))).put("userId", user.getString("id"));
				call.store.table("ticketHolders").put(holder);
			}
			for (String field : new String[] {"name", "phone", "idCard"}) {
				holder.put(field, call.request.optString(field));
			}
			return StubServer.ok(holder);
		});
		server.on("ticket!deleteTicketReceiver", call -> {
			JSONObject holder = call.store.first("ticketHolders", "id", call.request.optString("id"));
			if (holder == null) {
				return StubServer.fail("no such ticket holder");
			}
			call.store.remove("ticketHolders", holder);
			return StubServer.ok(null);
		});
		server.on("ticket!createNewTicketOrder", call -> {
			JSONObject request = call.request;
			JSONObject user = call.store.userBySession(request.optString("sessionId"));
			JSONObject ticket = call.store.first("tickets", "id", request.optString("ticketId"));
			JSONObject policy = call.store.first("ticketPolicies", "id", request.optString("ticketPolicyId"));
			int number = request.optInt("number");
			if (user == null) {
				return StubServer.fail("请先登录");
			}
			if (ticket == null || policy == null || !policy.getString("ticketId").equals(ticket.getString("id"))
					|| !covers(policy, request.optString("travelDate")) || number < Math.max(1, ticket.getInt("min"))
					|| (ticket.getInt("max") > 0 && number > ticket.getInt("max"))) {
				return StubServer.fail("订单信息有误");
			}
			JSONObject coupon = null;
			if (request.has("myCouponId")) {
				coupon = coupon(call.store, user, request.getString("myCouponId"));
				if (coupon == null) {
					return StubServer.fail("优惠券不可用");
				}
			}
			if (number > ticket.getInt("stock")) {
				return new JSONObject().put("state", "success").put("soldout", "true").put("body", new JSONObject());
			}
			BigDecimal price = new BigDecimal(policy.getString("price")).multiply(new BigDecimal(number));
			if (coupon != null) {
				price = price.subtract(new BigDecimal(coupon.getString("quota"))).max(BigDecimal.ZERO);
				coupon.put("used", true);
			}
			ticket.put("stock", ticket.getInt("stock") - number);
			int id = call.store.nextId("ticketOrders");
			String orderNo = "T" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + id;
			JSONObject order = new JSONObject().put("id", String.valueOf(id)).put("ticketOrderNo", orderNo)
					.put("userId", user.getString("id")).put("ticketId", ticket.getString("id")).put("policyId", policy.getString("id"))
					.put("travelDate", request.optString("travelDate")).put("number", number).put("price", price.toPlainString())
					.put("couponId", coupon == null ? "" : coupon.getString("id")).put("guestName", request.optString("guestName"))
					.put("guestPhone", request.optString("guestPhone")).put("idCard", request.optString("idCard"))
					.put("buyMessage", request.optString("buyMessage")).put("state", "unpaid");
			call.store.table("ticketOrders").put(order);
			return new JSONObject().put("state", "success").put("soldout", "false")
					.put("body", new JSONObject().put("price", order.getString("price")).put("ticketOrderNo", orderNo));
		});
		server.on("ticket!moreComments", call -> {
			List<JSONObject> comments = comments(call.store, call.request.optString("scenicSpotId"));
			return StubServer.ok(page(call.store, comments, call.request.optInt("pageNo", 1)))
					.put("totalPages", Store.pages(comments, PAGE_SIZE));
		});
		server.on("ticket!ticketCommentsAndroid", call -> {
			JSONObject user = call.store.userBySession(call.request.optString("sessionId"));
			int score = call.request.optInt("score");
			if (user == null) {
				return StubServer.fail("请先登录");
			}
			if (score < 1 || score > 5 || call.store.first("ticketSpots", "id", call.request.optString("scenicSpotId")) == null) {
				return StubServer.fail("评论信息有误");
			}
			JSONObject comment = new JSONObject().put("id", String.valueOf(call.store.nextId("ticketComments")))
					.put("spotId", call.request.getString("scenicSpotId")).put("userId", user.getString("id"))
					.put("content", call.request.optString("content")).put("score", score)
					.put("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
			call.store.table("ticketComments").put(comment);
			return StubServer.ok(comment);
		});
	}

	private static String date(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
	}

	/** The user's unused coupon with this id (any unused one for a null id), or null. */
	private static JSONObject coupon(Store store, JSONObject user, String id) throws Exception {
		if (user == null) {
			return null;
		}
		for (JSONObject coupon : store.where("ticketCoupons", "userId", user.getString("id"))) {
			if (!coupon.optBoolean("used") && (id == null || coupon.getString("id").equals(id))) {
				return coupon;
			}
		}
		return null;
	}

	/** Whether one of the policy's date ranges and weekdays (1 Monday .. 7 Sunday) holds the day. */
	private static boolean covers(JSONObject policy, String day) throws Exception {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(day));
		String weekday = String.valueOf((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1);
		JSONArray data = policy.getJSONArray("data");
		for (int i = 0; i < data.length(); i++) {
			JSONObject range = data.getJSONObject(i);
			if (day.compareTo(range.getString("startDate")) >= 0 && day.compareTo(range.getString("endDate")) <= 0
					&& (range.getString("day").isEmpty() || range.getString("day").contains(weekday))) {
				return true;
			}
		}
		return false;
	}

	/** The spot's comments, newest first. */
	private static List<JSONObject> comments(Store store, String spotId) {
		List<JSONObject> comments = new ArrayList<JSONObject>(store.where("ticketComments", "spotId", spotId));
		Collections.reverse(comments);
		return comments;
	}

	/** One page (from 1) of comments as the app shows them: with the writer's name and avatar. */
	private static JSONArray page(Store store, List<JSONObject> comments, int pageNo) throws Exception {
		JSONArray page = new JSONArray();
		for (JSONObject comment : Store.page(comments, pageNo, PAGE_SIZE)) {
			JSONObject user = store.first("users", "id", comment.getString("userId"));
			page.put(new JSONObject().put("id", comment.getString("id")).put("content", comment.getString("content"))
					.put("score", comment.getInt("score")).put("createDate", comment.getString("createDate"))
					.put("visitor", user == null ? "" : user.getString("nickName")).put("logo", user == null ? "" : user.getString("logo")));
		}
		return page;
	}
}
