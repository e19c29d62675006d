/*
 * Holds one page of BriberyMoney entries in PagingData, returned as the same list reference that
 * was set.
 */
package com.valrerex.model;

import java.util.List;

/**
 * 红包分页数据
 */
public class RedPacketList {

	private List<BriberyMoney> PagingData; // 分页数据

	public List<BriberyMoney> getPagingData() {
		return PagingData;
	}

	public void setPagingData(List<BriberyMoney> pagingData) {
		PagingData = pagingData;
	}

}
