// Stand-in replacement of the shop's server for local runs and tests: users, SMS codes, sign-in, profile, top-ups and payment orders.
package stubserver;

import static stubserver.ShopServer.fail;
import static stubserver.ShopServer.obj;
import static stubserver.ShopServer.ok;

import java.util.Base64;
import java.util.Map;

final class UserApi {

	private UserApi() {
	}

	static void routes(Map<String, ShopServer.Api> m) {
		m.put("user/smscheckcode", UserApi::smsCheckCode);
		m.put("certificationcode/validatemobilecertcode", UserApi::validateCode);
		m.put("user/register", UserApi::register);
		m.put("user/login", UserApi::login);
		m.put("user/loginthirdparty", UserApi::loginThirdParty);
		m.put("user/resetpassword", UserApi::resetPassword);
		m.put("user/getuserbyid", UserApi::getUserById);
		m.put("user/modifyuserinfo", UserApi::modifyUserInfo);
		m.put("user/modifyphoto", UserApi::modifyPhoto);
		m.put("user/recharge", UserApi::recharge);
		m.put("weixin/unifiedorder", (st, r) -> unifiedOrder(st, r, "weixin"));
		m.put("unionpay/unifiedorder", (st, r) -> unifiedOrder(st, r, "unionpay"));
		m.put("sns/oauth2/access_token", UserApi::wxAccessToken);
		m.put("sns/userinfo", UserApi::wxUserInfo);
	}

	/** WeChat OAuth stand-in (the app's WeixinUtil, when dbly.weixin points here): a code stands for one WeChat user. */
	private static Object wxAccessToken(Store st, ShopServer.Req r) {
		// Any non-empty code is accepted, and the same code works any number of times; appid,
		// secret and grant_type are not checked. WeChat takes each code only once and for a few
		// minutes, and rejects a wrong appid or secret.
		if (r.str("code").isEmpty()) {
			return obj("errcode", 40029, "errmsg", "invalid code");
		}
		String token = "wxat" + st.newId("");
		// The openid comes from the code itself, so two codes give two different openids. At
		// WeChat, one user keeps the same openid for the app whichever code the app exchanges.
		st.wxTokens.put(token, "wx-" + r.str("code"));
		// WeChat's reply also carries a refresh_token, which this one lacks. The token is listed
		// as expiring in 7200 seconds, but here it stays valid until the Store is loaded again.
		return obj("access_token", token, "expires_in", 7200, "openid", st.wxTokens.get(token), "scope", "snsapi_userinfo");
	}

	private static Object wxUserInfo(Store st, ShopServer.Req r) {
		String openId = st.wxTokens.get(r.str("access_token"));
		if (openId == null || !openId.equals(r.str("openid"))) {
			return obj("errcode", 40001, "errmsg", "invalid credential");
		}
		// WeChat's reply also has sex, province, city, country and privilege, and a unionid when
		// one is bound. This one gives only openid, a made-up nickname and an empty headimgurl.
		return obj("openid", openId, "nickname", "微信用户" + openId.substring(3), "headimgurl", "");
	}

	/** The UserInfo JSON of a user. */
	static Map<String, Object> userInfo(Store.User u, ShopServer.Req r) {
		return obj("ID", u.ID, "UserName", nz(u.UserName), "PassWord", nz(u.PassWord), "SpreadID", nz(u.SpreadID),
				"MentorSpreadID", nz(u.MentorSpreadID), "MobilePhone", nz(u.MobilePhone), "Photo", r.url(u.Photo),
				"NickName", nz(u.NickName), "Gender", nz(u.Gender), "RealName", nz(u.RealName), "Email", nz(u.Email),
				"FixedPhone", nz(u.FixedPhone), "QQ", nz(u.QQ), "OpenID", nz(u.OpenID),
				"UserTypeName", u.UserType == 0 ? "手机用户" : "第三方用户", "UserStateName", "正常",
				"CreationTime", nz(u.CreationTime), "ModifyTime", u.ModifyTime == null ? nz(u.CreationTime) : u.ModifyTime,
				"Integration", u.Integration, "Money", u.Money, "UserType", u.UserType, "UserState", u.UserState);
	}

	static String nz(String s) {
		return s == null ? "" : s;
	}

	private static boolean isPhone(String s) {
		return s.matches("1\\d{10}");
	}

	private static Store.User byPhone(Store st, String phone) {
		return st.users.stream().filter(u -> phone.equals(u.UserName) || phone.equals(u.MobilePhone)).findFirst().orElse(null);
	}

	/** Whether the phone passed ValidateMobileCertCode; the validation is used up. */
	private static boolean useValidation(Store st, String phone) {
		return st.validated.removeIf(k -> k.startsWith(phone + "|"));
	}

