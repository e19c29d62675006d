/*
 * Immutable record of an image address, a link, a group number and a title. All four fields are
 * set only by the constructor and there are no setters, so an instance never changes after it is
 * built.
 */
package com.valrerex.model;

/**
 * 广告轮播项
 */
public class Advertising {

	private String Pic; // 图片地址
	private String Url; // 链接地址
	private String GroupNo; // 分组编号
	private String Title; // 标题

	public Advertising(String pic, String url, String groupNo, String title) {
		Pic = pic;
		Url = url;
		GroupNo = groupNo;
		Title = title;
	}

	public String getPic() {
		return Pic;
	}

	public String getUrl() {
		return Url;
	}

	public String getGroupNo() {
		return GroupNo;
	}

	public String getTitle() {
		return Title;
	}

}
