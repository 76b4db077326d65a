package net.lorvorix.app.test;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;

import com.lorvorix.distrib.ui.views.LoadBmpCompleted;
import com.lorvorix.distrib.ui.views.WinformView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import net.lorvorix.data.client.domain.AdvItem;

/**
 * Turns a home category tile over, like a card about its vertical axis, to its ad picture and
 * back. Both sides sit in one container; the tile shows first.
 */
public class MyNextPageView {
	private static final int HALF_TURN_MS = 500;

	private ViewGroup mContainer;
	private WinformView mTile;
	private ImageView mAdv;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private int mType;

	public MyNextPageView(Context context, ViewGroup container, WinformView tile, ImageView adv) {
		mContainer = container;
		mTile = tile;
		mAdv = adv;
		mAdv.setVisibility(View.GONE);
		mTile.setVisibility(View.VISIBLE);
	}

	public void init(ImageLoader imageLoader, DisplayImageOptions options, int type) {
		mImageLoader = imageLoader;
		mOptions = options;
		mType = type;
	}

	/**
	 * Loads the ad picture into the ad side; once it is there, listener.onLoadCompleted(type).
	 */
	public void setImageUrl(AdvItem item, final LoadBmpCompleted listener) {
		mImageLoader.displayImage(item.getImg(), mAdv, mOptions, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (listener != null) {
					listener.onLoadCompleted(mType);
				}
			}
		});
	}

	/**
	 * Turns the container from start to end degrees (0→90 towards the ad, 180→90 back), then
	 * swaps the sides and finishes the turn: position > -1 shows the ad, -1 the tile.
	 */
	public void applyRotation(final int position, float start, float end) {
		final float centerX = mContainer.getWidth() / 2.0f;
		final float centerY = mContainer.getHeight() / 2.0f;
		Rotate3d rotation = new Rotate3d(start, end, centerX, centerY);
		rotation.setDuration(HALF_TURN_MS);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mContainer.post(new Runnable() {
					@Override
					public void run() {
						Rotate3d second;
						if (position > -1) {
							mTile.setVisibility(View.GONE);
							mAdv.setVisibility(View.VISIBLE);
							second = new Rotate3d(90, 180, centerX, centerY);
						} else {
							mAdv.setVisibility(View.GONE);
							mTile.setVisibility(View.VISIBLE);
							second = new Rotate3d(90, 0, centerX, centerY);
						}
						second.setDuration(HALF_TURN_MS);
						second.setFillAfter(true);
						second.setInterpolator(new DecelerateInterpolator());
						mContainer.startAnimation(second);
					}
				});
			}
		});
		mContainer.startAnimation(rotation);
	}

	/**
	 * Rotation about the Y axis through the centre. Past 90 degrees the back side faces the
	 * viewer, so it is drawn turned by -180 and reads the right way round.
	 */
	private static class Rotate3d extends Animation {
		private final float mFrom;
		private final float mTo;
		private final float mCenterX;
		private final float mCenterY;
		private Camera mCamera;

		Rotate3d(float from, float to, float centerX, float centerY) {
			mFrom = from;
			mTo = to;
			mCenterX = centerX;
			mCenterY = centerY;
		}

		@Override
		public void initialize(int width, int height, int parentWidth, int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
			mCamera = new Camera();
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			float degrees = mFrom + (mTo - mFrom) * interpolatedTime;
			if (degrees > 90) {
				degrees -= 180;
			}
			Matrix matrix = t.getMatrix();
			mCamera.save();
			mCamera.rotateY(degrees);
			mCamera.getMatrix(matrix);
			mCamera.restore();
			matrix.preTranslate(-mCenterX, -mCenterY);
			matrix.postTranslate(mCenterX, mCenterY);
		}
	}
}
