package com.callano.newhuishangbao.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.callano.newhuishangbao.model.PushModel;
import com.callano.newhuishangbao.util.CommonUtil;

import java.sql.Date;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageReceiver extends BroadcastReceiver {

	public static final String TAG = PushMessageReceiver.class
			.getSimpleName();
	
	AlertDialog.Builder builder;
    /**
     * @param context  上下文
     * @param intent   初始Intent
     */
    @SuppressLint("SimpleDateFormat") @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals("com.baidu.android.pushservice.action.MESSAGE")) {
        	//获取消息内容
            String message = intent.getExtras().getString(
                    "message_string");
            Log.i(TAG, "消息内容onMessage: " + message);
            Log.i("Application", "消息内容onMessage: " + message);
            Log.d(TAG, "EXTRA_EXTRA = " + intent.getStringExtra("extra_extra_custom_content"));
            Log.i("Application", "EXTRA_EXTRA1 = " + intent.getStringExtra("extra_extra_custom_content"));
            
        } else if (intent.getAction().equals("com.baidu.android.pushservice.action.RECEIVE")) {
            //处理绑定等方法的返回数据
            
            //获取方法
            final String method = intent
                    .getStringExtra("method");
            //方法返回错误码
            final int errorCode = intent
                    .getIntExtra("error_msg",0);
            // Content bytes are turned into text with the platform default charset, and absent
            // content becomes an empty string.
            final String content = 
                    intent.getByteArrayExtra("content")==null?"":new String(intent
                            .getByteArrayExtra("content"));
            
            Log.i("Application", "EXTRA_EXTRA2 = " + intent.getStringExtra("extra_extra_custom_content"));
            Log.d(TAG, "onMessage: method : " + method);
            Log.d(TAG, "onMessage: result : " + errorCode);
            Log.d(TAG, "onMessage: content : " + content);
            Log.i("Application", "onMessage: method : " + method);
            Log.i("Application", "onMessage: result : " + errorCode);
            Log.i("Application", "onMessage: content : " + content);
        } else if (intent.getAction().equals(
                "com.baidu.android.pushservice.action.notification.CLICK")) {
        	
        	//用户点击通知栏消息
			 PushModel model = new PushModel();
			 	 // The model is filled only when the notification content is present and not the
			 	 // text "null"; otherwise it reaches storeInDb empty.
			 	 String pushTitle = intent.getStringExtra("notification_title");
			 	 String pushContent = intent.getStringExtra("notification_content");
		         if(!(pushContent == null || "".equals(pushContent) || "null".equals(pushContent))) {
		        	// Math.random() lies in [0, 1), so random ranges from 1000 to 9999; with the
		        	// 14-character stamp the item id is 18 characters.
		        	int random=(int)(Math.random()*9000+1000);
		        	// "hh" is the 12-hour hour (01 to 12), while the display time below uses the
		        	// 24-hour "HH".
		        	SimpleDateFormat df = new SimpleDateFormat("yyyyMMddhhmmss");
		        	SimpleDateFormat dateformat1=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		        	Date date=new Date(System.currentTimeMillis());
		        	String stamp=df.format(date);
		        	String time=dateformat1.format(date);
		        	model.setItemid(stamp+""+random);
		        	model.setTitle(pushTitle);
		        	model.setTime(time);
		        	model.setContent(pushContent);
		         }
			Log.d(TAG, "EXTRA_EXTRA =" + intent.getStringExtra("extra_extra_custom_content"));
            Log.i("Application", "EXTRA_EXTRA3 = " + intent.getStringExtra("extra_extra_custom_content"));
			
			if(!CommonUtil.isEmpty(intent.getStringExtra("extra_extra_custom_content"))){
				// Wrapping the custom content as the value of key extra_extra lets JSONObject
				// parse it; if it is not a JSON object the JSONException is caught, username and
				// itemid stay null, and routing falls through to the notification content.
				String extraStr = "{extra_extra:" + intent.getStringExtra("extra_extra_custom_content") + "}";
				Log.i("Application", "extraStr===>" + extraStr);
				String username = null;
				String itemid = null;
				try {
					JSONObject object = new JSONObject(extraStr).getJSONObject("extra_extra");
					Log.i("Application", "object:" + object);
					username = object.optString("username", "");
					itemid = object.optString("itemid", "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.i("Application", "username===>" + username);
				Log.i("Application", "itemid===>" + itemid);
				// A username takes precedence over an itemid; each branch returns so the
				// content-based routing below does not run.
				if(!CommonUtil.isEmpty(username)){
					context.startActivity(new Intent(context, ShopInfoActivity.class).
							addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).
							putExtra("username", username));
					return;
				}
				if(!CommonUtil.isEmpty(itemid)){
					context.startActivity(new Intent(context, ProductInfoActivity.class).
							addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).
							putExtra("itemid", itemid));
					return;
				}
			}
			
			Intent aIntent = new Intent();   
			aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			aIntent.putExtra("notification_title", pushTitle);
			aIntent.putExtra("notification_content", pushContent);
        	storeInDb(model,context);
        	// Absent content, or content of seven characters or fewer, goes straight to
        	// OpenPushActivity. This also keeps the substring call in checkString within range.
        	if(pushContent != null && pushContent.length() > 7){
        		if(checkString(pushContent)){//判断是否以http://开头
        			aIntent.setClass(context, HomePicDeAty.class);
        		}else{
        			aIntent.setClass(context, OpenPushActivity.class);
        		}
        	}else{
    			aIntent.setClass(context, OpenPushActivity.class);
    		}
        	context.startActivity(aIntent);
        } 
    } 
    
    private void storeInDb(PushModel model,Context context){
    }
    
	private boolean checkString(String s){
		String urltitle= s.substring(0, 7);
		return "http://".equals(urltitle);
	}
}
