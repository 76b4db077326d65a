/*
 * Fills the store_detail_dis_good_item layout for each DiscountListItem. A row shows the goods
 * image through ImageLoader, the name and description, a current price whose number is styled, a
 * struck-through market price, and a discount badge. A new row is inflated on every call.
 * updateAdapter replaces the list and redraws.
 */
package net.lorvorix.app.mainPage.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.lorvorix.app.R;
import net.lorvorix.app.utils.Options;
import net.lorvorix.data.share.domain.DiscountListItem;

public class StoreDiscountAdapter extends BaseAdapter {
	private List<DiscountListItem> list;
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	public void updateAdapter(List<DiscountListItem> temps) {
		this.list = temps;
		notifyDataSetChanged();
	}

	public StoreDiscountAdapter(Context context, List<DiscountListItem> list) {
		this.context = context;
		this.list = list;
		options = Options.getListOptions();
		imageLoader = ImageLoader.getInstance();
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return null != list ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null != list ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DiscountListItem item = list.get(position);
		convertView = inflater.inflate(R.layout.store_detail_dis_good_item,
				null);
		ImageView ivImage;
		TextView tvName, tvDesc, tvDis, tvMoney, tvMarketMoney;

		ivImage = (ImageView) convertView.findViewById(R.id.iv_good_img);
		tvName = (TextView) convertView.findViewById(R.id.tv_good_name);
		tvDesc = (TextView) convertView.findViewById(R.id.tv_good_des);
		tvDis = (TextView) convertView.findViewById(R.id.tv_discount);
		tvMoney = (TextView) convertView.findViewById(R.id.tv_price);
		tvMarketMoney = (TextView) convertView.findViewById(R.id.tv_order_price);

		imageLoader.displayImage(item.getGoodsImg(), ivImage, options);
		tvName.setText(item.getGoodsName());
		tvDesc.setText(item.getGoodsDesc());
		// The price text is a label, the fullwidth currency sign, the shop price, a slash and the
		// unit. For example, price 12.5 with unit kg ends in "￥12.5/kg".
		String money = "现价:" + "\uffe5" + item.getShopPrice() + "/"
				+ item.getGoodsUnit();
		SpannableString styleMoney = new SpannableString(money);
		// The span runs from just after the currency sign up to, but not including, the first
		// slash. Only the number gets the tv_price_num style, which is "12.5" in the example.
		styleMoney.setSpan(
				new TextAppearanceSpan(context, R.style.tv_price_num),
				money.indexOf("\uffe5") + 1, money.indexOf("/"),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvMoney.setText(styleMoney, BufferType.SPANNABLE);
		tvMarketMoney.setText("原价:"+"\uffe5"+item.getMarketPrice());
		// setFlags replaces all paint flags, so strike-through and anti-aliasing must be set
		// together in one call.
		tvMarketMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
		// A discount string that is not a number throws inside this block. The stack trace is
		// printed and the badge keeps the layout's text, so the rest of the row still shows.
		try {
			if(!TextUtils.isEmpty(item.getDiscount())){
				double dis = Double.valueOf(item.getDiscount());
				// The discount is multiplied by ten and truncated: "0.85" gives 8.5, then 8,
				// followed by the discount character. The span covers only the digits before that
				// character.
				String text = ((int) (dis * 10))+"折";
				SpannableString styledText = new SpannableString(
						text);
				styledText.setSpan(
						new TextAppearanceSpan(context,
								R.style.tv_discount_num), 0,
						text.indexOf("折"),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tvDis.setText(styledText, BufferType.SPANNABLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

}
