/*
 * Response holder for one feedback page. Data holds a list of PagingData, and each entry is one
 * message.
 */
package com.valrerex.javabean;

import java.util.List;

/**
 * 客服反馈分页返回结果
 */
public class FeedbackQueryByPage_Res extends BaseBean {

	/**
	 * Data and PagingData are non-static inner classes, so each instance is tied to an enclosing
	 * instance.
	 */
	public class Data {

		public class PagingData {

			/**
			 * Any value other than 1 counts as a staff reply.
			 */
			private int UserType; // 发送方：1用户，其他为客服
			private String Content; // 内容

			public int getUserType() {
				return UserType;
			}

			public void setUserType(int userType) {
				UserType = userType;
			}

			public String getContent() {
				return Content;
			}

			public void setContent(String content) {
				Content = content;
			}

		}

		/**
		 * This stays null if the response carries no list.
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
