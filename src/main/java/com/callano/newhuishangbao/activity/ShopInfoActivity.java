/*
 * Shows one shop's page: the logo, the company name, the membership year and two expandable
 * product grids, plus a popup of shop actions. The shop is named either by a "username" extra or
 * by a background lookup from a "keywords" extra, whose answer reaches the main thread through
 * handler. Once a username is known, getData posts it and the reply is parsed into shopInfoModel.
 * initView then binds that reply and copies the shop fields that the chat, collect and share
 * actions read later. Until a reply has been bound, most of those fields are still null.
 */
package com.callano.newhuishangbao.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.adapter.ExpandableGridAdapter;
import com.callano.newhuishangbao.customview.CustomeSwipeRefreshLayout;
import com.callano.newhuishangbao.customview.MyExpandableListView;
import com.callano.newhuishangbao.dbhelper.CollectionDBHelper;
import com.callano.newhuishangbao.model.AllProductModel;
import com.callano.newhuishangbao.model.VolleyInfoModel;
import com.callano.newhuishangbao.model.VolleyProductListModel;
import com.callano.newhuishangbao.model.VolleyShopInfoModel;
import com.callano.newhuishangbao.model.VolleyShopListModel;
import com.callano.newhuishangbao.network.SearchNetwork;
import com.callano.newhuishangbao.util.CommonUtil;
import com.callano.newhuishangbao.util.DialogUtil;
import com.callano.newhuishangbao.util.FastJsonUtils;
import com.callano.newhuishangbao.util.RemoveDupToastUtil;
import com.callano.newhuishangbao.util.SingleRequestQueue;
import com.callano.newhuishangbao.util.UrlUtil;
import com.callano.newhuishangbao.webimage.WebImageView;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopInfoActivity extends BaseActivity implements View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Read from the "newFlag" extra; when true, btn_collection_click shows a refusal toast instead
	 * of saving.
	 */
	private boolean newFlag = false;

	private TextView shop_info_vip_years, shop_info_vip_name;

	private MyExpandableListView expandableGridView;
	private TextView checkShopInfoBtn, checkMoreProduct;
	private CustomeSwipeRefreshLayout refreshLayout;
	private WebImageView shop_info_cmp_logo;

	private ImageView btn_chat_by_QQ, phoneCall;

	/**
	 * Group labels in display order. Index 0 pairs with the tuijians products and index 1 with the
	 * rexiaos products built in initView, so reordering one means reordering the other.
	 */
	final String[] EXPANDABLE_GRIDVIEW_TXT = { "商品推荐", "热销商品"};
	/**
	 * One map per group with the key "txt" holding its label; initModel rebuilds it before each
	 * bind.
	 */
	private List<Map<String, Object>> list;
	private ExpandableGridAdapter adapter;
	private String username;
	private RequestQueue singleQueue = null;

	private VolleyShopInfoModel shopInfoModel = null;
	private VolleyProductListModel.ItemEntity p;
	private VolleyInfoModel.ItemEntity m;
	/**
	 * Per-group product lists given to the adapter; the outer index matches the group index in
	 * list.
	 */
	List<List<AllProductModel>> allProduct = null;
	
	private PopupWindow popupWindow;// 弹出框
	/**
	 * Shop fields copied from the reply in initView and read by the chat, collect and share
	 * actions; they stay null until the first reply is bound.
	 */
	private String userid,company,group,pic_url,address,groupid;
	private Button erweima;
	private String telephone;
	private WebView wiv;
	private Button btn_zixun;
	private String shareUrl;
	private String sharetitle;
	private Button btn_no_data_refresh;
	private LinearLayout inc;
	private LinearLayout layout_bottom_bar_for_shop_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_info_activity);
		Intent i = getIntent();
		username = i.getStringExtra("username");
		newFlag = i.getBooleanExtra("newFlag", false);
		findByID();

		setListener();

		// shareUrl is assigned here unconditionally, so it is never null after onCreate;
		// sharetitle is set only in initView.
		shareUrl = UrlUtil.shopInfoUrl + username;
        // With a username the content shows at once and the fetch starts. Otherwise a non-empty
        // "keywords" extra runs the lookup on a worker thread and hands the result back as message
        // 100, because views may only be changed on the main thread. If both extras are empty,
        // nothing is fetched.
        if(!CommonUtil.isEmpty(username)){
        	refreshLayout.setVisibility(View.VISIBLE);
        	layout_bottom_bar_for_shop_info.setVisibility(View.VISIBLE);
        	wiv.setVisibility(View.GONE);
    		getData();
        }else{
        	final String keywords = i.getStringExtra("keywords");
        	if(!CommonUtil.isEmpty(keywords)){
            	new Thread(){
            		public void run() {
            			String result = SearchNetwork.getIsShopArrive(keywords);
            			Message msg = new Message();
            			msg.obj = result;
            			msg.what = 100;
            			handler.sendMessage(msg);
            		};
            	}.start();
            }
        }
	}

	/**
	 * Must run before setListener. The popup content is inflated once here so its chat and QR
	 * buttons can be wired, and the same window is reused by every showWindow call.
	 */
	private void findByID() {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v1 = layoutInflater.inflate(R.layout.ly_popupwind_goods, null);
		popupWindow=new PopupWindow(v1, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		((TextView) findViewById(R.id.tv_title)).setText("商铺详情");
		inc = (LinearLayout) findViewById(R.id.webviewError);
		btn_no_data_refresh = (Button) findViewById(R.id.btn_no_data_refresh);
		btn_zixun = (Button) v1.findViewById(R.id.btn_zixun);
		erweima = (Button) v1.findViewById(R.id.btn_erwiema);
		checkShopInfoBtn = (TextView) findViewById(R.id.btn_to_shop_detial_intruduce);
		checkMoreProduct = (TextView) findViewById(R.id.btn_shop_info_all_product);
		phoneCall = (ImageView) findViewById(R.id.btn_call_shopper);
		btn_chat_by_QQ = (ImageView) findViewById(R.id.btn_chat_by_QQ);
		shop_info_vip_years = (TextView) findViewById(R.id.shop_info_vip_years);
		shop_info_cmp_logo = (WebImageView) findViewById(R.id.shop_info_cmp_logo);
		shop_info_vip_name = (TextView) findViewById(R.id.shop_info_vip_name);
		expandableGridView = (MyExpandableListView) findViewById(R.id.expandlist_shop_info);
		refreshLayout = (CustomeSwipeRefreshLayout) findViewById(R.id.shop_info_customer_refresh_layout);
		refreshLayout.setColorScheme(R.color.green, R.color.yellow,
				R.color.purple, R.color.oranges);
		wiv = (WebView) findViewById(R.id.wiv);
		layout_bottom_bar_for_shop_info = (LinearLayout) findViewById(R.id.layout_bottom_bar_for_shop_info);

	}

	private void setListener() {
		checkShopInfoBtn.setOnClickListener(this);
		checkMoreProduct.setOnClickListener(this);
		refreshLayout.setOnRefreshListener(this);
		phoneCall.setOnClickListener(this);
		btn_chat_by_QQ.setOnClickListener(this);
		// Returning true consumes the header tap, so groups stay expanded, and a tap on either
		// header opens the full product list for this username.
		expandableGridView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						Intent allProductIntent = new Intent(
								ShopInfoActivity.this, AllProductActivity.class);
						allProductIntent.putExtra("username", username);
						startActivity(allProductIntent);
						return true;
					}
				});

		btn_zixun.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
				// When username matches getVipUserName(), a toast is shown and no chat screen
				// opens.
				if (username.equals(getVipUserName())) {
					RemoveDupToastUtil
					.getInstance().showToast("对不起，您不能和自己聊天", ShopInfoActivity.this);
				}else{
					// The chat screen gets the shop as both item and touser, getVipUserName() as
					// fromuser, and the thumb and telephone that initView copied.
					startActivity(new Intent(ShopInfoActivity.this,
							ChatActivity.class)
                     .putExtra("id", "")
                     .putExtra("sendViewFlag", "f")
                     .putExtra("item", username)
                     .putExtra("moduleid", "4")
                     .putExtra("touser", username)
                     .putExtra("fromuser", getVipUserName())
                     .putExtra("thumb",pic_url)
                     .putExtra("telephone", telephone));
overridePendingTransition(R.anim.slide_right_in,
R.anim.slide_left_out);
				}
			}
		});
		
		erweima.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
				// The QR text carries only the type marker and username, URL-encoded and appended
				// as the text parameter of the QR URL. The finished URL goes to handerweima so the
				// next screen is started from the main thread.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							String s="mbCZHtype=shop"+"&userid="+userid+"&username="+username+"&company="+company+"&group="+group+"&pic_url="+pic_url+"&address="+address+"&groupid="+groupid;
							String erweima = URLEncoder.encode("mbCZHtype=shop"+"&username="+username, "utf-8");
							String resu="http://qr.liantu.com/api.php?text="+erweima;
							Log.i("Application", "resu:" + resu);
							Message ms=new Message();
							ms.obj=resu;
							handerweima.sendMessage(ms);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}) .start();
			}
		});
	}
	
	/**
	 * Main-thread receiver for the keyword lookup (what 100). A non-empty result becomes the
	 * username and share URL and starts the same fetch as the direct path. An empty result hides
	 * the shop views and the bottom bar and shows a bundled HTML page in the web view instead.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				DialogUtil.getInstance().cancle();
				String result = (String) msg.obj;
				View moreLayout = findViewById(R.id.moreLayout);
				if(!CommonUtil.isEmpty(result)){
					wiv.setVisibility(View.GONE);
					moreLayout.setVisibility(View.VISIBLE);
					refreshLayout.setVisibility(View.VISIBLE);
		        	layout_bottom_bar_for_shop_info.setVisibility(View.VISIBLE);
					username = result;
					shareUrl = UrlUtil.shopInfoUrl + result;
					getData();
				}else{
					moreLayout.setVisibility(View.GONE);
					refreshLayout.setVisibility(View.GONE);
					wiv.setVisibility(View.VISIBLE);
					layout_bottom_bar_for_shop_info.setVisibility(View.GONE);
					wiv.loadUrl("file:///android_asset/shopad/shopad.html");
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Requires initModel to have filled list and shopInfoModel to be parsed. It overwrites the
	 * adapter on every refresh.
	 */
	private void initView() {
		shop_info_cmp_logo.setImageWithURL(this, shopInfoModel.getItem()
				.getInfo().getLogo(),R.drawable.shop_info_default_logo);
		shop_info_vip_name.setText(shopInfoModel.getItem().getInfo()
				.getCompany());
		// For example, a year of "3" is shown as 第3年. An empty year leaves the text view as it
		// was.
		String years = shopInfoModel.getItem().getInfo().getYear();
		if(!CommonUtil.isEmpty(years)){
			shop_info_vip_years.setText("第"+years+"年");
		}
		
		// These copies feed the popup actions; sharetitle being set here is what lets
		// btn_pro_share_cilck proceed.
		company = shopInfoModel.getItem().getInfo()
				.getCompany();
		group = shopInfoModel.getItem().getInfo().getGroup();
		pic_url = shopInfoModel.getItem().getInfo().getThumb();
		address = shopInfoModel.getItem().getInfo().getAddress();
		groupid = shopInfoModel.getItem().getInfo().getGroupid();
		telephone = shopInfoModel.getItem().getInfo().getTelephone();
		sharetitle = company;

		List<AllProductModel> allProduct1 = new ArrayList<AllProductModel>();
		List<AllProductModel> allProduct2 = new ArrayList<AllProductModel>();
		allProduct = new ArrayList<List<AllProductModel>>();

		List<VolleyShopInfoModel.ItemEntity.TuijiansEntity> tempTuiJian = shopInfoModel
				.getItem().getTuijians();
		List<VolleyShopInfoModel.ItemEntity.RexiaosEntity> tempReXiao = shopInfoModel
				.getItem().getRexiaos();

		// Both loops copy the same six fields into AllProductModel so the adapter handles one type
		// for both groups. An empty source list gives an empty group rather than a missing one.
		for (int j = 0; j < tempTuiJian.size(); j++) {
			AllProductModel productModel = new AllProductModel();
			productModel.setElite(tempTuiJian.get(j).getElite());
			productModel.setHits(tempTuiJian.get(j).getHits());
			productModel.setItemid(tempTuiJian.get(j).getItemid());
			productModel.setPrice(tempTuiJian.get(j).getPrice());
			productModel.setThumb(tempTuiJian.get(j).getThumb());
			productModel.setTitle(tempTuiJian.get(j).getTitle());
			allProduct1.add(productModel);
		}

		for (int i = 0; i < tempReXiao.size(); i++) {
			AllProductModel productModel = new AllProductModel();
			productModel.setElite(tempReXiao.get(i).getElite());
			productModel.setHits(tempReXiao.get(i).getHits());
			productModel.setItemid(tempReXiao.get(i).getItemid());
			productModel.setPrice(tempReXiao.get(i).getPrice());
			productModel.setThumb(tempReXiao.get(i).getThumb());
			productModel.setTitle(tempReXiao.get(i).getTitle());
			allProduct2.add(productModel);
		}

		allProduct.add(allProduct1);
		allProduct.add(allProduct2);

		adapter = new ExpandableGridAdapter(this, list, allProduct);
		expandableGridView.setAdapter(adapter);
		// With the two labels, this expands groups 0 and 1 so both grids show open.
		for (int i = 0; i < list.size(); i++) {
			expandableGridView.expandGroup(i);
		}
	}

	/**
	 * Builds a fresh list on each call, so a refresh replaces the groups rather than appending to
	 * them.
	 */
	private void initModel() {
		list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < EXPANDABLE_GRIDVIEW_TXT.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("txt", EXPANDABLE_GRIDVIEW_TXT[i]);
			list.add(map);
		}
	}

	/**
	 * Used by the direct load, the keyword path and pull-to-refresh. It opens the progress dialog
	 * and POSTs through the shared queue from SingleRequestQueue.
	 */
	private void getData() {
		DialogUtil.getInstance().createDialog(this);
		singleQueue = SingleRequestQueue.getSingleQueue(this);
		StringRequest shopInfoRequest = new StringRequest(Request.Method.POST,
				UrlUtil.ShopInfoUrl, new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {

						// Both listeners clear the dialog and stop the refresh spinner, so neither
						// stays up after success or failure.
						DialogUtil.getInstance().cancle();
						refreshLayout.setRefreshing(false);
						try {
							// list must exist before initView builds the adapter, and
							// shopInfoModel is assigned before binding. Any exception from parsing
							// or binding is caught and printed after the dialog and spinner are
							// already cleared.
							initModel();
							shopInfoModel = FastJsonUtils.getSingleBean(result,
									VolleyShopInfoModel.class);
							initView();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        DialogUtil.getInstance().cancle();
                        refreshLayout.setRefreshing(false);
                    }
                }) {
			// The body carries only the username, read when Volley builds the request body.
			@Override
			protected java.util.Map<String, String> getParams()
					throws com.android.volley.AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("username", username);
				return params;
			};
		};
		shopInfoRequest.setTag("");
		singleQueue.add(shopInfoRequest);
	}

	public void btn_back_click(View v) {
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}
	
	public void btn_scanning_click(View v) {
		// The popup's chat, QR and collect act on the shop, so it opens only once a shop is known
		// (not while the keyword lookup is pending, nor when no shop was named).
		if (!CommonUtil.isEmpty(username)) {
			showWindow(v);
		}
	}
	
	public void btn_collection_click(View v) {
		popupWindow.dismiss();
		// When newFlag is set, only the toast is shown and nothing is written to the collection
		// database.
		if (newFlag) {
			RemoveDupToastUtil
					.getInstance().showToast("亲，不能收藏自己的店铺哦！", this);
		} else {
			// Built from the fields initView copied, so its values come from the last bound reply.
			VolleyShopListModel.ItemEntity s = new VolleyShopListModel.ItemEntity();
			s.setCompany(company);
			s.setGroup(group);
			s.setGroupid(groupid+"");
			s.setThumb(pic_url);
			s.setAddress(address);
			s.setUsername(username);
			Log.i("Application", "s.username" + s.getUsername());

			CollectionDBHelper c = new CollectionDBHelper(this);
			// Looks for an existing entry for this username before inserting, so a repeat tap
			// shows a toast instead of adding a second row. The boolean returned by insert picks
			// the success or failure toast.
			if (c.isExist(2,username)) {
				RemoveDupToastUtil
						.getInstance().showToast("已经收藏过该商铺了！", this);
			} else {
				if (c.insert(s, getVipUserName())) {
					Toast.makeText(this, "收藏成功", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(this, "收藏失败", Toast.LENGTH_LONG).show();
				}
			}

		}
	}

	public void btn_pro_share_cilck(View v) {
		popupWindow.dismiss();
		// shareUrl is always set by onCreate, so in practice sharetitle decides. Before the first
		// reply is bound, this falls through to the toast.
		if (shareUrl != null && sharetitle != null&&!"".equals(shareUrl)&&!"null".equals(shareUrl)) {
			CommonUtil.showShare(this, sharetitle, "", shareUrl, pic_url);
		} else {
			RemoveDupToastUtil
					.getInstance().showToast("对不起，未获取到分享内容！", this);
		}

	}

	@Override
	public void onClick(View view) {
		// The detail, call and QQ branches read shopInfoModel, which is only set after a reply has
		// been parsed, so until then those taps do nothing.
		if (shopInfoModel == null && view.getId() != R.id.btn_shop_info_all_product) {
			return;
		}
		switch (view.getId()) {
		case R.id.btn_to_shop_detial_intruduce:
			startActivity(new Intent(this, ShopInfoDetialActivity.class)
					.putExtra("ShopInfoData",
							shopInfoModel.getItem().getInfo()));
			break;
		// Prefers the telephone number, falls back to the mobile number, and shows a toast when
		// both are empty.
		case R.id.btn_call_shopper:
			if (!CommonUtil.isEmpty(shopInfoModel.getItem().getInfo()
					.getTelephone())) {
				CommonUtil.makePhoneCall(shopInfoModel.getItem().getInfo()
						.getTelephone(), this);
			} else {
				if (!CommonUtil.isEmpty(shopInfoModel.getItem().getInfo()
						.getMobile())) {
					CommonUtil.makePhoneCall(shopInfoModel.getItem().getInfo()
							.getMobile(), this);
				} else {
					RemoveDupToastUtil
							.getInstance().showToast("哎呀，商家未留下联系方式", this);
				}
			}
			break;

		case R.id.btn_shop_info_all_product:
			startActivity(new Intent(ShopInfoActivity.this,
					AllProductActivity.class).putExtra("username", username));
			break;
		case R.id.btn_chat_by_QQ:
			// The QQ value comes straight from the parsed reply; the empty case is left to
			// CommonUtil.chatByQQ.
			CommonUtil.chatByQQ(this, shopInfoModel.getItem().getInfo()
					.getQq());
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		getData();
	}

	/** 展示弹窗 **/
	private void showWindow(View parent) {
		popupWindow.setFocusable(true);//能够获取焦点
		popupWindow.setOutsideTouchable(true);//点击区域外自动销毁
		// The background drawable is set together with focus and outside touch, so taps outside
		// the popup can dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		WindowManager systemService = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// The popup drops down directly below the tapped view with zero offsets.
		popupWindow.showAsDropDown(parent, 0, 0);
	}

	/**
	 * Starts the QR screen on the main thread with the URL built by the worker thread, passed as
	 * the "erweima" extra.
	 */
	private Handler handerweima = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent i = new Intent(ShopInfoActivity.this, ErWeiMaActivity.class);
			i.putExtra("erweima", msg.obj.toString());
			startActivity(i);
		}
	};
	
}
