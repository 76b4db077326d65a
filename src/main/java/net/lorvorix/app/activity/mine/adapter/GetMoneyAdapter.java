/*
 * Shows money records as rows with message, time and amount text, formatting positive amounts with
 * a "+" prefix and red text. The list can be replaced with updateAdapter or extended with
 * addAdapter, and each call refreshes the list. Row ids come from each record's id field.
 */
package net.lorvorix.app.activity.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.lorvorix.app.R;
import net.lorvorix.app.data.json.GetMoneyListItem;
import net.lorvorix.app.utils.Options;

public class GetMoneyAdapter extends BaseAdapter {
	private Context context;
	private List<GetMoneyListItem> mList;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private LayoutInflater inflater;

	public void updateAdapter(List<GetMoneyListItem> mmList) {
		this.mList = mmList;
		notifyDataSetChanged();
	}

	/**
	 * Appends to the current list, which must be non-null and mutable. A null argument is ignored,
	 * and an empty one still refreshes.
	 */
	public void addAdapter(List<GetMoneyListItem> mmList) {
		if (mmList != null) {
			if (mmList.size() > 0) {
				this.mList.addAll(mmList);
			}
			notifyDataSetChanged();
		}
	}

	private int index;

	public GetMoneyAdapter(Context context, List<GetMoneyListItem> mList) {
		this.context = context;
		this.mList = mList;
		if (mList != null) {
			Log.d("lorvorix", "list的值是：" + mList);
		}
		options = Options.getListOptions();
		imageLoader = ImageLoader.getInstance();
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	public Object getItem(int position) {
		return mList != null ? mList.get(position) : null;
	}

	/**
	 * Returns the record's own id; any exception, such as a null list or an out-of-range position,
	 * yields -1.
	 */
	public long getItemId(int position) {
		long a;
		try {
			a = mList.get(position).id;
		} catch (Exception e) {
			a = -1L;
		}

		return a;
	}

	/**
	 * Inflates a new order_detail_list_item row for each position. A non-empty money value must
	 * parse as a double, or Double.valueOf throws.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		final GetMoneyListItem mCallList = mList.get(position);
		View view = inflater.inflate(R.layout.order_detail_list_item, null);
		TextView tvName = (TextView) view.findViewById(R.id.tv_name);
		TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
		TextView tvNum = (TextView) view.findViewById(R.id.tv_num);

		tvName.setText(mCallList.message);
		tvTime.setText(mCallList.addtime);
		// A positive amount gets a "+" prefix and red text, e.g. "5" becomes "+5". Zero, negative
		// or empty values are shown as given. Decimal amounts such as "5.00" are compared the same
		// way.
		if (!TextUtils.isEmpty(mCallList.money)) {
			if (Double.valueOf(mCallList.money) > 0) {
				tvNum.setText("+" + mCallList.money);
				tvNum.setTextColor(context.getResources().getColor(R.color.red));
			} else {
				tvNum.setText(mCallList.money);
			}
		} else {
			tvNum.setText(mCallList.money);
		}

		return view;
	}

}
