/*
 * Binds a list of nearby shops to list rows that show name, description, distance, address,
 * picture, shipping status, tag labels, and buttons for calling and for walking directions.
 * getView builds a row through viewSingleItem the first time and stores a ViewHodler in its tag.
 * Recycled rows go through setSingleItem, which rebinds the views that holder already found. The
 * type id set by setType picks the row layout when a row is inflated, and it also decides whether
 * labels come from the shop's comma-separated activity types or are one label for the chosen
 * category. The navigation and route methods parse string coordinates into LatLng values and hand
 * them to the Baidu map SDK, offering a dialog to install the map app when the app cannot handle
 * the request.
 */
package net.lorvorix.app.mainPage.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.app.R;
import net.lorvorix.data.client.domain.ShopNearbyItem;
import net.lorvorix.data.provider.DataJavaProvider;
import net.lorvorix.app.utils.Options;

/**
 * The adapter keeps the list it is given rather than a copy, along with one type id shared by
 * every row; both are read each time a row is bound.
 */
public class TypeListAdapter extends BaseAdapter {
    private Context context;
    private int index;
    private LayoutInflater inflater;
    private List<ShopNearbyItem> mList;
    private DisplayImageOptions options;
    /**
     * -1 means no category: rows use info_mess_list_item1 with shipping text and per-shop activity
     * tags. Any other value picks info_mess_list_item_c and a single category label.
     */
    private int mTypeId = -1;
    private ImageLoader imageLoader;

