package com.valrerex.javabean;

import com.valrerex.model.ResultBase;
import com.valrerex.model.ShareOrderList;

/**
 * 获取晒单列表
 */
public class ShareOrderList_Res extends ResultBase {

    /**
     * Extends ResultBase; Data is a com.valrerex.model.ShareOrderList held as given.
     */
    private ShareOrderList Data;

    public ShareOrderList getData() {
        return Data;
    }

    public void setData(ShareOrderList data) {
        Data = data;
    }
}
