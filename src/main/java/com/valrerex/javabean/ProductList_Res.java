package com.valrerex.javabean;

import com.valrerex.model.ProductList;
import com.valrerex.model.ResultBase;

/**
 * Extends ResultBase, not BaseBean; Data is a com.valrerex.model.ProductList held as given.
 */
public class ProductList_Res extends ResultBase{
    private ProductList Data;

    public ProductList getData() {
        return Data;
    }

    public void setData(ProductList data) {
        Data = data;
    }
}
