/*
 * Shows a shop's details from the serialized ShopInfoData intent extra in three tabs, and places
 * the shop on a Baidu map. Each radio-group change swaps one of three fragments into a single
 * container. onCreate reads the extra first because the map setup and the default tab both use it.
 * Each tab fragment is created on its first selection, with the same extra in its arguments, and
 * is reused after that. The map frame is visible only on the address tab, and the MapView is
 * passed the activity's resume, pause and destroy calls.
 */
package com.callano.newhuishangbao.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.fragment.ShopInfoAddressFragment;
import com.callano.newhuishangbao.fragment.ShopInfoCredibityFragment;
import com.callano.newhuishangbao.fragment.ShopInfoIntrductFragment;
import com.callano.newhuishangbao.model.VolleyShopInfoModel;
import com.callano.newhuishangbao.util.CommonUtil;

/**
 * 商家信息
 * com.callano.newhuishangbao.activity
 */
public class ShopInfoDetialActivity extends BaseActivity implements
  View.OnClickListener, RadioGroup.OnCheckedChangeListener {
  private Context context = this;
  private LinearLayout backBtn;
  private TextView topTitle;
  private RadioGroup radioBtnGroup;
  private FrameLayout mapframelayout;


  private VolleyShopInfoModel.ItemEntity.InfoEntity shopInfoData;
  private ShopInfoAddressFragment FAddress;
  private ShopInfoIntrductFragment FIntroduce;
  private ShopInfoCredibityFragment FCredibity;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_shop_info_detial);
    getWindow()
      .setFormat(PixelFormat.TRANSLUCENT);
    // The cast assumes the extra was stored as this entity type. initBMap calls
    // shopInfoData.getMap() directly, so the screen cannot start without this extra.
    shopInfoData = (VolleyShopInfoModel.ItemEntity.InfoEntity) getIntent()
      .getSerializableExtra("ShopInfoData");

    findByID();
    setListener();
    initBMap();


    setDefaultFragment();
  }
  
  
  
  
  /**
   * Shows the introduction tab at start-up. The instance is kept in FIntroduce so that choosing
   * that tab later reuses it instead of creating a second one.
   */
  private void setDefaultFragment() {
    FragmentManager fm = getFragmentManager();
    FragmentTransaction transaction = fm.beginTransaction();
    FIntroduce = new ShopInfoIntrductFragment();
    
    
    
    Bundle data = new Bundle();//数据
    data.putSerializable("ShopInfoData", shopInfoData);
    FIntroduce.setArguments(data);//fragment需要的数据放在bundle中,再传入fragment中
    
    transaction.replace(R.id.shop_info_detial_fragment, FIntroduce);
    transaction.commit();
  }


  private void findByID() {
    backBtn = (LinearLayout) findViewById(R.id.btn_vip_info_btn);
    topTitle = (TextView) findViewById(R.id.vip_top_title);
    topTitle.setText("公司信息");

    radioBtnGroup = (RadioGroup) findViewById(R.id.radio_btn_group);
    mapframelayout = (FrameLayout) findViewById(R.id.mapframelayout);
  }


  private void setListener() {
    backBtn.setOnClickListener(this);
    radioBtnGroup.setOnCheckedChangeListener(this);
  }

  @Override
  public void onClick(View v) {

    switch (v.getId()) {
    case R.id.btn_vip_info_btn: {
      finish();
      break;
    }
    default:
      break;
    }

  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    
    FragmentManager fm = getFragmentManager();
    FragmentTransaction transaction = fm.beginTransaction();
    // Each case first hides or shows the map frame. It creates its fragment only while the field
    // is still null, then replaces whatever the container holds. An unknown id falls to default
    // and commits an empty transaction.
    switch (checkedId) {
    case R.id.btn_all_bussiness_bill_list:
      mapframelayout.setVisibility(View.GONE);
      if (FIntroduce == null) {
        FIntroduce = new ShopInfoIntrductFragment();
        
        
        
        Bundle data = new Bundle();//数据
        data.putSerializable("ShopInfoData", shopInfoData);
        FIntroduce.setArguments(data);//fragment需要的数据放在bundle中,再传入fragment中
      }
      transaction.replace(R.id.shop_info_detial_fragment, FIntroduce);

      break;
    case R.id.btn_input_bussiness_bill_list:
      mapframelayout.setVisibility(View.GONE);
      if (FCredibity == null) {
        FCredibity = new ShopInfoCredibityFragment();
        
        
        Bundle data1 = new Bundle();//数据
        data1.putSerializable("ShopInfoData", shopInfoData);
        FCredibity.setArguments(data1);//fragment需要的数据放在bundle中,再传入fragment中
        
      }
      transaction.replace(R.id.shop_info_detial_fragment, FCredibity);
      break;
    case R.id.btn_output_bussiness_bill_list:
      // Only the address tab shows the map frame; the other two tabs hide it again.
      mapframelayout.setVisibility(View.VISIBLE);
      if (FAddress == null) {
        FAddress = new ShopInfoAddressFragment();
        

        Bundle data2 = new Bundle();//数据
        data2.putSerializable("ShopInfoData", shopInfoData);
        FAddress.setArguments(data2);//fragment需要的数据放在bundle中,再传入fragment中
      }
      transaction.replace(R.id.shop_info_detial_fragment, FAddress);
      break;

    default:
      break;
    }

    transaction.commit();


  }
  
  MapView mMapView = null;
  BaiduMap mBaidumap = null;
  RoutePlanSearch mSearch = null;
  GeoCoder citySearch = null;
  LatLng ptlocation = null;
  LocationClient mLocClient;
  boolean isFirstLoc = true;
  BitmapDescriptor mCurrentMarker;
  
  private void initBMap() {
    mMapView = (MapView) findViewById(R.id.map_cmp_locaiton_baidumapsView);
    mBaidumap = mMapView.getMap();
    mBaidumap.setMyLocationEnabled(true);
    Button button = new Button(context);  

    LatLng  mapLatLng = null;
    // setWidth takes pixels: the screen width less 80.
    button.setWidth(getWindowManager().getDefaultDisplay().getWidth() - 80);
    // The value is expected as "longitude,latitude". A value with no comma, or with a part that is
    // not a number, throws during the split or the parse.
    String mapLatLngStr = shopInfoData.getMap();
    if (!CommonUtil.isEmpty(mapLatLngStr)){
      String strs[] = mapLatLngStr.split(",");
      double   x_location  = Double.parseDouble(strs[0]);//经度
      double   y_location = Double.parseDouble(strs[1]);//纬度
      // LatLng takes latitude first, so the two parts are swapped: "120.5,36.4" becomes
      // LatLng(36.4, 120.5).
      mapLatLng = new LatLng(y_location,x_location);
      button.setText(""+shopInfoData.getAddress());  
    } else {

      // Without coordinates, the marker and bubble use this fixed point, and the bubble shows a
      // no-coordinates notice instead of the address.
      mapLatLng = new LatLng(36.399273, 120.520198);
      button.setText("暂无商家坐标地址");  
    }

    button.setBackgroundResource(R.drawable.popup);  

    
    // The button becomes a bubble anchored at the point. The last argument is the window's
    // vertical offset in pixels from that point.
    InfoWindow mInfoWindow = new InfoWindow(button,mapLatLng,-47);
    mBaidumap.showInfoWindow(mInfoWindow);
    
    
    BitmapDescriptor bitmap = BitmapDescriptorFactory
      .fromResource(R.drawable.icon_marka);
    //构建MarkerOption，用于在地图上添加Marker
    OverlayOptions option2 = new MarkerOptions()
      .position(mapLatLng)
      .icon(bitmap);
    //在地图上添加Marker，并显示
    mBaidumap.addOverlay(option2);
    // Animates the view to the same point used by the marker and the bubble.
    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(mapLatLng);
    mBaidumap.animateMapStatus(u);
    
  }
  
  
  
  @Override
  public void onResume() {
    // Forwards each lifecycle change to the Baidu MapView. mMapView is set in onCreate through
    // initBMap, so it is not null here.
    mMapView.onResume();
    super.onResume();
  }

  @Override
  public void onPause() {
    mMapView.onPause();
    super.onPause();
  }

  @Override
  public void onDestroy() {
    mMapView.onDestroy();
    // Cleared after destroy so that the released view is not used again.
    mMapView = null;
    super.onDestroy();
  }

}
