/*
 * Shows a message thread with one counterpart: it loads the history, polls for new messages and
 * sends new ones. onCreate reads the conversation keys from the Intent and fetches the history on
 * a worker thread, by the conversation id lyid or, without one, by this device's Wi-Fi MAC plus
 * item and moduleid, then signals handChat. handChat's setup branch builds the adapter over
 * chatList, starts a Timer that calls findChatInfo every 5 s, and wires the send button. send
 * shows a message at once and posts it on another thread, and handSendChat stores the returned
 * number as lyid. onDestroy cancels the timer.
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

/***联系商家
 *
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {

	private Button sendButton = null;// 发送按钮
	private EditText contentEditText = null;// 消息输入框
	private ListView chatListView = null;// 消息List列表
	private List<ChatEntity> chatList = null;// 聊天消息集合
	private ChatAdapter chatAdapter = null;// 聊天消息适配器
	/**
	 * Wi-Fi MAC from getLocalMacAddress, sent as fromdev to identify this device in history
	 * lookups and sends.
	 */
	private String mac ;
	/**
	 * Conversation id, read by every poll and send; it is set by history rows with a positive id
	 * and by each successful send.
	 */
	private String lyid=null;
	/**
	 * When "t", rows marked fx "t" count as this user's own, and send swaps fromuser and touser.
	 */
	private String sendViewFlag = null;
	private String touser = null;
	private String item = null;
	private String moduleid = null;
	private String thumb =  null;
	private String fromuser = null;
	private String telephone = null;
	/**
	 * True only between addAll and the redraw in handChat, and reset right after.
	 */
	private boolean isRef = false;
	private TextView topTitle;
	private LinearLayout backBtn,moreBtn;
	private ImageView btn_call;
	/**
	 * Created by handChat's setup branch and cancelled in onDestroy; it stays null if setup never
	 * ran.
	 */
	private Timer timer = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_activity);
		// Any extra may be absent; when CommonUtil.isEmpty holds for the id, the history request
		// uses device, item and module instead.
		this.lyid = this.getIntent().getStringExtra("id");
		this.sendViewFlag = this.getIntent().getStringExtra("sendViewFlag");
		this.touser = this.getIntent().getStringExtra("touser");
		this.fromuser = this.getIntent().getStringExtra("fromuser");
		this.item = this.getIntent().getStringExtra("item");
		this.moduleid = this.getIntent().getStringExtra("moduleid");
		this.thumb = this.getIntent().getStringExtra("thumb");
		this.telephone = this.getIntent().getStringExtra("telephone");
		Log.i("Application", "id:"+lyid+"sendview:"+sendViewFlag+"\ntouser:"+touser+"\nitem"+item+"\nmoduleid:"+moduleid);
		findByID();
		setListener();
		this.chatList = new ArrayList<ChatEntity>();
		// Read on the main thread before the worker starts, so the worker can send it as fromdev.
		mac = getLocalMacAddress();
		new Thread(new Runnable() {
			public void run() {
				try {
					String u = UrlUtil.messageDetial;
					List<NameValuePair> params =null;
					// With an id, the id goes in the URL and params stays null; otherwise the
					// thread is looked up by the fromdev, item and modul parameters.
					if(!CommonUtil.isEmpty(lyid)){
						u +="&id="+lyid;
					}else{
						params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("fromdev", mac));
						params.add(new BasicNameValuePair("item", item));
						params.add(new BasicNameValuePair("modul", moduleid));
					}
					
					Log.i("Application", "messageDetial:"+u);
					String result = BaseNetwork.commonRequest(u, params);
					if(result != null && result.length() != 0){
						JSONObject jo_tags=null;
						JSONArray joarr=null;
						Log.i("Application", "id:"+lyid+"detialjosndata:"+result);
						try {
							jo_tags = new JSONObject(result);
							joarr = jo_tags.getJSONArray("tags");
							JSONObject jo = null;
							Log.i("Application", "jo_tag:\n"+jo_tags);
							for(int i = 0;i<joarr.length();i++){
								jo = joarr.getJSONObject(i);
								ChatEntity c = new ChatEntity();
								c.setChatTime(jo.optString("replytime","1970-01-01"));
								c.setUserImage(jo.optString("thumb",""));
								c.setContent(jo.optString("content","记录出错！！！！"));
								// Each row with a positive id overwrites lyid, fromuser and
								// touser, so the last such row wins; e.g. rows with ids 12 and 15
								// leave lyid "15". A row with no id reads as -1 and changes
								// nothing, so a history found by device still gives the polls an
								// id.
								int newId = jo.optInt("id",-1);
								if(newId > 0){
									lyid = newId+"";
									fromuser = jo.optString("fromuser","");
									touser=jo.optString("touser","");
								}
								// Side of the bubble: with sendViewFlag "t" in any case, fx "t"
								// marks a row as sent by this user (comeMsg false); otherwise fx
								// "f" does. Example: flag "T" with fx "t" is outgoing, flag "f"
								// with fx "t" is incoming.
								if("t".equals(sendViewFlag.toLowerCase())){
									if("t".equals(jo.optString("fx"))){
										c.setComeMsg(false);
									}else{
										c.setComeMsg(true);
									}
								}else{
									if("f".equals(jo.optString("fx"))){
										c.setComeMsg(false);
									}else{
										c.setComeMsg(true);
									}
								}
								// A row with empty content is dropped; one with no content key
								// keeps the placeholder text and is shown.
								if(c.getContent().length()>0){
									chatList.add(c);
								}
							}
							Log.i("Application", "jo_tag:\n"+chatList);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// What 0 does the one-time setup in handChat: the adapter, polling and send button.
				// It is sent whether or not the history loaded, so a failed load still leaves a
				// chat the user can write in.
				handChat.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * Runs on the timer thread every 5 s. It fetches new records for lyid and hands them to
	 * handChat, which appends them to chatList and redraws the list on the main thread.
	 */
	private void findChatInfo(){
		try {
			String result = null;
			String u = UrlUtil.messageDetialUn;
			List<NameValuePair> params =null;
			// Without an id no request is made, result stays null and nothing is posted to
			// handChat.
			if(!CommonUtil.isEmpty(lyid)){
				// lyid is appended bare after UrlUtil.messageDetialUn, with no key of its own.
				u += lyid;
				// The user parameter is fromuser when sendViewFlag is "t" (left empty if fromuser
				// is null) and touser otherwise.
				if("t".equals(sendViewFlag.toLowerCase())){
					if(this.fromuser==null){
						u+="&user="; 
					}else{
						u+="&user="+this.fromuser; 	
					}
 				}else{
 					u+="&user="+this.touser; 
				}
				Log.i("chat", "messageDetial:"+u);
				result = BaseNetwork.commonRequest(u, params);
			}
			
			if(result != null && result.length() != 0){
				JSONObject jo_tags=null;
				JSONArray joarr=null;
				Log.i("chat", "id:"+lyid+"addjosndata:"+result);
				try {
					jo_tags = new JSONObject(result);
					joarr = jo_tags.getJSONArray("tags");
					JSONObject jo = null;
					// Rows are collected in a local list and handed over in message 1234, so
					// chatList, which the adapter reads, is only changed on the main thread.
					List<ChatEntity> added = new ArrayList<ChatEntity>();
					Log.i("chat", "jo_tag:\n"+jo_tags);
					for(int i = 0;i<joarr.length();i++){
						jo = joarr.getJSONObject(i);
						ChatEntity c = new ChatEntity();
						c.setChatTime(jo.optString("replytime","1970-01-01"));
						c.setUserImage(jo.optString("thumb",""));
						c.setContent(jo.optString("content","记录出错！！！！"));
						if("t".equals(sendViewFlag.toLowerCase())){
							if("t".equals(jo.optString("fx"))){
								c.setComeMsg(false);
							}else{
								c.setComeMsg(true);
							}
						}else{
							if("f".equals(jo.optString("fx"))){
								c.setComeMsg(false);
							}else{
								c.setComeMsg(true);
							}
						}
						if(c.getContent().length()>0){
							added.add(c);
						}
					}
					// Posted even when no row was kept; handChat's addAll then returns false and
					// nothing is redrawn.
					handChat.obtainMessage(1234, added).sendToTarget();
					Log.i("chat", "jo_tag:\n"+added);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
   
	/**
	 * 
	 * @param plainText text to hash
	 */
	private String Md5(String plainText){
		// Hex-encodes the MD5 digest: each signed byte is raised into 0..255 and values under 16
		// get a leading zero, giving 32 lowercase hex digits. Example: byte -1 becomes 255,
		// written "ff"; byte 10 is written "0a". Any exception, a null input included, returns
		// null.
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(plainText.getBytes());
			byte[] b = md.digest();
			int i;
			StringBuffer buf = new StringBuffer("");
			for (int offset = 0; offset < b.length; offset++) {
				i = b[offset];
				if (i < 0)
					i += 256;
				if (i < 16)

					buf.append("0");
				buf.append(Integer.toHexString(i));

			}
			Log.i("Application", "md5.len16:"+buf);
			return buf.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * id查询组件
	 */
	private void findByID() {
		this.contentEditText = (EditText) findViewById(R.id.et_content);
		this.sendButton = (Button) findViewById(R.id.btn_send);
		this.chatListView = (ListView) findViewById(R.id.listview);
		topTitle = (TextView) findViewById(R.id.text_center_title);
		topTitle.setText("留言咨询");
		backBtn = (LinearLayout) findViewById(R.id.btn_left_back);
		moreBtn = (LinearLayout) findViewById(R.id.btn_more);
		moreBtn.setVisibility(View.GONE);
		// The call button is an ImageButton, a subclass of ImageView, so it fits the btn_call
		// field.
		btn_call = (ImageButton)findViewById(R.id.btn_call);
	}

	/**
	 * 公共事件绑定
	 */
	private void setListener() {

		backBtn.setOnClickListener(this);
		moreBtn.setOnClickListener(this);
		btn_call.setOnClickListener(this);
	}
   
	/**
	 * 聊天记录加载与刷新
	 */
	private Handler handChat = new Handler(){
		public void handleMessage(Message msg) {
			// What 1234 carries a polled list from findChatInfo; any other value, sent once from
			// onCreate, runs the setup below.
			if(msg.what == 1234){
				// The polled rows join chatList here, on the main thread. isRef tells that there is
				// something to redraw, so polls that add nothing skip notifyDataSetChanged.
				isRef = chatList.addAll((List<ChatEntity>) msg.obj);
				if(isRef){
					chatAdapter.notifyDataSetChanged();
					chatListView.setSelection(chatList.size() - 1);
					isRef = false;
				}
			}else{
				// A screen closed before its history arrived starts no polling: onDestroy has
				// already run and would never cancel the timer.
				if(isFinishing()){
					return;
				}
				// The first poll runs 5 s after setup and then every 5 s on the Timer's own
				// thread. lyid is checked on each tick, so a thread that had no id starts polling
				// once a send stores one.
				timer = new Timer();
				timer.schedule(new TimerTask() {
					
					@Override
					public void run() {
						if(lyid!=null&&lyid.length()>0){
							findChatInfo();
						}
					}
				}, 5000, 5000);
				
				// The adapter is created only after the history thread has filled chatList, so the
				// history shows at once, scrolled to its last row.
				ChatActivity.this.chatAdapter = new ChatAdapter(
						ChatActivity.this, ChatActivity.this.chatList);
				chatListView.setAdapter(ChatActivity.this.chatAdapter);
				chatListView.setSelection(ChatActivity.this.chatList.size() - 1);
				//发送按钮初始化
				sendButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Only an exactly empty field is refused; text made of spaces is still
						// sent.
						if(!contentEditText.getText().toString().equals("")){
							send();
						}else{
							Toast.makeText(ChatActivity.this, "输入内容不能为空！", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}
	};
	/**
	 * msg.what is the number the server replied to a send: 0 means failure, any other value is the
	 * conversation id.
	 */
	private Handler handSendChat = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what==0){
				Toast.makeText(ChatActivity.this, "发送失败！", Toast.LENGTH_SHORT).show();
			}else{
				contentEditText.setText("");
				chatAdapter.notifyDataSetChanged();
				chatListView.setSelection(chatList.size() - 1);
				// The reply becomes lyid, so later polls and sends use this thread; e.g. a reply
				// of "27" sets lyid to "27". On failure the message stays in the list and the text
				// stays in the field.
				lyid = msg.what+"";
			}
		}
	};
	//注销定时器
	@Override
		protected void onDestroy() {
			super.onDestroy();
			// timer is null when the setup branch never ran; cancel stops further polls but lets a
			// running one finish.
			if(timer!=null){
				timer.cancel();
				timer = null;
			}
		}
	
	/**
	 * 唯一的识别码
	 */
	public String getLocalMacAddress() {
		// Reads the MAC of the current Wi-Fi connection from WifiManager on each call.
		WifiManager wifi = (WifiManager) this
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}
	/**
	 * 发送方法
	 */
	private void send(){
		final ChatEntity chatEntity = new ChatEntity();
		// The local bubble shows only the time of day, HH:mm:ss, while server rows carry their own
		// replytime text.
		SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
		// 时间
		chatEntity.setChatTime(df.format(new Date()));
		
		// 内容
		chatEntity.setContent(contentEditText.getText().toString());
		
		// 标识
	    chatEntity.setComeMsg(false);
		
		// The message is added and shown before the request; handSendChat clears the input once
		// the reply arrives.
		chatList.add(chatEntity);// click事件主要是新加到list集合中
		chatAdapter.notifyDataSetChanged();
		
		// The content is copied into a final local, so the worker sends the text as it was at the
		// click and not what is in the field later.
		final String ctn = chatEntity.getContent();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 
		imm.hideSoftInputFromWindow(contentEditText.getWindowToken(), 0);
		new Thread(new Runnable() {
			public void run() {
				try {
					String u = UrlUtil.addMessage;
					if(!CommonUtil.isEmpty(lyid)){
						u += "&lyid="+lyid;
					}
					String fuser = fromuser;
					String tuser = touser;
					// With sendViewFlag "t" the roles swap: fromuser "a" and touser "b" are sent
					// as fromuser "b" and touser "a".
					if("t".equals(sendViewFlag)){
						fuser = touser;
						tuser = fromuser;
					}
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("content", ctn));
					params.add(new BasicNameValuePair("fromuser", fuser));
					params.add(new BasicNameValuePair("touser", tuser));
					params.add(new BasicNameValuePair("fromdev", mac));
					params.add(new BasicNameValuePair("item", item));
					params.add(new BasicNameValuePair("modul", moduleid));
					String result = BaseNetwork.commonRequest(u, params);
					Log.i("Application", "发送结果："+result);
					// The whole reply must parse as an int; it becomes msg.what for handSendChat.
					handSendChat.sendEmptyMessage(Integer.parseInt(result));
				} catch (Exception e) {
					e.printStackTrace();
					// No reply, or one that is not a number: reported as a failed send (0).
					handSendChat.sendEmptyMessage(0);
				}
			}
		}).start();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Closes this screen and plays the slide-out animation.
		case R.id.btn_left_back:
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		case R.id.btn_call:
			// ACTION_CALL starts the call directly rather than opening the dialer; without a
			// number only a toast is shown.
			if(!CommonUtil.isEmpty(telephone))
			{
				Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+this.telephone));
				startActivity(intent);
			}else{
				RemoveDupToastUtil.getInstance().showToast("暂无该用户电话信息！",this);
			}
			break;
		default:
			break;
		}
	}
}
