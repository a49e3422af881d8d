/*
 * Shows the user's saved products, shops and news items in one list, switched by three tab
 * buttons. Each tab method reads its list from CollectionDBHelper the first time and keeps it in a
 * field. It then either fills the list through that tab's adapter or shows a no-data panel whose
 * link broadcasts a "ChangerView" intent and closes the screen. The shared type field records
 * which tab filled the list, so the single item-click listener and the clear action know which
 * list and entity class apply. Touching a tab button moves the highlight to it.
 */
package com.callano.newhuishangbao.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.adapter.InfomationCollectionAdapter;
import com.callano.newhuishangbao.adapter.ProductCollectionAdapter;
import com.callano.newhuishangbao.adapter.ShopCollectionAdapter;
import com.callano.newhuishangbao.customview.MyListView;
import com.callano.newhuishangbao.customview.SlidingDeleteListView;
import com.callano.newhuishangbao.customview.SlidingDeleteSlideView;
import com.callano.newhuishangbao.dbhelper.CollectionDBHelper;
import com.callano.newhuishangbao.model.VolleyInfoModel;
import com.callano.newhuishangbao.model.VolleyProductListModel;
import com.callano.newhuishangbao.model.VolleyShopListModel;
import com.callano.newhuishangbao.util.RemoveDupToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Of the interface callbacks implemented here, only onTouch does any work; the rest have empty
 * bodies.
 */
