/*
 * Response bean whose Data field carries a list of Discover entries on top of ResultBase.
 */
package com.valrerex.javabean;

import com.valrerex.model.Discover;
import com.valrerex.model.ResultBase;

import java.io.Serializable;
import java.util.List;

public class Discover_Res extends ResultBase implements Serializable {

	public class Data extends Discover {
	}

	/**
	 * Typed List<Discover>, not the nested Data class that shares its name.
	 */
	private List<Discover> Data;

	public List<Discover> getData() {
		return Data;
	}

	public void setData(List<Discover> data) {
		Data = data;
	}

}
