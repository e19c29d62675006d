/*
 * Holds one page of the latest-announced results: the outer bean carries a Data object, which
 * carries page totals and a list of PagingData rows, one per product period. Field names copy the
 * keys of the sample JSON in the comments letter for letter, including case. Data and PagingData
 * are inner, not static, classes, so each instance is tied to an enclosing instance and is created
 * as outer.new Data() or data.new PagingData().
 */
package com.valrerex.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * 最新揭晓分页请求返回结果
 */
public class NewestOpenByPage_Res extends BaseBean implements Serializable {
    /**
     * Data : {"PageCount":0,"RecordCount":0,"PagingData":[{"ProductPeriodID":"","Pic":"","PeriodNo":"","ProductName":"","Price":0,"AnnounceTime":"","WinnerName":"","WinnerBuyNum":"","Countdown":0}]}
     */

    private Data Data;

    public Data getData() {
        return Data;
    }

    /**
     * Stores the reference as given; a null leaves getData returning null, so callers must check
     * it before reading page fields.
     */
    public void setData(Data data) {
        this.Data = data;
    }

    public class Data implements Serializable {
        /**
         * PageCount : 0
         * RecordCount : 0
         * PagingData : [{"ProductPeriodID":"","Pic":"","PeriodNo":"","ProductName":"","Price":0,"AnnounceTime":"","WinnerName":"","WinnerBuyNum":"","Countdown":0}]
         */

        private int PageCount;
        /**
         * PageCount and RecordCount are plain ints, so when left unset both read as 0, the same as
         * an empty result.
         */
        private int RecordCount;
        private List<PagingData> PagingData;

        public int getPageCount() {
            return PageCount;
        }

        public void setPageCount(int PageCount) {
            this.PageCount = PageCount;
        }

        public int getRecordCount() {
            return RecordCount;
        }

        public void setRecordCount(int RecordCount) {
            this.RecordCount = RecordCount;
        }

        public List<PagingData> getPagingData() {
            return PagingData;
        }

        /**
         * Keeps the caller's list itself, not a copy, so later edits to that list show through
         * getPagingData.
         */
        public void setPagingData(List<PagingData> PagingData) {
            this.PagingData = PagingData;
        }

        public class PagingData implements Serializable {
            /**
             * ProductPeriodID :
             * Pic :
             * PeriodNo :
             * ProductName :
             * Price : 0
             * AnnounceTime :
             * WinnerName :
             * WinnerBuyNum :
             * Countdown : 0
             */

            private String ProductPeriodID;
            private String Pic;
            private String PeriodNo;
            private String ProductName;
            /**
             * Price and Countdown are ints while WinnerBuyNum is a String here; the same name is
             * an int in ProductPeriodSort_Res.NewestOpenData, so values cannot be moved between
             * them without converting.
             */
            private int Price;
            private String AnnounceTime;
            private String WinnerName;
            private String WinnerBuyNum;
            private int Countdown;
            /**
             * RemainingSeconds has no key in the sample JSON above; it stays 0 until
             * setRemainingSeconds is called or a payload carries that key.
             */
            private int RemainingSeconds;

            public int getCountdown() {
                return Countdown;
            }

            public void setCountdown(int Countdown) {
                this.Countdown = Countdown;
            }

            public String getWinnerName() {
                return WinnerName;
            }

            public void setWinnerName(String winnerName) {
                WinnerName = winnerName;
            }

            public String getWinnerBuyNum() {
                return WinnerBuyNum;
            }

            public void setWinnerBuyNum(String winnerBuyNum) {
                WinnerBuyNum = winnerBuyNum;
            }

            public String getAnnounceTime() {
                return AnnounceTime;
            }

            public void setAnnounceTime(String announceTime) {
                AnnounceTime = announceTime;
            }

            public int getRemainingSeconds() {
                return RemainingSeconds;
            }

            /**
             * Writes only RemainingSeconds; Countdown is a separate field and this call leaves it
             * unchanged.
             */
            public void setRemainingSeconds(int remainingSeconds) {
                RemainingSeconds = remainingSeconds;
            }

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

            public int getPrice() {
                return Price;
            }

            public void setPrice(int Price) {
                this.Price = Price;
            }

        }
    }
}
