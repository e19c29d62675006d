// Stand-in replacement of the shop's server for local runs and tests: user records, share orders, red packets, addresses, messages and app info.
package stubserver;

import static stubserver.ShopServer.fail;
import static stubserver.ShopServer.obj;
import static stubserver.ShopServer.ok;
import static stubserver.ShopServer.page;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class RecordApi {

	private RecordApi() {
	}

	static void routes(Map<String, ShopServer.Api> m) {
		m.put("attendrecord/myattendrecord", RecordApi::myAttendRecord);
		m.put("productperiodhistory/mywinningrecord", RecordApi::myWinningRecord);
		m.put("share/add", RecordApi::addShare);
		m.put("shareimage/add", RecordApi::addShareImage);
		m.put("share/myshare", (st, r) -> ok(page(shares(st, r, s -> s.UserID.equals(r.str("UserID"))), r)));
		m.put("share/productsharelist", (st, r) -> ok(page(shares(st, r,
				s -> r.str("ProductID").isEmpty() || st.period(s.ProductPeriodID).ProductID.equals(r.str("ProductID"))), r)));
		m.put("share/details", RecordApi::shareDetails);
		m.put("redpacket/my", RecordApi::myRedPackets);
		m.put("receiver/getlistbyuserid", RecordApi::addressList);
		m.put("receiver/modifyreceiver", RecordApi::modifyReceiver);
		m.put("receiver/delreceiver", RecordApi::delReceiver);
		m.put("delivery/querybypage", RecordApi::deliveries);
		m.put("notice/querybypage", RecordApi::notices);
		m.put("message/listdata", RecordApi::messages);
		m.put("feedback/querybypage", (st, r) -> ok(page(st.feedbacks.stream().filter(f -> f.UserID.equals(r.str("UserID")))
				.sorted(Comparator.comparingLong(f -> f.Time)).map(f -> obj("UserType", f.UserType, "Content", f.Content,
						"CreationTimeFormat", Store.time(f.Time))).collect(Collectors.toList()), r)));
		m.put("linkitem/find", (st, r) -> ok(st.links.stream().map(l -> obj("Title", l.Title, "SecondTitle", l.SecondTitle,
				"Pic", r.url(l.Pic), "GroupNo", l.GroupNo, "Url", l.Url.startsWith("Mobile/") ? r.url(l.Url) : l.Url))
				.collect(Collectors.toList())));
		m.put("startuptrace/addstartuptrace", RecordApi::startUpTrace);
		m.put("appversion/getappversion", (st, r) -> ok(obj("CurrVersionDescription", st.version.CurrVersionDescription,
				"VersionHistoryDescription", st.version.VersionHistoryDescription, "UpdateUrl", r.url(st.version.UpdateUrl),
				"MustUpdate", st.version.MustUpdate, "VersionCode", st.version.VersionCode, "VersionName", st.version.VersionName)));
	}

	/** One row per period the user took part in, with all the user's numbers; HaveAnnounce "true", "false" or "" (all). */
	private static Object myAttendRecord(Store st, ShopServer.Req r) {
		String userId = r.str("UserID");
		String filter = r.str("HaveAnnounce");
		Map<String, List<Store.Attend>> byPeriod = new LinkedHashMap<>();
		st.attends.stream().filter(a -> a.UserID.equals(userId)).sorted(Comparator.comparingLong((Store.Attend a) -> a.Time).reversed())
				.forEach(a -> byPeriod.computeIfAbsent(a.ProductPeriodID, k -> new ArrayList<>()).add(a));
		List<Map<String, Object>> rows = new ArrayList<>();
		for (List<Store.Attend> as : byPeriod.values()) {
			Store.Period p = st.period(as.get(0).ProductPeriodID);
			boolean announced = p.State == 30;
			if (!filter.isEmpty() && announced != filter.equals("true")) {
				continue;
			}
			Store.Product pr = st.product(p.ProductID);
			Store.User w = st.user(p.LuckyUserID);
			rows.add(obj("ProductPeriodID", p.ID, "PeriodNo", p.PeriodNo, "ProductName", pr.ProductName, "Pic", r.url(pr.Pic),
					"Price", pr.Price, "SoldNum", p.SoldNum, "RemainderNum", pr.Price - p.SoldNum,
					"BuyNum", as.stream().mapToInt(a -> a.BuyNum).sum(), "BNo", as.stream().flatMap(a -> a.BNo.stream()).collect(Collectors.toList()),
					"HaveAnnounce", announced, "WinnerName", announced ? st.displayName(w) : "", "LuckyNum", announced ? String.valueOf(p.LuckyNum) : "",
					"WinnerBuyNum", announced ? st.numbersOf(p, w.ID).size() : 0,
					"AnnounceTimeFormat", p.State == 0 ? "" : Store.time(p.AnnounceAt), "Photo", announced ? r.url(w.Photo) : ""));
		}
		return ok(page(rows, r));
	}

	private static Object myWinningRecord(Store st, ShopServer.Req r) {
		String userId = r.str("UserID");
		List<Map<String, Object>> rows = st.periods.stream().filter(p -> p.State == 30 && userId.equals(p.LuckyUserID))
				.sorted(Comparator.comparingLong((Store.Period p) -> p.AnnounceAt).reversed()).map(p -> {
					Store.Product pr = st.product(p.ProductID);
					return obj("ProductPeriodID", p.ID, "PeriodNo", p.PeriodNo, "ProductName", pr.ProductName, "Price", pr.Price,
							"LuckyNum", p.LuckyNum, "WinnerBuyNum", st.numbersOf(p, userId).size(), "AnnounceTimeFormat", Store.time(p.AnnounceAt),
							"Pic", r.url(pr.Pic), "HaveShare", st.shares.stream().anyMatch(s -> s.ProductPeriodID.equals(p.ID)));
				}).collect(Collectors.toList());
		return ok(page(rows, r));
	}

	/** A share order as model.ShareOrder. */
	private static Map<String, Object> shareRow(Store st, ShopServer.Req r, Store.Share s) {
		Store.User u = st.user(s.UserID);
		Store.Period p = st.period(s.ProductPeriodID);
		Store.Product pr = st.product(p.ProductID);
		return obj("ID", s.ID, "UserID", u.ID, "DisplayName", st.displayName(u), "UserPhoto", r.url(u.Photo), "Title", s.Title,
				"Content", s.Content, "CreationTimeFormat", Store.time(s.Time), "ProductPeriodID", p.ID, "ProductID", pr.ProductID,
				"PeriodNo", p.PeriodNo, "ProductName", pr.ProductName, "LuckyNum", p.LuckyNum, "WinnerBuyNum", st.numbersOf(p, u.ID).size(),
				"AnnounceTime", Store.time(p.AnnounceAt), "ShareImageUrls", s.Images.stream().map(r::url).collect(Collectors.toList()));
	}

	private static List<Map<String, Object>> shares(Store st, ShopServer.Req r, java.util.function.Predicate<Store.Share> which) {
		return st.shares.stream().filter(which).sorted(Comparator.comparingLong((Store.Share s) -> s.Time).reversed())
				.map(s -> shareRow(st, r, s)).collect(Collectors.toList());
	}

	/** Only the winner of an announced period may post its share order, once. Data is the new share's ID. */
	private static Object addShare(Store st, ShopServer.Req r) {
		Store.User u = st.user(r.s("UserID"));
		Store.Period p = st.period(r.str("ProductPeriodID"));
		if (u == null) {
			return fail("请先登录");
		}
		if (p == null || p.State != 30 || !u.ID.equals(p.LuckyUserID)) {
			return fail("只能为自己获得的商品晒单");
		}
		if (st.shares.stream().anyMatch(s -> s.ProductPeriodID.equals(p.ID))) {
			return fail("这一期已经晒过单了");
		}
		if (r.str("Title").isEmpty() || r.str("Content").isEmpty()) {
			return fail("请填写标题和内容");
		}
		Store.Share s = new Store.Share();
		s.ID = st.newId("s");
		s.UserID = u.ID;
		s.ProductPeriodID = p.ID;
		s.Title = r.str("Title");
		s.Content = r.str("Content");
		s.Time = System.currentTimeMillis();
		st.shares.add(s);
		return ok("晒单成功", s.ID);
	}

	private static Object addShareImage(Store st, ShopServer.Req r) {
		Store.Share s = st.shares.stream().filter(x -> x.ID.equals(r.str("ShareID"))).findFirst().orElse(null);
		if (s == null) {
			return fail("晒单不存在");
		}
		String path = UserApi.saveUpload(st, r.str("OriginalFileSuffix"), r.str("ImageData"));
		if (path == null) {
			return fail("图片数据无效");
		}
		s.Images.add(path);
		return ok("上传成功", null);
	}

	private static Object shareDetails(Store st, ShopServer.Req r) {
		Store.Share s = st.shares.stream().filter(x -> x.ID.equals(r.str("ID"))).findFirst().orElse(null);
		return s == null ? fail("晒单不存在") : ok(shareRow(st, r, s));
	}

	/** Enabled "true": usable packets; "false": used or expired ones. */
	private static Object myRedPackets(Store st, ShopServer.Req r) {
		long now = System.currentTimeMillis();
		boolean enabled = !r.str("Enabled").equals("false");
		List<Map<String, Object>> rows = st.redPackets.stream().filter(p -> p.UserID.equals(r.str("UserID")) && st.usable(p, now) == enabled)
				.sorted(Comparator.comparingLong(p -> p.ExpAt)).map(p -> obj("ID", p.ID, "Title", p.Title, "Money", p.Money,
						"ExpDate", Store.time(p.ExpAt), "StateName", p.Used ? "已使用" : p.ExpAt <= now ? "已过期" : "可使用"))
				.collect(Collectors.toList());
		return ok(page(rows, r));
	}

	private static Map<String, Object> addressRow(Store.Address a) {
		return obj("ID", a.ID, "UserID", a.UserID, "Name", a.Name, "Phone", a.Phone, "Address", a.Address,
				"IsDefaultAddress", a.IsDefaultAddress, "ProvinceID", a.ProvinceID, "ProvinceName", a.ProvinceName, "CityID", a.CityID,
				"CityName", a.CityName, "RegionID", a.RegionID, "RegionName", a.RegionName);
	}

	private static List<Store.Address> addressesOf(Store st, String userId) {
		return st.addresses.stream().filter(a -> a.UserID.equals(userId)).collect(Collectors.toList());
	}

	/** The user's addresses, the default first (not called by the app's code yet; see the report). */
	private static Object addressList(Store st, ShopServer.Req r) {
		String userId = r.s("UserID") != null ? r.str("UserID") : r.str("id");
		if (st.user(userId) == null) {
			return fail("请先登录");
		}
		return ok(addressesOf(st, userId).stream().sorted(Comparator.comparing((Store.Address a) -> !a.IsDefaultAddress))
				.map(RecordApi::addressRow).collect(Collectors.toList()));
	}

	/** Saves an address: with an ID it edits the user's address, without one it adds a new one. */
	private static Object modifyReceiver(Store st, ShopServer.Req r) {
		Store.User u = st.user(r.s("UserID"));
		if (u == null) {
			return fail("请先登录");
		}
		if (r.str("Name").isEmpty() || r.str("Address").isEmpty() || !r.str("Phone").matches("1\\d{10}")) {
			return fail("请填写收货人、正确的手机号和详细地址");
		}
		List<Store.Address> mine = addressesOf(st, u.ID);
		Store.Address a;
		if (r.str("ID").isEmpty()) {
			a = new Store.Address();
			a.ID = st.newId("a");
			a.UserID = u.ID;
			st.addresses.add(a);
		} else {
			a = mine.stream().filter(x -> x.ID.equals(r.str("ID"))).findFirst().orElse(null);
			if (a == null) {
				return fail("地址不存在");
			}
		}
		a.Name = r.str("Name");
		a.Phone = r.str("Phone");
		a.Address = r.str("Address");
		a.ProvinceID = r.str("ProvinceID");
		a.ProvinceName = r.str("ProvinceName");
		a.CityID = r.str("CityID");
		a.CityName = r.str("CityName");
		a.RegionID = r.str("RegionID");
		a.RegionName = r.str("RegionName");
		a.IsDefaultAddress = r.str("IsDefaultAddress").equals("true") || mine.stream().noneMatch(x -> x != a && x.IsDefaultAddress);
		if (a.IsDefaultAddress) {
			mine.forEach(x -> x.IsDefaultAddress = x == a);
		}
		return ok("保存成功", null);
	}

	private static Object delReceiver(Store st, ShopServer.Req r) {
		String userId = r.str("UserID");
		if (!st.addresses.removeIf(a -> a.ID.equals(r.str("ID")) && a.UserID.equals(userId))) {
			return fail("地址不存在");
		}
		List<Store.Address> mine = addressesOf(st, userId);
		if (!mine.isEmpty() && mine.stream().noneMatch(a -> a.IsDefaultAddress)) {
			mine.get(0).IsDefaultAddress = true;
		}
		return ok("删除成功", null);
	}

	private static Object deliveries(Store st, ShopServer.Req r) {
		List<Map<String, Object>> rows = st.deliveries.stream().filter(d -> d.UserID.equals(r.str("UserID")))
				.sorted(Comparator.comparingLong((Store.Delivery d) -> d.Time).reversed()).map(d -> {
					Store.Period p = st.period(d.ProductPeriodID);
					Store.Product pr = st.product(p.ProductID);
					return obj("DeliveryID", d.DeliveryID, "LogisticsCompanyName", d.LogisticsCompanyName, "DeliveryNo", d.DeliveryNo,
							"DeliveryTimeFormat", Store.time(d.Time), "Pay", d.Pay, "FullAddress", d.FullAddress, "PeriodNo", p.PeriodNo,
							"Pic", r.url(pr.Pic), "ProductName", pr.ProductName);
				}).collect(Collectors.toList());
		return ok(page(rows, r));
	}

	private static Object notices(Store st, ShopServer.Req r) {
		List<Map<String, Object>> rows = st.notices.stream().sorted(Comparator.comparing((Store.Notice n) -> n.ModifyTime).reversed())
				.map(n -> obj("ID", n.ID, "Title", n.Title, "SecondTitle", n.SecondTitle, "Pic", r.url(n.Pic),
						"ModifyTimeFormat", n.ModifyTime, "PageUrl", r.url("Mobile/CommPage/Notice/" + n.ID)))
				.collect(Collectors.toList());
		return ok(page(rows, r));
	}

	/** One line each for the latest win, delivery and customer-service message of the user. */
	private static Object messages(Store st, ShopServer.Req r) {
		String userId = r.str("UserID");
		if (st.user(userId) == null) {
			return fail("请先登录");
		}
		String win = st.periods.stream().filter(p -> p.State == 30 && userId.equals(p.LuckyUserID)).max(Comparator.comparingLong(p -> p.AnnounceAt))
				.map(p -> "恭喜您获得第" + p.PeriodNo + "期 " + st.product(p.ProductID).ProductName + "，幸运号码 " + p.LuckyNum)
				.orElse("暂无中奖消息");
		String delivery = st.deliveries.stream().filter(d -> d.UserID.equals(userId)).max(Comparator.comparingLong(d -> d.Time))
				.map(d -> "第" + st.period(d.ProductPeriodID).PeriodNo + "期 " + st.product(st.period(d.ProductPeriodID).ProductID).ProductName
						+ " 已发货，运单号 " + d.DeliveryNo)
				.orElse("暂无发货消息");
		String feedback = st.feedbacks.stream().filter(f -> f.UserID.equals(userId)).max(Comparator.comparingLong(f -> f.Time))
				.map(f -> f.Content).orElse("暂无客服消息");
		return ok(obj("WinMessage", win, "DeliveryMessage", delivery, "FeedbackMessage", feedback));
	}

	private static Object startUpTrace(Store st, ShopServer.Req r) {
		Map<String, Object> t = new LinkedHashMap<>();
		for (String k : new String[] { "UserID", "OSType", "OSVer", "AppName", "AppVer", "Udid", "PhoneBrand", "ChannelType" }) {
			t.put(k, r.str(k));
		}
		t.put("Time", Store.time(System.currentTimeMillis()));
		st.startUpTraces.add(t);
		return ok(null);
	}
}
