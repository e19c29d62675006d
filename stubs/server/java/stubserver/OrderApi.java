// Stand-in replacement of the shop's server for local runs and tests: carts, checkout and paying for shares with the coin balance.
package stubserver;

import static stubserver.ShopServer.fail;
import static stubserver.ShopServer.obj;
import static stubserver.ShopServer.ok;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class OrderApi {

	private OrderApi() {
	}

	static void routes(Map<String, ShopServer.Api> m) {
		m.put("shoppingcart/add", OrderApi::add);
		m.put("shoppingcart/getlistbyuserid", OrderApi::list);
		m.put("shoppingcart/getproductcountbyuserid", (st, r) -> ok(cartOf(st, userId(r)).size()));
		m.put("shoppingcart/delete", OrderApi::delete);
		m.put("order/ordertodo", OrderApi::orderTodo);
		m.put("order/pay", OrderApi::pay);
	}

	/** The user's ID from "UserID" or "id" (the app uses both). */
	private static String userId(ShopServer.Req r) {
		return r.s("UserID") != null ? r.str("UserID") : r.str("id");
	}

	static List<Store.Cart> cartOf(Store st, String userId) {
		return st.carts.stream().filter(c -> c.UserID.equals(userId)).collect(Collectors.toList());
	}

	/** Adds shares of a period to the cart; a row of the same product takes the count. Data is the number of rows. */
	private static Object add(Store st, ShopServer.Req r) {
		Store.User u = st.user(r.s("UserID"));
		Store.Period p = st.period(r.str("ProductPeriodID"));
		int count = r.i("Count", 0);
		if (u == null) {
			return fail("请先登录");
		}
		if (p == null) {
			return fail("商品不存在");
		}
		if (count <= 0) {
			return fail("数量无效");
		}
		Store.Cart c = cartOf(st, u.ID).stream().filter(x -> x.ProductID.equals(p.ProductID)).findFirst().orElse(null);
		if (c == null) {
			c = new Store.Cart();
			c.ID = st.newId("c");
			c.UserID = u.ID;
			c.ProductID = p.ProductID;
			c.Count = 0;
			st.carts.add(c);
		}
		c.ProductPeriodID = p.ID;
		c.Count += count;
		return ok("已加入购物车", cartOf(st, u.ID).size());
	}

	/** The cart with each row's period as it is now; a period sold out since shows 0 remaining (the next one is bought). */
	private static Object list(Store st, ShopServer.Req r) {
		Store.User u = st.user(userId(r));
		if (u == null) {
			return fail("请先登录");
		}
		List<Map<String, Object>> rows = new ArrayList<>();
		int total = 0;
		for (Store.Cart c : cartOf(st, u.ID)) {
			Store.Period p = st.period(c.ProductPeriodID);
			Store.Product pr = st.product(c.ProductID);
			rows.add(obj("ID", c.ID, "ProductPeriodID", p.ID, "ProductID", pr.ProductID, "ProductName", pr.ProductName,
					"Pic", r.url(pr.Pic), "Price", pr.Price, "Count", c.Count, "Interval", pr.Interval, "SoldNum", p.SoldNum,
					"RemainderNum", pr.Price - p.SoldNum, "PeriodNo", p.PeriodNo));
			total += c.Count;
		}
		return ok(obj("TotalNum", total, "TotalPrice", String.valueOf(total), "ShoppingCartProduct", rows));
	}

	private static Object delete(Store st, ShopServer.Req r) {
		String id = r.str("id");
		// The app looks for "true" in the raw body, so a failure must not contain that word.
		return st.carts.removeIf(c -> c.ID.equals(id)) ? ok("已删除", null) : fail("删除失败，购物车中没有这一项");
	}

	private static Object orderTodo(Store st, ShopServer.Req r) {
		Store.User u = st.user(r.s("UserID"));
		if (u == null) {
			return fail("请先登录");
		}
		return ok(obj("Money", u.Money, "RedPacketEnabledData", usablePackets(st, u.ID).stream()
				.map(p -> obj("ID", p.ID, "ExpDate", Store.time(p.ExpAt), "Money", p.Money)).collect(Collectors.toList())));
	}

	static List<Store.RedPacket> usablePackets(Store st, String userId) {
		long now = System.currentTimeMillis();
		return st.redPackets.stream().filter(p -> p.UserID.equals(userId) && st.usable(p, now)).collect(Collectors.toList());
	}

	/**
	 * Pays "ProductID|Count$..." from the balance, less the red packet: buys the shares of each product's selling period
	 * (spilling into the next period when one sells out), empties the cart and uses up the red packet.
	 */
	private static Object pay(Store st, ShopServer.Req r) {
		Store.User u = st.user(r.s("UserID"));
		if (u == null) {
			return fail("请先登录");
		}
		Map<String, Integer> lines = new LinkedHashMap<>();
		for (String item : r.str("OrderDetails").split("\\$")) {
			String[] f = item.split("\\|");
			if (item.isEmpty()) {
				continue;
			}
			int n;
			try {
				n = Integer.parseInt(f[1].trim());
			} catch (RuntimeException e) {
				return fail("订单内容有误");
			}
			if (f.length != 2 || st.product(f[0]) == null || n <= 0) {
				return fail("订单内容有误");
			}
			lines.merge(f[0], n, Integer::sum);
		}
		if (lines.isEmpty()) {
			return fail("请选择要购买的商品");
		}
		int total = lines.values().stream().mapToInt(Integer::intValue).sum();
		String rpId = r.str("RedPacketID");
		Store.RedPacket rp = null;
		if (!rpId.isEmpty()) {
			rp = usablePackets(st, u.ID).stream().filter(p -> p.ID.equals(rpId)).findFirst().orElse(null);
			if (rp == null) {
				return fail("红包不可用");
			}
		}
		int due = Math.max(0, total - (rp == null ? 0 : rp.Money));
		if (u.Money < due) {
			return fail("余额不足，请先充值");
		}
		u.Money -= due;
		if (rp != null) {
			rp.Used = true;
		}
		long now = System.currentTimeMillis();
		List<Map<String, Object>> done = new ArrayList<>();
		for (Map.Entry<String, Integer> line : lines.entrySet()) {
			Store.Product pr = st.product(line.getKey());
			int left = line.getValue();
			while (left > 0) {
				Store.Period p = st.newest(pr.ProductID);
				int n = Math.min(left, pr.Price - p.SoldNum);
				Store.Attend a = st.buy(p, u, n, now, st.random);
				done.add(obj("PeriodNo", p.PeriodNo, "ProductName", pr.ProductName, "BuyNum", n, "BNo", a.BNo));
				if (p.SoldNum == pr.Price) {
					st.soldOut(p, now);
				}
				left -= n;
			}
		}
		st.carts.removeIf(c -> c.UserID.equals(u.ID));
		return ok("支付成功", obj("PaySuccessCount", done.size(), "PaySuccessPrice", total, "PaySuccessData", done));
	}
}