    public TypeListAdapter(Context context, List<ShopNearbyItem> mList) {
        this.context = context;
        this.mList = mList;
        // The display options come from Options.getListOptions and are reused for every shop
        // picture that imageLoader loads.
        options = Options.getListOptions();
        imageLoader = ImageLoader.getInstance();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the held reference with the caller's list, so later edits to that list appear after
     * the next notifyDataSetChanged. Passing null makes getCount report 0.
     */
    public void updateAdapter(ArrayList<ShopNearbyItem> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * Appends into whichever list is currently held, so a list passed to the constructor or to
     * updateAdapter is changed in place. A null argument does nothing, and an empty one still
     * triggers a refresh.
     */
    public void addAdapter(ArrayList<ShopNearbyItem> list) {
        if(null != list){
            if(list.size() > 0)
                mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    /**
     * Every row reports enabled, so the list treats each one as clickable, in addition to the
     * phone and navigation views inside it.
     */
    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList != null ? mList.get(position) : null;
    }

    /**
     * The position doubles as the id, so ids do not follow a shop when updateAdapter or addAdapter
     * change the list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the row for the shop at position; a null entry in the list yields a null view.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        Log.i("tiger", "position=" + position);
        ShopNearbyItem sli = mList.get(position);
        if (sli != null) {
            // A fresh row is built and its holder stored in the tag, while a recycled row already
            // carries a holder and only gets its content rebound. A row keeps the layout chosen
            // when it was inflated, so calling setType after rows exist does not change the layout
            // of recycled rows.
            if (convertView == null) {
                ViewHodler viewHolder = new ViewHodler();
                convertView = viewSingleItem(viewHolder, sli);
                convertView.setTag(viewHolder);
            } else {
                ViewHodler viewHolder = (ViewHodler) convertView.getTag();
                setSingleItem(viewHolder, sli);
            }
            view = convertView;
        }
        return view;
    }

    /**
     * Inflates a row, looks up each holder field by view id and binds the shop to it. Every field
     * is null-checked, so a view missing from the chosen layout is simply skipped.
     */
    private LinearLayout viewSingleItem(ViewHodler holder, ShopNearbyItem shopItem) {
        LinearLayout item;
        // Only info_mess_list_item1 is searched for tv_ship. With a type set, tvShip stays null
        // and the shipping block below is skipped. setSingleItem rebinds tvShip the same way.
        if (-1 != mTypeId) {
            item = (LinearLayout) View.inflate(context, R.layout.info_mess_list_item_c, null);
        } else {
            item = (LinearLayout) View.inflate(context, R.layout.info_mess_list_item1, null);
            holder.tvShip = (TextView) item.findViewById(R.id.tv_ship);
        }

        holder.tvNavi = (TextView) item.findViewById(R.id.navi);
        // The navigation view shows only when the shop has a longitude. INVISIBLE rather than GONE
        // keeps its space, so rows with and without it line up.
        if (holder.tvNavi != null && !TextUtils.isEmpty(shopItem.getLongitude())) {
            holder.tvNavi.setOnClickListener(new MyNaviClick(shopItem));
            holder.tvNavi.setVisibility(View.VISIBLE);
        } else if (holder.tvNavi != null) {
            holder.tvNavi.setVisibility(View.INVISIBLE);
        }

        // Both icons get bounds from their minimum size before use, because setCompoundDrawables
        // draws nothing for a drawable whose bounds were never set.
        Drawable leftNormal = context.getResources().getDrawable(R.drawable.ship_normal);
        leftNormal.setBounds(0, 0, leftNormal.getMinimumWidth(), leftNormal.getMinimumHeight());
        Drawable leftChecked = context.getResources().getDrawable(R.drawable.ship_checked);
        leftChecked.setBounds(0, 0, leftChecked.getMinimumWidth(), leftChecked.getMinimumHeight());
        // Any non-empty shipping flag counts as shipping and shows the shop's shipping description
        // with the checked icon. Otherwise the fixed not-supported label is shown with the normal
        // icon.
        if (holder.tvShip != null && !TextUtils.isEmpty(shopItem.getIsShipping())) {
            holder.tvShip.setText(shopItem.getShippingDes());
            holder.tvShip.setCompoundDrawables(leftChecked, null, null, null);
        } else if (holder.tvShip != null) {
            holder.tvShip.setText("暂不支持配送");
            holder.tvShip.setCompoundDrawables(leftNormal, null, null, null);
        }

        holder.tvTitle = (TextView) item.findViewById(R.id.title);
        if (holder.tvTitle != null && !TextUtils.isEmpty(shopItem.getShopName())) {
            holder.tvTitle.setText(shopItem.getShopName());
        }

        holder.tvDescpt = (TextView) item.findViewById(R.id.descpt);
        if (holder.tvDescpt != null && !TextUtils.isEmpty(shopItem.getShopDesc())) {
            holder.tvDescpt.setText(shopItem.getShopDesc());
        }

        holder.tvDistance = (TextView) item.findViewById(R.id.distance);
        if (holder.tvDistance != null && !TextUtils.isEmpty(shopItem.getShopDistance())) {
            // The distance string is shown as given with a metres suffix; for example, "350"
            // becomes "350米".
            holder.tvDistance.setText(shopItem.getShopDistance() + "米");
        }

        holder.tvAddress = (TextView) item.findViewById(R.id.address);
        if (holder.tvAddress != null && !TextUtils.isEmpty(shopItem.getShopAddress())) {
            String str = shopItem.getShopAddress();
            // Drops everything up to and including the first "市". For "北京市海淀区" indexOf gives 2, so
            // the text becomes "海淀区". With no "市", indexOf gives -1, and substring(0) keeps the
            // whole address.
            holder.tvAddress.setText(str.substring(str.indexOf("市") + 1));
        }

        holder.imgAvator = (ImageView) item.findViewById(R.id.img);
        if (holder.imgAvator != null && !TextUtils.isEmpty(shopItem.getShopImg())) {
            // The image loader sets the picture asynchronously with the shared options. A shop
            // without an image URL leaves whatever the inflated layout shows.
            imageLoader.displayImage(shopItem.getShopImg(), holder.imgAvator, options);
        }

        holder.llMark = (LinearLayout) item.findViewById(R.id.mark);
        if (-1 == mTypeId) {
            String types = shopItem.getShopActiveType();
            if (holder.llMark != null && types != null) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(2, 2, 2, 2);
                // A value such as "0,3,5" gives three tags: 福利, 新品 and 券. Java's split drops
                // trailing empty pieces, so "0,3," also gives two pieces.
                String[] typelist = types.split(",");
                if (typelist != null) {
                    for (int i = 0; i < typelist.length; i++) {
                        TextView tv = new TextView(context);
                        tv.setPadding(5, 2, 5, 2);
                        tv.setTextSize(12);
                        tv.setTextColor(context.getResources().getColor(R.color.white));
                        try {
                            // An empty piece inside the list, as in "0,,3", skips the switch but
                            // still adds a blank tag view. A number outside 0 to 5 likewise adds a
                            // tag with no text or colour.
                            if(!TextUtils.isEmpty(typelist[i])){
                                switch (Integer.valueOf(typelist[i])) {
                                    // 1福利（0），2折扣（1），3会员（2），4新品（3），5满减（4）,6优惠券（5）
                                    case 0:
                                        tv.setBackgroundColor(context.getResources().getColor(R.color.cate_type1));
                                        tv.setText("福利");
                                        break;
                                    case 1:
                                        tv.setBackgroundColor(context.getResources().getColor(R.color.cate_type2));
                                        tv.setText("折扣");
                                        break;
                                    case 2:
                                        tv.setBackgroundColor(context.getResources().getColor(R.color.cate_type3));
                                        tv.setText("会员");
                                        break;
                                    case 3:
                                        tv.setBackgroundColor(context.getResources().getColor(R.color.cate_type4));
                                        tv.setText("新品");
                                        break;
                                    case 4:
                                        tv.setBackgroundColor(context.getResources().getColor(R.color.cate_type5));
                                        tv.setText("满减");
                                        break;

                                    case 5:
                                        tv.setBackgroundColor(context.getResources().getColor(R.color.cate_type6));
                                        tv.setText("券");
                                        break;

                                    default:
                                        break;
                                }
                            }
                            holder.llMark.addView(tv, lp);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else {
            // With a category set, each row gets one label naming that category instead of the
            // shop's own tags, and any earlier labels are removed first.
            holder.llMark.removeAllViews();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(2, 2, 2, 2);
            TextView tv = new TextView(context);
            tv.setPadding(5, 2, 5, 2);
            tv.setTextSize(12);
            tv.setTextColor(context.getResources().getColor(R.color.light_red));
            // A green border with light red text is the default. Cases 1 and 2 overwrite both with
            // orange, and an unlisted type id leaves an empty green label.
            tv.setBackgroundResource(R.drawable.border_green);
            switch (mTypeId) {
                case 1:
                    tv.setBackgroundResource(R.drawable.border_orange);
                    tv.setTextColor(context.getResources().getColor(R.color.store_orange));
                    tv.setText("免费WC");
                    break;

                case 2:// 快递
                    tv.setBackgroundResource(R.drawable.border_orange);
                    tv.setTextColor(context.getResources().getColor(R.color.store_orange));
                    tv.setText("代收快递");
                    break;

                case 3:// 环保钱
                    tv.setText("绿色回收");
                    break;

                case 4:// 慈善
                    tv.setText("爱心公益");
                    break;

                default:
                    break;
            }
            holder.llMark.addView(tv, lp);
        }

        holder.phone = (ImageView) item.findViewById(R.id.phone);
        if (holder.phone != null && !TextUtils.isEmpty(shopItem.getShopTel())) {
            // The phone icon is shown only for shops with a number.
            holder.phone.setVisibility(View.VISIBLE);
            holder.phone.setOnClickListener(new MyPhoneClick(shopItem));
        } else if (holder.phone != null) {
            // GONE removes the icon's space entirely, unlike the INVISIBLE navigation view.
            holder.phone.setVisibility(View.GONE);
        }

        return item;
    }

    /**
     * Rebinds a recycled row through the views its holder already found, so no findViewById runs
     * here. It follows the same visibility and tag rules as viewSingleItem.
     */
    private void setSingleItem(ViewHodler holder, ShopNearbyItem shopItem) {
        if (holder.tvNavi != null && !TextUtils.isEmpty(shopItem.getLongitude())) {
            holder.tvNavi.setOnClickListener(new MyNaviClick(shopItem));
            holder.tvNavi.setVisibility(View.VISIBLE);
        } else if (holder.tvNavi != null) {
            holder.tvNavi.setVisibility(View.INVISIBLE);
        }

        // Each icon is loaded only for the branch that uses it and gets its bounds before
        // setCompoundDrawables, for the same reason as when the row was built.
        if (holder.tvShip != null && !TextUtils.isEmpty(shopItem.getIsShipping())) {
            Drawable leftChecked = context.getResources().getDrawable(R.drawable.ship_checked);
            leftChecked.setBounds(0, 0, leftChecked.getMinimumWidth(), leftChecked.getMinimumHeight());
            holder.tvShip.setText(shopItem.getShippingDes());
            holder.tvShip.setCompoundDrawables(leftChecked, null, null, null);
        } else if (holder.tvShip != null) {
            Drawable leftNormal = context.getResources().getDrawable(R.drawable.ship_normal);
            leftNormal.setBounds(0, 0, leftNormal.getMinimumWidth(), leftNormal.getMinimumHeight());
            holder.tvShip.setText("暂不支持配送");
            holder.tvShip.setCompoundDrawables(leftNormal, null, null, null);
        }

        if (holder.tvTitle != null && !TextUtils.isEmpty(shopItem.getShopName())) {
            holder.tvTitle.setText(shopItem.getShopName());
        }

        if (holder.tvDescpt != null && !TextUtils.isEmpty(shopItem.getShopDesc())) {
            holder.tvDescpt.setText(shopItem.getShopDesc());
        }

        if (holder.tvDistance != null && !TextUtils.isEmpty(shopItem.getShopDistance())) {
            holder.tvDistance.setText(shopItem.getShopDistance() + "米");
        }

        if (holder.tvAddress != null && !TextUtils.isEmpty(shopItem.getShopAddress())) {
            // Here the address is set in full, without the city trimming applied when the row was
            // first built.
            holder.tvAddress.setText(shopItem.getShopAddress());
        }

        if (holder.imgAvator != null && !TextUtils.isEmpty(shopItem.getShopImg())) {
            imageLoader.displayImage(shopItem.getShopImg(), holder.imgAvator, options);
        }

        if (-1 == mTypeId) {
            String types = shopItem.getShopActiveType();
            if (holder.llMark != null) {
                // Clears tags left by the shop this recycled row showed before.
                holder.llMark.removeAllViews();
            }
            if (holder.llMark != null && types != null) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(2, 2, 2, 2);
                String[] typelist = types.split(",");
                if (typelist != null) {
                    for (int i = 0; i < typelist.length; i++) {
                        TextView tv = new TextView(context);
                        tv.setPadding(5, 2, 5, 2);
                        tv.setTextSize(12);
                        tv.setTextColor(context.getResources().getColor(R.color.white));
                        try {
                            // 1福利（0），2折扣（1），3会员（2），4新品（3），5满减（4）,6优惠券（5）
                            switch (Integer.parseInt(typelist[i])) {
                                case 0:
                                    tv.setBackgroundColor(context.getResources().getColor(R.color.cate_type1));
                                    tv.setText("福利");
                                    break;

                                case 1:
                                    tv.setBackgroundColor(context.getResources().getColor(R.color.cate_type2));
                                    tv.setText("折扣");
                                    break;

                                case 2:
                                    tv.setBackgroundColor(context.getResources().getColor(R.color.cate_type3));
                                    tv.setText("会员");
                                    break;

                                case 3:
                                    tv.setBackgroundColor(context.getResources().getColor(R.color.cate_type4));
                                    tv.setText("新品");
                                    break;

                                case 4:
                                    tv.setBackgroundColor(context.getResources().getColor(R.color.cate_type5));
                                    tv.setText("满减");
                                    break;

                                case 5:
                                    tv.setBackgroundColor(context.getResources().getColor(R.color.cate_type6));
                                    tv.setText("优惠券");
                                    break;
                                default:
                                    break;

                            }
                            holder.llMark.addView(tv, lp);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else {
            // The row's previous label is removed before the single category label is added, so a
            // recycled row never shows two.
            holder.llMark.removeAllViews();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(2, 2, 2, 2);
            TextView tv = new TextView(context);
            tv.setPadding(5, 2, 5, 2);
            tv.setTextSize(12);
            tv.setTextColor(context.getResources().getColor(R.color.light_red));
            tv.setBackgroundResource(R.drawable.border_green);
            // Types 1 and 2 switch to orange, as in viewSingleItem.
            switch (mTypeId) {
                case 1:
                    tv.setBackgroundResource(R.drawable.border_orange);
                    tv.setTextColor(context.getResources().getColor(R.color.store_orange));
                    tv.setText("免费WC");
                    break;

                case 2:// 快递
                    tv.setBackgroundResource(R.drawable.border_orange);
                    tv.setTextColor(context.getResources().getColor(R.color.store_orange));
                    tv.setText("代收快递");
                    break;

                case 3:// 环保钱
                    tv.setText("绿色回收");
                    break;

                case 4:// 慈善
                    tv.setText("爱心公益");
                    break;

                default:
                    break;
            }
            holder.llMark.addView(tv, lp);
        }

        if (holder.phone != null && !TextUtils.isEmpty(shopItem.getShopTel())) {
            holder.phone.setVisibility(View.VISIBLE);
            // A new listener is attached on each bind, so a click dials the shop the row shows now
            // and not the one it showed before recycling.
            holder.phone.setOnClickListener(new MyPhoneClick(shopItem));
        } else if (holder.phone != null) {
            holder.phone.setVisibility(View.GONE);
        }
    }

    /**
     * Only stores the id and does not call notifyDataSetChanged. The new value reaches rows as
     * they are inflated or rebound after that.
     */
    public void setType(int typeid) {
        this.mTypeId = typeid;
    }


    /**
     * Parses both coordinate pairs and opens bike navigation in the Baidu map app, from 我的位置 to
     * the shop. Only BaiduMapAppNotSupportNaviException brings up the install dialog. A null or
     * unparsable coordinate string is caught by the outer block and only logged.
     */
    public void startNavi(String myLat, String myLon, String toLat, String toLon,String shopName) {
        try {
            LatLng pt1 = new LatLng(Double.parseDouble(myLat), Double.parseDouble(myLon));
            LatLng pt2 = new LatLng(Double.parseDouble(toLat), Double.parseDouble(toLon));

            // 构建 导航参数
            NaviParaOption para = new NaviParaOption().startPoint(pt1).endPoint(pt2).startName("我的位置").
                    endName(shopName);
            try {
                BaiduMapNavigation.openBaiduMapBikeNavi(para, context);
            } catch (BaiduMapAppNotSupportNaviException e) {
                e.printStackTrace();
                showDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens navigation in the web map rather than the app, so it never shows the install dialog.
     * Any failure, unparsable coordinates included, is only logged.
     */
    public void startWebNavi(String myLat, String myLon, String toLat, String toLon) {
        try {
            LatLng pt1 = new LatLng(Double.parseDouble(myLat), Double.parseDouble(myLon));
            LatLng pt2 = new LatLng(Double.parseDouble(toLat), Double.parseDouble(toLon));
            // 构建 导航参数
            NaviParaOption para = new NaviParaOption().startPoint(pt1).endPoint(pt2);
            BaiduMapNavigation.openWebBaiduMapNavi(para, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The coordinates are parsed outside the try, so a NumberFormatException or
     * NullPointerException from a bad string reaches the caller. MyNaviClick catches those and
     * shows its GPS toast. Only a failure while opening the walking route leads to the install
     * dialog.
     */
    public void startRoutePlanWalking(String myLat, String myLon, String toLat, String toLon, String shopName) {
        LatLng ptStart = new LatLng(Double.parseDouble(myLat), Double.parseDouble(myLon));
        LatLng ptEnd = new LatLng(Double.parseDouble(toLat), Double.parseDouble(toLon));
        RouteParaOption para = new RouteParaOption().startPoint(ptStart)
                .startName("我的位置").endPoint(ptEnd).endName(shopName);
        try {
            BaiduMapRoutePlan.openBaiduMapWalkingRoute(para, context);
        } catch (Exception e) {
            e.printStackTrace();
            showDialog();
        }
    }

    /**
     * Uses the same parsing and failure handling as startRoutePlanWalking, but asks the map app
     * for a driving route.
     */
    public void startRoutePlanDriving(String myLat, String myLon, String toLat, String toLon, String shopName) {
        LatLng ptStart = new LatLng(Double.parseDouble(myLat), Double.parseDouble(myLon));
        LatLng ptEnd = new LatLng(Double.parseDouble(toLat), Double.parseDouble(toLon));
        RouteParaOption para = new RouteParaOption().startPoint(ptStart)
                .endPoint(ptEnd).endName(shopName);
        try {
            BaiduMapRoutePlan.openBaiduMapDrivingRoute(para, context);
        } catch (Exception e) {
            e.printStackTrace();
            showDialog();
        }
    }

    /**
     * Uses the same parsing and failure handling as the walking route. For transit it also
     * requests the map app's recommended bus strategy.
     */
    public void startRoutePlanTransit(String myLat, String myLon, String toLat, String toLon, String shopName) {
        LatLng ptStart = new LatLng(Double.parseDouble(myLat), Double.parseDouble(myLon));
        LatLng ptEnd = new LatLng(Double.parseDouble(toLat), Double.parseDouble(toLon));
        RouteParaOption para = new RouteParaOption().startPoint(ptStart).startName("我的位置")
                .endPoint(ptEnd).endName(shopName).busStrategyType(RouteParaOption.EBusStrategyType.bus_recommend_way);
        try {
            BaiduMapRoutePlan.openBaiduMapTransitRoute(para, context);
        } catch (Exception e) {
            e.printStackTrace();
            showDialog();
        }
    }

    /**
     * The dialog is built on the adapter's context, which must be an Activity for an AlertDialog
     * to show. Confirm passes the context to the SDK helper for getting the latest Baidu map app,
     * and cancel only closes the dialog.
     */
    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                OpenClientUtil.getLatestBaiduMapApp(context);
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    private void addBookmark(String shop_id, int pos) {

    }

    private void cancelBookmark(String shop_id, int pos) {

    }

    private final class BtnOnClickListener implements View.OnClickListener {
        private String uid;
        private String shopName;
        private String shop_id;

        public BtnOnClickListener(String uid, String shopName, String shop_id) {
            this.uid = uid;
            this.shopName = shopName;
            this.shop_id = shop_id;
        }

        @Override
        public void onClick(View v) {

        }

    }

    private final class BtnBookMarkOnClickListener implements View.OnClickListener {
        private String bookmark;
        private String user_id;
        private int pos;

        public BtnBookMarkOnClickListener(String bookmark, String user_id, int pos) {
            this.bookmark = bookmark;
            this.user_id = user_id;
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            // The value "c" routes to cancelBookmark; any other value, null included, routes to
            // addBookmark, since "c".equals handles null.
            if ("c".equals(bookmark)) {
                cancelBookmark(user_id, pos);
            } else {
                addBookmark(user_id, pos);
            }
        }
    }

    private class MyBtnClick implements View.OnClickListener {
        private int mShopid;

        public MyBtnClick(int shopid) {
            this.mShopid = shopid;
        }

        @Override
        public void onClick(View arg0) {
        }
    }

    /**
     * Caches one row's child views so a recycled row is rebound without searching its layout
     * again. viewSingleItem fills it once per inflated row, and getView reads it back from the
     * row's tag.
     */
    private class ViewHodler {
        ImageView imgAvator;
        TextView tvTitle;
        TextView tvDescpt;
        TextView tvDistance;
        TextView tvAddress;

        TextView tvOnums;
        TextView tvGnums;

        ImageView phone;

        TextView tvDetail;

        TextView tvShip;
        TextView tvNavi;

        View llBookAdd;

        public LinearLayout llMark;
    }

    /**
     * Holds the shop the row was bound to, so the click routes to that shop's coordinates and
     * name.
     */
    private class MyNaviClick implements View.OnClickListener {
        private ShopNearbyItem shopItem;

        public MyNaviClick(ShopNearbyItem shopItem) {
            this.shopItem = shopItem;
        }

        @Override
        public void onClick(View arg0) {
            // The start point is the user position stored under the "lat" and "lng" settings, and
            // the end point is the shop's latitude and longitude. A missing longitude, or any
            // exception thrown while parsing or starting the route, ends in the GPS toast.
            if (!TextUtils.isEmpty(shopItem.getLongitude())) {
                String lat = DataJavaProvider.getInstance().getSettingsValue("lat");
                String lng = DataJavaProvider.getInstance().getSettingsValue("lng");

                try {
                    startRoutePlanWalking(lat, lng, shopItem.getLatitude(), shopItem.getLongitude(),shopItem.getShopName());
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "GPS信息有误", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "GPS信息有误", Toast.LENGTH_SHORT).show();
            }
        }

    }

    private class MyPhoneClick implements View.OnClickListener {
        private ShopNearbyItem shopItem;

        public MyPhoneClick(ShopNearbyItem shopItem) {
            this.shopItem = shopItem;
        }

        @Override
        public void onClick(View arg0) {
            // ACTION_CALL dials at once instead of opening the dialer, which on Android requires
            // the CALL_PHONE permission. The shop number is appended to "tel:" unchanged.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + shopItem.getShopTel()));
            context.startActivity(intent);
        }

    }
}
