/*
 * Holds one page of IndianaRecords in PagingData. The list is stored and returned as the same
 * reference, without copying.
 */
package com.valrerex.model;

import java.util.List;

/**
 * 夺宝记录分页数据
 */
public class IndianaList {

	private List<IndianaRecords> PagingData; // 分页数据

	public List<IndianaRecords> getPagingData() {
		return PagingData;
	}

	public void setPagingData(List<IndianaRecords> pagingData) {
		PagingData = pagingData;
	}

}
