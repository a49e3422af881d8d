package com.callano.newhuishangbao.activity;

/**
 * 退出应用后显示的浮动图标
 */
public class FuDongService extends FuDongWindow {
	/** 正在运行的实例，未运行时为null */
	public static FuDongService fda;
	/** 浮动窗口的id */
	public static int hort = 1;

	@Override
	public void onCreate() {
		super.onCreate();
		fda = this;
	}

	@Override
	public void onDestroy() {
		fda = null;
		super.onDestroy();
	}
}
