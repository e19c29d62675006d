/*
 * Holds the answer to the pre-payment order step: Data carries an int Money and a list of
 * RedPacketEnabledData entries, each with its own ID, expiry and amount. RedPacketEnabledData is
 * an inner class of Data, which is itself inner to the outer bean, so each level needs an
 * enclosing instance to be created.
 */
package com.valrerex.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * 请求支付之前的订单结果
 */
public class OrderTodo_Res extends BaseBean implements Serializable {

    /**
     * RedPacketEnabledData : [{"ID":"","ExpDate":"","Money":0}]
     */

    private Data Data;

    public Data getData() {
        return Data;
    }

    public void setData(Data Data) {
        this.Data = Data;
    }

    public class Data implements Serializable {
        /**
         * ID :
         * ExpDate :
         * Money : 0
         */

        private List<RedPacketEnabledData> RedPacketEnabledData;
        /**
         * Data.Money is separate from each entry's Money; inside RedPacketEnabledData the entry's
         * own field shadows this one.
         */
        private int Money;

        public int getMoney() {
            return Money;
        }

        public void setMoney(int money) {
            Money = money;
        }

        public List<RedPacketEnabledData> getRedPacketEnabledData() {
            return RedPacketEnabledData;
        }

        /**
         * Stores the list reference as given, without copying it.
         */
        public void setRedPacketEnabledData(List<RedPacketEnabledData> RedPacketEnabledData) {
            this.RedPacketEnabledData = RedPacketEnabledData;
        }

        public class RedPacketEnabledData implements Serializable {
            private String ID;
            private String ExpDate;
            private int Money;
            /**
             * isChois has no key in the sample JSON; it starts false and, with the accessors
             * isChois and setChois, forms a bean property named chois.
             */
            private boolean isChois;

            public boolean isChois() {
                return isChois;
            }

            public void setChois(boolean chois) {
                isChois = chois;
            }

            public String getID() {
                return ID;
            }

            public void setID(String ID) {
                this.ID = ID;
            }

            public String getExpDate() {
                return ExpDate;
            }

            public void setExpDate(String ExpDate) {
                this.ExpDate = ExpDate;
            }

            public int getMoney() {
                return Money;
            }

            public void setMoney(int Money) {
                this.Money = Money;
            }
        }
    }
}
