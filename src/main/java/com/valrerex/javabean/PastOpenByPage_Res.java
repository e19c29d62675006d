/*
 * Holds one page of past-announced results: Data carries PageCount, RecordCount and a list of
 * PagingData rows, and each row gives a period's number, announce time text, winner details, lucky
 * number and winner purchase count. Every row field is a String, so numeric-looking values such as
 * LuckyNum or WinnerBuyNum arrive as text and must be parsed by the caller. Data and PagingData
 * are inner classes, so instances are made through an enclosing instance.
 */
package com.valrerex.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * 往期揭晓分页请求返回结果
 */
public class PastOpenByPage_Res extends BaseBean implements Serializable {
    /**
     * Data : {"PageCount":0,"RecordCount":0,"PagingData":[{"ProductPeriodID":"","PeriodNo":"","AnnounceTimeFormat":"","WinnerPhoto":"","WinnerName":"","WinnerIP":"","WinnerCity":"","LuckyNum":"","WinnerBuyNum":""}]}
     */

    private Data Data;

    public Data getData() {
        return Data;
    }

    /**
     * Stores the given Data as is; getData returns null until this is called, so readers check it
     * before touching PageCount.
     */
    public void setData(Data data) {
        this.Data = data;
    }

    public class Data implements Serializable {
        /**
         * PageCount : 0
         * RecordCount : 0
         * PagingData : [{"ProductPeriodID":"","PeriodNo":"","AnnounceTimeFormat":"","WinnerPhoto":"","WinnerName":"","WinnerIP":"","WinnerCity":"","LuckyNum":"","WinnerBuyNum":""}]
         */

        private int PageCount;
        /**
         * Both counters are ints that read 0 when unset, which callers cannot tell apart from a
         * result with no records.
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
         * Keeps the caller's list, not a copy; a null list leaves getPagingData returning null
         * rather than an empty list.
         */
        public void setPagingData(List<PagingData> PagingData) {
            this.PagingData = PagingData;
        }

        public class PagingData implements Serializable {
            /**
             * ProductPeriodID :
             * PeriodNo :
             * AnnounceTimeFormat :
             * WinnerPhoto :
             * WinnerName :
             * WinnerIP :
             * WinnerCity :
             * LuckyNum :
             * WinnerBuyNum :
             */

            private String ProductPeriodID;
            private String PeriodNo;
            /**
             * Only a formatted time string is carried here; there is no raw AnnounceTime or
             * Countdown field as in NewestOpenByPage_Res.
             */
            private String AnnounceTimeFormat;
            private String WinnerPhoto;
            private String WinnerName;
            private String WinnerIP;
            private String WinnerCity;
            /**
             * LuckyNum is kept as text, so a value with leading zeros keeps them.
             */
            private String LuckyNum;
            /**
             * WinnerBuyNum is a String, matching NewestOpenByPage_Res but not
             * ProductPeriodSort_Res.NewestOpenData, where it is an int.
             */
            private String WinnerBuyNum;

            public String getProductPeriodID() {
                return ProductPeriodID;
            }

            public void setProductPeriodID(String ProductPeriodID) {
                this.ProductPeriodID = ProductPeriodID;
            }

            public String getPeriodNo() {
                return PeriodNo;
            }

            public void setPeriodNo(String PeriodNo) {
                this.PeriodNo = PeriodNo;
            }

            public String getAnnounceTimeFormat() {
                return AnnounceTimeFormat;
            }

            public void setAnnounceTimeFormat(String AnnounceTimeFormat) {
                this.AnnounceTimeFormat = AnnounceTimeFormat;
            }

            public String getWinnerPhoto() {
                return WinnerPhoto;
            }

            public void setWinnerPhoto(String WinnerPhoto) {
                this.WinnerPhoto = WinnerPhoto;
            }

            public String getWinnerName() {
                return WinnerName;
            }

            public void setWinnerName(String WinnerName) {
                this.WinnerName = WinnerName;
            }

            public String getWinnerIP() {
                return WinnerIP;
            }

            public void setWinnerIP(String WinnerIP) {
                this.WinnerIP = WinnerIP;
            }

            public String getWinnerCity() {
                return WinnerCity;
            }

            public void setWinnerCity(String WinnerCity) {
                this.WinnerCity = WinnerCity;
            }

            public String getLuckyNum() {
                return LuckyNum;
            }

            public void setLuckyNum(String LuckyNum) {
                this.LuckyNum = LuckyNum;
            }

            public String getWinnerBuyNum() {
                return WinnerBuyNum;
            }

            public void setWinnerBuyNum(String WinnerBuyNum) {
                this.WinnerBuyNum = WinnerBuyNum;
            }
        }
    }
}
