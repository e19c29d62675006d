// Stand-in replacement of the shop's server for local runs and tests: the in-memory data, the seed loading and the draw rules.
package stubserver;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;

/** All the server's state. Every call into it holds the Store's lock (see ShopServer). */
final class Store {

	static final int FIRST_NUMBER = 10000001;

	static final class Settings { int CountdownSeconds = 180; }

	static final class AppVersion {
		int VersionCode; String VersionName, UpdateUrl, CurrVersionDescription, VersionHistoryDescription; boolean MustUpdate;
	}

	static final class User {
		String ID, UserName, PassWord, SpreadID, MentorSpreadID, MobilePhone, Photo, NickName, Gender, RealName, Email, FixedPhone,
				QQ, OpenID, CreationTime, ModifyTime, IP, City;
		int Integration, Money, UserType, UserState;
		boolean IsRobot;
	}

	static final class Product {
		String ProductID, ProductName, ProductTypeID, Pic;
		int Interval, Price;
		List<String> Images = new ArrayList<>();
	}

	/** State 0 selling, 10 sold out and counting down, 30 announced. */
	static final class Period {
		String ID, ProductID, LuckyUserID, Winner;
		int PeriodNo, State, SoldNum, LuckyNum, RemainingSeconds, AnnouncedMinutesAgo;
		long StartTime, SoldOutTime, AnnounceAt;
		List<String> Buys = new ArrayList<>();
	}

	static final class Attend {
		String ID, ProductPeriodID, UserID, IP, City;
		int BuyNum;
		List<String> BNo = new ArrayList<>();
		long Time;
	}

	static final class Cart { String ID, UserID, ProductID, ProductPeriodID; int Count; }

	static final class RedPacket { String ID, UserID, Title; int Money, ExpiresInDays; boolean Used; long ExpAt; }

	static final class Share {
		String ID, UserID, ProductPeriodID, Title, Content;
		List<String> Images = new ArrayList<>();
		int DaysAgo; long Time;
	}

	static final class Address {
		String ID, UserID, Name, Phone, Address, ProvinceID, ProvinceName, CityID, CityName, RegionID, RegionName;
		boolean IsDefaultAddress;
	}

	static final class Delivery {
		String DeliveryID, UserID, ProductPeriodID, LogisticsCompanyName, DeliveryNo, Pay, FullAddress;
		int DaysAgo; long Time;
	}

	static final class Notice { String ID, Title, SecondTitle, Pic, ModifyTime; }

	static final class Feedback { String UserID, Content; int UserType, MinutesAgo; long Time; }

	static final class Link { String Title, SecondTitle, Pic, GroupNo, Url; }

	static final class Ad { String ID, GroupNo, Pic, Url; }

	/** A top-up or a unified order of a payment channel. */
	static final class Payment { String OutTradeNo, UserID, Channel, Body, PrepayId; int Money, PayType; boolean Paid; long Time; }

	/** The shape of seed.json. */
	static final class Seed {
		Settings Settings = new Settings();
		AppVersion AppVersion;
		List<User> Users;
		List<Product> Products;
		List<Period> Periods;
		List<Ad> Advertisements;
		List<RedPacket> RedPackets;
		List<Share> Shares;
		List<Address> Addresses;
		List<Delivery> Deliveries;
		List<Notice> Notices;
		List<Feedback> Feedbacks;
		List<Link> Links;
	}

	Settings settings;
	AppVersion version;
	final List<User> users = new ArrayList<>();
	final List<Product> products = new ArrayList<>();
	final List<Period> periods = new ArrayList<>();
	final List<Attend> attends = new ArrayList<>();
	final List<Cart> carts = new ArrayList<>();
	final List<RedPacket> redPackets = new ArrayList<>();
	final List<Share> shares = new ArrayList<>();
	final List<Address> addresses = new ArrayList<>();
	final List<Delivery> deliveries = new ArrayList<>();
	final List<Notice> notices = new ArrayList<>();
	final List<Feedback> feedbacks = new ArrayList<>();
	final List<Link> links = new ArrayList<>();
	final List<Ad> ads = new ArrayList<>();
	final List<Payment> payments = new ArrayList<>();
	final List<Map<String, Object>> startUpTraces = new ArrayList<>();
	/** Uploaded pictures by path ("upload/3.jpg"). */
	final Map<String, byte[]> uploads = new LinkedHashMap<>();
	/** "phone|objectType" of the SMS codes that were sent, and of the ones that were validated. */
	final Map<String, String> smsCodes = new LinkedHashMap<>();
	final Set<String> validated = new HashSet<>();
	/** WeChat OAuth stand-in: openid by access_token. */
	final Map<String, String> wxTokens = new LinkedHashMap<>();
	final Random random = new Random();
	private int nextId;

