// Stand-in replacement of the shop's server for local runs and tests: the H5 pages the app's WebView opens and the generated pictures.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Pages {

	private Pages() {
	}

	/** The page at /Mobile/{path} ("CommPage/Name/arg"), or null when there is none. */
	static String page(Store st, ShopServer.Req r, String path) {
		String[] p = path.split("/");
		if (p.length < 2 || !p[0].equals("CommPage")) {
			return null;
		}
		String arg = p.length > 2 ? p[2] : "";
		Store.User u = st.user(arg);
		switch (p[1].toLowerCase()) {
		case "qrcode":
			return html("我的二维码", u == null ? "请先登录" : "我的邀请码 " + u.SpreadID + "，好友扫码注册即可成为您邀请的好友。");
		case "inviter": {
			if (u == null) {
				return html("填写邀请人", "请先登录");
			}
			String code = r.s("MentorSpreadID");
			if (code == null) {
				return html("填写邀请人", "请向邀请您的好友索取邀请码。", "<form method=\"post\"><input name=\"MentorSpreadID\" placeholder=\"邀请码\">"
						+ " <input type=\"submit\" value=\"提交\"></form>");
			}
			String refused = UserApi.setMentor(st, u, code.trim());
			return html("填写邀请人", refused == null ? "邀请码 " + u.MentorSpreadID + " 已填写。" : refused);
		}
		case "invite":
			Store.User from = st.users.stream().filter(x -> arg.equals(x.SpreadID)).findFirst().orElse(null);
			return html("邀请好友", (from == null ? "好友" : st.displayName(from)) + " 邀请您一起一元夺宝，注册时填写邀请码 " + arg + "。");
		case "userguid":
			return html("新手指南", "选择商品，一元一份参与夺宝；每期满员后倒计时揭晓，幸运号码的主人获得商品。");
		case "faq":
			return html("常见问题", "每份一元，每份对应本期内唯一的夺宝号码；揭晓后奖品免费发货。");
		case "pointcenter":
			return html("积分中心", "我的积分：" + (u == null ? 0 : u.Integration) + "。",
					"<a href=\"javascript:window.android.recharge()\">去充值</a>", "<a href=\"javascript:window.android.rebat()\">邀请返利</a>");
		case "rookiemission":
			return html("新手任务", "完成首次夺宝、首次晒单、邀请好友，即可领取金币。",
					"<a href=\"javascript:window.android.product()\">去夺宝</a>", "<a href=\"javascript:window.android.share()\">去邀请</a>",
					"<a href=\"javascript:window.android.shoppingcart()\">去购物车</a>");
		case "feedback":
			return html("意见反馈", "如有问题请联系客服，我们会尽快在“客服消息”中回复您。");
		case "rule":
			return html("夺宝规则", "每件商品分成若干份，每份一元；一期的份数全部售出后倒计时揭晓，抽出的幸运号码的持有者获得该商品。");
		case "agreement":
			return html("用户协议", "使用本应用即表示您同意本协议的全部条款。");
		case "aboutus":
			return html("关于我们", "一元夺宝：一元一份，参与夺宝，幸运号码赢取好礼。");
		case "productintroduction":
			return html("商品介绍", "所有商品均为正品，揭晓后免费发货。");
		case "computeresult": {
			Store.Period pp = st.period(arg);
			if (pp == null) {
				return html("计算结果", "没有这一期。");
			}
			Store.Product pr = st.product(pp.ProductID);
			return html("计算结果", pp.State != 30 ? "第" + pp.PeriodNo + "期 " + pr.ProductName + " 尚未揭晓。"
					: "第" + pp.PeriodNo + "期 " + pr.ProductName + " 共 " + pr.Price + " 个号码，从中随机抽出幸运号码 " + pp.LuckyNum + "。");
		}
		case "productdetail": {
			Store.Product pr = st.product(arg);
			return pr == null ? null : html(pr.ProductName, "每期需 " + pr.Price + " 人次，" + (pr.Interval == 10 ? "十元一份。" : "一元一份。"));
		}
		case "notice": {
			Store.Notice n = st.notices.stream().filter(x -> x.ID.equals(arg)).findFirst().orElse(null);
			return n == null ? null : html(n.Title, n.SecondTitle);
		}
		default:
			return null;
		}
	}

	private static String html(String title, String text, String... links) {
		StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(esc(title))
				.append("</title></head><body><h1>").append(esc(title)).append("</h1><p>").append(esc(text)).append("</p>");
		for (String l : links) {
			b.append("<p>").append(l).append("</p>");
		}
		return b.append("</body></html>").toString();
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** The package the version check offers (AppVersion.UpdateUrl): a zip naming that version; null for any other name. */
	static byte[] download(Store st, String name) {
		if (!st.version.UpdateUrl.equals("download/" + name)) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(out)) {
			ZipEntry entry = new ZipEntry("version.txt");
			entry.setTime(0); // the same bytes on every fetch
			z.putNextEntry(entry);
			z.write((st.version.VersionName + " (" + st.version.VersionCode + ")").getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	/** A 64x64 PNG of one colour, chosen from the name. */
	static byte[] png(String name) {
		int h = name.hashCode() * 0x9E3779B1;
		int size = 64;
		byte[] raw = new byte[size * (1 + size * 3)];
		for (int y = 0, i = 0; y < size; y++) {
			raw[i++] = 0;
			for (int x = 0; x < size; x++) {
				raw[i++] = (byte) (64 + (h >>> 24 & 0xbf));
				raw[i++] = (byte) (64 + (h >>> 12 & 0xbf));
				raw[i++] = (byte) (64 + (h & 0xbf));
			}
		}
		try {
			ByteArrayOutputStream z = new ByteArrayOutputStream();
			try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
				d.write(raw);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream o = new DataOutputStream(out);
			o.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
			ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
			DataOutputStream hd = new DataOutputStream(ihdr);
			hd.writeInt(size);
			hd.writeInt(size);
			hd.write(new byte[] { 8, 2, 0, 0, 0 });
			chunk(o, "IHDR", ihdr.toByteArray());
			chunk(o, "IDAT", z.toByteArray());
			chunk(o, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(DataOutputStream o, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		o.writeInt(data.length);
		o.write(t);
		o.write(data);
		o.writeInt((int) crc.getValue());
	}
}
