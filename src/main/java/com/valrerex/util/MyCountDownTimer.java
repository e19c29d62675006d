/*
 * Counts down from a given duration, showing the remaining time in a TextView as minutes, seconds
 * and milliseconds, and sends ReturnCode to a Handler when the time runs out.
 */
package com.valrerex.util;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

public class MyCountDownTimer extends  CountDownTimer {
	private TextView ShowText;
	private Handler handler;
	private int ReturnCode;
	
	public MyCountDownTimer(long millisInFuture, Handler handler,TextView ShowText,int ReturnCode) {
		// The tick interval is 1 ms, so onTick is requested as often as the looper can deliver it.
		super(millisInFuture, 1);
		this.ShowText=ShowText;
		this.handler = handler;
		this.ReturnCode=ReturnCode;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		//millisUntilFinished:剩余的毫秒数
		int fen =(int) (millisUntilFinished/1000/60);
		// Example: 125432 ms gives 2 minutes, 125 − 120 = 5 seconds and 125432 − 125000 = 432 ms,
		// shown as 02分05秒432; 61007 ms shows as 01分01秒007.
		int miao =(int) (millisUntilFinished/1000-fen*60);
		int haomiao =(int) (millisUntilFinished-(fen*60+miao)*1000);
		String fenStr = "";
		if (fen<10){
			fenStr="0"+fen+"分";
		}else{
			fenStr=fen+"分";
		}
		String MiaoStr="";
		if (miao<10){
			MiaoStr="0"+miao+"秒";
		}else{
			MiaoStr=miao+"秒";
		}
		String HaomiaoStr="";
		if (haomiao<100&&haomiao>=10){
			HaomiaoStr="0"+haomiao;
		}else{
			if (haomiao<10){
				HaomiaoStr="00"+haomiao;
			}else{
				HaomiaoStr=""+haomiao;
			}
		}
		ShowText.setText(fenStr+MiaoStr+HaomiaoStr);
	}

	@Override
	public void onFinish() {
		Message m = new Message();
		// Only the code is sent, so one handler can tell several timers apart by their ReturnCode.
		m.what = ReturnCode;
		handler.sendMessage(m);
	}

}
