/*
 * Mutable bean for one entry of IndianaList.PagingData. It combines the period and product, the
 * participation counts, the current user's own count and numbers, and, once announced, the winner
 * details. Every field has a plain getter and setter with no checks.
 */
package com.valrerex.model;

import java.util.List;

/**
 * 夺宝记录项
 */
public class IndianaRecords {

	private String ProductPeriodID; // 产品期编号
	private String PeriodNo; // 期序号
	private String ProductName; // 商品名称
	private String Pic; // 商品图片
	/**
	 * Price, SoldNum and RemainderNum are ints that default to 0 and are set independently.
	 * Nothing here keeps RemainderNum equal to Price minus SoldNum.
	 */
	private int Price; // 总需人次
	private int SoldNum; // 已参与人次
	private int RemainderNum; // 剩余人次
	/**
	 * Unlike the counts above, BuyNum is a String, so parse it before doing arithmetic.
	 */
	private String BuyNum; // 本人参与人次
	/**
	 * BNo is null until set, and the getter returns the stored list itself rather than a copy.
	 */
	private List<String> BNo; // 本人夺宝号码
	/**
	 * A primitive boolean, so false until set. The winner fields below are neither cleared nor
	 * checked against it.
	 */
	private boolean HaveAnnounce; // 是否已揭晓
	private String WinnerName; // 获奖者
	private String Photo; // 获奖者头像
	private String LuckyNum; // 幸运号码
	private String WinnerBuyNum; // 获奖者参与人次
	private String AnnounceTimeFormat; // 揭晓时间

	public String getProductPeriodID() {
		return ProductPeriodID;
	}

	public void setProductPeriodID(String productPeriodID) {
		ProductPeriodID = productPeriodID;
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

	public String getPic() {
		return Pic;
	}

	public void setPic(String pic) {
		Pic = pic;
	}

	public int getPrice() {
		return Price;
	}

	public void setPrice(int price) {
		Price = price;
	}

	public int getSoldNum() {
		return SoldNum;
	}

	public void setSoldNum(int soldNum) {
		SoldNum = soldNum;
	}

	public int getRemainderNum() {
		return RemainderNum;
	}

	public void setRemainderNum(int remainderNum) {
		RemainderNum = remainderNum;
	}

	public String getBuyNum() {
		return BuyNum;
	}

	public void setBuyNum(String buyNum) {
		BuyNum = buyNum;
	}

	public List<String> getBNo() {
		return BNo;
	}

	public void setBNo(List<String> bNo) {
		BNo = bNo;
	}

	public boolean isHaveAnnounce() {
		return HaveAnnounce;
	}

	public void setHaveAnnounce(boolean haveAnnounce) {
		HaveAnnounce = haveAnnounce;
	}

	public String getWinnerName() {
		return WinnerName;
	}

	public void setWinnerName(String winnerName) {
		WinnerName = winnerName;
	}

	public String getPhoto() {
		return Photo;
	}

	public void setPhoto(String photo) {
		Photo = photo;
	}

	public String getLuckyNum() {
		return LuckyNum;
	}

	public void setLuckyNum(String luckyNum) {
		LuckyNum = luckyNum;
	}

	public String getWinnerBuyNum() {
		return WinnerBuyNum;
	}

	public void setWinnerBuyNum(String winnerBuyNum) {
		WinnerBuyNum = winnerBuyNum;
	}

	public String getAnnounceTimeFormat() {
		return AnnounceTimeFormat;
	}

	public void setAnnounceTimeFormat(String announceTimeFormat) {
		AnnounceTimeFormat = announceTimeFormat;
	}

}
