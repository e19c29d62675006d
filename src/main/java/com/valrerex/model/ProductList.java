/*
 * Holds one page of Product entries in PagingData, returned as the same list reference that was
 * set.
 */
package com.valrerex.model;

import java.util.List;

/**
 * 中奖记录分页数据
 */
public class ProductList {

	private List<Product> PagingData; // 分页数据

	public List<Product> getPagingData() {
		return PagingData;
	}

	public void setPagingData(List<Product> pagingData) {
		PagingData = pagingData;
	}

}
