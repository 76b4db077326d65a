/*
 * Lists payment choices, each row with a fixed icon chosen by position, a name, and a check mark
 * drawn to the right of the name. Each getView call inflates a fresh row. setYibiCount rewrites
 * the first entry's name to include a balance.
 */
package net.lorvorix.app.mainPage.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.lorvorix.app.R;
import net.lorvorix.app.bean.PayWayBean;

public class PayWayAdapter extends BaseAdapter {

	private Context context;
	private List<PayWayBean> list;
	private LayoutInflater inflater;
	/**
	 * Icons indexed by row position: position 0 gets yibi, 1 zhifubao, 2 weixin and 3 union. The
	 * list therefore has to hold at most four entries, in that order.
	 */
	private int[] images = new int[4];

	public PayWayAdapter(Context context, List<PayWayBean> list) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
		images[0] = R.drawable.yibi;
		images[1] = R.drawable.zhifubao;
		images[2] = R.drawable.weixin;
		images[3] = R.drawable.union;
	}


	public void updateAdapter(List<PayWayBean> newMessages) {
		this.list = newMessages;
		notifyDataSetChanged();
	}

	public void addAdapter(List<PayWayBean> newMessages) {
		if(newMessages != null){
			if (newMessages.size() > 0) {
				this.list.addAll(newMessages);
			}
			notifyDataSetChanged();
		}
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
	public View getView(int position, View convertView, ViewGroup parent) {
		PayWayBean sli=list.get(position);

		View view  = inflater.inflate(R.layout.pay_way_list_item,null);

		ImageView ivImg =  (ImageView) view.findViewById(R.id.iv_img);

		// The icon is chosen by position, not by the bean, so a reordered list shows mismatched
		// icons.
		ivImg.setImageResource(images[position]);

		TextView tvName =  (TextView) view.findViewById(R.id.tv_name);
		tvName .setText(sli.name);

		Drawable drawable1 = context.getResources().getDrawable(R.drawable.status_checked);
		Drawable normal  = context.getResources().getDrawable(R.drawable.act_mercahnt_check);

		// setCompoundDrawables draws a drawable only within its bounds, so both get their
		// intrinsic minimum size here.
		drawable1 .setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
		normal .setBounds(0, 0, normal.getMinimumWidth(), normal.getMinimumHeight());

		// A checked entry gets the status_checked drawable on its right side; otherwise it gets
		// act_mercahnt_check.
		if(sli.isCheck){
			tvName.setCompoundDrawables(null,null,drawable1,null);
		}else {
			tvName.setCompoundDrawables(null,null,normal,null);
		}
		return view ;
	}

	/**
	 * Rewrites the name of the first entry, so the list must be non-empty. Example: a money value
	 * of 12.5 puts "12.5" into the label after the balance text.
	 */
	public void setYibiCount(Double money) {
		list.get(0).name = "易币支付 (余额  "+money+" 易币)";
		notifyDataSetChanged();
	}
}
