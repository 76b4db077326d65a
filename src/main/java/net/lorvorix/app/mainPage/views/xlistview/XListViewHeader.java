/*
 * Holds a three-state pull header whose owner calls setVisibleHeight as the finger moves and
 * setState as the pull passes or leaves the trigger point. The visible height is the layout height
 * of the inner container, and bottom gravity aligns that container to the header's bottom edge.
 * mState is shared by setState and setNormalHint, so the arrow is animated only on real state
 * changes, and a new normal hint shows at once only while in NORMAL.
 */
package net.lorvorix.app.mainPage.views.xlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.lorvorix.app.R;

/**
 * Pull-down header of XListView: its visible height follows the finger, and the arrow, spinner and
 * hint tell whether releasing will refresh.
 */
public class XListViewHeader extends LinearLayout {
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_REFRESHING = 2;

	private LinearLayout mContainer;
	private ImageView mArrowImageView;
	private ProgressBar mProgressBar;
	private TextView mHintTextView;
	/**
	 * Starts at NORMAL to match the arrow-visible, unrotated look of a fresh header.
	 */
	private int mState = STATE_NORMAL;
	private String mNormalHint;

	/**
	 * The up turn goes from 0 to -180 degrees about the arrow's centre in 180 ms, and the down
	 * turn reverses it; fillAfter keeps the arrow in its end position once the turn is over.
	 */
	private Animation mRotateUpAnim;
	private Animation mRotateDownAnim;

	public XListViewHeader(Context context) {
		super(context);
		// The container starts at height 0, so the header is hidden until pulled.
		mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		setGravity(android.view.Gravity.BOTTOM);

		// These lookups run on the header itself and find the views inside the container, so they
		// must come after addView.
		mArrowImageView = (ImageView) findViewById(R.id.xlistview_header_arrow);
		mHintTextView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
		mProgressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);
		mNormalHint = context.getString(R.string.xlistview_header_hint_normal);

		mRotateUpAnim = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateUpAnim.setDuration(180);
		mRotateUpAnim.setFillAfter(true);
		mRotateDownAnim = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateDownAnim.setDuration(180);
		mRotateDownAnim.setFillAfter(true);
	}

	public RelativeLayout getContent() {
		return (RelativeLayout) findViewById(R.id.xlistview_header_content);
	}

	public TextView getTimeView() {
		return (TextView) findViewById(R.id.xlistview_header_time);
	}

	/**
	 * Replaces the hint shown while pulling, for example "查看历史记录" on chat screens.
	 */
	public void setNormalHint(String hint) {
		mNormalHint = hint;
		if (mState == STATE_NORMAL) {
			mHintTextView.setText(mNormalHint);
		}
	}

	public void setState(int state) {
		// A repeated state returns here, so a running arrow turn is not restarted each time the
		// finger moves.
		if (state == mState)
			return;

		if (state == STATE_REFRESHING) {
			mArrowImageView.clearAnimation();
			mArrowImageView.setVisibility(View.INVISIBLE);
			mProgressBar.setVisibility(View.VISIBLE);
		} else {
			mArrowImageView.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.INVISIBLE);
		}

		switch (state) {
		case STATE_NORMAL:
			// Only READY to NORMAL turns the arrow back down; leaving REFRESHING just drops any
			// rotation.
			if (mState == STATE_READY) {
				mArrowImageView.startAnimation(mRotateDownAnim);
			}
			if (mState == STATE_REFRESHING) {
				mArrowImageView.clearAnimation();
			}
			mHintTextView.setText(mNormalHint);
			break;
		case STATE_READY:
			// The arrow is cleared first so the up turn starts from 0 degrees even if the down
			// turn is still running.
			mArrowImageView.clearAnimation();
			mArrowImageView.startAnimation(mRotateUpAnim);
			mHintTextView.setText(R.string.xlistview_header_hint_ready);
			break;
		case STATE_REFRESHING:
			mHintTextView.setText(R.string.xlistview_header_hint_loading);
			break;
		}
		mState = state;
	}

	public void setVisibleHeight(int height) {
		// Negative heights clamp to 0, e.g. -15 folds the header shut.
		if (height < 0)
			height = 0;
		LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
		lp.height = height;
		mContainer.setLayoutParams(lp);
	}

	public int getVisibleHeight() {
		// The value is never negative, since the container starts at 0 and setVisibleHeight
		// clamps.
		return mContainer.getLayoutParams().height;
	}
}
