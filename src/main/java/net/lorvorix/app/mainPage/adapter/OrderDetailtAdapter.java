/*
 * Shows a list of money records, each row giving a message, a creation time and an amount. Every
 * getView call inflates a fresh row, and amounts that are not negative are coloured red. Row ids
 * come from each record's numeric id string.
 */
package net.lorvorix.app.mainPage.adapter;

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
import net.lorvorix.app.utils.Options;
import net.lorvorix.data.share.domain.RecodesBean;

public class OrderDetailtAdapter extends BaseAdapter {

	private Context context;
	private List<RecodesBean> mList;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private LayoutInflater inflater;
	private int index;
	private String SHARE_GOOD_URL = "http://www.shop.example/goods.php?";

	public OrderDetailtAdapter(Context ctx, List<RecodesBean> list) {
		this.context = ctx;
		this.mList = list;
		if (list!=null){
			Log.d("lorvorix","list的值是："+list);
		}
		options = Options.getListOptions();
		imageLoader = ImageLoader.getInstance();
		inflater = LayoutInflater.from(ctx);
	}


	public void updateAdapter(List<RecodesBean> newMessages) {
		this.mList = newMessages;
		notifyDataSetChanged();
	}

	/**
	 * A null argument does nothing; an empty list still refreshes. mList must be non-null for
	 * addAll.
	 */
	public void addAdapter(List<RecodesBean> newMessages) {
		if(newMessages != null){
			if (newMessages.size() > 0) {
				this.mList.addAll(newMessages);
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList != null ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		try {
			// Example: an id of "42" gives 42, while "abc" or a null id throws and ends in the -1
			// fallback below.
			long mId = Integer.parseInt(mList.get(position).getId());
			return mId;
		} catch (Exception e) {
			// ids that are not numeric fall back to -1
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecodesBean sli=mList.get(position);

		// A row is inflated fresh on every call, so a colour set for an earlier record can never
		// carry over to this one.
		View view  = inflater.inflate(R.layout.order_detail_list_item,null);

		TextView tvName =  (TextView) view.findViewById(R.id.tv_name);
		TextView tvTime =  (TextView) view.findViewById(R.id.tv_time);
		TextView tvNum = (TextView) view.findViewById(R.id.tv_num) ;

		tvName.setText(sli.getMessage());
		tvTime.setText(sli.getCreateTime());

		// Example: "-5.00" keeps the layout's text colour, while "5.00" is shown in red.
		if (!TextUtils.isEmpty(sli.getMoney())){
			if (sli.getMoney().startsWith("-")){

				tvNum.setText(sli.getMoney());

			}else {
				tvNum.setText(sli.getMoney());
				tvNum.setTextColor(context.getResources().getColor(R.color.red));
			}
		}else {
			// An empty or null amount keeps the default colour.
			tvNum.setText(sli.getMoney());
		}
		return view ;
	}
}
