/*
 * Lets a user view, add, edit and delete their keywords, which are kept on a server through
 * KeyWordsNetWork. Each action puts the user name and any keyword text or id into a Bundle and
 * starts a KeyWordsDealThread. That thread makes the blocking network call and posts the result to
 * handler on the main thread under a message code. The handler closes the shared progress dialog
 * and shows the outcome; after a successful change it reloads the list and sets
 * activityResultFlag, so leaving returns RESULT_OK. The edit box's tag holds the id of the keyword
 * being edited, and a null or empty tag means a new keyword.
 */
package com.callano.newhuishangbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.adapter.KeyWordsAdapter;
import com.callano.newhuishangbao.customview.MyListView;
import com.callano.newhuishangbao.model.KeyWordsModel;
import com.callano.newhuishangbao.network.KeyWordsNetWork;
import com.callano.newhuishangbao.util.CommonUtil;
import com.callano.newhuishangbao.util.DialogUtil;
import com.callano.newhuishangbao.util.MyDialogForCart;

import java.io.Serializable;
import java.util.List;

public class EditKeyWordsActivity extends BaseActivity implements  AdapterView.OnItemClickListener,View.OnClickListener,AdapterView.OnItemLongClickListener{

	private MyListView keyWordsListView;
	/**
	 * Replaced by each fetch on the worker thread before the GetKeyWords message is sent, so the
	 * handler sees the new list; it stays null until a fetch returns one.
	 */
	private List<KeyWordsModel>keyWordslist;
	private EditText keywordsEditText;
	private TextView modifyTextView,addTextView;
	private LinearLayout btn_answer_back;
	private TextView tv_bussiness_center_title;
	private LinearLayout editLayout,btn_clear_bussiness_chat;
	/**
	 * Message codes, each used both as the job selector given to KeyWordsDealThread and as the
	 * what of the message it posts back, so the values must stay distinct.
	 */
	private final int GetKeyWords=100;
	private final int AddKeyWords=101;
	private final int UpdateKeyWords=102;
	private final int DelkeyWords=103;
	private TextView tv_keywords_hint;
	
	private LinearLayout listViewlayout;
	private ImageView nodataImageView;
	
