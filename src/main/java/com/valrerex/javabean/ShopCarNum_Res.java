/*
 * Response bean whose Data is the cart item count as an int, 0 when unset.
 */
package com.valrerex.javabean;

/**
 * 获取用户购物车商品数量
 */
public class ShopCarNum_Res extends BaseBean{
	/**
	 * 返回数据
	 */
	private int Data;

    public int getData() {
        return Data;
    }

    public void setData(int Data) {
        this.Data = Data;
    }
}
