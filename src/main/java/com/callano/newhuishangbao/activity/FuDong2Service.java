package com.callano.newhuishangbao.activity;

/**
 * 应用打开时显示的浮动图标
 */
public class FuDong2Service extends FuDongWindow {
	/** 正在运行的实例，未运行时为null */
	public static FuDong2Service instance;
	/** 浮动窗口的id */
	public static int windowId = 2;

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
