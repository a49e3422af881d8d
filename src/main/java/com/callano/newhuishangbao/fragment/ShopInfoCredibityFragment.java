/*
 * Shows a shop's company record and hides table rows whose values are missing. onCreateView pulls
 * an InfoEntity from the arguments under "ShopInfoData", inflates fragment_shop_info_credibity,
 * binds views in findByID and fills them in setInfoData, which must run after the binding.
 * setInfoData decides row visibility and row backgrounds together, so the table's look depends on
 * which fields arrive empty.
 */
package com.callano.newhuishangbao.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import com.callano.newhuishangbao.Interface.ShopInfoStrategyInterface;
import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.model.VolleyShopInfoModel;
import com.callano.newhuishangbao.util.CommonUtil;

public class ShopInfoCredibityFragment extends Fragment implements ShopInfoStrategyInterface 
{
	private VolleyShopInfoModel.ItemEntity.InfoEntity infoData;
	private TextView cmpName;
	private TextView shopperName;
	private TextView sheHeJiGou;
	private TextView zhiShu;
	private TextView years;
	private TextView address;
	private TableRow tableRow1_shop_info;
	private TableRow tableRow2_shop_info;
	private TableRow tableRow3_shop_info;
	private TableRow tableRow4_shop_info;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		Bundle bundle = getArguments();
		infoData = (VolleyShopInfoModel.ItemEntity.InfoEntity) bundle.getSerializable("ShopInfoData");
		View view = inflater.inflate(R.layout.fragment_shop_info_credibity, container, false);
		findByID(view);
		setInfoData(getActivity().getApplicationContext(), infoData);
		return view;
	}

	private void findByID(View v) 
	{
		cmpName = (TextView) v.findViewById(R.id.tv_cmp_name);
		shopperName = (TextView) v.findViewById(R.id.tv_cmp_shopper);
		sheHeJiGou = (TextView) v.findViewById(R.id.tv_sheHeJiGou);
		zhiShu = (TextView) v.findViewById(R.id.tv_zhishu);
		years = (TextView) v.findViewById(R.id.tv_years);
		address = (TextView) v.findViewById(R.id.tv_address);
		tableRow1_shop_info = (TableRow) v.findViewById(R.id.tableRow1_shop_info);
		tableRow2_shop_info = (TableRow) v.findViewById(R.id.tableRow2_shop_info);
		tableRow3_shop_info = (TableRow) v.findViewById(R.id.tableRow3_shop_info);
		tableRow4_shop_info = (TableRow) v.findViewById(R.id.tableRow4_shop_info);
	}

	@Override
	public void setInfoData(Context context, VolleyShopInfoModel.ItemEntity.InfoEntity infoData) 
	{
		cmpName.setText(infoData.getCompany());
		shopperName.setText(infoData.getTruename());
		sheHeJiGou.setText(infoData.getCnnic());
		// When CommonUtil.isEmpty reports the vip value empty, tableRow2_shop_info is hidden
		// rather than left with blank text.
		if (!CommonUtil.isEmpty(infoData.getVip())) 
		{
			zhiShu.setText(infoData.getVip());
		} 
		else 
		{
			tableRow2_shop_info.setVisibility(View.GONE);		
		}
		// The year check reads row 2's visibility, so it has to come after the vip branch. For
		// example, with vip empty and year "5": row 2 is hidden, years shows 第5年, row 3 takes
		// shop_info_table_out_stroke and row 4 takes shop_info_table_out_stroke_grey.
		if (!CommonUtil.isEmpty(infoData.getYear())) 
		{
			years.setText("第"+infoData.getYear()+"年");
			if(tableRow2_shop_info.getVisibility()==View.GONE)
			{
				tableRow3_shop_info.setBackgroundDrawable(getResources().getDrawable(R.drawable.shop_info_table_out_stroke));
				tableRow4_shop_info.setBackgroundDrawable(getResources().getDrawable(R.drawable.shop_info_table_out_stroke_grey));
			}
		} 
		else
		{
			// With no year, row 3 is hidden and the row backgrounds keep the values set in the
			// layout.
			tableRow3_shop_info.setVisibility(View.GONE);
		}
		address.setText(infoData.getArea());
	}

}
