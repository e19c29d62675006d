/*
 * Request body extending BaseBean with a product ID and a page index. ProductID stays null and
 * PageIndex stays 0 unless set.
 */
package com.valrerex.model;

import com.valrerex.javabean.BaseBean;

/**
 * 商品晒单列表请求 Share/ProductShareList
 */
public class ShareOrderPage extends BaseBean {

	private String ProductID; // 商品ID，为空时取全部
	private int PageIndex; // 页码

	public String getProductID() {
		return ProductID;
	}

	public void setProductID(String productID) {
		ProductID = productID;
	}

	public int getPageIndex() {
		return PageIndex;
	}

	public void setPageIndex(int pageIndex) {
		PageIndex = pageIndex;
	}

}