	/**
	 * Set after a successful add, update or delete, or after a RESULT_OK return from
	 * DelWordsActivity; both exit paths then give the caller RESULT_OK so it knows the keywords
	 * changed.
	 */
	private boolean activityResultFlag=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editkeywords);
		
		findView();
		Bundle keywordsBundle=new Bundle();
		keywordsBundle.putString("username", getVipUserName());
		// Opened here and closed by handler when the fetch message arrives, because getKeyList
		// does not open a dialog itself.
		DialogUtil.getInstance().createDialog(this);
		getKeyList(keywordsBundle);
	}

	/**
	 * Created in a field initializer on the main thread, so it runs on that thread's looper and
	 * may touch views even though worker threads post to it.
	 */
	Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			// Closed for every message code, so a request's dialog goes away when its reply
			// arrives, whatever the outcome.
			DialogUtil.getInstance().cancle();
			switch (msg.what) {
			case GetKeyWords:
				// A null list and an empty list both show the no-data image; for an empty list the
				// adapter is still set, so the old rows are replaced.
				if (keyWordslist!=null) {
					keyWordsListView.setAdapter(new KeyWordsAdapter(EditKeyWordsActivity.this, keyWordslist));
					if (keyWordslist.size()>0) {
						setTip();
						listViewlayout.setVisibility(View.VISIBLE);
						nodataImageView.setVisibility(View.GONE);
					}else {
						listViewlayout.setVisibility(View.GONE);
						nodataImageView.setVisibility(View.VISIBLE);
					}
				}else {
					listViewlayout.setVisibility(View.GONE);
					nodataImageView.setVisibility(View.VISIBLE);
				}
				break;
			case AddKeyWords:
				String addResult=(String)msg.obj;
				if (!CommonUtil.isEmpty(addResult)) {
					// Only the exact string "1" counts as success; null, empty or any other reply
					// shows the failure toast.
					if ("1".equals(addResult)) {
						// The box is cleared before reloading, so the next tap on add starts from
						// an empty field.
						keywordsEditText.setText("");
						Toast.makeText(EditKeyWordsActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
						Bundle keywordsBundle=new Bundle();
						keywordsBundle.putString("username", getVipUserName());
						DialogUtil.getInstance().createDialog(EditKeyWordsActivity.this);
						getKeyList(keywordsBundle);
						activityResultFlag=true;
					}else {
						Toast.makeText(EditKeyWordsActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(EditKeyWordsActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
				}	
				break;
			case UpdateKeyWords:
				String result=(String)msg.obj;
				
				if (!CommonUtil.isEmpty(result)) {
					if ("1".equals(result)) {
						activityResultFlag=true;
						Toast.makeText(EditKeyWordsActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
						Bundle keywordsBundle=new Bundle();
						keywordsBundle.putString("username", getVipUserName());
						DialogUtil.getInstance().createDialog(EditKeyWordsActivity.this);
						getKeyList(keywordsBundle);
					}else {
						Toast.makeText(EditKeyWordsActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(EditKeyWordsActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case DelkeyWords:
				String delresult=(String)msg.obj;
				if (CommonUtil.isEmpty(delresult)) {
					Toast.makeText(EditKeyWordsActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
				}else {
					if ("1".equals(delresult)) {
						activityResultFlag=true;
						Toast.makeText(EditKeyWordsActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
						Bundle keywordsBundle=new Bundle();
						keywordsBundle.putString("username", getVipUserName());
						DialogUtil.getInstance().createDialog(EditKeyWordsActivity.this);
						getKeyList(keywordsBundle);
					}else {
						Toast.makeText(EditKeyWordsActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Binds views and listeners; the list is made non-focusable and the clear button starts
	 * hidden.
	 */
	private void findView(){
		tv_keywords_hint=(TextView)findViewById(R.id.tv_keywords_hint);
		listViewlayout=(LinearLayout)findViewById(R.id.listViewlayout);
		nodataImageView=(ImageView)findViewById(R.id.nodataImageView);
		
		tv_bussiness_center_title=(TextView)findViewById(R.id.tv_bussiness_center_title);
		tv_bussiness_center_title.setText("编辑关键词");
		keyWordsListView=(MyListView)findViewById(R.id.keyWordsListView);
		keyWordsListView.setOnItemClickListener(this);
		keyWordsListView.setFocusable(false);
		keyWordsListView.setOnItemLongClickListener(this);
		editLayout=(LinearLayout)findViewById(R.id.editLayout);
		keywordsEditText=(EditText)findViewById(R.id.keywordsEditText);
		btn_clear_bussiness_chat=(LinearLayout)findViewById(R.id.btn_clear_bussiness_chat);
		btn_clear_bussiness_chat.setOnClickListener(this);
		btn_clear_bussiness_chat.setVisibility(View.GONE);
		modifyTextView=(TextView)findViewById(R.id.modifyTextView);
		addTextView=(TextView)findViewById(R.id.addTextView);
		modifyTextView.setOnClickListener(this);
		addTextView.setOnClickListener(this);
		btn_answer_back=(LinearLayout)findViewById(R.id.btn_bussiness_back);
		btn_answer_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same exit rule as the back key in onKeyDown: report RESULT_OK only when
				// something changed, otherwise finish with the default result.
				if (activityResultFlag) {
					setResult(RESULT_OK, getIntent());
				}
				finish();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		editLayout.setVisibility(View.VISIBLE);
		// Tapping a row loads it into the editor and stores its id as the tag, which switches the
		// modify button from add mode to update mode.
		keywordsEditText.setText(keyWordslist.get(position).getKeyword());
		keywordsEditText.setTag(keyWordslist.get(position).getId());
		setTip();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.modifyTextView:
			// The tag picks the action. An empty tag means add, but only once the editor is
			// already shown; any other tag updates the keyword with that id using the trimmed
			// text. For example, with the editor hidden and no tag, the first tap only reveals the
			// editor and a second tap submits.
			String id=(String)keywordsEditText.getTag();
			if (CommonUtil.isEmpty(id)) {
				//添加
				if (editLayout.getVisibility()==View.VISIBLE) {
					addKeyWords();
				}
				
			}else {
				String keyname=keywordsEditText.getText().toString().trim();
				if (!CommonUtil.isEmpty(keyname)) {
					Bundle keywordsBundle=new Bundle();
					keywordsBundle.putString("username", getVipUserName());
					keywordsBundle.putString("keyname", keyname);
					keywordsBundle.putString("id", id);
					updateKeyWords(keywordsBundle);
				}else {
					Toast.makeText(EditKeyWordsActivity.this, "请输入关键字！", Toast.LENGTH_SHORT).show();
				}
			}
			// Runs after either branch, so the editor stays visible and the hint text matches it.
			editLayout.setVisibility(View.VISIBLE);
			setTip();
			break;
		case R.id.addTextView:
			addKeyWords();
			break;
		case R.id.btn_clear_bussiness_chat:
			
			if (keyWordslist!=null&&keyWordslist.size()!=0) {
				
				// DelWordsActivity gets the current list and is started with request code 1000,
				// which onActivityResult uses to reload.
				Intent intent =new Intent(EditKeyWordsActivity.this,DelWordsActivity.class);
				Bundle bundle =new Bundle();
				bundle.putSerializable("KeyWordsList",(Serializable)keyWordslist );
				intent.putExtra("bundle", bundle);
				startActivityForResult(intent, 1000);
			}else {
				Toast.makeText(EditKeyWordsActivity.this, "没有要删除的关键字！", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Checks run in order: a list already at the keysum size closes and resets the editor, empty
	 * trimmed text is refused, and text exactly equal to an existing keyword is refused. Only if
	 * all pass is the add request sent. For example, with keysum keywords listed, nothing is sent
	 * whatever was typed. A null list skips both the limit check and the duplicate check.
	 */
	public void addKeyWords() {
		if (keyWordslist!=null&&keyWordslist.size()==KeyWordsNetWork.keysum) {
			Toast.makeText(EditKeyWordsActivity.this, "您最多可以添加3个关键字", Toast.LENGTH_SHORT).show();
			editLayout.setVisibility(View.GONE);
			setTip();
			keywordsEditText.setText("");
			keywordsEditText.setTag(null);
		}else {
			editLayout.setVisibility(View.VISIBLE);
			setTip();
			String keyname=keywordsEditText.getText().toString().trim();
			if (CommonUtil.isEmpty(keyname)) {
				Toast.makeText(EditKeyWordsActivity.this, "请输入关键字！", Toast.LENGTH_SHORT).show();
			}else {
				
				if (keyWordslist!=null) {
					for (int i = 0; i < keyWordslist.size(); i++) {
						String keystr=keyWordslist.get(i).getKeyword();
						if(keyname.equals(keystr)){
							Toast.makeText(EditKeyWordsActivity.this, "不能重复添加关键字!", Toast.LENGTH_SHORT).show();
							return;
						}
					}
				}
				Bundle keywordsBundle=new Bundle();
				keywordsBundle.putString("username", getVipUserName());
				keywordsBundle.putString("keyname", keyname);
				addKeyWords(keywordsBundle);
			}
		}
	}
	
	/**
	 * Unlike the add, update and delete helpers, this one does not open the progress dialog, so
	 * every caller opens it first.
	 */
	private void getKeyList(Bundle keywords){
		new KeyWordsDealThread(GetKeyWords, keywords).start();
	}
	
	private void addKeyWords(Bundle keywords){
		DialogUtil.getInstance().createDialog(this);
		new KeyWordsDealThread(AddKeyWords, keywords).start();
	}
	
	private void updateKeyWords(Bundle keywords){
		DialogUtil.getInstance().createDialog(this);
		new KeyWordsDealThread(UpdateKeyWords, keywords).start();
	}
	
	/**
	 * 删除关键词
	 */
	private void delKeyWords(Bundle keywords){
		DialogUtil.getInstance().createDialog(this);
		new KeyWordsDealThread(DelkeyWords, keywords).start();
	}
	
	/**
	 * Only request 1000 with RESULT_OK triggers a reload and marks the list changed; any other
	 * result is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1000:
				
				Bundle keywordsBundle=new Bundle();
				keywordsBundle.putString("username", getVipUserName());
				DialogUtil.getInstance().createDialog(this);
				getKeyList(keywordsBundle);
				activityResultFlag=true;
				break;
			default:
				break;
			}
		}
	}
	/** 
	 * 重写返回键
	 */  
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){  
        // Only the first key-down of a back press is handled, so holding the key does not call
        // finish again; returning true consumes the event.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))  
        {  
        	if (activityResultFlag) {
        		setResult(RESULT_OK, getIntent());
        	}
            finish();  
            return true;  
        }
        return super.onKeyDown(keyCode, event);  
    }
    
    /**
     * Runs one network request, chosen by keyStyle, off the main thread. It reads its arguments
     * from the Bundle by the keys each caller put there and posts the result to handler under the
     * same code. An unknown keyStyle posts nothing, so any open dialog stays up.
     */
    class KeyWordsDealThread extends Thread{

		private int keyStyle=-1;
		private Bundle bundle;
		
		public KeyWordsDealThread(int keyStyle,Bundle bundle) {
			this.keyStyle=keyStyle;
			this.bundle=bundle;
		}
		@Override
		public void run() {
			super.run();
			switch (keyStyle) {
			case GetKeyWords:
				
				// The field is assigned before the empty message is sent, so the handler reads the
				// fresh list from the field instead of from the message.
				keyWordslist=KeyWordsNetWork.getKeyWordsList(bundle.getString("username"));
				handler.sendEmptyMessage(GetKeyWords);
				
				break;
			case AddKeyWords:
				
				String result = KeyWordsNetWork.addKeyWordsList(bundle.getString("username"), bundle.getString("keyname"));
				Message addMsg=new Message();
				addMsg.what=AddKeyWords;
				addMsg.obj=result;
				handler.sendMessage(addMsg);
				
				break;
			case UpdateKeyWords:
				
				String updateResult = KeyWordsNetWork.updateKeyWordsList(bundle.getString("username"), bundle.getString("keyname"), bundle.getString("id"));
				Message msg=new Message();
				msg.what=UpdateKeyWords;
				msg.obj=updateResult;
				handler.sendMessage(msg);
				
				break;
			case DelkeyWords:
				// Delete reads the id under the "groupid" key, which showDelDialog fills in.
				String delresult=KeyWordsNetWork.delKeyWordsList(bundle.getString("username"), bundle.getString("groupid"));
				Message delmsg=new Message();
				delmsg.what=DelkeyWords;
				delmsg.obj=delresult;
				handler.sendMessage(delmsg);
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Rebuilds the usage hint from KeyWordsNetWork.keysum. The text shown while the editor is
	 * visible has one more rule than the other, so call this after every visibility change of
	 * editLayout.
	 */
	public void setTip(){
		if (editLayout.getVisibility()==View.VISIBLE) {
			tv_keywords_hint.setText("使用说明:\n1.每位用户最多可以设置"+KeyWordsNetWork.keysum+"个关键词.\n2.每个关键词不得超过10个字."+"\n3.长按删除关键字\n4.每个关键词最多只有3个名额，先到先得！");
		}else {
			tv_keywords_hint.setText("使用说明:\n1.每位用户最多可以设置"+KeyWordsNetWork.keysum+"个关键词."+"\n2.长按删除关键字\n3.每个关键词最多只有3个名额，先到先得！");
		}
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		
		showDelDialog(position);
		return false;
	}
	/**
	 * 长按单个关键字时弹出Dialog
	 */
	public void showDelDialog(final int position){
		// Confirmation dialog for deleting the long-pressed row; the cancel button only dismisses
		// it.
		final MyDialogForCart dialog=new MyDialogForCart(EditKeyWordsActivity.this,R.style.dialogstyle);
		dialog.setContentView(R.layout.dialog_for_bussinesslist);
		dialog.setCanceledOnTouchOutside(true);
		TextView contentText=(TextView)dialog.findViewById(R.id.contentTextView);
		contentText.setText("确定删除关键词吗？\n此操作会删除所有相关信息");
		TextView titletext=(TextView)dialog.findViewById(R.id.titleTextView);
		titletext.setText("删除关键词");
		dialog.findViewById(R.id.btn_mark_sure_cancel_del).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.btn_mark_sure_del_items).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The request is sent before the editor check. If the deleted row is the one being
				// edited, the box and tag are cleared so that a later modify tap does not update a
				// deleted id.
				Bundle bundle=new Bundle();
				bundle.putString("username", getVipUserName());
				bundle.putString("groupid", keyWordslist.get(position).getId());
				delKeyWords(bundle);
				if (keyWordslist.get(position).getId().equals((String)keywordsEditText.getTag())) {
					keywordsEditText.setText("");
					keywordsEditText.setTag(null);
				}
			}
		});
		dialog.show();
	}
}
