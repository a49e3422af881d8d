package com.callano.newhuishangbao.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * XListView under the name the boss report screen uses; its listener is XListView's.
 */
public class OverXListView extends XListView {

	public OverXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface XListViewListener extends XListView.XListViewListener {
	}
}
