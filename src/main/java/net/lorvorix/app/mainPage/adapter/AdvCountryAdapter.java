package net.lorvorix.app.mainPage.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Banner pager of the local-specialty page: one page for each of the views it is given.
 */
public class AdvCountryAdapter extends BasePagerAdapter {

	public AdvCountryAdapter(Context context, List<View> views) {
		super(views);
	}
}
