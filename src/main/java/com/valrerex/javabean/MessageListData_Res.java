/*
 * Response bean whose inner Data holds three message strings, for wins, deliveries and feedback,
 * each null until set.
 */
package com.valrerex.javabean;

import java.io.Serializable;

public class MessageListData_Res extends BaseBean implements Serializable{


	/**
	 * Data is a Serializable inner class, so serializing it also writes the enclosing
	 * MessageListData_Res.
	 */
	public class Data implements Serializable{
		private String WinMessage;
        private String DeliveryMessage;
        private String FeedbackMessage;
		public String getWinMessage() {
			return WinMessage;
		}

		public void setWinMessage(String winMessage) {
			WinMessage = winMessage;
		}

		public String getDeliveryMessage() {
			return DeliveryMessage;
		}

		public void setDeliveryMessage(String deliveryMessage) {
			DeliveryMessage = deliveryMessage;
		}

		public String getFeedbackMessage() {
			return FeedbackMessage;
		}

		public void setFeedbackMessage(String feedbackMessage) {
			FeedbackMessage = feedbackMessage;
		}

	}

	/**
	 * Null until setData is called, so check it before reading any message.
	 */
	private Data Data;

	public Data getData() {
		return Data;
	}

	public void setData(Data data) {
		Data = data;
	}
}
