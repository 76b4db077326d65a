/*
 * Binds a list of nearby promotion items to rows of a list view and opens a shop preview page when
 * a row is tapped. The item list is read by getCount, getItem and getView, and getView reuses
 * recycled rows through a holder kept in the view's tag. Each row shows an image, title,
 * description, date range, distance, shop name and one or two badges. The badges come from the
 * item's numeric type and sub-classification strings. Tapping a row starts WebPageActivity with
 * the shop's id and name.
 */
package net.lorvorix.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.WebPageActivity;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.data.json.ShopFansListItem;
import net.lorvorix.app.distribution.DistributionChatActivity;
import net.lorvorix.app.utils.Options;
import net.lorvorix.app.utils.TimeUtil;
import net.lorvorix.data.client.domain.NearActListItem;

public class NearbyFavorableAdapter extends BaseAdapter {

    private Context context;
    /**
     * Stays null when the single-argument constructor is used, so every list access below checks
     * it or relies on getCount reporting zero rows.
     */
    private List<NearActListItem> mList;
    /**
     * A single option set from Options.getListOptions is shared by every image this adapter loads.
     */
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    private LayoutInflater inflater;
    private String mTag;
    private Map<String, Integer> mOfflineMsg = null;
    private int index;

    /**
     * This constructor leaves mList null, so the adapter reports an empty list.
     */
    public NearbyFavorableAdapter(Context context) {
        this.context = context;
        options = Options.getListOptions();
        imageLoader = ImageLoader.getInstance();
        inflater = LayoutInflater.from(context);
    }

    public NearbyFavorableAdapter(Context context, List<NearActListItem> arrayList) {
        this.context = context;
        mList = arrayList;
        options = Options.getListOptions();
        imageLoader = ImageLoader.getInstance();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view never asks getView for a position in
        // that case.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList != null ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so ids change whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        Log.i("tiger", "position=" + position);
        // This reads mList without a null check and depends on getCount having returned zero when
        // the list is absent.
        NearActListItem nli = mList.get(position);
        if (nli == null)
            return null;
        ViewHodler viewHolder;
        // A new row is inflated and its child views are looked up once, then cached in the tag; a
        // recycled row just takes the cached holder back.
        if (convertView == null) {
            viewHolder = new ViewHodler();
            convertView = View
                    .inflate(context, R.layout.info_mess_list_item2, null);
            viewHolder.ivShopImg = (ImageView) convertView.findViewById(R.id.img);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tvDes = (TextView) convertView.findViewById(R.id.tv_descpt);
            viewHolder.tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tvDiscount = (TextView) convertView.findViewById(R.id.tv_discount);
            viewHolder.tvDistance = (TextView) convertView.findViewById(R.id.tv_distance);
            viewHolder.actType = (LinearLayout) convertView.findViewById(R.id.ll_mark);
            viewHolder.actInnerType = (LinearLayout) convertView.findViewById(R.id.ll_inner_type);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHodler) convertView.getTag();
        }

        // displayImage is called even without a URL, so the loader replaces a recycled row's old
        // picture according to the options instead of leaving it in place.
        if (!TextUtils.isEmpty(nli.activeImg)) {
            imageLoader.displayImage(nli.activeImg, viewHolder.ivShopImg, options);
        } else {
            imageLoader.displayImage(null, viewHolder.ivShopImg, options);
        }
        // Every text field is written in both branches, because a recycled row would otherwise
        // keep the previous item's text.
        if (!TextUtils.isEmpty(nli.activeTitle)) {
            viewHolder.tvName.setText(nli.activeTitle);
        } else {
            viewHolder.tvName.setText("");
        }


        if (!TextUtils.isEmpty(nli.activeDes)) {
            viewHolder.tvDes.setText(nli.activeDes);
        } else {
            viewHolder.tvDes.setText("");
        }

