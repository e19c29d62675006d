/*
 * Response bean for a goods detail view. Its inner Data describes one product period: product and
 * period ids, state, price, sold and remaining amounts, countdown seconds, images, a detail link,
 * share and cart counts, and the newest period's id and number. It also holds a WinnerData record
 * and a list of AttendRecordData participation entries. All three nested types are inner classes
 * bound to an enclosing instance, and because they implement Serializable, serializing one also
 * writes that enclosing object.
 */
package com.valrerex.javabean;

import java.io.Serializable;
import java.util.List;

public class GoodsDetails_Res extends BaseBean implements Serializable {

	public class Data implements Serializable {

		/**
		 * Winner record for a period. It holds the product and period ids, the lucky user's id,
		 * name, photo, IP and city, the amount bought, the lucky number, the formatted
		 * announcement time, the WinnerBNo list, and whether this is the current period.
		 */
		public class WinnerData implements Serializable{

			
			private String ProductPeriodID;

			private String ProductID;

			/**
			 * WinnerBNo is the only list field in WinnerData; it is null, not empty, until set,
			 * and its getter returns the stored list itself, so changes made through it reach this
			 * record.
			 */
			private  List<String> WinnerBNo;

			private  String LuckyUserID;
			public String getLuckyUserID() {
				return LuckyUserID;
			}

			public void setLuckyUserID(String luckyUserID) {
				LuckyUserID = luckyUserID;
			}

			public String getProductPeriodID() {
				return ProductPeriodID;
			}

			public void setProductPeriodID(String productPeriodID) {
				ProductPeriodID = productPeriodID;
			}

			public String getProductID() {
				return ProductID;
			}

			public void setProductID(String productID) {
				ProductID = productID;
			}

			public String getWinnerPhoto() {
				return WinnerPhoto;
			}

			public void setWinnerPhoto(String winnerPhoto) {
				WinnerPhoto = winnerPhoto;
			}

			public String getWinnerName() {
				return WinnerName;
			}

			public void setWinnerName(String winnerName) {
				WinnerName = winnerName;
			}

			public String getWinnerIP() {
				return WinnerIP;
			}

			public void setWinnerIP(String winnerIP) {
				WinnerIP = winnerIP;
			}

			public String getWinnerCity() {
				return WinnerCity;
			}

			public void setWinnerCity(String winnerCity) {
				WinnerCity = winnerCity;
			}

			public String getWinnerBuyNum() {
				return WinnerBuyNum;
			}

			public void setWinnerBuyNum(String winnerBuyNum) {
				WinnerBuyNum = winnerBuyNum;
			}

			public String getLuckyNum() {
				return LuckyNum;
			}

			public void setLuckyNum(String luckyNum) {
				LuckyNum = luckyNum;
			}

			public String getAnnounceTimeFormat() {
				return AnnounceTimeFormat;
			}

			public void setAnnounceTimeFormat(String announceTimeFormat) {
				AnnounceTimeFormat = announceTimeFormat;
			}

			public boolean isCurrentPeriod() {
				return CurrentPeriod;
			}

			public void setCurrentPeriod(boolean currentPeriod) {
				CurrentPeriod = currentPeriod;
			}

			public List<String> getWinnerBNo() {
				return WinnerBNo;
			}

			public void setWinnerBNo(List<String> winnerBNo) {
				WinnerBNo = winnerBNo;
			}

			private  String WinnerPhoto;

			private  String WinnerName;

			private  String WinnerIP;

			private  String WinnerCity;

			/**
			 * WinnerBuyNum and LuckyNum are Strings, so any arithmetic on them needs parsing
			 * first.
			 */
			private  String WinnerBuyNum;

			private  String LuckyNum;

			private  String AnnounceTimeFormat;

			/**
			 * CurrentPeriod is a primitive boolean that reads false when never set; its getter is
			 * isCurrentPeriod.
			 */
			private  boolean CurrentPeriod;
		}

