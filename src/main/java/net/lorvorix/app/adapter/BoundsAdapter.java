/*
 * List adapter for coupons. Each row shows the price with a styled "￥" sign, a green or gray
 * badge, the name, the validity range, an optional shop name, a use button and collapsible details
 * text. The status and isShowBtn flags apply to every row. They are read during each getView call,
 * so rows already drawn keep their look until they are bound again. Rows reuse recycled views
 * through a ViewHolder stored in the view's tag.
 */
package net.lorvorix.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.lorvorix.app.R;
import net.lorvorix.data.share.domain.BroundBean;

public class BoundsAdapter extends MyBaseAdapter<BroundBean> {
	/** 1表示 可用的优惠券 2表示过期的优惠券*/
	private int status = 1;
	private List<BroundBean> list;
	/**
	 * Used for the text style and the badge drawables. Inflation uses the superclass's mContext
	 * instead.
	 */
	private Context context;
	private boolean isShowBtn;
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;

	}
	public BoundsAdapter(Context context, List<BroundBean> list) {
		super(context, list);
		this.list = list;
		this.context = context;
	}

	public boolean isShowBtn() {
		return isShowBtn;
	}

	public void setShowBtn(boolean isShowBtn) {
		this.isShowBtn = isShowBtn;

	}

	@Override
	public long getItemId(int position) {
		// The id is simply the row position.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		 final BroundBean bean = getItem(position);
		ViewHolder holder;
		// A new view is inflated only when there is nothing to recycle. Otherwise the holder saved
		// in the tag is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.bound_list_item, null);
			holder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvUse = (TextView) convertView.findViewById(R.id.btn_user);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tv_data);
			holder.ivInfo = (ImageView) convertView.findViewById(R.id.iv_info);
			holder.tvInfo = (TextView) convertView.findViewById(R.id.tv_info);
			holder.tvShopName = (TextView) convertView
					.findViewById(R.id.tv_shop_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A final copy so that the click listener below can reach this row's views.
		final ViewHolder viewHolder = holder;
		String str = "￥" + bean.price;
		SpannableString styledText = new SpannableString(str);
		// The span runs from 0 to indexOf("￥") + 1, which covers only the currency sign. For a
		// price of 20 the text is "￥20" and the styled range is [0, 1).
		styledText.setSpan(new TextAppearanceSpan(context,
				R.style.style_sign_text), 0, str.indexOf("￥") + 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.tvMoney.setText(styledText, TextView.BufferType.SPANNABLE);
		// Any status other than 1 gets the gray badge.
		if (status == 1) {
			holder.tvMoney.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.bound_bg_green));
		}else{
			holder.tvMoney.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.bound_bg_gray));
		}
		holder.tvTitle.setText(bean.name);
		holder.tvDate.setText("有效期："+bean.startTime + "-"
				+ bean.endTime);
		// findViewById returns null when the id is missing, hence the null guards. Setting ""
		// keeps a recycled row from showing the previous coupon's shop name.
		if (!TextUtils.isEmpty(bean.shopName)&&holder.tvShopName!=null) {
			holder.tvShopName.setText(bean.shopName);
		}else if(holder.tvShopName!=null){
			holder.tvShopName.setText("");
		}
		if (isShowBtn) {
			holder.tvUse.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE keeps the button's space, so the row layout does not shift.
			holder.tvUse.setVisibility(View.INVISIBLE);
		}
		holder.tvInfo.setText(bean.info);
		// Each bind collapses the details, so a recycled row never starts out expanded. The
		// listener below toggles between collapsed (GONE, to_up) and expanded (VISIBLE, to_down).
		holder.tvInfo.setVisibility(View.GONE);
		holder.ivInfo.setImageResource(R.drawable.to_up);
		holder.ivInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (viewHolder.tvInfo.getVisibility() == View.GONE) {
					viewHolder.tvInfo.setVisibility(View.VISIBLE);
					viewHolder.ivInfo.setImageResource(R.drawable.to_down);
				} else {
					viewHolder.tvInfo.setVisibility(View.GONE);
					viewHolder.ivInfo.setImageResource(R.drawable.to_up);
				}
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's views after the first findViewById lookups, so rebinding skips the lookups.
	 */
	private class ViewHolder {
		public TextView tvMoney;
		public TextView tvDate;
		public TextView tvShopName;
		public TextView tvUse;
		public TextView tvTitle;
		public TextView tvInfo;
		public ImageView ivInfo;

	}
}
