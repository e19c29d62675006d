/*
 * Holds a pullable content view between a refresh header and a load-more footer and shifts all
 * three by the pull distance as the finger moves. dispatchTouchEvent turns finger movement into
 * pullDownY or pullUpY and moves a small state machine from INIT to a release state; lifting the
 * finger starts refreshing or loading and calls the listener, and backTask then animates the views
 * back. The caller must end each operation with refreshFinish or loadmoreFinish, which show the
 * result for a second and then retract. onLayout finds the three children by position on its first
 * call and places them from the current pull distances.
 */
package com.valrerex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveto.dbly.R;

/**
 * 下拉刷新、上拉加载的布局。
 * 子View依次为：0 刷新头（refresh_head），1 实现Pullable的内容View，2 加载更多的底部（load_more）。
 */
public class PullToRefreshLayout extends RelativeLayout {

	// 状态
	private static final int INIT = 0; // 初始
	private static final int RELEASE_TO_REFRESH = 1; // 释放刷新
	private static final int REFRESHING = 2; // 正在刷新
	private static final int RELEASE_TO_LOAD = 3; // 释放加载
	private static final int LOADING = 4; // 正在加载
	/**
	 * DONE lasts after a finished operation until the views are fully retracted or the user pulls
	 * again within the threshold.
	 */
	private static final int DONE = 5; // 完成

	/** 刷新/加载结果：成功 */
	private static final int SUCCEED = 0;

	/**
	 * Refreshing and loading never overlap: a pull the other way is refused while state is
	 * REFRESHING or LOADING.
	 */
	private int state = INIT;
	private OnRefreshListener mListener;

	/** 下拉的距离（>=0） */
	private float pullDownY = 0;
	/** 上拉的距离（<=0） */
	private float pullUpY = 0;
	/**
	 * Y of the previous event, so each move adds only the change since then.
	 */
	private float lastY;
	/** 释放刷新的距离 */
	private float refreshDist = 200;
	/** 释放加载的距离 */
	private float loadmoreDist = 200;
	/** 手指移动与布局移动的比例，拉得越远越难拉 */
	private float radio = 2;
	/** 多点触控时忽略这次移动 */
	private boolean ignoreMove = false;
	/** 本次手势中是否还允许下拉/上拉 */
	private boolean canPullDown = true;
	private boolean canPullUp = true;

	/**
	 * Set once onLayout has looked up the children, so later layouts skip the lookup.
	 */
	private boolean isLayout = false;

	private View refreshView;
	private View pullView;
	private View refreshingView;
	private TextView refreshStateTextView;

	private View pullableView;

	private View loadmoreView;
	private View pullUpView;
	private View loadingView;
	private TextView loadStateTextView;

