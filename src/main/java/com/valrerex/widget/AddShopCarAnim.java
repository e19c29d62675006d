/*
 * Plays a short fly-to-cart effect. A small image is placed at the start view's window position,
 * inside an overlay FrameLayout spanning the decor view. It is then moved toward a target window
 * position and removed when the animation ends. The overlay is created on first use and reused by
 * later animations of the same instance. The context passed in must be an Activity, because the
 * constructor casts it.
 */
package com.valrerex.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 加入购物车动画：一个小点从点击处沿抛物线飞到购物车图标
 */
public class AddShopCarAnim {

	private Activity mActivity;
	/** 盖在整个窗口上的动画层 */
	private FrameLayout mAnimLayer;

	/**
	 * @param context 必须是Activity
	 */
	public AddShopCarAnim(Context context) {
		// A context that is not an Activity fails here with ClassCastException.
		mActivity = (Activity) context;
	}

	/**
	 * @param drawableRes 飞动的小点图片
	 * @param startView   起点View
	 * @param endLocation 终点在窗口中的坐标（getLocationInWindow）
	 */
	public void setAnim(int drawableRes, View startView, int[] endLocation) {
		if (endLocation == null) {
			// Without a target position nothing is added or animated.
			return;
		}
		int[] startLocation = new int[2];
		startView.getLocationInWindow(startLocation);

		final ViewGroup layer = getAnimLayer();
		final ImageView point = new ImageView(mActivity);
		point.setImageResource(drawableRes);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The overlay fills the decor view, so window coordinates can be used directly as margins,
		// placing the image's top-left at the start view's top-left.
		lp.leftMargin = startLocation[0];
		lp.topMargin = startLocation[1];
		layer.addView(point, lp);

		// 水平匀速、竖直加速，合起来是抛物线
		TranslateAnimation moveX = new TranslateAnimation(0, endLocation[0] - startLocation[0], 0, 0);
		moveX.setInterpolator(new LinearInterpolator());
		TranslateAnimation moveY = new TranslateAnimation(0, 0, 0, endLocation[1] - startLocation[1]);
		moveY.setInterpolator(new AccelerateInterpolator());
		// false lets each child keep its own interpolator instead of sharing the set's.
		AnimationSet set = new AnimationSet(false);
		// The image is not left at the end position; onAnimationEnd hides it before removing it.
		set.setFillAfter(false);
		set.addAnimation(moveX);
		set.addAnimation(moveY);
		// The set's duration applies to both child moves, so they start and finish together over
		// 800 ms.
		set.setDuration(800);
		set.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// 动画回调中不能直接移除View，先隐藏，下一帧再移除
				point.setVisibility(View.GONE);
				// Posting defers the removal to a later message on the overlay's thread.
				layer.post(new Runnable() {
					@Override
					public void run() {
						layer.removeView(point);
					}
				});
			}
		});
		point.startAnimation(set);
	}

	private ViewGroup getAnimLayer() {
		if (mAnimLayer == null) {
			ViewGroup decorView = (ViewGroup) mActivity.getWindow().getDecorView();
			mAnimLayer = new FrameLayout(mActivity);
			// Added as the last child of the decor view, the overlay draws above the activity's
			// content.
			decorView.addView(mAnimLayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		return mAnimLayer;
	}
}
