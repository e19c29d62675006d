/*
 * Request bean for listing every period of one product, carrying a type ID, an Interval string, a
 * keyword and paging values.
 */
package com.valrerex.javabean;

/**
 * 单个商品所有期数请求参数
 */
public class ProductPeriod extends BaseBean{
	/**
	 * 产品类型ID
	 */
	private String ProductTypeID;
	/**
	 * 购买份数ID
	 */
	private String Interval;
	/**
	 * PageIndex and PageSize are declared below these accessors; both are ints that default to 0
	 * when never set.
	 */
	public int getPageIndex() {
		return PageIndex;
	}
	public void setPageIndex(int pageIndex) {
		PageIndex = pageIndex;
	}
	public int getPageSize() {
		return PageSize;
	}
	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}
	/**
	 * 关键字
	 */
	private String KeyWord;
	/**
	 * 页码
	 */
	private int PageIndex;
	/**
	 * 每页数量
	 */
	private int PageSize;
	public String getKeyWord() {
		return KeyWord;
	}
	public void setKeyWord(String keyWord) {
		KeyWord = keyWord;
	}
	public String getProductTypeID() {
		return ProductTypeID;
	}
	public void setProductTypeID(String productTypeID) {
		ProductTypeID = productTypeID;
	}
	public String getInterval() {
		return Interval;
	}
	public void setInterval(String interval) {
		Interval = interval;
	}
}
