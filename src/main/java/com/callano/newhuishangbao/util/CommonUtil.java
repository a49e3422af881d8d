package com.callano.newhuishangbao.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.callano.newhuishangbao.model.FisrtCateModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

/**
 * 公共工具类
 */
public class CommonUtil {

	/** 提醒开关的 SharedPreferences 文件名（AppFlowWindow、ShakeHint、RingingHint） */
	public static final String HuiShangBaoShare = "HuiShangBaoShare";
	/** 技术支持电话 */
	public static final String CmpTechTel = "400-000-0000";
	/** 公司网站（不带 http://） */
	public static final String CmpIndexWeb = "www.shop-portal.example";
	/** 上传图片签名的密钥：MD5(TransKey + transTime + data_flow) */
	public static final String TransKey = "hsb-upload-7Q2x";
	/** 商机关键词的个数上限 */
	public static int keysum;

	/**
	 * null, "" and the literal text "null" all count as empty.
	 */
	public static boolean isEmpty(String content) {
		return content == null || "".equals(content) || "null".equals(content);
	}

	/**
	 * A price as a number; a missing or non-numeric one (a negotiable text) counts as 0, which the
	 * lists show as 面议.
	 */
	public static double priceOf(String price) {
		try {
			return Double.parseDouble(price);
		} catch (Exception e) {
			return 0;
		}
	}

	public static boolean isAppFlowWindow(Context context) {
		return context.getSharedPreferences(HuiShangBaoShare, Context.MODE_PRIVATE)
				.getBoolean("AppFlowWindow", false);
	}

	public static boolean isShakeHint(Context context) {
		return context.getSharedPreferences(HuiShangBaoShare, Context.MODE_PRIVATE)
				.getBoolean("ShakeHint", false);
	}

	public static boolean isRingingHint(Context context) {
		return context.getSharedPreferences(HuiShangBaoShare, Context.MODE_PRIVATE)
				.getBoolean("RingingHint", false);
	}

	/**
	 * This install's id: 32 lowercase hex digits, made once and kept under "devId" in
	 * HuiShangBaoShare.
	 */
	public static synchronized String getDevId(Context context) {
		SharedPreferences sp = context.getSharedPreferences(HuiShangBaoShare, Context.MODE_PRIVATE);
		String devId = sp.getString("devId", null);
		if (devId == null) {
			devId = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("devId", devId).commit();
		}
		return devId;
	}

	/**
	 * Now, in seconds since 1970, as text.
	 */
	public static String getCurTime() {
		return System.currentTimeMillis() / 1000 + "";
	}

	/**
	 * addtime in seconds since 1970 as "MM-dd HH:mm"; any other text is returned as it is.
	 */
	public static String getMineTime(String addtime) {
		return format(addtime, "MM-dd HH:mm");
	}

	/**
	 * addtime in seconds since 1970 as "yyyy-MM-dd HH:mm"; any other text is returned as it is.
	 */
	public static String getTime(String addtime) {
		return format(addtime, "yyyy-MM-dd HH:mm");
	}

	private static String format(String addtime, String pattern) {
		try {
			return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(addtime) * 1000));
		} catch (NumberFormatException e) {
			return addtime;
		}
	}

	/**
	 * 二级分类名用“/”连起来
	 */
	public static String dealCateContent(ArrayList<FisrtCateModel.ChildCate> childCates) {
		StringBuilder content = new StringBuilder();
		for (FisrtCateModel.ChildCate childCate : childCates) {
			if (content.length() > 0) {
				content.append("/");
			}
			content.append(childCate.getSupplyChildCatname());
		}
		return content.toString();
	}

	public static boolean isApkInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 分享：标题、内容和链接交给系统的分享选择框。imageUrl is not sent.
	 */
	public static void showShare(Context context, String title, String text, String url,
			String imageUrl) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text + " " + url);
		context.startActivity(Intent.createChooser(intent, title));
	}

	public static void makePhoneCall(String number, Context context) {
		context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
	}

	public static void chatByQQ(Context context, String qq) {
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq)));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "请先安装QQ", Toast.LENGTH_SHORT).show();
		}
	}
}
