package net.lorvorix.app.community;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.Map;

/**
 * The pages of the emoji panel: page j is the grid the map holds under j (the map is filled after
 * the adapter is made, before it is set on the pager).
 */
public class EmojiViewPagerAdapter extends PagerAdapter {
	private Map<Integer, GridView> mPages;

	public EmojiViewPagerAdapter(Context context, Map<Integer, GridView> pages) {
		mPages = pages;
	}

	@Override
	public int getCount() {
		return mPages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		GridView page = mPages.get(position);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
