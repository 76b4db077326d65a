package net.lorvorix.app.community;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

import java.util.Map;

import net.lorvorix.app.mainPage.adapter.BasePagerAdapter;

/**
 * The pages of the emoji panel: page j is the grid the map holds under j (the map is filled after
 * the adapter is made, before it is set on the pager).
 */
public class EmojiViewPagerAdapter extends BasePagerAdapter {
	private Map<Integer, GridView> mPages;

	public EmojiViewPagerAdapter(Context context, Map<Integer, GridView> pages) {
		super(null);
		mPages = pages;
	}

	@Override
	public int getCount() {
		return mPages.size();
	}

	@Override
	protected View getPage(int position) {
		return mPages.get(position);
	}
}
