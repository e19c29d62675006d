/*
 * Response bean that wraps a single IndianaList as its Data on top of ResultBase.
 */
package com.valrerex.javabean;

import com.valrerex.model.IndianaList;
import com.valrerex.model.ResultBase;

public class IndianaList_Res extends ResultBase{


	
	private IndianaList Data;

	public IndianaList getData() {
		return Data;
	}

	public void setData(IndianaList data) {
		Data = data;
	}

	
}
