/*
 * Response bean whose Data field carries a list of Adress entries on top of ResultBase.
 */
package com.valrerex.javabean;

import com.valrerex.model.Adress;
import com.valrerex.model.ResultBase;

import java.io.Serializable;
import java.util.List;

public class AdressList_Res extends ResultBase implements Serializable {

	public class Data extends Adress {
	}

	/**
	 * Typed List<Adress>, not the nested Data class; Java keeps type names and field names apart,
	 * so both can use the name Data.
	 */
	private List<Adress> Data;

	public List<Adress> getData() {
		return Data;
	}

	public void setData(List<Adress> data) {
		Data = data;
	}

}
