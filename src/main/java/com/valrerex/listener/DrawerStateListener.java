package com.valrerex.listener;

/**
 * 侧边栏打开/关闭的状态监听
 */
public interface DrawerStateListener {

	/**
	 * @param isOpen true 侧边栏已打开，false 已关闭
	 */
	void OpenState(boolean isOpen);
}
