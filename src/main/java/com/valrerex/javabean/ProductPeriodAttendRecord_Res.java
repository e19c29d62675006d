/*
 * Response holder for a page of participation records. Each entry's fields all come from
 * GoodsDetails_Res.Data.AttendRecordData.
 */
package com.valrerex.javabean;

import java.util.List;

/**
 * 本期参与记录分页返回结果 AttendRecord/ProductPeriodAttendRecord
 */
public class ProductPeriodAttendRecord_Res extends BaseBean {

	public class Data {

		/**
		 * 参与记录，字段全部继承自 GoodsDetails_Res.Data.AttendRecordData
		 */
		public class PagingData extends GoodsDetails_Res.Data.AttendRecordData {

			/**
			 * The parent class is an inner class of GoodsDetails_Res.Data, so a record can only be
			 * built with a GoodsDetails_Res.Data instance passed in.
			 */
			public PagingData(GoodsDetails_Res.Data outer) {
				outer.super();
			}

		}

		/**
		 * This stays null if the response has no list.
		 */
		private List<PagingData> PagingData; // 分页数据

		public List<PagingData> getPagingData() {
			return PagingData;
		}

		public void setPagingData(List<PagingData> pagingData) {
			PagingData = pagingData;
		}

	}

	private Data Data;

	public Data getData() {
		return Data;
	}

	public void setData(Data data) {
		Data = data;
	}

}
