/*
 * Reads and sets a member's PC lock status by posting form parameters to two fixed UrlUtil
 * endpoints through the inherited commonRequest. Both methods return the raw reply strings.
 */
package com.callano.newhuishangbao.network;

import com.callano.newhuishangbao.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 电脑锁状态
 */
public class ClockNetWork extends BaseNetwork{

	/**
	 * Both URLs are copied from UrlUtil when an instance is built, and that instance keeps those
	 * values.
	 */
	private final String GetInfoUrl = UrlUtil.getVipPCLockStatus;
	
	private final String ModifyInfoUrl = UrlUtil.setVipPCLockStatus;
	
	public String getData(String userid) {
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The userid argument is sent under the parameter name "username".
		params.add(new BasicNameValuePair("username", userid));
		
		return commonRequest(GetInfoUrl,params);
	}
	
	public String modifyData(String userid,String clockStatus) {
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", userid));
		params.add(new BasicNameValuePair("lockstatus", clockStatus));
		
		return commonRequest(ModifyInfoUrl,params);
	}
}
