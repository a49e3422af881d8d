/*
 * Reports a promoted company product's item id through the inherited commonRequest and discards
 * the reply, so the caller learns nothing of success or failure.
 */
package com.callano.newhuishangbao.network;

import com.callano.newhuishangbao.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 推广企业的公司产品和详细信息网络请求
 * 
 * */
public class SpreadCmpProDetialNetWork extends BaseNetwork{
	
	public static void sendSpreadProItemId(String itemid){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("itemid", itemid));
		
		commonRequest(UrlUtil.managerCmpProDetial, params);

	}
	
}
