/*
 * A two-state toggle view. A click flips the state, plays the right or left translate animation on
 * the inner image, swaps the background, and then reports the new state to the registered
 * callback. setClock applies a state without calling the callback, and isOpen reads it.
 */
package com.callano.newhuishangbao.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.callano.newhuishangbao.R;

public class TargetBtnWeidget extends LinearLayout implements View.OnClickListener{
	/**
	 * It starts false, so the constructor always takes its closed branch, playing the left
	 * animation with the false background.
	 */
	private boolean isOpen = false;
	private Animation rightAnimation;
	private Animation leftAnimation;
	ImageView targetImage;
	View view;
	private TargetBtnCallBack targetBtnCallBack;
	public void setTargetBtnCallBack(TargetBtnCallBack targetBtnCallBack) {
		this.targetBtnCallBack = targetBtnCallBack;
	}
	
	public interface TargetBtnCallBack{
		void callback(boolean isOpen);
	}
	public TargetBtnWeidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setClickable(true);
		this.setClickable(true);
		this.setOnClickListener(this);
		this.setBackgroundResource(R.drawable.targetbtnfalse_bg);
		view = LayoutInflater.from(context).inflate(R.layout.targetbtnweidget_layout, this, true);
		targetImage = (ImageView) view.findViewById(R.id.targetImage);
		// 加载右移动动画
		rightAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.righttranslate);
		// 加载左移动动画
		leftAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.lefttranslate);
		if (isOpen) {
			targetImage.startAnimation(rightAnimation);
			this.setBackgroundResource(R.drawable.targetbtntrue_bg);
		} else {
			targetImage.startAnimation(leftAnimation);
			this.setBackgroundResource(R.drawable.targetbtnfalse_bg);
		}
	}

	@Override
	public void onClick(View v) {
		setClock(!isOpen);
		// The callback runs after setClock, so it receives the new state. It must be registered
		// before the first click, because the field is dereferenced without a check.
		targetBtnCallBack.callback(isOpen);
	}

	/**
	 * Sets the state from code, for example to restore it, without notifying the callback.
	 */
	public void setClock(boolean flag) {
		if (!flag) {
			targetImage.startAnimation(leftAnimation);
			isOpen = flag;
			this.setBackgroundResource(R.drawable.targetbtnfalse_bg);
		} else {
			targetImage.startAnimation(rightAnimation);
			isOpen = flag;
			this.setBackgroundResource(R.drawable.targetbtntrue_bg);
		}
	}

	public boolean isOpen() {
		return isOpen;
	}

}