		/**
		 * One participation entry. It holds the record and period ids, the user's id, display
		 * name, photo, IP and city, the amount bought, the formatted purchase time and the IsRobot
		 * flag.
		 */
		public class AttendRecordData implements Serializable {
			private String ID;
			private String ProductPeriodID;

			private String UserID;

			/**
			 * UserDisplyName keeps this spelling in the field and both accessors, so the three
			 * must be renamed together or the getter and setter names stop matching.
			 */
			private String UserDisplyName;

			private String Photo;

			private String IP;

			private String City;

			/**
			 * BuyNum is a String, unlike the int SoldNum and RemainderNum in Data.
			 */
			private String BuyNum;

			private String BuyTimeFormat;
			 /**
			  * IsRobot is a primitive boolean that reads false unless set; its getter is isIsRobot
			  * because the field name already starts with Is.
			  */
			 private boolean IsRobot;
			public boolean isIsRobot() {
				return IsRobot;
			}

			public void setIsRobot(boolean isRobot) {
				IsRobot = isRobot;
			}

			public String getID() {
				return ID;
			}

			public void setID(String iD) {
				ID = iD;
			}

			public String getProductPeriodID() {
				return ProductPeriodID;
			}

			public void setProductPeriodID(String productPeriodID) {
				ProductPeriodID = productPeriodID;
			}

			public String getUserID() {
				return UserID;
			}

			public void setUserID(String userID) {
				UserID = userID;
			}

			public String getUserDisplyName() {
				return UserDisplyName;
			}

			public void setUserDisplyName(String userDisplyName) {
				UserDisplyName = userDisplyName;
			}

			public String getPhoto() {
				return Photo;
			}

			public void setPhoto(String photo) {
				Photo = photo;
			}

			public String getIP() {
				return IP;
			}

			public void setIP(String iP) {
				IP = iP;
			}

			public String getCity() {
				return City;
			}

			public void setCity(String city) {
				City = city;
			}

			public String getBuyNum() {
				return BuyNum;
			}

			public void setBuyNum(String buyNum) {
				BuyNum = buyNum;
			}

			public String getBuyTimeFormat() {
				return BuyTimeFormat;
			}

			public void setBuyTimeFormat(String buyTimeFormat) {
				BuyTimeFormat = buyTimeFormat;
			}
		}

		/** 开奖前消息倒计时间隔 */
		private int Interval;

		/** 当前期的中奖信息 */
		private WinnerData WinnerData;

		/** 产品期编号，主键 */
		private String ProductPeriodID;

		/** 产品编号 */
		private String ProductID;

		/** 期状态名称 */
		private String PeriodStateName;

		/** 商品名称 */
		private String ProductName;

		/** 商品图片 */
		private String Pic;

		/** 商品价格 */
		private int Price;

		/** 当前最新期数的产品期编号 */
		private String NewlyProductPeriodID;

		/** 商品图片地址列表 */
		private List<String> ProductImageUrls;

		/** 期状态 */
		private int PeriodState;

		/** 期序号 */
		private int PeriodNo;

		/** 已购买金额 */
		private int SoldNum;

		/** 剩余待售需购买的金额 */
		private int RemainderNum;

		/** 离开奖剩余秒数 */
		private int RemainingSeconds;

		/** 根据最新期数的期序号 */
		private int NewlyPeriodNo;

		/** 晒单分享总数 */
		private int ShareCount;

		/** 购物车商品总数量 */
		private int ShoppingCartTotalNum;

		/** 参与记录 */
		private  List<AttendRecordData> AttendRecordData;

		public String getProductDetailUrl() {
			return ProductDetailUrl;
		}

		public void setProductDetailUrl(String productDetailUrl) {
			ProductDetailUrl = productDetailUrl;
		}

	
		/**
		 * Detail page link, declared after its accessors; declaration order does not matter in
		 * Java, and it is null until set.
		 */
		private String ProductDetailUrl;
		public int getInterval() {
			return Interval;
		}

		public void setInterval(int interval) {
			Interval = interval;
		}

		/**
		 * WinnerData is null when never set, so check it before reading winner fields.
		 */
		public WinnerData getWinnerData() {
			return WinnerData;
		}

