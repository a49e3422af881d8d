package com.callano.newhuishangbao.activity;

/**
 * 退出应用后显示的浮动图标
 */
public class FuDongService extends FuDongWindow {
	/** 正在运行的实例，未运行时为null */
	public static FuDongService instance;
	/** 浮动窗口的id */
	public static int windowId = 1;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	@Override
	public void onDestroy() {
		instance = null;
		super.onDestroy();
	}
}
