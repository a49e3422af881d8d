/*
 * Passes InfoEntity data on to whichever ShopInfoStrategyInterface is given at construction. Each
 * setInfoData call goes straight to that one strategy, which is fixed for the client's lifetime.
 */
package com.callano.newhuishangbao.Interface;

import android.content.Context;

import com.callano.newhuishangbao.model.VolleyShopInfoModel;

/**
 * 策略模式设置Info数据
 */
public class ShopInfoStrategyClient {


    private  ShopInfoStrategyInterface curObject;

    public ShopInfoStrategyClient(ShopInfoStrategyInterface obj){
        this.curObject=obj;
    }

    public void setInfoData(Context mContext, VolleyShopInfoModel.ItemEntity.InfoEntity data){
        curObject.setInfoData(mContext,data);
    }


}
