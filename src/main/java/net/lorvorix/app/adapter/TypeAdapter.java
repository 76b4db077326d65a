/*
 * Supplies two fixed pages of category names. getCount is the number of PAGES rows. getPage builds
 * a page only once and caches it in mPages, so later calls return the same View. makePage lays the
 * names out in rows of COLUMNS equal cells. The pages come from getPage rather than from the list
 * the base constructor takes, which is null here.
 */
package net.lorvorix.app.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lorvorix.app.R;
import net.lorvorix.app.mainPage.adapter.BasePagerAdapter;

/**
 * Pager of the home page's shop categories: two pages (the host draws two dots), the first with
 * categories 1 to 8 and the second with 9 to 16, each cell showing its R.string.home_typeN name.
 */
public class TypeAdapter extends BasePagerAdapter {
	/**
	 * Each inner array is one page. Eight names over four columns gives two rows a page.
	 */
	private static final int[][] PAGES = {
			{ R.string.home_type1, R.string.home_type2, R.string.home_type3, R.string.home_type4,
					R.string.home_type5, R.string.home_type6, R.string.home_type7, R.string.home_type8 },
			{ R.string.home_type9, R.string.home_type10, R.string.home_type11, R.string.home_type12,
					R.string.home_type13, R.string.home_type14, R.string.home_type15, R.string.home_type16 } };
	private static final int COLUMNS = 4;

	private Context mContext;
	/**
	 * This cache is sized to the page count, and each slot stays null until its page is first
	 * requested.
	 */
	private View[] mPages = new View[PAGES.length];

	public TypeAdapter(Context context) {
		super(null);
		mContext = context;
	}

	@Override
	public int getCount() {
		return PAGES.length;
	}

	@Override
	protected View getPage(int position) {
		if (mPages[position] == null) {
			mPages[position] = makePage(PAGES[position]);
		}
		return mPages[position];
	}

	/**
	 * One page: rows of COLUMNS equally wide cells.
	 */
	private View makePage(int[] names) {
		LinearLayout page = new LinearLayout(mContext);
		page.setOrientation(LinearLayout.VERTICAL);
		LinearLayout row = null;
		for (int i = 0; i < names.length; i++) {
			// A new row starts at every multiple of COLUMNS: i = 0 and i = 4 give two rows of
			// four. With a count that is not a multiple of four, the last row's cells split that
			// row's width among fewer cells.
			if (i % COLUMNS == 0) {
				row = new LinearLayout(mContext);
				row.setOrientation(LinearLayout.HORIZONTAL);
				page.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			TextView cell = new TextView(mContext);
			cell.setText(names[i]);
			cell.setGravity(Gravity.CENTER);
			// The padding is 20 pixels above and below, not density-independent units.
			cell.setPadding(0, 20, 0, 20);
			// A width of 0 with weight 1 splits the row evenly, so four cells each take a quarter.
			row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		}
		return page;
	}
}
