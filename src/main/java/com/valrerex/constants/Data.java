/*
 * Holds the server base address and the API, web, invite and share-image URLs built from it, plus
 * the channel number and the share text.
 */
package com.valrerex.constants;

/**
 * 常量：服务器地址、渠道、分享文案
 */
public final class Data {

	/** 服务器地址，由系统属性 dbly.server 设置（启动和测试指向本机的服务器） */
	public static final String SERVER = System.getProperty("dbly.server", "http://127.0.0.1:8866/");
	/** 接口地址 */
	public static final String NORMAL_URL = SERVER + "api/";
	/** 渠道号 */
	public static final int ChannelType = 1;
	/** 图片圆角 */
	public static final int corner = 10;
	/** 邀请链接，后接用户推广ID */
	public static final String shareURL = SERVER + "Mobile/CommPage/Invite/";
	/**
	 * Title and description shown when the app is shared.
	 */
	public static final String ShareTitle = "一元夺宝，惊喜不断";
	public static final String ShareDescription = "一元就能买到心仪的商品，快来一起夺宝吧！";
	/**
	 * Every URL here is SERVER plus a fixed path joined with no separator, so SERVER must end with
	 * a slash. All of them are fixed when the class loads, so dbly.server has to be set before
	 * Data is first used.
	 */
	public static final String QQShareImgUrl = SERVER + "img/logo.png";
	/** 微博授权范围 */
	public static final String SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,"
			+ "friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";

	/**
	 * Constants only, so there are no instances.
	 */
	private Data() {
	}

	/** 接口地址 */
	public static String GetIP() {
		return NORMAL_URL;
	}

	/** H5页面地址 */
	public static String GetWebIP() {
		// This is built on every call, but it always equals SERVER plus Mobile/ because SERVER is
		// final.
		return SERVER + "Mobile/";
	}
}
