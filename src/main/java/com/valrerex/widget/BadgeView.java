/*
 * A bold white TextView badge that wraps a target view. The constructor takes the target out of
 * its parent, puts a FrameLayout in its place at the same index with the same layout params, and
 * adds both the target and the badge to that frame. The badge starts out GONE. Whenever the
 * position code or the margins change, makeLayoutParams rebuilds the frame gravity and margins, so
 * the badge stays anchored to one corner or to the center. The target must already have a parent
 * when the badge is built.
 */
package com.valrerex.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标（如购物车数量）：把目标View包进一个FrameLayout，角标叠在目标上。
 * 创建后默认隐藏，调用show()或setVisibility显示。
 */
public class BadgeView extends TextView {

	// 角标位置
	private static final int POSITION_TOP_LEFT = 1;
	/**
	 * Codes accepted by setBadgePosition; any other value falls back to top right.
	 */
	private static final int POSITION_TOP_RIGHT = 2;
	private static final int POSITION_BOTTOM_LEFT = 3;
	private static final int POSITION_BOTTOM_RIGHT = 4;
	private static final int POSITION_CENTER = 5;

	private int badgePosition = POSITION_TOP_RIGHT;
	/**
	 * Margins in pixels, 5 dip by default; the center position ignores them.
	 */
	private int badgeMarginH;
	private int badgeMarginV;

	/**
	 * @param target 要加角标的View，必须已有父布局
	 */
	public BadgeView(Context context, View target) {
		super(context);
		int padding = dip2px(5);
		setPadding(padding, 0, padding, 0);
		setTextColor(Color.WHITE);
		setTypeface(Typeface.DEFAULT_BOLD);
		setGravity(Gravity.CENTER);
		// Margins are set before applyTo because makeLayoutParams reads them.
		badgeMarginH = badgeMarginV = dip2px(5);
		applyTo(target);
	}

	/**
	 * 用FrameLayout替换目标在父布局中的位置，目标和角标都放进去
	 */
	private void applyTo(View target) {
		// The params are read before removal, so the frame takes over the target's exact slot and
		// size.
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		ViewGroup parent = (ViewGroup) target.getParent();
		// A target without a parent fails here with NullPointerException.
		int index = parent.indexOfChild(target);
		FrameLayout container = new FrameLayout(getContext());
		parent.removeView(target);
		parent.addView(container, index, lp);
		// The target fills the frame, so the frame keeps the target's size and the badge lies over
		// it.
		container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Hidden before it is added, so the badge never shows until show or setVisibility is
		// called.
		setVisibility(View.GONE);
		container.addView(this, makeLayoutParams());
		parent.invalidate();
	}

	/**
	 * 角标位置，2为右上角
	 */
	public void setBadgePosition(int layoutPosition) {
		this.badgePosition = layoutPosition;
		// The new params replace the old ones, and the badge is laid out again inside its frame.
		setLayoutParams(makeLayoutParams());
	}

	/**
	 * 角标离目标边缘的水平、垂直距离（像素）
	 */
	public void setBadgeMargin(int horizontal, int vertical) {
		this.badgeMarginH = horizontal;
		this.badgeMarginV = vertical;
		setLayoutParams(makeLayoutParams());
	}

	/**
	 * 显示角标
	 */
	public void show() {
		setVisibility(View.VISIBLE);
	}

	/**
	 * 按位置和边距生成在FrameLayout中的布局参数
	 */
	private FrameLayout.LayoutParams makeLayoutParams() {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		switch (badgePosition) {
		case POSITION_TOP_LEFT:
			lp.gravity = Gravity.LEFT | Gravity.TOP;
			lp.setMargins(badgeMarginH, badgeMarginV, 0, 0);
			break;
		case POSITION_BOTTOM_LEFT:
			lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
			lp.setMargins(badgeMarginH, 0, 0, badgeMarginV);
			break;
		case POSITION_BOTTOM_RIGHT:
			lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			lp.setMargins(0, 0, badgeMarginH, badgeMarginV);
			break;
		case POSITION_CENTER:
			// Gravity only; no margins are applied in the center.
			lp.gravity = Gravity.CENTER;
			break;
		case POSITION_TOP_RIGHT:
		// Unknown codes are treated as top right.
		default:
			lp.gravity = Gravity.RIGHT | Gravity.TOP;
			// With the defaults the badge sits 5 dip from the top and 5 dip from the right edge.
			lp.setMargins(0, badgeMarginV, badgeMarginH, 0);
			break;
		}
		return lp;
	}

	private int dip2px(int dip) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				getResources().getDisplayMetrics());
	}
}
