/*
 * Base activity that holds the shared image loader and reads the logged-in member's details from
 * the application object. The application reference is assigned in onCreate, so every getter here
 * needs onCreate to have run first. Each getter is synchronized on the activity and returns the
 * application's current value.
 */
package com.callano.newhuishangbao.activity;

import android.app.ActivityGroup;
import android.os.Bundle;

import com.callano.newhuishangbao.Interface.VipLoginInfoVerifyInterface;
import com.callano.newhuishangbao.application.NewHuiShangBaoApplication;
import com.callano.newhuishangbao.util.CommonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 基类,封装一些常用的功能
 *
 */
public abstract class BaseActivity extends ActivityGroup implements
        VipLoginInfoVerifyInterface {

    /**
     * 获取 图片加载工具实例
     */
    public ImageLoader imageLoader;
    NewHuiShangBaoApplication application;

    public BaseActivity() {
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (NewHuiShangBaoApplication) getApplication();
    }

    @Override
    public synchronized String getVipUserName() {
        return application.getVipUserName();
    }

    public synchronized String getVipPassWord() {
        return application.getVipPassWord();
    }

    public synchronized String getVipPhoto() {
        return application.getVipPhoto();
    }

    public synchronized String getVipShopCompanyName() {
        return application.getVipShopCompanyName();
    }

    /**
     * True when the stored user name counts as empty under CommonUtil.isEmpty.
     */
    public synchronized boolean isVipUserNull() {
        return CommonUtil.isEmpty(getVipUserName());
    }
}
