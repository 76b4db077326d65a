/*
 * Binds coupon entries to list rows, choosing one of two row layouts by status and building the
 * condition and count texts, with styled spans when the status is "2". Callers supply the backing
 * list through the constructor, replace it with updateAdapter or append to it with addAdapter, and
 * each of these refreshes the list. Each row's expander button shares a TextView with a
 * BtnOnClickListener, which reveals the info text once and then hides the button.
 */
package net.lorvorix.app.activity.mine.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.lorvorix.app.R;
import net.lorvorix.app.util.CouponListItem;
import net.lorvorix.app.utils.Options;

public class CouponListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Holds the caller's list by reference, so later changes the caller makes to it show up after
	 * the next refresh; it may be null, which getCount treats as empty.
	 */
	private List<CouponListItem> mList;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private LayoutInflater inflater;

	public void updateAdapter(List<CouponListItem> mmList) {
		this.mList = mmList;
		notifyDataSetChanged();
	}

	/**
	 * Appends to the current list, which must therefore be non-null and mutable. A null argument
	 * is ignored without a refresh, and an empty one still triggers a refresh.
	 */
	public void addAdapter(List<CouponListItem> mmList) {
		if (mmList != null) {
			if (mmList.size() > 0) {
				this.mList.addAll(mmList);
			}
			notifyDataSetChanged();
		}
	}

	public CouponListAdapter(Activity context, List<CouponListItem> mList) {
		super();
		this.context = context;
		this.mList = mList;
		options = Options.getListOptions();
		imageLoader = ImageLoader.getInstance();
		inflater = LayoutInflater.from(context);
	}

	public boolean areAllItemsEnabled() {
		return true;
	}

	/**
	 * Every row reports itself as not enabled, so the list does not handle row clicks; the only
	 * interaction is the expander inside each row.
	 */
	public boolean isEnabled(int position) {
		return false;
	}

	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	public Object getItem(int position) {
		return mList != null ? mList.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Builds a new row view on every call and fills it from the entry at this position; a null
	 * entry returns null.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("tiger", "position=" + position);
		CouponListItem cli = mList.get(position);
		if (cli == null) {
			return null;
		}
		View view = null;
		ViewHodler viewHolder = new ViewHodler();
		// Missing counts default to 0; non-empty values must be integer text for Integer.valueOf
		// to parse them.
		int nums = 0;
		int outnums = 0;
		if (!TextUtils.isEmpty(cli.nums)) {
			nums = Integer.valueOf(cli.nums);
		}
		if (!TextUtils.isEmpty(cli.outnums)) {
			outnums = Integer.valueOf(cli.outnums);
		}

		// Statuses "1" and "3" use the open layout, and any other status, including null, uses the
		// closed layout. Both layouts expose the same view ids.
		if ("1".equals(cli.status) || "3".equals(cli.status)) {
			view = View.inflate(context, R.layout.coupon_list_item, null);
			viewHolder.tvInfo = (TextView) view.findViewById(R.id.tv_info);
			viewHolder.btnOpen = (LinearLayout) view.findViewById(R.id.ll_open);
			// With no info text there is nothing to expand, so the expander is hidden.
			if (TextUtils.isEmpty(cli.info)) {
				viewHolder.btnOpen.setVisibility(View.GONE);
			}
			viewHolder.btnOpen.setOnClickListener(new BtnOnClickListener(viewHolder.tvInfo));
			viewHolder.tvInfo.setText(cli.info);
		} else {
			view = View.inflate(context,
					R.layout.coupon_list_item_close, null);
			viewHolder.tvInfo = (TextView) view.findViewById(R.id.tv_info);
			viewHolder.btnOpen = (LinearLayout) view.findViewById(R.id.ll_open);
			if (TextUtils.isEmpty(cli.info)) {
				viewHolder.btnOpen.setVisibility(View.GONE);
			}
			viewHolder.btnOpen.setOnClickListener(new BtnOnClickListener(viewHolder.tvInfo));

			viewHolder.tvInfo.setText(cli.info);
		}
		
		viewHolder.tvName = (TextView) view.findViewById(R.id.tv_shop_name);
		viewHolder.tvMoney = (TextView) view.findViewById(R.id.tv_money);
		viewHolder.tvLimit = (TextView) view.findViewById(R.id.tv_limit);
		viewHolder.tvNums = (TextView) view.findViewById(R.id.tv_nums);
		viewHolder.tvSurplus = (TextView) view.findViewById(R.id.tv_surplus);
		viewHolder.tvTime = (TextView) view.findViewById(R.id.tv_time);

		viewHolder.tvName.setText(cli.name);
		viewHolder.tvMoney.setText(cli.price);
		// For example, lessTotal "100" and price "10" give "满100元即可使用10元优惠券".
		String limit = "满"
				+ cli.lessTotal + "元即可使用" + cli.price + "元优惠券";
		// For status "2", the fixed words are light and the numbers dark. With the example above,
		// the spans are 0–1 light, 1–4 dark ("100"), 4–9 light through the first '用', 9–11 dark
		// ("10"), and 11–15 light from the last '元'.
		if ("2".equals(cli.status)) {
			SpannableString text = new SpannableString(limit);
			text.setSpan(new TextAppearanceSpan(context,
					R.style.style_coupon_light), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			text.setSpan(new TextAppearanceSpan(context,
					R.style.style_coupon_dark), 1, limit.indexOf('元'), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			text.setSpan(new TextAppearanceSpan(context,
					R.style.style_coupon_light), limit.indexOf('元'), limit.indexOf('用')+1,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			text.setSpan(new TextAppearanceSpan(context,
					R.style.style_coupon_dark),limit.indexOf('用')+1, limit.lastIndexOf('元')
					, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			text.setSpan(new TextAppearanceSpan(context,
					R.style.style_coupon_light), limit.lastIndexOf('元'),limit.length()
					, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			viewHolder.tvLimit.setText(text, TextView.BufferType.SPANNABLE);
		}else{
			viewHolder.tvLimit.setText(limit);
		}
		
		// For nums "5" the text is "总计5张": 0–2 light, 2–3 dark up to '张', and 3–4 light.
		String numStr = "总计" + cli.nums + "张";
		if("2".equals(cli.status)){
			SpannableString text2 = new SpannableString(numStr);
			text2.setSpan(new TextAppearanceSpan(context,
					R.style.style_coupon_light), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			text2.setSpan(new TextAppearanceSpan(context,
					R.style.style_coupon_dark), 2, numStr.indexOf('张'), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			text2.setSpan(new TextAppearanceSpan(context,
					R.style.style_coupon_light), numStr.indexOf('张'), numStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			viewHolder.tvNums.setText(text2, TextView.BufferType.SPANNABLE);
		}else{
			viewHolder.tvNums.setText(numStr);
		}
		
		// Remaining count is total minus used, e.g. nums "50" and outnums "12" show "38".
		viewHolder.tvSurplus.setText((nums - outnums) + "");
		viewHolder.tvTime.setText(cli.startTime + "  至  " + cli.endTime);
		return view;
	}

	/**
	 * Holds one row's views only while getView binds them; it is never attached to the row with
	 * setTag.
	 */
	private class ViewHodler {
		TextView tvName, tvMoney, tvLimit, tvNums, tvSurplus, tvTime, tvInfo;
		LinearLayout btnOpen;
	}

	/**
	 * Shows the info text once when the expander is clicked, then removes the expander; nothing
	 * restores it.
	 */
	public class BtnOnClickListener implements View.OnClickListener {
		private TextView tvInfo;

		public BtnOnClickListener(TextView info) {
			this.tvInfo = info;
		}

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_open:
				if (tvInfo.getVisibility() == View.GONE) {
					tvInfo.setVisibility(View.VISIBLE);
				}
				v.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	}

}
