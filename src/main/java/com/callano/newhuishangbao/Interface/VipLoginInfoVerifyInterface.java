package com.callano.newhuishangbao.Interface;

/**
 * 此接口主要验证用户登陆信息是否存在
 */
public interface VipLoginInfoVerifyInterface {

    /**
     *
     * @return  username
     *
     */

    public String getVipUserName();





}