public class CollectionActivity extends BaseActivity implements View.OnTouchListener,
		SlidingDeleteListView.IXListViewListener, View.OnClickListener, AdapterView.OnItemClickListener {
	private Button btn_productForlv;
	private Button btn_shopsForlv;
	private Button btn_consultingForlv;
	private MyListView listview;
	/**
	 * The tab button currently drawn as selected; onTouch restores its normal look before
	 * highlighting the next one.
	 */
	private Button btnTemp;
	private LinearLayout defaultNoDataView;
	private TextView noDataHintText1, noDataHintText2;
	/**
	 * Adapter of whichever tab last filled the list; btn_clear_click notifies it after emptying
	 * the matching cached list.
	 */
	private BaseAdapter apt;

	/**
	 * The row currently slid open, kept so that only one row stays open at a time.
	 */
	private SlidingDeleteSlideView mLastSlideViewWithStatusOn;
	private LayoutInflater mInflater;
	/**
	 * Each tab's list is cached after its first database read, and a non-null list is reused on
	 * later tab switches without querying again.
	 */
	private List<VolleyProductListModel.ItemEntity> listPro;
	private List<VolleyShopListModel.ItemEntity> listShops;
	private List<VolleyInfoModel.ItemEntity> listInfomation;
	/**
	 * 1:商品|2：商铺收藏列表|3：资讯
	 */
	private int type = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collection_activity);
		// The empty list is replaced at once by the database result, so the product tab below
		// normally finds listPro already loaded.
		listPro = new ArrayList<VolleyProductListModel.ItemEntity>();
		CollectionDBHelper c = new CollectionDBHelper(CollectionActivity.this);
		 listPro = c.getProductList();
		 Log.i("Application", "listpro:"+listPro);
		 noDataHintText1 = (TextView) findViewById(R.id.no_data_hint_text1);
		 noDataHintText2 = (TextView) findViewById(R.id.no_data_hint_text2);
		 noDataHintText2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		 defaultNoDataView = (LinearLayout) findViewById(R.id.no_data_default_view);
		 btn_productForlv = (Button) findViewById(R.id.btn_productForlv);
		 // Marks the product tab as selected at start, so the first touch on another tab resets
		 // its look.
		 btnTemp = btn_productForlv;
		 btn_productForlv.setOnTouchListener(this);
		 btn_shopsForlv = (Button) findViewById(R.id.btn_shopsForlv);
		 btn_shopsForlv.setOnTouchListener(this);
		 btn_consultingForlv = (Button) findViewById(R.id.btn_consultingForlv);
		 btn_consultingForlv.setOnTouchListener(this);
		 // Fills the list with the product tab when the screen opens.
		 btn_productForlv_click((Button)findViewById(R.id.btn_productForlv));
		
	}

	public void btn_back_click(View v) {
		this.finish();
		// Called right after finish so the slide animation applies to this exit.
		this.overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	/**
	 * Unlike the shop and news tabs, this one sets its adapter and type even when its list is
	 * empty. It is also the only place that installs the list's item-click listener.
	 */
	public void btn_productForlv_click(View v) {
		listview = (MyListView) findViewById(R.id.lv_collectionInfo);
		//加载收藏产品
		if(listPro==null){
			CollectionDBHelper c = new CollectionDBHelper(CollectionActivity.this);
			 listPro = c.getProductList();
		}
		//加载收藏的产品
		if(listPro!=null&&listPro.size()>0){
			defaultNoDataView.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
		}else{
			defaultNoDataView.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
			noDataHintText1.setText("您还没有收藏过产品哦，可以");
			noDataHintText2.setText("去看看所有产品~");
			// The link sends a broadcast with activityID BUY and then closes this screen; the
			// receiver of ChangerView decides what opens next.
			noDataHintText2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent2 = new Intent();
					intent2.setAction("ChangerView");
					intent2.putExtra("activityID","BUY");
					sendBroadcast(intent2);
					finish();
				}
			});
			
		}
		apt = new ProductCollectionAdapter(CollectionActivity.this,listPro);
		listview.setAdapter(apt);
		type = 1;
		// This listener stays on the list view when other tabs swap in their adapters, so it
		// switches on type to cast the clicked item to the right entity and open the matching
		// detail screen.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
				 int arg2, long arg3) {
				switch (type) {
				case 1://商品
					VolleyProductListModel.ItemEntity p = (VolleyProductListModel.ItemEntity) arg0.getItemAtPosition(arg2);
					Intent i = new Intent(CollectionActivity.this,ProductInfoActivity.class);
					i.putExtra("itemid", p.getItemid());
					startActivity(i);
					break;
				case 2://商铺
					VolleyShopListModel.ItemEntity s = (VolleyShopListModel.ItemEntity) arg0.getItemAtPosition(arg2);
					Intent is = new Intent(CollectionActivity.this,ShopInfoActivity.class);
					is.putExtra("username", s.getUsername());
					startActivity(is);
					break;
				case 3://新闻
					VolleyInfoModel.ItemEntity m = (VolleyInfoModel.ItemEntity)arg0.getItemAtPosition(arg2);
					Intent ii = new Intent(CollectionActivity.this, InfoDetialActivity.class);
					// News details get the id, link, title, introduction, thumbnail and time, plus
					// a fixed page title.
					ii.putExtra("itemid", m.getItemid()).putExtra("applinkurl", m.getApplinkurl())
					.putExtra("title_text", "新闻详情").putExtra("share_content", m.getTitle())
					.putExtra("introduce", m.getIntroduce()).putExtra("thumb", m.getThumb()).putExtra("addtime", m.getAddtime());
					startActivity(ii);
					break;

				default:
					break;
				}
				
			}
		});
	}

	/**
	 * type becomes 2 only when saved shops exist; with none, type and the previous adapter stay as
	 * they were while the empty panel is shown.
	 */
	public void btn_shopsForlv_click(View v) {
		//加载商店数据
		listview = (MyListView) findViewById(R.id.lv_collectionInfo);
		if(listShops==null){
			CollectionDBHelper c = new CollectionDBHelper(CollectionActivity.this);
			listShops = c.getShopList();
		}
		if(listShops!=null&&listShops.size()>0){
			defaultNoDataView.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
			apt = new ShopCollectionAdapter(CollectionActivity.this, listShops);
			listview.setAdapter(apt); 
			type = 2;
		}else{
			defaultNoDataView.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
			noDataHintText1.setText("您还没有收藏过商铺哦，可以");
			noDataHintText2.setText("去看看所有商铺~");
			noDataHintText2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent2 = new Intent();
					intent2.setAction("ChangerView");
					intent2.putExtra("activityID","SHOP");
					sendBroadcast(intent2);
					finish();
				}
			});
			
		}
	}

	/**
	 * Follows the shop tab's pattern for news: type becomes 3 only when saved news items exist,
	 * otherwise the empty panel links to the news view.
	 */
	public void btn_consultingForlv_click(View v) {
		//加载新闻
		listview = (MyListView) findViewById(R.id.lv_collectionInfo);
		if(listInfomation==null){
			CollectionDBHelper c = new CollectionDBHelper(CollectionActivity.this);
			listInfomation = c.getInfomationList();
		}
		if(listInfomation!=null&&listInfomation.size()>0){
			defaultNoDataView.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
			apt = new InfomationCollectionAdapter(CollectionActivity.this, listInfomation);
			listview.setAdapter(apt);
			type = 3;
		}else{
			defaultNoDataView.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
			noDataHintText1.setText("您还没有收藏过新闻哦，可以");
			noDataHintText2.setText("去看看所有新闻~");
			noDataHintText2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent2 = new Intent();
					intent2.setAction("ChangerView");
					intent2.putExtra("activityID","News");
					sendBroadcast(intent2);
					finish();
				}
			});
		}
	}

	/**
	 * Highlights the touched tab: the previous one goes back to the normal background with grey
	 * text (86,86,86), and the new one gets the active background with blue text (43,119,190).
	 * Returning false leaves the event unconsumed, so the button's own click handling still runs.
	 */
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		if (btnTemp != null) {
			btnTemp.setBackgroundResource(R.drawable.collection_fun_bg);
			btnTemp.setTextColor(Color.argb(255, 86, 86, 86));
		}
		btnTemp = (Button) arg0;
		btnTemp.setBackgroundResource(R.drawable.collection_fun_acvite_bg);
		btnTemp.setTextColor(Color.argb(255, 43, 119, 190));
		return false;
	}

	/**
	 * Keeps at most one row slid open by remembering the last row that reached the open state.
	 */
	private class onSlideListener implements SlidingDeleteSlideView.OnSlideListener {

		@Override
		public void onSlide(View view, int status) {

			// When a different row starts sliding, the previously open row is closed first.
			if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
				mLastSlideViewWithStatusOn.shrink();
			}

			// 2: 滑开状态
			if (status == 2) {
				mLastSlideViewWithStatusOn = (SlidingDeleteSlideView) view;
			}

		}
	}

	/**
	 * Empty callbacks required by the implemented interfaces.
	 */
	@Override
	public void onLoadMore() {
		
		
	}

	@Override
	public void onScrollListener(int position) {
		
		
	}

	@Override
	public void onClick(View arg0) {
		
		
	}

	@Override
	public void onScrollListenerBottom() {
		
		
	}

	@Override
	public void onRefresh() {
		
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
		
	}

	/**
	 * Acts only while the list is showing, that is while the no-data panel is GONE; otherwise it
	 * only shows a toast.
	 */
	public void btn_clear_click(View v){
		Log.i("Application", "清空收藏列表");
		if(defaultNoDataView.getVisibility()==View.GONE){
			AlertDialog.Builder bu = new AlertDialog.Builder(CollectionActivity.this);
			bu.setTitle("亲！");
			bu.setMessage("确定要删除吗？");
			bu.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
				}
			});
			bu.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					// Deletes the current tab's rows from the database by type, then empties the
					// matching cached list in place and notifies the current adapter.
					CollectionDBHelper c = new CollectionDBHelper(CollectionActivity.this);
					c.delete(type);
					switch (type) {
					case 1:
						listPro.clear();
						break;
					case 2:
						listShops.clear();
						break;
					case 3:
						listInfomation.clear();
						break;

					default:
						break;
					}
					apt.notifyDataSetChanged();
				}
			});
			bu.create().show();
		}
		else{
			RemoveDupToastUtil.getInstance().showToast("亲，没有数据无法删除哦~",CollectionActivity.this);
		}
		
	}
}
