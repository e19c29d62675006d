/*
 * Holds a user's shopping cart: Data carries the total item count, the total price and a list of
 * ShoppingCartProduct rows, one per cart line with product and period IDs, name, picture, price,
 * count and stock figures. Data and ShoppingCartProduct are inner classes, so each needs an
 * enclosing instance to be created. Prices are kept as Strings both for the total and for each
 * row, while counts are ints.
 */
package com.valrerex.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * 获取用户购物车商品
 */
public class ShoppingCart_Res extends BaseBean implements Serializable{

    /**
     * TotalNum : 0
     * TotalPrice :
     * ShoppingCartProduct : [{"ID":"","ProductPeriodID":"","ProductID":"","ProductName":"","Pic":"","Price":"","Count":0,"Interval":0,"SoldNum":0,"RemainderNum":0}]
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
         * TotalNum is an int but TotalPrice a String, so summing prices needs parsing; nothing
         * here recomputes either total from the rows.
         */
        private int TotalNum;
        private String TotalPrice;
        /**
         * ID :
         * ProductPeriodID :
         * ProductID :
         * ProductName :
         * Pic :
         * Price :
         * Count : 0
         * Interval : 0
         * SoldNum : 0
         * RemainderNum : 0
         */

        private List<ShoppingCartProduct> ShoppingCartProduct;

        public int getTotalNum() {
            return TotalNum;
        }

        public void setTotalNum(int TotalNum) {
            this.TotalNum = TotalNum;
        }

        public String getTotalPrice() {
            return TotalPrice;
        }

        public void setTotalPrice(String TotalPrice) {
            this.TotalPrice = TotalPrice;
        }

        /**
         * Returns the stored list or null; an unset list is not turned into an empty one.
         */
        public List<ShoppingCartProduct> getShoppingCartProduct() {
            return ShoppingCartProduct;
        }

        /**
         * Keeps the caller's list itself, so later changes to it show through the getter.
         */
        public void setShoppingCartProduct(List<ShoppingCartProduct> ShoppingCartProduct) {
            this.ShoppingCartProduct = ShoppingCartProduct;
        }

        public class ShoppingCartProduct implements Serializable{
            private String ID;
            private String ProductPeriodID;
            private String ProductID;
            private String ProductName;
            private String Pic;
            /**
             * Price is a String here, unlike the int Price of the product period beans, so
             * arithmetic on it needs parsing first.
             */
            private String Price;
            /**
             * Count, Interval, SoldNum and RemainderNum are independent ints that read 0 when
             * unset; no code here relates one to another.
             */
            private int Count;
            private int Interval;
            private int SoldNum;
            private int RemainderNum;
            /**
             * PeriodNo is not in the sample JSON and is an int here, though it is a String in most
             * other response beans.
             */
            private int PeriodNo;

            public int getPeriodNo() {
                return PeriodNo;
            }

            /**
             * Stores PeriodNo as an int; a period number held elsewhere as a String must be parsed
             * before it is passed in.
             */
            public void setPeriodNo(int periodNo) {
                PeriodNo = periodNo;
            }

            public String getID() {
                return ID;
            }

            public void setID(String ID) {
                this.ID = ID;
            }

            public String getProductPeriodID() {
                return ProductPeriodID;
            }

            public void setProductPeriodID(String ProductPeriodID) {
                this.ProductPeriodID = ProductPeriodID;
            }

            public String getProductID() {
                return ProductID;
            }

            public void setProductID(String ProductID) {
                this.ProductID = ProductID;
            }

            public String getProductName() {
                return ProductName;
            }

            public void setProductName(String ProductName) {
                this.ProductName = ProductName;
            }

            public String getPic() {
                return Pic;
            }

            public void setPic(String Pic) {
                this.Pic = Pic;
            }

            public String getPrice() {
                return Price;
            }

            public void setPrice(String Price) {
                this.Price = Price;
            }

            public int getCount() {
                return Count;
            }

            /**
             * Sets only this row's Count; TotalNum and TotalPrice in the enclosing Data are not
             * updated.
             */
            public void setCount(int Count) {
                this.Count = Count;
            }

            public int getInterval() {
                return Interval;
            }

            public void setInterval(int Interval) {
                this.Interval = Interval;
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
        }
    }
}
