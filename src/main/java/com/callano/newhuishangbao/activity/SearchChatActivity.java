/*
 * A chat screen for one message thread, identified by lyid and by the user, item, module and
 * keyname values read from the Intent. A worker thread loads the history into chatList and then
 * hands control to handChat on the main thread. From there a Timer thread polls for newer rows
 * every 5 seconds, and the send button runs send(). send() shows the entry at once and posts it on
 * its own thread, and handSendChat reports the result. lyid and chatList are shared by the main,
 * load, timer and send threads. lyid can be set by the load, the send result or the caller, and
 * polling only works once it is non-empty.
 */
package com.callano.newhuishangbao.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.adapter.ChatAdapter;
import com.callano.newhuishangbao.model.ChatEntity;
import com.callano.newhuishangbao.network.BaseNetwork;
import com.callano.newhuishangbao.util.CommonUtil;
import com.callano.newhuishangbao.util.RemoveDupToastUtil;
import com.callano.newhuishangbao.util.UrlUtil;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchChatActivity extends BaseActivity implements
		View.OnClickListener {

	private Button sendButton = null;
	private EditText contentEditText = null;
	private ListView chatListView = null;

	private List<ChatEntity> chatList = null;
	private ChatAdapter chatAdapter = null;

	/**
	 * Thread id. It comes from the "id" extra, a positive row lyid in the history, or the id a
	 * successful send returns. While it is empty, polling does nothing and send() posts no lyid.
	 */
	private String lyid = null;

	/**
	 * Compared against "t" and "f". It decides which rows are drawn as the user's own and which of
	 * touser/fromuser is sent as which party.
	 */
	private String sendViewFlag = null;
	private String touser = null;
	private String item = null;
	private String moduleid =null;
	private String thumb =null;
	private String fromuser =null;
	private String telephone = null;
	private String keyname = null;
	private LinearLayout backBtn;
	private ImageView btn_call;
	private TextView topTitle;
	private LinearLayout moreBtn;
	private String fromdev = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_activity);
		Intent i = getIntent();
		this.lyid = i.getStringExtra("id");
		
		this.sendViewFlag=i.getStringExtra("sendViewFlag");
		this.touser=i.getStringExtra("touser");
		this.fromuser=i.getStringExtra("fromuser");
		this.item=i.getStringExtra("item");
		this.moduleid=i.getStringExtra("moduleid");
		this.thumb=i.getStringExtra("thumb");
		this.telephone = i.getStringExtra("telephone");
		this.keyname = i.getStringExtra("keyname");
		this.fromdev = i.getStringExtra("fromdev");
		Log.i("Application", "id:"+lyid+"   sendview:"+sendViewFlag+"\ntouser:"+touser+"\nitem"+item +"\nmoduleid:"+moduleid+"\nfromuser:"+fromuser+"\nfromdev:"+fromdev);
		
		this.findByID();

		this.setListener();
		this.chatList = new ArrayList<ChatEntity>();
		this.mac = getLocalMacAddress();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String u = UrlUtil.search_messageDetial;
					List<NameValuePair> params = null;
					// With a thread id, the id goes into the URL and params stays null. Without
					// one, the thread is looked up by these parameters, with the current user name
					// from getVipUserName as touser.
					if(!CommonUtil.isEmpty(lyid)){
						u+="&id="+lyid;
					}else{
						params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("fromdev", fromdev));
						params.add(new BasicNameValuePair("item", item));
						params.add(new BasicNameValuePair("modul", moduleid));
						params.add(new BasicNameValuePair("touser", getVipUserName()));
						params.add(new BasicNameValuePair("keyname", keyname));
						params.add(new BasicNameValuePair("fx", sendViewFlag));
					}
					String response = BaseNetwork.commonRequest(u, params);
					
					Log.i("Application","search_messageDetial:"+ response);
					if (response != null && response.length() != 0) {
						Log.i("Application","id:"+lyid+ "detialjosndata:" + response);
						try {
							JSONObject jo_tags = new JSONObject(response);
							JSONArray joarr = jo_tags.getJSONArray("item");// 返回结果封装
							Log.i("Application","jo_tag:\n" + jo_tags);
							for (int i = 0; i < joarr.length(); i++) {
								JSONObject jo = joarr.getJSONObject(i);
								ChatEntity c = new ChatEntity();
								c.setChatTime(jo.optString("replytime", "1970-01-01"));
								c.setUserImage(jo.optString("thumb", ""));
								c.setContent(jo.optString("content", "记录出错！！！！"));
								// Each positive lyid in a row overwrites the thread id, so the
								// last one wins. This lets polling start on a screen opened
								// without an id.
								int lyidValue = jo.optInt("lyid", -1);
								if(lyidValue>0){
									lyid = lyidValue+"";
								}
								// Picks the side of the row. With flag "T" (lowercased to "t"), a
								// row whose fx is "t" is our own (comeMsg false) and any other fx
								// is incoming. With flag "f", a row whose fx is "f" is our own.
								if("t".equals(sendViewFlag.toLowerCase())){//界面发来的值
									if("t".equals(jo.optString("fx"))){//回复
										c.setComeMsg(false);
									}else{//留言
										c.setComeMsg(true);
									}
								}else {
									if("f".equals(jo.optString("fx"))){//回复
										c.setComeMsg(false);
									}else{//留言
										c.setComeMsg(true);
									}
								}
								// Only rows with empty content are dropped. A row missing
								// "content" gets the placeholder text and is kept.
								if(c.getContent().length()>0)
									chatList.add(c);
							}
							Log.i("Application","jo_tag:\n" + chatList);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Message 0 creates the adapter, starts polling and wires the send button. It is
				// sent whether or not the history loaded, so a failed load still leaves a chat the
				// user can write in.
				handChat.sendEmptyMessage(0);

			}
		}).start();

	}

	/**
	 * Runs on the Timer thread every 5 seconds and does nothing while lyid is empty. It posts the
	 * new rows with 1234, whose handler appends them to chatList on the main thread and repaints.
	 */
	private void findChatInfo() {
		try {
			String response = null;
			String u = UrlUtil.search_messageDetialUn;
			List<NameValuePair> params = null;
			// The id is appended straight after the polling URL. The user sent is fromuser, or
			// touser when the flag is exactly "f". For example, flag "f" with touser "a" adds
			// "&user=a&fx=f".
			if(!CommonUtil.isEmpty(lyid)){
				u+=lyid;
				String temp_user = fromuser;
				if("f".equals(sendViewFlag)){
					temp_user = touser;
				}
				u += "&user="+temp_user;
				u += "&fx="+sendViewFlag;
				Log.i("chat", "messageDetial:"+u);
				response = BaseNetwork.commonRequest(u, params);
			}
			// With an empty lyid no request is made, response stays null, and nothing is posted.
			if (response != null && response.length() != 0) {
				Log.i("chat", "id:"+lyid+ "addjosndata:" + response);
				try {
					JSONObject jo_tags = new JSONObject(response);
					JSONArray joarr = jo_tags.getJSONArray("item");// 返回结果封装
					// Rows collect in a separate list because this runs on the Timer thread.
					// chatList is only changed by the handler on the main thread.
					List<ChatEntity> added = new ArrayList<ChatEntity>();
					Log.i("chat","jo_tag:\n" + jo_tags);
					for (int i = 0; i < joarr.length(); i++) {
						JSONObject jo = joarr.getJSONObject(i);
						ChatEntity c = new ChatEntity();
						c.setChatTime(jo.optString("replytime", "1970-01-01"));
						c.setUserImage(jo.optString("thumb", ""));
						c.setContent(jo.optString("content", "记录出错！！！！"));
						if("t".equals(sendViewFlag.toLowerCase())){//界面发来的值
							if("t".equals(jo.optString("fx"))){//回复
								c.setComeMsg(false);
							}else{//留言
								c.setComeMsg(true);
							}
						}else {
							if("f".equals(jo.optString("fx"))){//回复
								c.setComeMsg(false);
							}else{//留言
								c.setComeMsg(true);
							}
						}
						if(c.getContent().length()>0){
							added.add(c);
						}
					}
					// Posted even when no rows came back. The handler's addAll then returns false
					// and skips the repaint.
					handChat.obtainMessage(1234, added).sendToTarget();
					Log.i("chat","jo_tag:\n" + added);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private boolean isRef = false;//是否刷新

	/**
	 * Returns the MD5 digest as lowercase hex, two characters per byte, or null if hashing throws.
	 * The text is encoded with the platform default charset.
	 */
	private String Md5(String plainText) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(plainText.getBytes());
			byte b[] = md.digest();
			StringBuffer buf = new StringBuffer("");
			for (int offset = 0; offset < b.length; offset++) {
				int i = b[offset];
				// Java bytes are signed, so negatives are shifted into 0..255. A byte of -1
				// becomes 255 and prints "ff", and a byte of 10 gets a leading "0" and prints
				// "0a".
				if (i < 0) {
					i += 256;
				}
				if (i < 16) {
					buf.append("0");
				}
				buf.append(Integer.toHexString(i));
			}
			Log.i("Application", "md5.len16:" + buf);
			return buf.toString();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	private void findByID() {
		this.contentEditText = (EditText) this.findViewById(R.id.et_content);
		this.sendButton = (Button) this.findViewById(R.id.btn_send);
		this.chatListView = (ListView) this.findViewById(R.id.listview);
		
		topTitle = (TextView) this.findViewById(R.id.text_center_title);
		topTitle.setText("留言咨询");
		this.backBtn = (LinearLayout) this.findViewById(R.id.btn_left_back);
		this.moreBtn = (LinearLayout) this.findViewById(R.id.btn_more);
		moreBtn.setVisibility(View.GONE);
		// The view is cast to ImageButton but kept as ImageView, which only needs
		// setOnClickListener here.
		this.btn_call = (ImageButton) this.findViewById(R.id.btn_call);
	}

	/**
	 * Message 1234 carries polled rows. Any other code, here only 0 from the load thread, finishes
	 * setting up the screen.
	 */
	private Handler handChat = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1234) {
				// The polled rows join chatList here, on the main thread. isRef marks that at
				// least one new row was appended, so the handler repaints and scrolls.
				isRef = chatList.addAll((List<ChatEntity>) msg.obj);//找到新的聊天记录
				// addAll returns true only when the list changed, so an empty poll causes no
				// repaint or scroll.
				if(isRef){
					chatAdapter.notifyDataSetChanged();
					chatListView.setSelection(chatList.size() - 1);
					isRef= false;
				}
			} else {
				// A screen closed before its history arrived starts no polling: onDestroy has
				// already run and would never cancel timer.
				if (isFinishing()) {
					return;
				}
				// The first poll runs after 5000 ms, then every 5000 ms until onDestroy cancels timer.
				timer = new Timer();
				timer.schedule(new TimerTask() {
					public void run() {
						if(lyid!=null&&lyid.length()>0)
							findChatInfo();
					}
				}, 5000, 5000);
				// chatAdapter is null until this point. The send button is wired only after it,
				// because send() calls notifyDataSetChanged on the adapter.
				chatAdapter = new ChatAdapter(SearchChatActivity.this, chatList);
				chatListView.setAdapter(chatAdapter);
				chatListView.setSelection(chatList.size() - 1);
				sendButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Only an exactly empty string is refused, so text made of spaces is still
						// sent.
						if (!contentEditText.getText().toString().equals("")) {
							SearchChatActivity.this.send();
						} else {
							Toast.makeText(SearchChatActivity.this, "输入内容不能为空！", Toast.LENGTH_SHORT).show();
						}
					}
				});

			}
		}

	};
	/**
	 * Stays null until message 0 is handled, which is why onDestroy checks it before cancelling.
	 */
	private Timer timer = null;

	private void setListener() {
		this.backBtn.setOnClickListener(this);
		this.moreBtn.setOnClickListener(this);
		this.btn_call.setOnClickListener(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(timer!=null)
			timer.cancel();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left_back:
			finish();
			this.overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
			
		case R.id.btn_call:
			// ACTION_CALL places the call directly, without a dialer confirmation, and needs the
			// CALL_PHONE permission.
			if(!CommonUtil.isEmpty(telephone)){
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+telephone));
				startActivity(intent);
			}else{
				RemoveDupToastUtil.getInstance().showToast("暂无该用户电话信息！", this);
			}
			break;
		}
		
	}

	private String mac;

	/**
	 * Reads the MAC address from the current Wi-Fi connection info through WifiManager.
	 */
	public String getLocalMacAddress() {
		WifiManager wifi = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	/**
	 * msg.what is the number the server returned for a send. 0 stands for failure, both from a
	 * server reply of "0" and from any exception in the send thread.
	 */
	private Handler handSendChat = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				Toast.makeText(SearchChatActivity.this, "发送失败！", Toast.LENGTH_SHORT).show();
			} else {
				// The entry was already added to chatList and shown in send(), so this only
				// clears the input and repaints.
				contentEditText.setText("");
				chatAdapter.notifyDataSetChanged();
				chatListView.setSelection(chatList.size() - 1);
				// The returned number becomes the thread id, so a first send on a new thread makes
				// polling and later sends use it. For example, a response of "57" gives what 57
				// and lyid "57".
				lyid = msg.what+"";//服务器返回的id
			}
		}

	};

	private void send() {
		// The local entry is appended and shown before the request, as our own message with the
		// device's HH:mm:ss time.
		ChatEntity chatEntity = new ChatEntity();
		// Local entries show only the device's time of day, while loaded rows show the server's
		// replytime text.
		SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
		chatEntity.setChatTime(df.format(new Date()));
		chatEntity.setContent(this.contentEditText.getText().toString());
		chatEntity.setComeMsg(false);
		chatList.add(chatEntity);
		chatAdapter.notifyDataSetChanged();

		// The text is captured before the thread starts, so later edits to the input box do not
		// change what is posted.
		final String ctn = chatEntity.getContent();

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(contentEditText.getWindowToken(), 0);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String u = UrlUtil.search_addMessage;// 回复内容模块
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					// A known thread id goes into the URL, so the reply joins that thread.
					if(!CommonUtil.isEmpty(lyid)){
						u+="&lyid="+lyid;
					}
					String temp_user = fromuser;//其他人的留言
					String temp_fUser = touser;//我的留言
					// By default the message goes to fromuser and comes from touser. With the flag
					// exactly "f", they are used as named: touser is the receiver and fromuser the
					// sender.
					if("f".equals(sendViewFlag)){//我的留言
						temp_user = touser;
						temp_fUser = fromuser;
					}
					params.add(new BasicNameValuePair("touser", temp_user));
					params.add(new BasicNameValuePair("fromuser", temp_fUser));
					Log.i("Application", "fromuser"+fromuser);
					params.add(new BasicNameValuePair("content", ctn));
					params.add(new BasicNameValuePair("fromdev", fromdev));
					params.add(new BasicNameValuePair("item", item));
					params.add(new BasicNameValuePair("modul", moduleid));
					params.add(new BasicNameValuePair("keyname", keyname));
					// The direction sent is the opposite of the screen's flag: "t" sends "f", and
					// any other value, including null, sends "t".
					params.add(new BasicNameValuePair("fx", "t".equals(sendViewFlag)?"f":"t"));
					String response = BaseNetwork.commonRequest(u, params);// 接收返回数据模块
					Log.i("Application", "发送结果："+response);
					// A missing or non-numeric response throws in parseInt; the catch reports it
					// to handSendChat as a failed send (0).
					handSendChat.sendEmptyMessage(Integer.parseInt(response));
				} catch (Exception e) {
					Log.e("Application", "发送聊天出错："+e.getMessage());
					e.printStackTrace();
					handSendChat.sendEmptyMessage(0);
				}
			}
		}).start();
	}

}
