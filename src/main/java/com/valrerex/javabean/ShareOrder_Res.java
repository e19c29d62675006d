/*
 * Response bean on ResultBase whose Data is one String, declared after its accessors.
 */
package com.valrerex.javabean;

import com.valrerex.model.ResultBase;

public class ShareOrder_Res extends ResultBase{
    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }

    private String Data;
}
