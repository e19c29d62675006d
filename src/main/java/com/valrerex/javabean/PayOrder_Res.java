/*
 * Holds the result of paying an order: Data gives two int totals, PaySuccessCount and
 * PaySuccessPrice, plus a list of PaySuccessData rows, each with a period number, product name,
 * bought quantity and a BNo list. All three levels are nested inner classes, so each inner
 * instance needs an enclosing one to be created.
 */
package com.valrerex.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单支付
 */
public class PayOrder_Res extends BaseBean implements Serializable{

    /**
     * PaySuccessData : [{"PeriodNo":"","ProductName":"","BuyNum":"","BNo":[]}]
     * PaySuccessCount : 0
     * PaySuccessPrice : 0
     */

    private Data Data;

    public Data getData() {
        return Data;
    }

    public void setData(Data Data) {
        this.Data = Data;
    }

    public class Data implements Serializable{
        /**
         * PeriodNo :
         * ProductName :
         * BuyNum :
         * BNo : []
         */

        private List<PaySuccessData> PaySuccessData;
        /**
         * PaySuccessCount and PaySuccessPrice are ints and read 0 when unset.
         */
        private int PaySuccessCount;
        private int PaySuccessPrice;

        public int getPaySuccessCount() {
            return PaySuccessCount;
        }

        public void setPaySuccessCount(int PaySuccessCount) {
            this.PaySuccessCount = PaySuccessCount;
        }

        public int getPaySuccessPrice() {
            return PaySuccessPrice;
        }

        public void setPaySuccessPrice(int PaySuccessPrice) {
            this.PaySuccessPrice = PaySuccessPrice;
        }

        public List<PaySuccessData> getPaySuccessData() {
            return PaySuccessData;
        }

        public void setPaySuccessData(List<PaySuccessData> PaySuccessData) {
            this.PaySuccessData = PaySuccessData;
        }

        public class PaySuccessData implements Serializable{
            private String PeriodNo;
            private String ProductName;
            /**
             * BuyNum is a String here, so callers must parse it before doing arithmetic with it.
             */
            private String BuyNum;
            /**
             * BNo is a list of strings, empty in the sample JSON; when unset it is null, not an
             * empty list, so iterate only after a null check.
             */
            private List<String> BNo;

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

            public String getBuyNum() {
                return BuyNum;
            }

            public void setBuyNum(String BuyNum) {
                this.BuyNum = BuyNum;
            }

            public List<String> getBNo() {
                return BNo;
            }

            public void setBNo(List<String> BNo) {
                this.BNo = BNo;
            }
        }
    }
}
