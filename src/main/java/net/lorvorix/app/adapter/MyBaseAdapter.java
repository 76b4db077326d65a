package net.lorvorix.app.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the list adapters that show one item type: keeps the context and the list, counts and
 * returns its items, and takes a new list through updateList.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> mList;

	public MyBaseAdapter(Context context, List<T> list) {
		mContext = context;
		mList = list;
	}

	/**
	 * Shows the given list from now on.
	 */
	public void updateList(List<T> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
