/*
 * Holds one page of ShareOrder entries in PagingData, returned as the same list reference that was
 * set.
 */
package com.valrerex.model;

import java.util.List;

/**
 * 晒单分页数据
 */
public class ShareOrderList {

	private List<ShareOrder> PagingData; // 分页数据

	public List<ShareOrder> getPagingData() {
		return PagingData;
	}

	public void setPagingData(List<ShareOrder> pagingData) {
		PagingData = pagingData;
	}

}
