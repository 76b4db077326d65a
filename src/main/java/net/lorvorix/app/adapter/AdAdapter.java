/*
 * Pager adapter for a banner of prebuilt views, where each view at index i pairs with the
 * advertisement item at the same index. instantiateItem adds the view to the pager and attaches a
 * click listener bound to that item. On a click, the item's image type selects the target: types
 * "1" to "5" open WebPageActivity on a bundled HTML page, with the service base URL and the item's
 * id (and for some types its name); type "7" opens LoadHtmlActivity on the item's url. Type "6"
 * and any other type do nothing.
 */
package net.lorvorix.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.lorvorix.app.activity.LoadHtmlActivity;
import net.lorvorix.app.activity.WebPageActivity;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.data.client.domain.AdvTopItem;

public class AdAdapter extends PagerAdapter {
    protected static final String TAG = "AdAdapter";
    private List<View> mImageViews;
    private Context ctx;
    private List<AdvTopItem> advertisementlist;

    public AdAdapter(List<View> mImageViews, Context context, List<AdvTopItem> advs) {
        this.mImageViews = mImageViews;
        ctx = context;
        advertisementlist = advs;
    }

    @Override
    public int getCount() {
        // A null view list gives zero pages.
        return mImageViews != null ? mImageViews.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 缓存view少于position的时候不删除，方便在左右滑动的时候，显示正确的数据
        if (mImageViews.size() > position) {
            // Positions past the end of the view list are skipped, so no index error is raised.
            container.removeView(mImageViews.get(position));
        }
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // Uses the older overload that takes a View container and casts it to ViewPager.
        // Out-of-range positions return null.
        if (mImageViews.size() > position) {
            ((ViewPager) container).addView(mImageViews.get(position));
            // advertisementlist is indexed by the same position, so it needs at least as many
            // items as there are views. The listener is replaced each time the page is
            // instantiated.
            mImageViews.get(position).setOnClickListener(new adclick(advertisementlist.get(position)));
            return mImageViews.get(position);
        } else {
            return null;
        }
    }

    /**
     * Captures one advertisement item so that each banner view opens its own target.
     */
    private class adclick implements View.OnClickListener {

        private AdvTopItem data;

        public adclick(AdvTopItem advNameItem) {
            this.data = advNameItem;
        }

        @Override
        public void onClick(View v) {
            Intent it = new Intent();
            // getImgType() is dereferenced before the comparison, so it must be non-null for every
            // item.
            if (data.getImgType().equals("1")) {
                it.setClass(ctx, WebPageActivity.class);
                it.putExtra("startUrl", "file:///android_asset/widget/html/tastedetail_win.html");
                it.putExtra("serviceUrl", StartApp.JAVA_BASE_TO_SERVICE);
                it.putExtra("proxyId", data.mainId);
                it.putExtra("proxyName", data.name);
                ctx.startActivity(it);
            } else if (data.getImgType().equals("2")) {
                it.setClass(ctx, WebPageActivity.class);
                it.putExtra("startUrl", "file:///android_asset/widget/html/tastedShop_win.html");
                it.putExtra("serviceUrl", StartApp.JAVA_BASE_TO_SERVICE);
                it.putExtra("goodsId", data.mainId);
                it.putExtra("goodsName", data.name);
                ctx.startActivity(it);
            } else if (data.getImgType().equals("3")) {
                it.setClass(ctx, WebPageActivity.class);
                // Type "3" and type "5" open the same page and pass only goodsId, with no name.
                it.putExtra("startUrl", "file:///android_asset/widget/html/shopDeta_win.html");
                it.putExtra("serviceUrl", StartApp.JAVA_BASE_TO_SERVICE);
                it.putExtra("goodsId", data.mainId);
                ctx.startActivity(it);
            } else if (data.getImgType().equals("4")) {
                it.setClass(ctx, WebPageActivity.class);
                it.putExtra("startUrl", "file:///android_asset/widget/html/storePreview_win.html");
                it.putExtra("serviceUrl", StartApp.JAVA_BASE_TO_SERVICE);
                it.putExtra("shopId", data.mainId);
                it.putExtra("shopName", data.getName());
                ctx.startActivity(it);
            } else if (data.getImgType().equals("5")) {
                it.setClass(ctx, WebPageActivity.class);
                it.putExtra("startUrl", "file:///android_asset/widget/html/shopDeta_win.html");
                it.putExtra("serviceUrl", StartApp.JAVA_BASE_TO_SERVICE);
                it.putExtra("goodsId", data.mainId);
                ctx.startActivity(it);
            } else if (data.getImgType().equals("6")) {
            } else if (data.getImgType().equals("7")) {
                it.setClass(ctx, LoadHtmlActivity.class);
                // Type "7" loads the item's own url and passes an empty title.
                it.putExtra("url", data.url);
                it.putExtra("title", "");
                ctx.startActivity(it);
            }
        }
    }
}
