/*
 * Base list adapter that holds the data list and applies the view-holder pattern. getView inflates
 * a row only when no recycled view is offered and stores the subclass's ViewCache in the row's
 * tag. It then passes the cache, item and position to setViewCache for binding.
 */
package net.lorvorix.app.mainPage.views.xlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public abstract class ListAdapter<T> extends BaseAdapter {

	protected List<T> list = null;
	public Context context;
	protected LayoutInflater inflater;
	/**
	 * Cache of the row bound most recently; every getView call overwrites it.
	 */
	ViewCache viewCache = null;
	
	public ListAdapter(Context context, List<T> list){
		this.context = context;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list = list;
	}
	
	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * Ids are list positions, so they change whenever items are inserted or removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getConvertView(inflater);
			viewCache = getViewCache(convertView);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}
		setViewCache(viewCache, list.get(position), position);
		return convertView;
	}
	
	//用户实现
	protected abstract static class ViewCache{
		public TextView title;
		public TextView info;
	}
	protected abstract View getConvertView(LayoutInflater inflater);
	
	protected abstract ViewCache getViewCache(View convertView);
	
	protected abstract void setViewCache(ViewCache viewCache, Object data, int position);
}
