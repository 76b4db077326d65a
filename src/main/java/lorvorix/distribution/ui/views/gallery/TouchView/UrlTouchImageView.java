/*
 * Shows a network image in a TouchImageView, with a small progress bar in its place while the
 * image loads. Both constructors build the two children through init. setUrl then passes the URL
 * to the shared ImageLoader singleton, and its listener callbacks swap which child is visible: the
 * bar during loading, the image once loading completes or fails, with a fixed failure bitmap on
 * error. The image view starts hidden, so only the bar shows before the first callback.
 */
package lorvorix.distribution.ui.views.gallery.TouchView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import net.lorvorix.app.R;
import net.lorvorix.app.utils.Options;

/**
 * 网络图片预览控件类，内含TouchImageView和加载进度条
 * 
 */
public class UrlTouchImageView extends RelativeLayout {

    protected Context mContext;

    /**
     * Hidden from init until a load completes or fails; getImageView hands it out so callers can
     * work on it directly.
     */
    protected TouchImageView mImageView;

    protected ProgressBar mProgressBar;

    /**
     * Refetched from Options.getListOptions on every download rather than cached once.
     */
    private DisplayImageOptions moptions;

    public UrlTouchImageView(Context ctx) {
        super(ctx);
        mContext = ctx;
        init();

    }

    public UrlTouchImageView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        mContext = ctx;
        init();
    }

    public TouchImageView getImageView() {
        return mImageView;
    }

    /**
     * Order matters in the RelativeLayout: the image view is added first, so the progress bar
     * added after it draws on top.
     */
    protected void init() {
        mImageView = new TouchImageView(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mImageView.setLayoutParams(params);
        addView(mImageView);
        mImageView.setVisibility(GONE);

        mProgressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleSmall);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.addRule(CENTER_VERTICAL);
        // The bar fills the width minus 30 pixels of margin on each side and is centred vertically
        // by the CENTER_VERTICAL rule.
        params1.setMargins(30, 0, 30, 0);
        mProgressBar.setLayoutParams(params1);
        mProgressBar.setIndeterminate(false);
        mProgressBar.setMax(100);
        addView(mProgressBar);
    }

    /**
     * Each call starts a new load; onLoadingStarted hides whatever image was shown before and
     * brings the bar back.
     */
    public void setUrl(String imageUrl) {

        downLoadImage(imageUrl);
    }

    private void downLoadImage(String url) {
        moptions = Options.getListOptions();
        ImageLoader.getInstance().displayImage(url, mImageView, moptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                super.onLoadingStarted(imageUri, view);
                mImageView.setVisibility(GONE);
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                // CENTER draws the failure drawable at its natural size in the middle instead of
                // through the view's matrix.
                mImageView.setScaleType(ImageView.ScaleType.CENTER);
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_decode_failed);
                mImageView.setImageBitmap(bitmap);
                // 显示加载失败的图片
                mImageView.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                // Switching back to MATRIX undoes a CENTER left by an earlier failed load, so the
                // loaded bitmap is drawn through the view's matrix.
                mImageView.setScaleType(ImageView.ScaleType.MATRIX);
                mImageView.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(GONE);
            }
        });
    }

    /**
     * 设置ImageView的ScaleType属性
     * 
     * @param scaleType
     */
    public void setScaleType(ImageView.ScaleType scaleType) {
        // The next load callback overrides this, since failure sets CENTER and success sets
        // MATRIX.
        mImageView.setScaleType(scaleType);
    }
}
