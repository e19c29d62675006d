/*
 * Mutable bean for one won item in ProductList.PagingData. It holds the period and product
 * identity, the lucky number, the participation count, the announce time, the image, and whether
 * the item has been shared. Every value except HaveShare is a String passed through unchanged.
 */
package com.valrerex.model;

/**
 * 中奖记录项
 */
public class Product {

	private String ProductPeriodID; // 产品期编号
	private String PeriodNo; // 期序号
	private String ProductName; // 商品名称
	/**
	 * Held as a String here, whereas IndianaRecords stores the same kind of count as an int, so
	 * parse it before comparing or summing.
	 */
	private String Price; // 总需人次
	private String LuckyNum; // 幸运号码
	private String WinnerBuyNum; // 本期参与人次
	private String AnnounceTimeFormat; // 揭晓时间
	private String Pic; // 商品图片
	/**
	 * A primitive boolean, so it reads false until set.
	 */
	private boolean HaveShare; // 是否已晒单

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

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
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

	public String getPic() {
		return Pic;
	}

	public void setPic(String pic) {
		Pic = pic;
	}

	public boolean isHaveShare() {
		return HaveShare;
	}

	public void setHaveShare(boolean haveShare) {
		HaveShare = haveShare;
	}

}
