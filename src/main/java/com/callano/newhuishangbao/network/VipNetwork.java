/*
 * Member-area requests: login, paged photo albums and their photos, per-image upload and its
 * introduction, and QR-code scans, each built as NameValuePair lists for the inherited
 * commonRequest. Login and upload replies become VipModel objects, album and photo pages become
 * VipMyPhotoModel lists, and the scan and introduction calls hand back the raw reply text. The two
 * paged lists write the static UrlUtil.pagecount and UrlUtil.totalnum, shared with the other paged
 * requests in this package, so those values describe whichever paged call finished last.
 */
package com.callano.newhuishangbao.network;

import android.util.Log;

import com.callano.newhuishangbao.model.VipModel;
import com.callano.newhuishangbao.model.VipMyPhotoModel;
import com.callano.newhuishangbao.util.CommonUtil;
import com.callano.newhuishangbao.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipNetwork extends BaseNetwork {
	/**
	 * Sends the credentials to the same loginUrl_saoma address as getLogin_saoma and parses the
	 * reply the same way; null means an empty reply or no "item" object.
	 */
	public static VipModel getLogin(String username, String password) {
		VipModel model = null;
		JSONObject object_obj = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("password", password));

		String jsonData = commonRequest(UrlUtil.loginUrl_saoma, params);
		Log.i("Application", "登录结果：" + jsonData);
		if (CommonUtil.isEmpty(jsonData)) {
			return model;
		}

		try {

			object_obj = new JSONObject(jsonData).getJSONObject("item");
			model = new VipModel();
			// A "tags" of "1" also fills the company logo and name, while any other value keeps
			// only tags and error. A missing "tags" throws after the model exists, so the caller
			// gets an empty VipModel rather than null.
			if (object_obj.getString("tags").equals("1")) {
				model.setCmpLogo(object_obj.optString("image", ""));
				model.setCmpName(object_obj.optString("company", ""));
				model.setTags(object_obj.optString("tags", "0"));
				model.setErrorMsg(object_obj.optString("error", ""));
			} else {
				model.setTags(object_obj.optString("tags", "0"));
				model.setErrorMsg(object_obj.optString("error", ""));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return model;
	}

	/**
	 * Asks for one page of the user's photo albums; the user name goes under "user" here, not
	 * "username".
	 */
	public static List<VipMyPhotoModel> getMyPhotoLibraryData(int currentPage, String username) {
		List<VipMyPhotoModel> data = null;
		JSONArray ja = null;

		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("page", String.valueOf(currentPage)));
		params.add(new BasicNameValuePair("user", username));

		String jsonData = commonRequest(UrlUtil.vipMyPhotoLirary, params);
		if (CommonUtil.isEmpty(jsonData)) {
			return data;
		}

		try {
			// The array is read before the list is made, so a reply without "item" returns null,
			// while a failure later in the loop or in "pages" keeps what was already read.
			ja = new JSONObject(jsonData).getJSONArray("item");
			data = new ArrayList<VipMyPhotoModel>();
			for (int i = 0; i < ja.length(); i++) {
				JSONObject object = ja.getJSONObject(i);
				VipMyPhotoModel model = new VipMyPhotoModel();
				model.setAddtime(object.optString("addtime", ""));
				model.setIntroduce(object.optString("introduce", ""));
				model.setItemid(object.optString("itemid", ""));
				model.setThumb(object.optString("thumb", ""));
				model.setTitle(object.optString("title", ""));
				data.add(model);
			}
			// The shared totals change only after every item parses, so a bad page leaves the
			// previous counts in place.
			JSONObject joPage = new JSONObject(jsonData).getJSONObject("pages");
			UrlUtil.pagecount = joPage.getInt("pageCount");
			UrlUtil.totalnum = joPage.getInt("totalnum");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return data;
	}

	/**
	 * Lists the photos inside one album item, keeping the big, middle and thumb addresses for
	 * each; null, partial-list and paging behaviour match getMyPhotoLibraryData.
	 */
	public static List<VipMyPhotoModel> getPhotosData(String itemid, int currentPage) {
		List<VipMyPhotoModel> data = null;
		JSONArray ja = null;

		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("itemid", itemid));
		params.add(new BasicNameValuePair("page", String.valueOf(currentPage)));

		String jsonData = commonRequest(UrlUtil.vipPhotosList, params);
		if (CommonUtil.isEmpty(jsonData)) {
			return data;
		}

		try {
			ja = new JSONObject(jsonData).getJSONArray("item");
			data = new ArrayList<VipMyPhotoModel>();
			for (int i = 0; i < ja.length(); i++) {
				JSONObject object = ja.getJSONObject(i);
				VipMyPhotoModel model = new VipMyPhotoModel();
				model.setIntroduce(object.optString("introduce", ""));
				model.setBigImg(object.optString("big", ""));
				model.setMiddleImg(object.optString("middle", ""));
				model.setThumb(object.optString("thumb", ""));
				data.add(model);
			}
			JSONObject joPage = new JSONObject(jsonData).getJSONObject("pages");
			UrlUtil.pagecount = joPage.getInt("pageCount");
			UrlUtil.totalnum = joPage.getInt("totalnum");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return data;
	}

	/**
	 * 获取单张图片的上传信息
	 * */
	public static VipModel uploadImagesOneByOne(String format, String data_flow,
			String transkey, String transTime,
			String username) {
		// Sends one image's data with its format, key, time and user, and returns null only for an
		// empty reply.
		String jsonData = null;
		VipModel feedBackMsg = null;

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("format", format));
		params.add(new BasicNameValuePair("data_flow", data_flow));
		params.add(new BasicNameValuePair("transKey", transkey));
		params.add(new BasicNameValuePair("transTime", transTime));
		params.add(new BasicNameValuePair("user", username));

		jsonData = commonRequest(UrlUtil.vipUploadImg, params);
		if (CommonUtil.isEmpty(jsonData)) {
			return feedBackMsg;
		}
		// The model is made before parsing, so a reply that is not JSON gives a VipModel with no
		// fields set; otherwise status defaults to "0", and the reply is parsed again for each
		// field.
		feedBackMsg = new VipModel();
		try {
			feedBackMsg.setStatus(new JSONObject(jsonData).optString("status", "0"));
			feedBackMsg.setErrorMsg(new JSONObject(jsonData).optString("error", "获取上传信息失败~"));
			feedBackMsg.setImgPath(new JSONObject(jsonData).optString("path", ""));
			Log.i("Application", "object->" + feedBackMsg.getStatus());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return feedBackMsg;
	}

	/*
	 * 上传单张图片路径
	 */
	public static String uploadImagesAndIntroduceOneByOne(String itemid,
			String thumb, String introduce) {
		// Pairs an uploaded image address with its introduction for the given item and returns the
		// server's raw reply unparsed.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("item", itemid));
		params.add(new BasicNameValuePair("thumb", thumb));
		params.add(new BasicNameValuePair("introduce", introduce));

		return commonRequest(UrlUtil.vipUploadImgIntroduce, params);
	}
	
	//扫描二维码
	public static String oneCapture(String code,String username){
		// Sends the scanned code under "erid" for a known user name and returns the raw reply for
		// the caller to read.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("erid", code));
		
		return commonRequest(UrlUtil.captureUrl, params);
	}
	
	//带用户名和密码的扫描二维码
	public static String twoCapture(String code,String username,String password){
		// Same as oneCapture but also sends the password, to the captureloginUrl address.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("erid", code));
		params.add(new BasicNameValuePair("password", password));
		
		return commonRequest(UrlUtil.captureloginUrl, params);
	}
	
	//扫码登录
	public static VipModel getLogin_saoma(String username, String password) {
		// Same request and parsing as getLogin, without logging the raw reply.
		VipModel model = null;
		JSONObject object_obj = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("password", password));

		String jsonData = commonRequest(UrlUtil.loginUrl_saoma, params);
		if (CommonUtil.isEmpty(jsonData)) {
			return model;
		}

		try {

			object_obj = new JSONObject(jsonData).getJSONObject("item");
			model = new VipModel();
			if (object_obj.getString("tags").equals("1")) {
				model.setCmpLogo(object_obj.optString("image", ""));
				model.setCmpName(object_obj.optString("company", ""));
				model.setTags(object_obj.optString("tags", "0"));
				model.setErrorMsg(object_obj.optString("error", ""));
			} else {
				model.setTags(object_obj.optString("tags", "0"));
				model.setErrorMsg(object_obj.optString("error", ""));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return model;
	}
	

}
