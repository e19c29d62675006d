/*
 * Response holder for one notice page. Data holds the paging list, and each entry carries the
 * texts, image, time and page address of one notice.
 */
package com.valrerex.javabean;

import java.util.List;

/**
 * 公告分页返回结果
 */
public class NoticeQueryByPage_Res extends BaseBean {

	/**
	 * Data and PagingData are non-static inner classes, so each instance needs an enclosing
	 * instance.
	 */
	public class Data {

		public class PagingData {

			private String Title; // 标题
			private String SecondTitle; // 副标题
			private String Pic; // 图片地址
			/**
			 * ModifyTimeFormat is a ready-made string; nothing here parses it as a date.
			 */
			private String ModifyTimeFormat; // 修改时间
			/**
			 * PageUrl holds the address of the notice's own page.
			 */
			private String PageUrl; // 公告页面地址

			public String getTitle() {
				return Title;
			}

			public void setTitle(String title) {
				Title = title;
			}

			public String getSecondTitle() {
				return SecondTitle;
			}

			public void setSecondTitle(String secondTitle) {
				SecondTitle = secondTitle;
			}

			public String getPic() {
				return Pic;
			}

			public void setPic(String pic) {
				Pic = pic;
			}

			public String getModifyTimeFormat() {
				return ModifyTimeFormat;
			}

			public void setModifyTimeFormat(String modifyTimeFormat) {
				ModifyTimeFormat = modifyTimeFormat;
			}

			public String getPageUrl() {
				return PageUrl;
			}

			public void setPageUrl(String pageUrl) {
				PageUrl = pageUrl;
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
