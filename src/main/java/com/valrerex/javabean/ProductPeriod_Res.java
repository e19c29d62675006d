/*
 * Response holder for a page of product periods. Each PagingData entry carries the period ID, the
 * image, the name and the counts that drive a progress display.
 */
package com.valrerex.javabean;

import java.util.List;

/**
 * 商品期数分页返回结果 ProductPeriod/QueryByPage
 */
public class ProductPeriod_Res extends BaseBean {

	/**
	 * Data and PagingData are non-static inner classes tied to an enclosing instance.
	 */
	public class Data {

		public class PagingData {

			private String ID; // 产品期编号
			private String Pic; // 商品图片
			private String ProductName; // 商品名称
			/**
			 * Price is a count of participations, not an amount of money.
			 */
			private int Price; // 总需人次
			private int SoldNum; // 已参与人次
			/**
			 * RemainderNum comes straight from the response; nothing here computes it from Price
			 * and SoldNum.
			 */
			private int RemainderNum; // 剩余人次
			/**
			 * Interval is passed through as received, and nothing here uses it.
			 */
			private int Interval; // 购买份数间隔

			public String getID() {
				return ID;
			}

			public void setID(String iD) {
				ID = iD;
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

			public int getInterval() {
				return Interval;
			}

			public void setInterval(int interval) {
				Interval = interval;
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
