/*
 * Holds the sorted product-period response: Data gathers three lists, NewestOpenData for periods
 * with announce and winner details, PopularityData for periods with sold and remaining counts, and
 * AdvertisementData for picture and link entries. Unlike the other Data classes in this package,
 * Data and PopularityData are static nested classes and can be built on their own, while
 * NewestOpenData and AdvertisementData are inner classes that need a Data instance, as in data.new
 * NewestOpenData(). The outer bean does not itself declare Serializable, though Data and all row
 * types do.
 */
package com.valrerex.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * 商品期数排序请求返回结果
 */
public class ProductPeriodSort_Res extends BaseBean {

    /**
     * Data is public as well as having getData and setData, so code may read or replace it
     * directly without the accessors.
     */
    public Data Data;

    /**
     * Data is a static nested class, so it needs no ProductPeriodSort_Res instance.
     */
    public static class Data implements Serializable {

        /**
         * All three lists are null until set; a missing list is not replaced by an empty one.
         */
        private List<NewestOpenData> NewestOpenData;
        private List<PopularityData> PopularityData;
        private List<AdvertisementData> AdvertisementData;

        public List<AdvertisementData> getAdvertisementData() {
            return AdvertisementData;
        }

        /**
         * Each list setter keeps the caller's list itself, so later edits to it show through the
         * getter.
         */
        public void setAdvertisementData(List<AdvertisementData> advertisementData) {
            AdvertisementData = advertisementData;
        }

        /**
         * These accessors name the row types as Data.NewestOpenData and Data.PopularityData, which
         * are the same types as the unqualified names in the field declarations.
         */
        public List<Data.NewestOpenData> getNewestOpenData() {
            return NewestOpenData;
        }

        public void setNewestOpenData(List<Data.NewestOpenData> newestOpenData) {
            NewestOpenData = newestOpenData;
        }

        public List<Data.PopularityData> getPopularityData() {
            return PopularityData;
        }

        public void setPopularityData(List<Data.PopularityData> popularityData) {
            PopularityData = popularityData;
        }

        /**
         * AdvertisementData is an inner class, so its instances hold a reference to the Data that
         * created them.
         */
        public class AdvertisementData implements Serializable {
            /**
             * ID : 00000000-0000-0000-0000-000000000000
             * GroupNo : Advertisement56384366
             */
            private String ID;
            private String GroupNo;
            /**
             * Pic and Url have no keys in the sample comment above; they are plain Strings set
             * only through their setters or the payload.
             */
            private String Pic;
            private String Url;

            public String getID() {
                return ID;
            }

            public void setID(String ID) {
                this.ID = ID;
            }

            public String getGroupNo() {
                return GroupNo;
            }

            public void setGroupNo(String GroupNo) {
                this.GroupNo = GroupNo;
            }

            public String getUrl() {
                return Url;
            }

            public void setUrl(String Url) {
                this.Url = Url;
            }

            public String getPic() {
                return Pic;
            }

            public void setPic(String Pic) {
                this.Pic = Pic;
            }
        }
        public class NewestOpenData implements Serializable {
            private String ProductPeriodID;
            private String Pic;
            private String PeriodNo;
            private String ProductName;
            /**
             * Price is an int in both NewestOpenData and PopularityData, while ShoppingCart_Res
             * keeps Price as a String.
             */
            private int Price;
            private String AnnounceTime;
            /**
             * WinnerBuyNum is an int here, while NewestOpenByPage_Res and PastOpenByPage_Res keep
             * it as a String.
             */
            private int WinnerBuyNum;
            /**
             * Countdown and RemainingSeconds are separate ints; setting one leaves the other
             * unchanged, and both read 0 until set.
             */
            private int Countdown;
            private int RemainingSeconds;
            private String WinnerName;
            /**
             * Interval is an int here but a String in ProductPeriod; values passed between them
             * need converting.
             */
            private int Interval;
            /**
             * OpenState holds a numeric state and OpenStateName a text for it; nothing in this
             * class keeps the two in step, so whoever sets one must update the other.
             */
            private int OpenState;
            private String OpenStateName;

