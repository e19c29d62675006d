package com.valrerex.javabean;

import com.valrerex.model.RedPacketList;
import com.valrerex.model.ResultBase;

/**
 * 获取我的红包
 */
public class RedPacketList_Res extends ResultBase{
    /**
     * Extends ResultBase; Data is a com.valrerex.model.RedPacketList held as given.
     */
    private RedPacketList Data;

    public RedPacketList getData() {
        return Data;
    }

    public void setData(RedPacketList data) {
        Data = data;
    }
}