		public void setWinnerData(WinnerData winnerData) {
			WinnerData = winnerData;
		}

		public String getProductPeriodID() {
			return ProductPeriodID;
		}

		public void setProductPeriodID(String productPeriodID) {
			ProductPeriodID = productPeriodID;
		}

		public String getProductID() {
			return ProductID;
		}

		public void setProductID(String productID) {
			ProductID = productID;
		}

		public String getPeriodStateName() {
			return PeriodStateName;
		}

		public void setPeriodStateName(String periodStateName) {
			PeriodStateName = periodStateName;
		}

		public String getProductName() {
			return ProductName;
		}

		public void setProductName(String productName) {
			ProductName = productName;
		}

		public String getPic() {
			return Pic;
		}

		public void setPic(String pic) {
			Pic = pic;
		}

		public int getPrice() {
			return Price;
		}

		public void setPrice(int price) {
			Price = price;
		}

		public String getNewlyProductPeriodID() {
			return NewlyProductPeriodID;
		}

		public void setNewlyProductPeriodID(String newlyProductPeriodID) {
			NewlyProductPeriodID = newlyProductPeriodID;
		}

		/**
		 * Returns the stored list itself, not a copy, so changes made through it reach this Data;
		 * it is null when never set.
		 */
		public List<String> getProductImageUrls() {
			return ProductImageUrls;
		}

		public void setProductImageUrls(List<String> productImageUrls) {
			ProductImageUrls = productImageUrls;
		}

		/**
		 * PeriodState is an int code and PeriodStateName holds its display text; the two are set
		 * independently and nothing here keeps them in step.
		 */
		public int getPeriodState() {
			return PeriodState;
		}

		public void setPeriodState(int periodState) {
			PeriodState = periodState;
		}

		public int getPeriodNo() {
			return PeriodNo;
		}

		public void setPeriodNo(int periodNo) {
			PeriodNo = periodNo;
		}

		public int getSoldNum() {
			return SoldNum;
		}

		public void setSoldNum(int soldNum) {
			SoldNum = soldNum;
		}

		/**
		 * Nothing here keeps SoldNum plus RemainderNum equal to Price; each value is returned
		 * exactly as it was set.
		 */
		public int getRemainderNum() {
			return RemainderNum;
		}

		public void setRemainderNum(int remainderNum) {
			RemainderNum = remainderNum;
		}

		/**
		 * Returned as stored; this bean does not count the seconds down, so the value only changes
		 * when setRemainingSeconds is called again.
		 */
		public int getRemainingSeconds() {
			return RemainingSeconds;
		}

		public void setRemainingSeconds(int remainingSeconds) {
			RemainingSeconds = remainingSeconds;
		}

		/**
		 * NewlyPeriodNo and NewlyProductPeriodID are kept apart from PeriodNo and ProductPeriodID,
		 * and nothing here compares or syncs them.
		 */
		public int getNewlyPeriodNo() {
			return NewlyPeriodNo;
		}

		public void setNewlyPeriodNo(int newlyPeriodNo) {
			NewlyPeriodNo = newlyPeriodNo;
		}

		public int getShareCount() {
			return ShareCount;
		}

		public void setShareCount(int shareCount) {
			ShareCount = shareCount;
		}

		public int getShoppingCartTotalNum() {
			return ShoppingCartTotalNum;
		}

		public void setShoppingCartTotalNum(int shoppingCartTotalNum) {
			ShoppingCartTotalNum = shoppingCartTotalNum;
		}

		/**
		 * Returns the stored list reference; it is null, not empty, when never set.
		 */
		public List<AttendRecordData> getAttendRecordData() {
			return AttendRecordData;
		}

		public void setAttendRecordData(List<AttendRecordData> attendRecordData) {
			AttendRecordData = attendRecordData;
		}
	}

	/**
	 * Null until setData is called; the field shares its name with the inner Data class.
	 */
	private Data Data;

	public Data getData() {
		return Data;
	}

	public void setData(Data data) {
		Data = data;
	}
}
