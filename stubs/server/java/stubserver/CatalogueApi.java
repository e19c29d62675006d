// Stand-in replacement of the shop's server for local runs and tests: home page, product periods, details, attend records, announcements.
package stubserver;

import static stubserver.ShopServer.fail;
import static stubserver.ShopServer.failPaged;
import static stubserver.ShopServer.obj;
import static stubserver.ShopServer.ok;
import static stubserver.ShopServer.page;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class CatalogueApi {

	private CatalogueApi() {
	}

	static void routes(Map<String, ShopServer.Api> m) {
		m.put("homepage/index", CatalogueApi::homePage);
		m.put("productperiod/queryallsortbypage", (st, r) -> ok(page(rows(st, r, selling(st, r.i("ProductPeriodSort", 1))), r)));
		m.put("productperiod/querybypage", CatalogueApi::queryByPage);
		m.put("productperiod/details", CatalogueApi::details);
		m.put("productperiod/newestopenbypage", (st, r) -> ok(page(opened(st).stream().map(p -> newestRow(st, r, p))
				.collect(Collectors.toList()), r)));
		m.put("attendrecord/productperiodattendrecord", CatalogueApi::periodAttendRecord);
		m.put("productperiodhistory/pastopenbypage", CatalogueApi::pastOpen);
	}

	/** The selling periods in the order of the sort code: 1 popularity, 2 fewest remaining, 3 newest, 4 most shares needed. */
	static List<Store.Period> selling(Store st, int sort) {
		Comparator<Store.Period> c;
		switch (sort) {
		case 2:
			c = Comparator.comparingInt(p -> st.product(p.ProductID).Price - p.SoldNum);
			break;
		case 3:
			c = Comparator.comparingLong((Store.Period p) -> p.StartTime).reversed();
			break;
		case 4:
			c = Comparator.comparingInt((Store.Period p) -> st.product(p.ProductID).Price).reversed();
			break;
		default:
			c = Comparator.comparingInt((Store.Period p) -> p.SoldNum).reversed();
		}
		return st.periods.stream().filter(p -> p.State == 0).sorted(c.thenComparing(p -> p.ProductID)).collect(Collectors.toList());
	}

	/** Sold-out periods (counting down, then announced), newest first. */
	static List<Store.Period> opened(Store st) {
		return st.periods.stream().filter(p -> p.State != 0).sorted(Comparator.comparingLong((Store.Period p) -> p.AnnounceAt).reversed())
				.collect(Collectors.toList());
	}

	/** A row of the product grid and lists (PopularityData / PagingData). */
	static Map<String, Object> row(Store st, ShopServer.Req r, Store.Period p) {
		Store.Product pr = st.product(p.ProductID);
		return obj("ID", p.ID, "ProductID", pr.ProductID, "Pic", r.url(pr.Pic), "PeriodNo", p.PeriodNo, "ProductName", pr.ProductName,
				"Price", pr.Price, "SoldNum", p.SoldNum, "RemainderNum", pr.Price - p.SoldNum, "Interval", pr.Interval);
	}

	static List<Map<String, Object>> rows(Store st, ShopServer.Req r, List<Store.Period> ps) {
		return ps.stream().map(p -> row(st, r, p)).collect(Collectors.toList());
	}

	/** A row of the newest announced strip and tab: counting down (OpenState 0) or announced (OpenState 2). */
	static Map<String, Object> newestRow(Store st, ShopServer.Req r, Store.Period p) {
		Store.Product pr = st.product(p.ProductID);
		boolean counting = p.State == 10;
		Store.User w = st.user(p.LuckyUserID);
		return obj("ProductPeriodID", p.ID, "Pic", r.url(pr.Pic), "PeriodNo", p.PeriodNo, "ProductName", pr.ProductName,
				"Price", pr.Price, "AnnounceTime", Store.time(p.AnnounceAt), "WinnerName", counting ? "" : st.displayName(w),
				"WinnerBuyNum", counting ? 0 : st.numbersOf(p, w.ID).size(), "Countdown", counting ? 1 : 0,
				"RemainingSeconds", Store.remainingSeconds(p), "Interval", pr.Interval, "OpenState", counting ? 0 : 2,
				"OpenStateName", counting ? "即将揭晓" : "已揭晓");
	}

	/** WinnerData of an announced period. */
	static Map<String, Object> winnerData(Store st, ShopServer.Req r, Store.Period p, boolean current) {
		Store.User w = st.user(p.LuckyUserID);
		List<String> nos = st.numbersOf(p, w.ID);
		Store.Attend a = st.attends.stream().filter(x -> x.ProductPeriodID.equals(p.ID) && x.UserID.equals(w.ID)).findFirst().get();
		return obj("ProductPeriodID", p.ID, "ProductID", p.ProductID, "LuckyUserID", w.ID, "WinnerPhoto", r.url(w.Photo),
				"WinnerName", st.displayName(w), "WinnerIP", a.IP, "WinnerCity", a.City, "WinnerBuyNum", nos.size(),
				"LuckyNum", p.LuckyNum, "AnnounceTimeFormat", Store.time(p.AnnounceAt), "CurrentPeriod", current, "WinnerBNo", nos);
	}

	static Map<String, Object> attendRow(Store st, ShopServer.Req r, Store.Attend a) {
		Store.User u = st.user(a.UserID);
		return obj("ID", a.ID, "ProductPeriodID", a.ProductPeriodID, "UserID", u.ID, "UserDisplyName", st.displayName(u),
				"Photo", r.url(u.Photo), "IP", a.IP, "City", a.City, "BuyNum", a.BuyNum, "BuyTimeFormat", Store.time(a.Time),
				"IsRobot", u.IsRobot);
	}

	private static Object homePage(Store st, ShopServer.Req r) {
		List<Store.Period> sel = selling(st, r.i("ProductPeriodSort", 1));
		List<Map<String, Object>> ads = st.ads.stream().map(a -> obj("ID", a.ID, "GroupNo", a.GroupNo, "Pic", r.url(a.Pic),
				"Url", r.url(a.Url))).collect(Collectors.toList());
		return ok(obj("NewestOpenData", opened(st).stream().limit(10).map(p -> newestRow(st, r, p)).collect(Collectors.toList()),
				"PopularityData", rows(st, r, sel.subList(0, Math.min(10, sel.size()))), "AdvertisementData", ads));
	}

	/** Category, ten-yuan area and search: the selling period of each matching product. */
	private static Object queryByPage(Store st, ShopServer.Req r) {
		String type = r.str("ProductTypeID");
		boolean ten = r.str("Interval").equals("10");
		String key = r.str("KeyWord").toLowerCase();
		List<Store.Period> ps = selling(st, 1).stream().filter(p -> {
			Store.Product pr = st.product(p.ProductID);
			if (ten && pr.Interval != 10) {
				return false;
			}
			if (!ten && !type.isEmpty() && !type.equals("T000") && !type.equals(pr.ProductTypeID)) {
				return false;
			}
			return key.isEmpty() || pr.ProductName.toLowerCase().contains(key);
		}).collect(Collectors.toList());
		return ok(page(rows(st, r, ps), r));
	}

	private static Object details(Store st, ShopServer.Req r) {
		String pid = r.str("ProductPeriodID");
		Store.Period p = pid.isEmpty() ? st.newest(r.str("ProductID")) : st.period(pid);
		if (p == null) {
			return fail("商品不存在");
		}
		Store.Product pr = st.product(p.ProductID);
		Store.Period newest = st.newest(p.ProductID);
		Map<String, Object> winner = null;
		if (p.State == 30) {
			winner = winnerData(st, r, p, true);
		} else if (p.State == 0) {
			Store.Period prev = st.periods.stream().filter(x -> x.ProductID.equals(p.ProductID) && x.State == 30 && x.PeriodNo < p.PeriodNo)
					.max(Comparator.comparingInt(x -> x.PeriodNo)).orElse(null);
			winner = prev == null ? null : winnerData(st, r, prev, false);
		}
		String userId = r.str("UserID");
		Map<String, Object> d = obj("ProductPeriodID", p.ID, "ProductID", pr.ProductID, "ProductName", pr.ProductName,
				"Pic", r.url(pr.Pic), "PeriodNo", p.PeriodNo, "Price", pr.Price, "SoldNum", p.SoldNum, "RemainderNum", pr.Price - p.SoldNum,
				"PeriodState", p.State, "PeriodStateName", Store.stateName(p.State), "RemainingSeconds", Store.remainingSeconds(p),
				"Interval", pr.Interval, "NewlyProductPeriodID", newest.ID, "NewlyPeriodNo", newest.PeriodNo,
				"ProductImageUrls", pr.Images.stream().map(r::url).collect(Collectors.toList()),
				"ProductDetailUrl", r.url("Mobile/CommPage/ProductDetail/" + pr.ProductID),
				"ShareCount", st.shares.stream().filter(s -> st.period(s.ProductPeriodID).ProductID.equals(pr.ProductID)).count(),
				"ShoppingCartTotalNum", st.carts.stream().filter(c -> c.UserID.equals(userId)).count(),
				"WinnerData", winner,
				"AttendRecordData", st.attendsOf(p).stream().limit(10).map(a -> attendRow(st, r, a)).collect(Collectors.toList()));
		return ok(d);
	}

	private static Object periodAttendRecord(Store st, ShopServer.Req r) {
		Store.Period p = st.period(r.str("ProductPeriodID"));
		if (p == null) {
			return failPaged("商品不存在");
		}
		return ok(page(st.attendsOf(p).stream().map(a -> attendRow(st, r, a)).collect(Collectors.toList()), r));
	}

	/** The announced periods of one product, newest first. */
	private static Object pastOpen(Store st, ShopServer.Req r) {
		String id = r.str("ProductID");
		List<Map<String, Object>> rows = st.periods.stream().filter(p -> p.ProductID.equals(id) && p.State == 30)
				.sorted(Comparator.comparingInt((Store.Period p) -> p.PeriodNo).reversed()).map(p -> {
					Map<String, Object> w = winnerData(st, r, p, false);
					return obj("ProductPeriodID", p.ID, "PeriodNo", p.PeriodNo, "AnnounceTimeFormat", w.get("AnnounceTimeFormat"),
							"WinnerPhoto", w.get("WinnerPhoto"), "WinnerName", w.get("WinnerName"), "WinnerIP", w.get("WinnerIP"),
							"WinnerCity", w.get("WinnerCity"), "LuckyNum", p.LuckyNum, "WinnerBuyNum", w.get("WinnerBuyNum"));
				}).collect(Collectors.toList());
		return ok(page(rows, r));
	}
}