	private static Object smsCheckCode(Store st, ShopServer.Req r) {
		String phone = r.str("Phone");
		int type = r.i("ObjectType", 0);
		if (!isPhone(phone)) {
			return fail("请输入正确的手机号");
		}
		boolean known = byPhone(st, phone) != null;
		if ((type == 0 || type == 1) && known) {
			return fail("该手机号已注册");
		}
		if ((type == 11 || type == 20) && !known) {
			return fail("该手机号未注册");
		}
		if ((type == 15 || type == 60) && known) {
			return fail("该手机号已被使用");
		}
		String code = String.format("%06d", st.random.nextInt(1000000));
		st.smsCodes.put(phone + "|" + type, code);
		ShopServer.sendSms(phone, code);
		return ok("验证码已发送", null);
	}

	private static Object validateCode(Store st, ShopServer.Req r) {
		String key = r.str("Phone") + "|" + r.i("ObjectType", 0);
		String code = st.smsCodes.get(key);
		if (code == null || !code.equals(r.str("CertCode"))) {
			return fail("验证码错误");
		}
		st.smsCodes.remove(key);
		st.validated.add(key);
		return ok("验证成功", null);
	}

	private static Object register(Store st, ShopServer.Req r) {
		String phone = r.str("UserName");
		String pwd = r.str("PassWord");
		String mentor = r.str("MentorSpreadID");
		if (!isPhone(phone)) {
			return fail("请输入正确的手机号");
		}
		if (pwd.isEmpty() || !pwd.equals(r.str("PassWord2"))) {
			return fail("两次输入的密码不一致");
		}
		if (byPhone(st, phone) != null) {
			return fail("该手机号已注册");
		}
		if (!mentor.isEmpty() && st.users.stream().noneMatch(u -> mentor.equals(u.SpreadID))) {
			return fail("邀请码不存在");
		}
		if (!useValidation(st, phone)) {
			return fail("请先验证手机号");
		}
		Store.User u = newUser(st);
		u.UserName = phone;
		u.MobilePhone = phone;
		u.PassWord = pwd;
		u.MentorSpreadID = mentor;
		u.NickName = phone.substring(0, 3) + "****" + phone.substring(7);
		return ok("注册成功", userInfo(u, r));
	}

	private static Store.User newUser(Store st) {
		Store.User u = new Store.User();
		u.ID = st.newId("u");
		u.SpreadID = String.valueOf(100000 + Integer.parseInt(u.ID.substring(1)));
		u.Photo = "img/avatar_" + u.ID + ".png";
		u.CreationTime = Store.time(System.currentTimeMillis());
		u.IP = "127.0.0.1";
		u.City = "本地";
		st.users.add(u);
		return u;
	}

	private static Object login(Store st, ShopServer.Req r) {
		Store.User u = st.userByPhone(r.str("UserName"));
		String pwd = r.str("PassWord");
		if (u == null || pwd.isEmpty() || !pwd.equals(u.PassWord)) {
			return fail("用户名或密码错误");
		}
		return ok("登录成功", userInfo(u, r));
	}

	private static Object loginThirdParty(Store st, ShopServer.Req r) {
		String openId = r.str("OpenID");
		int type = r.i("UserType", 0);
		if (openId.isEmpty()) {
			return fail("登录失败，请重试");
		}
		Store.User u = st.users.stream().filter(x -> openId.equals(x.OpenID) && x.UserType == type).findFirst().orElse(null);
		if (u == null) {
			u = newUser(st);
			u.UserName = "";
			u.PassWord = "";
			u.OpenID = openId;
			u.UserType = type;
			u.NickName = r.str("NickName");
			if (!r.str("Photo").isEmpty()) {
				u.Photo = r.str("Photo");
			}
		}
		return ok("登录成功", userInfo(u, r));
	}

	private static Object resetPassword(Store st, ShopServer.Req r) {
		Store.User u = st.userByPhone(r.str("UserName"));
		String pwd = r.str("NewPassword");
		if (u == null) {
			return fail("该手机号未注册");
		}
		if (pwd.isEmpty() || !pwd.equals(r.str("NewPassword2"))) {
			return fail("两次输入的密码不一致");
		}
		if (!useValidation(st, u.MobilePhone)) {
			return fail("请先验证手机号");
		}
		u.PassWord = pwd;
		u.ModifyTime = Store.time(System.currentTimeMillis());
		return ok("密码重置成功", null);
	}

	private static Object getUserById(Store st, ShopServer.Req r) {
		Store.User u = st.user(r.s("id"));
		return u == null ? fail("用户不存在") : ok(userInfo(u, r));
	}

