/*
 * Response holder for creating a payment order. It extends ResultBase, not BaseBean.
 */
package com.valrerex.javabean;

import com.valrerex.model.ResultBase;

/**
 * 统一下单返回结果（微信：prepay_id、out_trade_no；银联：tn）
 */
public class UnifiedOrder_Res extends ResultBase {

	/**
	 * One Data type serves both channels. A WeChat reply fills prepay_id and out_trade_no, and a
	 * UnionPay reply fills tn, so the fields of the other channel stay null.
	 */
	public class Data {

		private String prepay_id; // 微信预支付交易会话标识
		private String out_trade_no; // 商户订单号
		private String tn; // 银联交易流水号

		public String getPrepay_id() {
			return prepay_id;
		}

		public void setPrepay_id(String prepay_id) {
			this.prepay_id = prepay_id;
		}

		public String getOut_trade_no() {
			return out_trade_no;
		}

		public void setOut_trade_no(String out_trade_no) {
			this.out_trade_no = out_trade_no;
		}

		public String getTn() {
			return tn;
		}

		public void setTn(String tn) {
			this.tn = tn;
		}

	}

	private Data Data;

	public Data getData() {
		return Data;
	}

	public void setData(Data data) {
		Data = data;
	}

}