            public String getProductPeriodID() {
                return ProductPeriodID;
            }

            public void setProductPeriodID(String ProductPeriodID) {
                this.ProductPeriodID = ProductPeriodID;
            }

            public String getPic() {
                return Pic;
            }

            public void setPic(String Pic) {
                this.Pic = Pic;
            }

            public String getPeriodNo() {
                return PeriodNo;
            }

            public void setPeriodNo(String PeriodNo) {
                this.PeriodNo = PeriodNo;
            }

            public String getProductName() {
                return ProductName;
            }

            public void setProductName(String ProductName) {
                this.ProductName = ProductName;
            }

            public String getWinnerName() {
                return WinnerName;
            }

            public void setWinnerName(String winnerName) {
                WinnerName = winnerName;
            }

            public String getAnnounceTime() {
                return AnnounceTime;
            }

            public void setAnnounceTime(String AnnounceTime) {
                this.AnnounceTime = AnnounceTime;
            }

            public String getOpenStateName() {
                return OpenStateName;
            }

            public void setOpenStateName(String openStateName) {
                OpenStateName = openStateName;
            }

            public int getPrice() {
                return Price;
            }

            public void setPrice(int Price) {
                this.Price = Price;
            }
            public int getCountdown() {
                return Countdown;
            }

            public void setCountdown(int countdown) {
                Countdown = countdown;
            }

            public int getWinnerBuyNum() {
                return WinnerBuyNum;
            }

            public void setWinnerBuyNum(int winnerBuyNum) {
                WinnerBuyNum = winnerBuyNum;
            }

            public int getRemainingSeconds() {
                return RemainingSeconds;
            }

            public void setRemainingSeconds(int remainingSeconds) {
                RemainingSeconds = remainingSeconds;
            }

            public int getInterval() {
                return Interval;
            }

            public void setInterval(int interval) {
                Interval = interval;
            }

            public int getOpenState() {
                return OpenState;
            }

            public void setOpenState(int openState) {
                OpenState = openState;
            }
        }

        /**
         * PopularityData is static, so it can be created without a Data instance, unlike the other
         * two row types.
         */
        public static class PopularityData implements Serializable {
            private String ID;
            private String ProductID;
            private String Pic;
            private String PeriodNo;
            private String ProductName;
            private int Price;
            /**
             * SoldNum and RemainderNum are stored independently; no code here checks that they add
             * up to any total.
             */
            private int SoldNum;
            private int RemainderNum;
            /**
             * Interval is an int, the same as NewestOpenData.Interval.
             */
            private int Interval;

            public String getID() {
                return ID;
            }

            public void setID(String ID) {
                this.ID = ID;
            }

            public String getProductID() {
                return ProductID;
            }

            public void setProductID(String ProductID) {
                this.ProductID = ProductID;
            }

            public String getPic() {
                return Pic;
            }

            public void setPic(String Pic) {
                this.Pic = Pic;
            }

            public String getPeriodNo() {
                return PeriodNo;
            }

            public void setPeriodNo(String PeriodNo) {
                this.PeriodNo = PeriodNo;
            }

            public String getProductName() {
                return ProductName;
            }

            public void setProductName(String ProductName) {
                this.ProductName = ProductName;
            }

            public int getPrice() {
                return Price;
            }

            public void setPrice(int Price) {
                this.Price = Price;
            }

            public int getSoldNum() {
                return SoldNum;
            }

            public void setSoldNum(int SoldNum) {
                this.SoldNum = SoldNum;
            }

            public int getRemainderNum() {
                return RemainderNum;
            }

            public void setRemainderNum(int RemainderNum) {
                this.RemainderNum = RemainderNum;
            }

            public int getInterval() {
                return Interval;
            }

            public void setInterval(int interval) {
                Interval = interval;
            }
        }
    }

    /**
     * Returns the same object held in the public Data field, not a copy.
     */
    public Data getData() {
        return Data;
    }

    public void setData(Data data) {
        this.Data = data;
    }

}
