/*
 * Mutable bean for one shared post in ShareOrderList.PagingData. It combines the post itself (ID,
 * title, text, images), the poster's name and photo, and the period it concerns: period number,
 * product, participation count, lucky number and announce time. Every field is a String or a list
 * of Strings with plain accessors and no checks.
 */
package com.valrerex.model;

import java.util.List;

/**
 * 晒单项
 */
public class ShareOrder {

	private String ID; // 晒单ID
	private String Title; // 标题
	private String Content; // 晒单内容
	private String DisplayName; // 用户昵称
	private String UserPhoto; // 用户头像
	/**
	 * CreationTimeFormat and AnnounceTime are both plain Strings. Nothing here parses or compares
	 * them as dates.
	 */
	private String CreationTimeFormat; // 晒单时间
	private String PeriodNo; // 期序号
	private String ProductName; // 商品名称
	/**
	 * Stored as a String, so parse it before comparing or adding.
	 */
	private String WinnerBuyNum; // 本期参与人次
	private String LuckyNum; // 幸运号码
	private String AnnounceTime; // 揭晓时间
	/**
	 * Null until set. The getter returns the stored list itself, so changes made through it alter
	 * this object.
	 */
	private List<String> ShareImageUrls; // 晒单图片地址

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getDisplayName() {
		return DisplayName;
	}

	public void setDisplayName(String displayName) {
		DisplayName = displayName;
	}

	public String getUserPhoto() {
		return UserPhoto;
	}

	public void setUserPhoto(String userPhoto) {
		UserPhoto = userPhoto;
	}

	public String getCreationTimeFormat() {
		return CreationTimeFormat;
	}

	public void setCreationTimeFormat(String creationTimeFormat) {
		CreationTimeFormat = creationTimeFormat;
	}

	public String getPeriodNo() {
		return PeriodNo;
	}

	public void setPeriodNo(String periodNo) {
		PeriodNo = periodNo;
	}

	public String getProductName() {
		return ProductName;
	}

	public void setProductName(String productName) {
		ProductName = productName;
	}

	public String getWinnerBuyNum() {
		return WinnerBuyNum;
	}

	public void setWinnerBuyNum(String winnerBuyNum) {
		WinnerBuyNum = winnerBuyNum;
	}

	public String getLuckyNum() {
		return LuckyNum;
	}

	public void setLuckyNum(String luckyNum) {
		LuckyNum = luckyNum;
	}

	public String getAnnounceTime() {
		return AnnounceTime;
	}

	public void setAnnounceTime(String announceTime) {
		AnnounceTime = announceTime;
	}

	public List<String> getShareImageUrls() {
		return ShareImageUrls;
	}

	public void setShareImageUrls(List<String> shareImageUrls) {
		ShareImageUrls = shareImageUrls;
	}

}