        // The date line appears only when both timestamps are present; each is formatted with a
        // month-day pattern and joined with a tilde.
        if (!TextUtils.isEmpty(nli.activeStartTime) && !TextUtils.isEmpty(nli.activeEndTime)) {
            String startTime = TimeUtil.timeStamp2DateEx3(nli.activeStartTime, "MM月dd日");
            String endTime = TimeUtil.timeStamp2DateEx3(nli.activeEndTime, "MM月dd日");
            viewHolder.tvTime.setText("时间:" + startTime + "~" + endTime);
        } else {
            viewHolder.tvTime.setText("");
        }

        // The distance string is shown as received with a unit suffix appended, so "350" displays
        // as 350 followed by that suffix.
        if (!TextUtils.isEmpty(nli.shopDistance)) {
            viewHolder.tvDistance.setText(nli.shopDistance + "米");
        } else {
            viewHolder.tvDistance.setText("");
        }
        if (!TextUtils.isEmpty(nli.shopName)) {
            viewHolder.tvAddress.setText(nli.shopName);
        } else {
            viewHolder.tvAddress.setText("");
        }

        // Activity type badge plus, for some types, a sub-classification badge
        if (viewHolder.actType != null) {
            // Both badge containers are emptied and the discount line hidden on every bind,
            // because rows are recycled; only type 4 makes the discount line visible again.
            viewHolder.actInnerType.removeAllViews();
            viewHolder.actType.removeAllViews();
            viewHolder.tvDiscount.setVisibility(View.GONE);
        }
        if (viewHolder.actType != null && nli.activeType != null) {
            // lp holds the main badge and lp2 the sub-badge; both wrap their content, are centred
            // vertically and have 2-pixel margins.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(2, 2, 2, 2);
            lp.gravity = Gravity.CENTER_VERTICAL;
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp2.gravity = Gravity.CENTER_VERTICAL;
            lp2.setMargins(2, 2, 2, 2);
            // tv is the main badge, white text on a background colour picked per type; tv2 is the
            // optional sub-badge, whose text colour is set per type.
            TextView tv = new TextView(context);
            tv.setPadding(5, 2, 5, 2);
            tv.setTextColor(context.getResources().getColor(R.color.white));
            tv.setTextSize(12);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            TextView tv2 = new TextView(context);
            tv2.setPadding(5, 2, 5, 2);
            tv2.setTextSize(12);
            tv2.setGravity(Gravity.CENTER_VERTICAL);
            // Integer.parseInt throws on a non-numeric type or classification. The catch then
            // skips the addView calls that follow, so the row keeps its cleared badge area.
            try {
                if (!TextUtils.isEmpty(nli.activeType)) {
                    viewHolder.actInnerType.removeAllViews();
                    viewHolder.actType.removeAllViews();
                    viewHolder.tvDiscount.setVisibility(View.GONE);
                    // Types 1 to 5 each set a one-character label and a colour. Any other number
                    // matches no case, yet tv is still added below as an empty, uncoloured view.
                    // For example, "3" with classification "2" gives the cate_type5 badge and the
                    // second sub-label.
                    switch (Integer.parseInt(nli.activeType)) {
                        case 1:

                            tv.setBackgroundColor(context.getResources().getColor(R.color.cate_type1));
                            tv.setText("免");
                            break;
                        case 2:
                            tv.setBackgroundColor(context.getResources().getColor(R.color.cate_type2));
                            tv.setText("折");
                            break;
                        case 3:

                            tv.setBackgroundColor(context.getResources().getColor(R.color.cate_type5));
                            tv.setText("满");
                            // The sub-badge is built only when a classification is present. An
                            // unknown code hides tv2 but still adds it to the inner container as a
                            // gone view.
                            if (!TextUtils.isEmpty(nli.activeClassify)) {
                                tv2.setTextColor(context.getResources().getColor(R.color.cate_type5));
                                tv2.setBackgroundResource(R.drawable.btn_act_btn_green);
                                switch (Integer.parseInt(nli.activeClassify)) {
                                    case 1:
                                        tv2.setText("满就送");
                                        break;
                                    case 2:
                                        tv2.setText("满立减");
                                        break;
                                    case 3:
                                        tv2.setText("满返现");
                                        break;
                                    default:
                                        tv2.setVisibility(View.GONE);
                                        break;
                                }
                                viewHolder.actInnerType.addView(tv2, lp2);
                            }
                            break;
                        case 4:
                            tv.setBackgroundColor(context.getResources().getColor(R.color.cate_type5));
                            tv.setText("券");
                            // Type 4 shows the remaining coupon count from bonusNum, so a bonusNum
                            // of 12 puts 12 between the label's prefix and suffix.
                            viewHolder.tvDiscount.setVisibility(View.VISIBLE);
                            viewHolder.tvDiscount.setText("剩余券数" + nli.bonusNum + "张");
                            break;
                        case 5:

                            tv.setBackgroundColor(context.getResources().getColor(R.color.cate_type3));
                            tv.setText("会");
                            if (!TextUtils.isEmpty(nli.activeClassify)) {
                                tv2.setTextColor(context.getResources().getColor(R.color.light_red));
                                tv2.setBackgroundResource(R.drawable.btn_act_btn_green);
                                switch (Integer.parseInt(nli.activeClassify)) {
                                    case 1:
                                        tv2.setText("会员打折");
                                        break;
                                    case 2:
                                        tv2.setText("会员充值");
                                        break;
                                    case 3:
                                        tv2.setText("会员赠品");
                                        break;
                                    default:
                                        tv2.setVisibility(View.GONE);
                                        break;
                                }
                                viewHolder.actInnerType.addView(tv2, lp2);
                            }
                            break;

                    }
                    // The main badge is added after the switch, so it is attached for every
                    // non-empty type that parses as a number.
                    viewHolder.actType.addView(tv, lp);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A fresh listener is attached on each bind, so a recycled row opens the item it currently
        // shows rather than the one it was created for.
        convertView.setOnClickListener(new MyBtnClick(nli));

        return convertView;
    }

    /**
     * Holds the child views found when a row is first inflated, so rebinding avoids repeated
     * findViewById lookups.
     */
    class ViewHodler {
        TextView tvName, tvDiscount, tvAddress, tvDes, tvDistance, tvTime;
        ImageView ivShopImg;
        LinearLayout actType, actInnerType;
    }

    /**
     * Opens the chat screen for a shop, passing its name as the title, its login name as the user
     * id and its photo as the avatar, with the tag set to "shop".
     */
    private final class BtnGotoChatOnClickListener implements
            View.OnClickListener {

        private ShopFansListItem mShop;
        private int pos;

        public BtnGotoChatOnClickListener(ShopFansListItem shop, int pos) {
            mShop = shop;
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            Intent it1 = new Intent(context,
                    DistributionChatActivity.class);
            it1.putExtra("tag", "shop");
            it1.putExtra("title", mShop.getShopName());
            it1.putExtra("userid", mShop.getLoginName());
            it1.putExtra("avator", mShop.getUserPhoto());
            context.startActivity(it1);
        }

    }

    /**
     * Row click handler that holds the item bound at the time the listener was created.
     */
    class MyBtnClick implements View.OnClickListener {

        private NearActListItem shopItem;

        public MyBtnClick(NearActListItem shopItem) {
            this.shopItem = shopItem;
        }

        @Override
        public void onClick(View arg0) {
            Intent it = new Intent(context, WebPageActivity.class);
            // The preview page is an HTML file bundled in the app's assets, loaded by
            // WebPageActivity; the service base URL and the shop's id and name are passed along as
            // extras for it.
            it.putExtra("startUrl", "file:///android_asset/widget/html/storePreview_win.html");

            it.putExtra("serviceUrl", StartApp.JAVA_BASE_TO_SERVICE);
            it.putExtra("shopId", shopItem.getShopId());
            it.putExtra("shopName", shopItem.getShopName());
            context.startActivity(it);
        }
    }


}
