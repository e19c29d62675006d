/*
 * Response bean for a paged delivery query. Data holds page and record counts plus a list of
 * PagingData rows. Each row describes one delivery: logistics company, delivery number, formatted
 * time, payment, full address, period number, picture and product name. Data and PagingData are
 * inner (non-static) classes, so each instance is bound to an enclosing instance of its outer
 * class, and serializing one also writes that enclosing object.
 */
package com.valrerex.javabean;

import java.io.Serializable;
import java.util.List;

public class DeliveryQueryByPage_Res extends BaseBean implements Serializable {

	public class Data implements Serializable {

		/**
		 * Every field here is a String, including Pay and PeriodNo, so any numeric use needs
		 * parsing by the caller.
		 */
		public class PagingData implements Serializable {

			private String DeliveryID;
			private String LogisticsCompanyName;
			private String DeliveryNo;
			private String DeliveryTimeFormat;
			private String Pay;
			private String FullAddress;
			private String PeriodNo;
			private String Pic;
			private String ProductName;

			public String getDeliveryID() {
				return DeliveryID;
			}

			public void setDeliveryID(String deliveryID) {
				DeliveryID = deliveryID;
			}

			public String getLogisticsCompanyName() {
				return LogisticsCompanyName;
			}

			public void setLogisticsCompanyName(String logisticsCompanyName) {
				LogisticsCompanyName = logisticsCompanyName;
			}

			public String getDeliveryNo() {
				return DeliveryNo;
			}

			public void setDeliveryNo(String deliveryNo) {
				DeliveryNo = deliveryNo;
			}

			public String getDeliveryTimeFormat() {
				return DeliveryTimeFormat;
			}

			public void setDeliveryTimeFormat(String deliveryTimeFormat) {
				DeliveryTimeFormat = deliveryTimeFormat;
			}

			public String getPay() {
				return Pay;
			}

			public void setPay(String pay) {
				Pay = pay;
			}

			public String getFullAddress() {
				return FullAddress;
			}

			public void setFullAddress(String fullAddress) {
				FullAddress = fullAddress;
			}

			public String getPeriodNo() {
				return PeriodNo;
			}

			public void setPeriodNo(String periodNo) {
				PeriodNo = periodNo;
			}

			public String getPic() {
				return Pic;
			}

			public void setPic(String pic) {
				Pic = pic;
			}

			public String getProductName() {
				return ProductName;
			}

			public void setProductName(String productName) {
				ProductName = productName;
			}

		}

		/**
		 * PageCount and RecordCount are ints that read 0 when never set, the same value an empty
		 * result would give.
		 */
		private int PageCount;
		private int RecordCount;
		/**
		 * The field shares its name with the PagingData class; Java treats the name as the class
		 * in type positions and as the field in expressions.
		 */
		private List<PagingData> PagingData;

		public int getPageCount() {
			return PageCount;
		}

		public void setPageCount(int pageCount) {
			PageCount = pageCount;
		}

		public int getRecordCount() {
			return RecordCount;
		}

		public void setRecordCount(int recordCount) {
			RecordCount = recordCount;
		}

		public List<PagingData> getPagingData() {
			return PagingData;
		}

		public void setPagingData(List<PagingData> pagingData) {
			PagingData = pagingData;
		}

	}

	/**
	 * Data stays null until setData is called, so callers must check it before reading counts or
	 * rows.
	 */
	private Data Data;

	public Data getData() {
		return Data;
	}

	public void setData(Data data) {
		Data = data;
	}

}
