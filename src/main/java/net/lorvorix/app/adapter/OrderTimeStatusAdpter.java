/*
 * Shows an order's status timeline, one row per OrderInfoListBean with its time and status
 * description. The last row in the list is drawn with a green dot and green text, and every
 * earlier row with a gray dot, black description and gray time. updateAdapter swaps in a new list
 * and redraws.
 */
package net.lorvorix.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.lorvorix.app.R;
import net.lorvorix.app.utils.Options;
import net.lorvorix.data.client.domain.OrderInfoListBean;

public class OrderTimeStatusAdpter extends BaseAdapter {

	private List<OrderInfoListBean> list;
	private DisplayImageOptions option;
	private ImageLoader imageLoader;
	private Context context;
	private LayoutInflater inflater;

	/**
	 * Replaces the reference without copying; a null list makes getCount return 0.
	 */
	public void updateAdapter(List<OrderInfoListBean> list){
		this.list = list;
		notifyDataSetChanged();
	}

	public OrderTimeStatusAdpter(Context context, List<OrderInfoListBean> orderbeanlist){
		this.context = context;
		this.list = orderbeanlist;
		this.option = Options.getListOptions();
		this.imageLoader = ImageLoader.getInstance();
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}
	
	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates a fresh view on every call and ignores convertView, so no text or colour
		// carries over between rows. An empty statusDesc or time leaves the layout's default text.
		final OrderInfoListBean item = list.get(position);
		View view=inflater.inflate(R.layout.appointment_time_status_item,null,false);
		TextView tv_time=(TextView) view.findViewById(R.id.tv_time);
		ImageView iv_status=(ImageView) view.findViewById(R.id.iv_status);
		TextView tv_reason=(TextView) view.findViewById(R.id.tv_reason);
		if(!TextUtils.isEmpty(item.statusDesc)){
			tv_reason.setText(item.statusDesc);
		}
		if(!TextUtils.isEmpty(item.time))
			tv_time.setText(item.time+"");
		// Only the final position is highlighted: with 3 entries, position 2 turns green; with 1
		// entry, the single row is green.
		if(position==list.size()-1){
			iv_status.setImageResource(R.drawable.point_green);
			tv_reason.setTextColor(Color.parseColor("#6bb93e"));
			tv_time.setTextColor(Color.parseColor("#6bb93e"));
		}else{
			iv_status.setImageResource(R.drawable.point_gray);
			tv_reason.setTextColor(Color.BLACK);
			tv_time.setTextColor(Color.GRAY);
		}

		return view;
		
	}
	
	
}