	String newId(String prefix) {
		return prefix + (++nextId);
	}

	/** Drops everything and loads seed.json again. */
	void load() {
		Seed s;
		try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
			s = new Gson().fromJson(in, Seed.class);
		} catch (Exception e) {
			throw new IllegalStateException("cannot read stubserver/seed.json", e);
		}
		for (List<?> l : List.of(users, products, periods, attends, carts, redPackets, shares, addresses, deliveries, notices,
				feedbacks, links, ads, payments, startUpTraces)) {
			l.clear();
		}
		uploads.clear();
		smsCodes.clear();
		validated.clear();
		wxTokens.clear();
		nextId = 1000;
		long now = System.currentTimeMillis();
		settings = s.Settings;
		version = s.AppVersion;
		users.addAll(s.Users);
		products.addAll(s.Products);
		ads.addAll(s.Advertisements);
		notices.addAll(s.Notices);
		links.addAll(s.Links);
		addresses.addAll(s.Addresses);
		for (Period p : s.Periods) {
			seedPeriod(p, now);
		}
		for (RedPacket r : s.RedPackets) {
			r.ExpAt = now + r.ExpiresInDays * 86400000L;
			redPackets.add(r);
		}
		for (Share x : s.Shares) {
			x.Time = now - x.DaysAgo * 86400000L - 3600000L;
			shares.add(x);
		}
		for (Delivery d : s.Deliveries) {
			d.Time = now - d.DaysAgo * 86400000L - 7200000L;
			deliveries.add(d);
		}
		for (Feedback f : s.Feedbacks) {
			f.Time = now - f.MinutesAgo * 60000L;
			feedbacks.add(f);
		}
	}

	/** Turns a seed period ("user:count" buys, a state, relative times) into a period with its attend records and numbers. */
	private void seedPeriod(Period p, long now) {
		Product pr = product(p.ProductID);
		long countdown = settings.CountdownSeconds * 1000L;
		if (p.State == 30) {
			p.AnnounceAt = now - p.AnnouncedMinutesAgo * 60000L;
			p.SoldOutTime = p.AnnounceAt - countdown;
		} else if (p.State == 10) {
			p.AnnounceAt = now + p.RemainingSeconds * 1000L;
			p.SoldOutTime = now - 60000L;
		}
		List<String> buys = new ArrayList<>(p.Buys);
		if (p.State != 0) {
			int rem = pr.Price - buys.stream().mapToInt(b -> Integer.parseInt(b.split(":")[1])).sum();
			int chunk = Math.max(pr.Interval, (rem / 3 + pr.Interval - 1) / pr.Interval * pr.Interval);
			List<User> robots = users.stream().filter(u -> u.IsRobot).collect(Collectors.toList());
			for (int i = 0; rem > 0; i++) {
				int n = Math.min(rem, chunk);
				buys.add(robots.get(i % robots.size()).ID + ":" + n);
				rem -= n;
			}
		}
		Period prev = periods.stream().filter(x -> x.ProductID.equals(p.ProductID) && x.PeriodNo == p.PeriodNo - 1).findFirst().orElse(null);
		long last = p.State == 0 ? now - 300000L : p.SoldOutTime;
		p.StartTime = prev != null ? prev.SoldOutTime : last - (buys.size() * 7 + 60) * 60000L;
		Random r = new Random(p.ID.hashCode());
		periods.add(p);
		for (int i = 0; i < buys.size(); i++) {
			String[] b = buys.get(i).split(":");
			buy(p, user(b[0]), Integer.parseInt(b[1]), last - (buys.size() - 1 - i) * 7 * 60000L, r);
		}
		if (p.State == 30) {
			List<String> pool = p.Winner == null ? allNumbers(p)
					: attends.stream().filter(a -> a.ProductPeriodID.equals(p.ID) && a.UserID.equals(p.Winner))
							.flatMap(a -> a.BNo.stream()).collect(Collectors.toList());
			setWinner(p, Integer.parseInt(pool.get(r.nextInt(pool.size()))));
		}
	}

	// ---- look-ups ----

	User user(String id) {
		return id == null ? null : users.stream().filter(u -> u.ID.equals(id)).findFirst().orElse(null);
	}

	/** The account whose phone number is now the given one (the app logs in and resets passwords by it). */
	User userByPhone(String phone) {
		return phone == null || phone.isEmpty() ? null : users.stream().filter(u -> phone.equals(u.MobilePhone)).findFirst().orElse(null);
	}

	Product product(String id) {
		return products.stream().filter(p -> p.ProductID.equals(id)).findFirst().orElse(null);
	}

	Period period(String id) {
		return periods.stream().filter(p -> p.ID.equals(id)).findFirst().orElse(null);
	}

	/** The product's newest period (the selling one). */
	Period newest(String productId) {
		return periods.stream().filter(p -> p.ProductID.equals(productId)).max(Comparator.comparingInt(p -> p.PeriodNo)).orElse(null);
	}

	List<Attend> attendsOf(Period p) {
		return attends.stream().filter(a -> a.ProductPeriodID.equals(p.ID)).sorted(Comparator.comparingLong((Attend a) -> a.Time).reversed())
				.collect(Collectors.toList());
	}

	List<String> allNumbers(Period p) {
		return attends.stream().filter(a -> a.ProductPeriodID.equals(p.ID)).flatMap(a -> a.BNo.stream()).collect(Collectors.toList());
	}

	/** The numbers the user holds in the period. */
	List<String> numbersOf(Period p, String userId) {
		return attends.stream().filter(a -> a.ProductPeriodID.equals(p.ID) && a.UserID.equals(userId)).flatMap(a -> a.BNo.stream())
				.collect(Collectors.toList());
	}

	String displayName(User u) {
		if (u == null) {
			return "";
		}
		if (u.NickName != null && !u.NickName.isEmpty()) {
			return u.NickName;
		}
		String phone = u.MobilePhone == null ? "" : u.MobilePhone;
		return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : "用户" + u.ID;
	}

	boolean usable(RedPacket r, long now) {
		return !r.Used && r.ExpAt > now;
	}

	// ---- buying and the draw ----

	/** Gives the user n numbers of the period, unique within it, picked at random from the unsold ones. */
	Attend buy(Period p, User u, int n, long time, Random r) {
		Product pr = product(p.ProductID);
		Set<String> sold = new HashSet<>(allNumbers(p));
		List<String> free = new ArrayList<>();
		for (int i = 0; i < pr.Price; i++) {
			String no = String.valueOf(FIRST_NUMBER + i);
			if (!sold.contains(no)) {
				free.add(no);
			}
		}
		Attend a = new Attend();
		a.ID = newId("ar");
		a.ProductPeriodID = p.ID;
		a.UserID = u.ID;
		a.IP = u.IP == null ? "127.0.0.1" : u.IP;
		a.City = u.City == null ? "本地" : u.City;
		a.Time = time;
		for (int i = 0; i < n; i++) {
			a.BNo.add(free.remove(r.nextInt(free.size())));
		}
		a.BuyNum = n;
		attends.add(a);
		p.SoldNum += n;
		return a;
	}

	/** Starts the countdown of a sold-out period and opens the product's next period. */
	void soldOut(Period p, long now) {
		p.State = 10;
		p.SoldOutTime = now;
		p.AnnounceAt = now + settings.CountdownSeconds * 1000L;
		Period next = new Period();
		next.ID = newId("pp");
		next.ProductID = p.ProductID;
		next.PeriodNo = p.PeriodNo + 1;
		next.StartTime = now;
		periods.add(next);
	}

	/** Draws every period whose countdown has ended: a random sold number wins, its owner is the winner. */
	void tick() {
		long now = System.currentTimeMillis();
		for (Period p : periods) {
			if (p.State == 10 && p.AnnounceAt <= now) {
				List<String> all = allNumbers(p);
				setWinner(p, Integer.parseInt(all.get(random.nextInt(all.size()))));
			}
		}
	}

	private void setWinner(Period p, int luckyNum) {
		p.State = 30;
		p.LuckyNum = luckyNum;
		String no = String.valueOf(luckyNum);
		p.LuckyUserID = attends.stream().filter(a -> a.ProductPeriodID.equals(p.ID) && a.BNo.contains(no)).findFirst().get().UserID;
	}

	// ---- formatting ----

	static String time(long t) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
	}

	static int remainingSeconds(Period p) {
		return p.State == 10 ? (int) Math.max(0, (p.AnnounceAt - System.currentTimeMillis() + 999) / 1000) : 0;
	}

	static String stateName(int state) {
		return state == 0 ? "进行中" : state == 10 ? "即将揭晓" : "已揭晓";
	}
}
