package com.valrerex.listener;

/**
 * 对话框按钮点击监听
 */
public interface IOnDialogClickListener {

	/**
	 * @param dialogId    显示对话框时传入的id
	 * @param whichButton 1 确定，0 取消
	 * @param index       显示对话框时传入的行号
	 * @param obj         附带数据
	 */
	void onClick(int dialogId, int whichButton, int index, Object obj);
}
