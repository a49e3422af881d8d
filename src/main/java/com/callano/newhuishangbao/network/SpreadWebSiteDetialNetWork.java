/*
 * Asks the server to promote a company to a partner site by posting the member name and the site
 * link.
 */
package com.callano.newhuishangbao.network;

import com.callano.newhuishangbao.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 推广企业到分站的网络请求
 * 
 * */
public class SpreadWebSiteDetialNetWork extends BaseNetwork{

	/**
	 * The server reply is discarded, as in SpreadCmpProDetialNetWork.
	 */
	public static void sendSpreadWebSiteUrl(String linkurl, String username){
		// Sent as the form fields "username" and "sitelink"; commonRequest posts a null value as
		// the bare name followed by "=".
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("sitelink", linkurl));

		// commonRequest returns "" on any failure, so the caller learns nothing of success or
		// failure.
		commonRequest(UrlUtil.managerWebSiteDetial, params);
	}

}
