// Stand-in for Android-PullToRefresh's base view, because that library is not served as a jar. A small
// working pull-to-refresh: a vertical layout of a header label over the refreshable view, which takes
// the children declared in XML. Pulled down past a threshold while the view is at its top and let
// go, it shows the refreshing label and calls onRefresh; onRefreshComplete hides the header again.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		/**
		 * Only PULL_FROM_START exists in this stub; the library's Mode also has DISABLED,
		 * PULL_FROM_END, BOTH and others, so no other mode can be set here.
		 */
		PULL_FROM_START
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private final TextView header;
	private final T refreshableView;
	private final int touchSlop;
	private final float threshold;
	private CharSequence lastUpdatedLabel = "";
	/**
	 * The default labels are fixed strings here, where the library reads them from its string
	 * resources.
	 */
	private CharSequence pullLabel = "下拉刷新";
	private CharSequence refreshingLabel = "正在刷新...";
	private CharSequence releaseLabel = "松开刷新";
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> onRefreshListener;
	private boolean refreshing;
	private boolean pulling;
	private float downY;

	/**
	 * This proxy only stores the labels, so a change shows at the next showHeader rather than on a
	 * header already visible; the library's proxy sets them directly on its loading layouts.
	 */
	private final ILoadingLayout loadingLayoutProxy = new ILoadingLayout() {
		@Override
		public void setLastUpdatedLabel(CharSequence label) {
			lastUpdatedLabel = label;
		}

		@Override
		public void setPullLabel(CharSequence label) {
			pullLabel = label;
		}

		@Override
		public void setRefreshingLabel(CharSequence label) {
			refreshingLabel = label;
		}

		@Override
		public void setReleaseLabel(CharSequence label) {
			releaseLabel = label;
		}
	};

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = 64 * context.getResources().getDisplayMetrics().density;
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setVisibility(GONE);
		super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		refreshableView = createRefreshableView(context, attrs);
		super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected final T getRefreshableView() {
		return refreshableView;
	}

	/** The refreshable view is at its top, where a pull starts. */
	protected abstract boolean isReadyForPullStart();

	/** Children declared in XML go into the refreshable view. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		((ViewGroup) refreshableView).addView(child, index, params);
	}

	public ILoadingLayout getLoadingLayoutProxy() {
		return loadingLayoutProxy;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
		// The header disappears at once here, while the library scrolls it back smoothly.
		header.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!refreshing && mode == Mode.PULL_FROM_START && isReadyForPullStart()
					&& event.getY() - downY > touchSlop) {
				pulling = true;
			}
			break;
		default:
			break;
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			return !refreshing && isReadyForPullStart();
		case MotionEvent.ACTION_MOVE:
			if (!pulling && !refreshing && isReadyForPullStart() && event.getY() - downY > touchSlop) {
				pulling = true;
			}
			if (pulling) {
				showHeader(event.getY() - downY >= threshold ? releaseLabel : pullLabel);
			}
			return pulling;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!pulling) {
				return false;
			}
			pulling = false;
			if (event.getActionMasked() == MotionEvent.ACTION_UP && event.getY() - downY >= threshold) {
				refreshing = true;
				showHeader(refreshingLabel);
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh(this);
				}
			} else {
				header.setVisibility(GONE);
			}
			return true;
		default:
			return pulling;
		}
	}

	private void showHeader(CharSequence label) {
		header.setText(lastUpdatedLabel == null || lastUpdatedLabel.length() == 0 ? label
				: label + "\n" + lastUpdatedLabel);
		header.setVisibility(VISIBLE);
	}
}