	private static Object modifyUserInfo(Store st, ShopServer.Req r) {
		Store.User u = st.user(r.s("UserID"));
		String v = r.str("ObjectName");
		if (u == null) {
			return fail("用户不存在");
		}
		switch (r.i("ObjectType", -1)) {
		case 1:
			if (v.isEmpty()) {
				return fail("昵称不能为空");
			}
			u.NickName = v;
			break;
		case 2:
			if (!isPhone(v)) {
				return fail("请输入正确的手机号");
			}
			if (byPhone(st, v) != null) {
				return fail("该手机号已被使用");
			}
			if (!useValidation(st, v)) {
				return fail("请先验证手机号");
			}
			u.MobilePhone = v;
			break;
		case 3:
			u.QQ = v;
			break;
		case 4:
			String refused = setMentor(st, u, v);
			if (refused != null) {
				return fail(refused);
			}
			break;
		default:
			return fail("不支持的修改项");
		}
		u.ModifyTime = Store.time(System.currentTimeMillis());
		return ok("修改成功", null);
	}

	/** Takes an existing account's spread ID, not the user's own, as the user's inviter; returns why not, or null. */
	static String setMentor(Store st, Store.User u, String v) {
		if (u.MentorSpreadID != null && !u.MentorSpreadID.isEmpty()) {
			return "已填写过邀请码";
		}
		if (v.equals(u.SpreadID) || st.users.stream().noneMatch(x -> v.equals(x.SpreadID))) {
			return "邀请码不存在";
		}
		u.MentorSpreadID = v;
		return null;
	}

	/** Stores a Base64 picture from the app; returns its path ("upload/ar1001.jpg"), or null if it is not Base64. */
	static String saveUpload(Store st, String fileName, String base64) {
		byte[] bytes;
		try {
			bytes = Base64.getMimeDecoder().decode(base64);
		} catch (IllegalArgumentException e) {
			return null;
		}
		if (bytes.length == 0) {
			return null;
		}
		String path = "upload/" + st.newId("f") + (fileName.toLowerCase().endsWith(".png") ? ".png" : ".jpg");
		st.uploads.put(path, bytes);
		return path;
	}

	private static Object modifyPhoto(Store st, ShopServer.Req r) {
		Store.User u = st.user(r.s("UserID"));
		if (u == null) {
			return fail("用户不存在");
		}
		String path = saveUpload(st, r.str("OriginalFileSuffix"), r.str("ImageData"));
		if (path == null) {
			return fail("图片数据无效");
		}
		u.Photo = path;
		return ok("头像已更新", r.url(path));
	}

	/** Credits a payment the app reports as paid; once per OutTradeNo. Data is the new balance as text. */
	private static Object recharge(Store st, ShopServer.Req r) {
		Store.User u = st.user(r.s("UserID"));
		int money = r.i("Money", 0);
		String no = r.str("OutTradeNo");
		if (u == null) {
			return fail("用户不存在");
		}
		if (money <= 0) {
			return fail("充值金额无效");
		}
		Store.Payment p = no.isEmpty() ? null : st.payments.stream().filter(x -> no.equals(x.OutTradeNo)).findFirst().orElse(null);
		if (p != null && p.Paid) {
			return ok("该笔充值已到账", String.valueOf(u.Money));
		}
		if (p == null) {
			p = new Store.Payment();
			p.OutTradeNo = no.isEmpty() ? st.newId("RC") : no;
			p.UserID = u.ID;
			p.Channel = "recharge";
			p.Time = System.currentTimeMillis();
			st.payments.add(p);
		}
		p.Money = money;
		p.PayType = r.i("PayType", 0);
		p.Paid = true;
		u.Money += money;
		return ok("充值成功", String.valueOf(u.Money));
	}

	/** Records a pending order of the payment channel and returns its ids; nothing ever reports it paid. */
	private static Object unifiedOrder(Store st, ShopServer.Req r, String channel) {
		Store.User u = st.user(r.s("UserID"));
		int fee = r.i("TotalFee", 0);
		if (u == null) {
			return fail("用户不存在");
		}
		if (fee <= 0) {
			return fail("支付金额无效");
		}
		Store.Payment p = new Store.Payment();
		p.OutTradeNo = (channel.equals("weixin") ? "WX" : "UP") + System.currentTimeMillis() + st.newId("");
		p.PrepayId = (channel.equals("weixin") ? "wx" : "tn") + Long.toHexString(System.nanoTime());
		p.UserID = u.ID;
		p.Channel = channel;
		p.Body = r.str("Body");
		p.Money = fee / 100;
		p.Time = System.currentTimeMillis();
		st.payments.add(p);
		return channel.equals("weixin") ? ok(obj("prepay_id", p.PrepayId, "out_trade_no", p.OutTradeNo))
				: ok(obj("tn", p.PrepayId, "out_trade_no", p.OutTradeNo));
	}
}