	public PullToRefreshLayout(Context context) {
		super(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/**
	 * 回弹：正在刷新/加载时停在刷新头/底部的高度，否则收回到0
	 */
	private final Runnable backTask = new Runnable() {
		@Override
		public void run() {
			// While refreshing, a header pulled to at most refreshDist snaps to exactly that
			// height and stops; pulled further, it retracts step by step until a later run snaps
			// it.
			if (state == REFRESHING && pullDownY <= refreshDist) {
				pullDownY = refreshDist;
				requestLayout();
				return;
			}
			if (state == LOADING && -pullUpY <= loadmoreDist) {
				pullUpY = -loadmoreDist;
				requestLayout();
				return;
			}
			// 越远回弹越快
			float speed = 8 + (pullDownY - pullUpY) / 5;
			if (pullDownY > 0) {
				pullDownY = Math.max(0, pullDownY - speed);
			} else if (pullUpY < 0) {
				pullUpY = Math.min(0, pullUpY + speed);
			}
			requestLayout();
			// Reaching zero after a finished operation returns the state to INIT; during a running
			// operation the state is kept.
			if (pullDownY == 0 && pullUpY == 0) {
				if (state != REFRESHING && state != LOADING) {
					changeState(INIT);
				}
				return;
			}
			// Reschedules itself every 10 ms until both distances are zero or it snaps.
			postDelayed(this, 10);
		}
	};

	private void hide() {
		// Removing first keeps at most one backTask chain queued, so repeated calls never retract
		// faster.
		removeCallbacks(backTask);
		post(backTask);
	}

	/**
	 * 刷新结束，0为成功
	 */
	public void refreshFinish(int refreshResult) {
		// Does nothing unless a refresh is running, so late or repeated calls are ignored.
		if (state != REFRESHING) {
			return;
		}
		refreshingView.setVisibility(View.GONE);
		refreshStateTextView.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
		// 显示结果1秒后收回
		postDelayed(new Runnable() {
			@Override
			public void run() {
				// DONE rather than INIT keeps the result text until the header is back at rest,
				// where backTask resets it.
				changeState(DONE);
				hide();
			}
		}, 1000);
	}

	/**
	 * 加载结束，0为成功
	 */
	public void loadmoreFinish(int refreshResult) {
		// Same pattern as refreshFinish, for the footer.
		if (state != LOADING) {
			return;
		}
		loadingView.setVisibility(View.GONE);
		loadStateTextView.setText(refreshResult == SUCCEED ? "加载成功" : "加载失败");
		postDelayed(new Runnable() {
			@Override
			public void run() {
				changeState(DONE);
				hide();
			}
		}, 1000);
	}

	/**
	 * Only INIT resets both header and footer; the other states change just their own view, with
	 * the arrow turned 180 degrees to invite release.
	 */
	private void changeState(int to) {
		state = to;
		switch (state) {
		case INIT:
			refreshStateTextView.setText("下拉刷新");
			pullView.setVisibility(View.VISIBLE);
			pullView.animate().rotation(0).setDuration(100);
			refreshingView.setVisibility(View.GONE);
			loadStateTextView.setText("上拉加载更多");
			pullUpView.setVisibility(View.VISIBLE);
			pullUpView.animate().rotation(0).setDuration(100);
			loadingView.setVisibility(View.GONE);
			break;
		case RELEASE_TO_REFRESH:
			refreshStateTextView.setText("释放立即刷新");
			pullView.animate().rotation(180).setDuration(100);
			break;
		case REFRESHING:
			pullView.setVisibility(View.GONE);
			refreshingView.setVisibility(View.VISIBLE);
			refreshStateTextView.setText("正在刷新...");
			break;
		case RELEASE_TO_LOAD:
			loadStateTextView.setText("释放立即加载");
			pullUpView.animate().rotation(180).setDuration(100);
			break;
		case LOADING:
			pullUpView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadStateTextView.setText("正在加载...");
			break;
		case DONE:
			break;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A new gesture stops any retraction in progress, so the views follow the finger from
			// their current offset.
			lastY = ev.getY();
			removeCallbacks(backTask);
			ignoreMove = false;
			canPullDown = true;
			canPullUp = true;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			// A second finger going down or up makes the next move be skipped, avoiding a jump
			// when the tracked pointer changes.
			ignoreMove = true;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!ignoreMove) {
				// Finger travel is divided by radio, so the layout moves less than the finger.
				float dy = (ev.getY() - lastY) / radio;
				Pullable pullable = (Pullable) pullableView;
				// An existing pull always continues; a new downward pull needs the content at its
				// top and no load in progress.
				if (pullDownY > 0 || (canPullDown && state != LOADING && pullable.canPullDown())) {
					// Clamped between 0 and the layout height.
					pullDownY = Math.min(Math.max(0, pullDownY + dy), getMeasuredHeight());
					if (pullDownY == 0) {
						// 推回原位后交给内容View滚动
						canPullDown = false;
						canPullUp = true;
					}
				} else if (pullUpY < 0 || (canPullUp && state != REFRESHING && pullable.canPullUp())) {
					pullUpY = Math.max(Math.min(0, pullUpY + dy), -getMeasuredHeight());
					if (pullUpY == 0) {
						canPullDown = true;
						canPullUp = false;
					}
				} else {
					// Neither direction applies, so both are enabled again for later moves in this
					// gesture.
					canPullDown = true;
					canPullUp = true;
				}
			} else {
				ignoreMove = false;
			}
			lastY = ev.getY();
			// Resistance grows with distance: radio is 2 at rest and 2 + 2 * tan(pi / 4) = 4 at
			// half the height, and grows without bound near the full height.
			radio = (float) (2 + 2 * Math.tan(Math.PI / 2 / getMeasuredHeight() * (pullDownY - pullUpY)));
			if (pullDownY > 0 || pullUpY < 0) {
				requestLayout();
			}
			if (pullDownY > 0) {
				// Crossing refreshDist toggles between INIT and RELEASE_TO_REFRESH; a DONE header
				// pulled back within the threshold also returns to INIT.
				if (pullDownY <= refreshDist && (state == RELEASE_TO_REFRESH || state == DONE)) {
					changeState(INIT);
				}
				if (pullDownY >= refreshDist && state == INIT) {
					changeState(RELEASE_TO_REFRESH);
				}
			} else if (pullUpY < 0) {
				if (-pullUpY <= loadmoreDist && (state == RELEASE_TO_LOAD || state == DONE)) {
					changeState(INIT);
				}
				if (-pullUpY >= loadmoreDist && state == INIT) {
					changeState(RELEASE_TO_LOAD);
				}
			}
			// 拉动中不把移动交给内容View，防止误触发点击和长按
			if (pullDownY - pullUpY > 8) {
				// e.g. once pulled more than 8 pixels, the content view gets ACTION_CANCEL in
				// place of the move.
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Releasing past the threshold starts the operation and notifies the listener once;
			// any other release only retracts.
			if (state == RELEASE_TO_REFRESH) {
				changeState(REFRESHING);
				if (mListener != null) {
					mListener.onRefresh(this);
				}
			} else if (state == RELEASE_TO_LOAD) {
				changeState(LOADING);
				if (mListener != null) {
					mListener.onLoadMore(this);
				}
			}
			// Runs on every release: during an operation it snaps to the header or footer height,
			// otherwise it retracts to zero.
			hide();
			break;
		}
		// Children still see every event, apart from the moves turned into cancels above.
		super.dispatchTouchEvent(ev);
		// Always consumed, so this layout keeps receiving the whole gesture even when no child
		// handles it.
		return true;
	}

	/**
	 * Finds the arrow, spinner and label inside the header and footer by id; changeState uses all
	 * six.
	 */
	private void initView() {
		pullView = refreshView.findViewById(R.id.pull_icon);
		refreshingView = refreshView.findViewById(R.id.refreshing_icon);
		refreshStateTextView = (TextView) refreshView.findViewById(R.id.state_tv);
		pullUpView = loadmoreView.findViewById(R.id.pullup_icon);
		loadingView = loadmoreView.findViewById(R.id.loading_icon);
		loadStateTextView = (TextView) loadmoreView.findViewById(R.id.loadstate_tv);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Runs once: the children are fixed by index 0, 1 and 2, and child 1 must implement
		// Pullable because dispatchTouchEvent casts it.
		if (!isLayout) {
			refreshView = getChildAt(0);
			pullableView = getChildAt(1);
			loadmoreView = getChildAt(2);
			initView();
			isLayout = true;
		}
		// 头部/底部的第一个子View高度就是释放刷新/加载的距离
		refreshDist = ((ViewGroup) refreshView).getChildAt(0).getMeasuredHeight();
		loadmoreDist = ((ViewGroup) loadmoreView).getChildAt(0).getMeasuredHeight();

		// pullDownY is never negative and pullUpY never positive, so the sum is the signed shift;
		// e.g. pulled down 150, the header ends at 150 and the content starts there.
		int offset = (int) (pullDownY + pullUpY);
		// The header sits just above the content and the footer just below it, so at rest both lie
		// outside the visible area.
		refreshView.layout(0, offset - refreshView.getMeasuredHeight(),
				refreshView.getMeasuredWidth(), offset);
		pullableView.layout(0, offset, pullableView.getMeasuredWidth(),
				offset + pullableView.getMeasuredHeight());
		loadmoreView.layout(0, offset + pullableView.getMeasuredHeight(),
				loadmoreView.getMeasuredWidth(),
				offset + pullableView.getMeasuredHeight() + loadmoreView.getMeasuredHeight());
	}

	/**
	 * 刷新/加载监听
	 */
	public interface OnRefreshListener {
		/** 下拉刷新 */
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		/** 上拉加载 */
		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}
}
