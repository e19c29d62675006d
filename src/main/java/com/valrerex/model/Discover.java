/*
 * Plain mutable bean with a group number, link, title, subtitle and image address, each a String
 * with its own getter and setter. No field is checked or defaulted, so any of them stays null
 * until it is set.
 */
package com.valrerex.model;

/**
 * 发现页链接项
 */
public class Discover {

	private String GroupNo; // 分组编号
	private String Url; // 链接地址
	private String Title; // 标题
	private String SecondTitle; // 副标题
	private String Pic; // 图片地址

	public String getGroupNo() {
		return GroupNo;
	}

	public void setGroupNo(String groupNo) {
		GroupNo = groupNo;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getSecondTitle() {
		return SecondTitle;
	}

	public void setSecondTitle(String secondTitle) {
		SecondTitle = secondTitle;
	}

	public String getPic() {
		return Pic;
	}

	public void setPic(String pic) {
		Pic = pic;
	}

}
