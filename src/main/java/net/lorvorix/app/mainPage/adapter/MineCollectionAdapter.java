/*
 * Backs a list of the user's saved items, binding each item to a recycled row and opening a web
 * page when a row is tapped. A row tap builds an Intent for WebPageActivity, choosing a local HTML
 * page and extras by the item's collectType. The row's button sends a cancel request through
 * DataJavaProvider with this adapter as the result listener, and records the tapped row's position
 * in newPosition. When the reply reports success, onResultSuccess removes the entry at newPosition
 * and refreshes the list. A progress dialog is shown before each request and dismissed whenever a
 * result arrives.
 */
package net.lorvorix.app.mainPage.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvorix.distrib.ui.views.QrProgressDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.WebPageActivity;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.data.client.domain.MineCollectItem;
import net.lorvorix.data.client.request.CancelCollectRequest;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;
import net.lorvorix.app.utils.Options;

public class MineCollectionAdapter extends BaseAdapter implements View.OnClickListener, JavaJsonNetwork.IJavaJsonResultListener{
    /**
     * Sent as the request's RequestSequenceId and matched again in onResultSuccess, so the reply
     * can be recognised as the answer to a cancel request.
     */
    private static final int CANCELCOLLECT = 1;
	private Context context;
	private List<MineCollectItem> mList;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private LayoutInflater inflater;
	private int mTypeId = -1;
	private int index;
    /**
     * Index of the row whose button was last tapped; only this one value is kept, and
     * onResultSuccess removes the entry at this index on success.
     */
    private int newPosition;
	public MineCollectionAdapter(Context ctx, List<MineCollectItem> list) {
		this.context = ctx;
		this.mList = list;
		options = Options.getListOptions();
		imageLoader = ImageLoader.getInstance();
		inflater = LayoutInflater.from(ctx);
	}

	/**
	 * Replaces the list reference rather than copying it, so later adds and removals change the
	 * caller's list.
	 */
	public void updateAdapter(List<MineCollectItem> newMessages) {
		this.mList = newMessages;
		notifyDataSetChanged();
	}
	/**
	 * A null argument does nothing and does not refresh; an empty list still refreshes. The
	 * current mList must be non-null here, because addAll is called on it.
	 */
	public void addAdapter(List<MineCollectItem> newMessages) {
		if(newMessages != null){
			if (newMessages.size() > 0) {
				this.mList.addAll(newMessages);
			}
			notifyDataSetChanged();
		}
	}

	public boolean areAllItemsEnabled() {
		return true;
	}

	public boolean isEnabled(int position) {
		return true;
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list view asks for no rows in that case.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList != null ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
    public void showDialog() {
        QrProgressDialog.showProgressDialog(context, context.getResources()
                .getString(R.string.loading));
    }

    public void dismissDialog() {
        QrProgressDialog.removeProgressDialog(context);
    }
    /**
     * Shows the loading dialog first, then sends the request; the dialog is closed in
     * onResultSuccess. The user id comes from StartApp.getUser_2(), so a user must be set before
     * this is called.
     */
    private void cancelBookmark(String collectIdentity,String collectType) {
        showDialog();
        CancelCollectRequest slr = new CancelCollectRequest();
        slr.collectIdentity =collectIdentity;
        slr.collectType = collectType;
        slr.userId = StartApp.getUser_2().userId;
        slr.RequestSequenceId = CANCELCOLLECT;
        slr.request_method = 6;
        DataJavaProvider.getInstance().getJavaCommonRequest(context, slr, this);
    }

    @Override
	public void onClick(View v) {

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        Log.i("tiger","position="+position);
        ViewHodler viewHolder;
		final MineCollectItem sli = mList.get(position);
		// A null entry gets no row view at all.
		if (sli == null) {
			return null;
		}
		// A new row is inflated and its views are looked up only when there is no recycled view; a
		// recycled view brings its holder back through the tag.
		if(convertView == null){
            viewHolder = new ViewHodler();
			convertView = View.inflate(context, R.layout.mine_collection_list, null);
            viewHolder.ivType = (ImageView) convertView.findViewById(R.id.type);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.ivImg = (ImageView) convertView.findViewById(R.id.iv_img);
            viewHolder.tvDes = (TextView) convertView.findViewById(R.id.tv_des);
            viewHolder.tvShopName = (TextView) convertView.findViewById(R.id.tv_shop_name);
            viewHolder.tvButton = (TextView) convertView.findViewById(R.id.tv_button);
            viewHolder.llMark = (LinearLayout) convertView.findViewById(R.id.ll_title);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHodler) convertView.getTag();
        }
        // The shop name is written on every row, so a recycled row never keeps another row's name.
        if("1".equals(sli.collectType)) {
            // Type "1" gets the xiang icon; every other value, including null, gets the wei icon.
            viewHolder.ivType.setBackgroundResource(R.drawable.xiang);
        }else {
            viewHolder.ivType.setBackgroundResource(R.drawable.wei);
        }
        viewHolder.tvShopName.setText(sli.shopName);
        viewHolder.tvName.setText(sli.showName);
        imageLoader.getInstance().displayImage(sli.showImg,viewHolder.ivImg,options);
        viewHolder.tvDes.setText(sli.showDesc);
        // A new listener is attached on every bind, so a recycled row always opens the item it
        // currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,WebPageActivity.class);
                intent.putExtra("serviceUrl", StartApp.JAVA_BASE_TO_SERVICE);
                // Example: an item with collectType "2" opens tastedShop_win.html with goodsId set
                // to its collectIdentity and goodsName set to its showName.
                if("1".equals(sli.collectType)) {
                    intent.putExtra("startUrl","file:///android_asset/widget/html/tastedetail_win.html");

                    intent.putExtra("proxyId",sli.collectIdentity);
                    intent.putExtra("proxyName",sli.showName);
                }else if("2".equals(sli.collectType)){
                    intent.putExtra("startUrl","file:///android_asset/widget/html/tastedShop_win.html");
                    intent.putExtra("goodsId",sli.collectIdentity);
                    intent.putExtra("goodsName",sli.showName);

                }else if("3".equals(sli.collectType)){
                    intent.putExtra("startUrl","file:///android_asset/widget/html/commoditylist_win.html");
                    intent.putExtra("searchKey",sli.showName);
                    intent.putExtra("proxyName",sli.proxyName);
                }
                // An item of any other type starts the activity with only serviceUrl set.
                context.startActivity(intent);
            }
        });
        // The listener captures this row's item and position, so the cancel request and the later
        // removal refer to the same entry.
        viewHolder.tvButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelBookmark(sli.collectIdentity,sli.collectType);
                // This is set after the request has been sent; the entry is only removed later, in
                // onResultSuccess.
                newPosition = position;
            }
        });
		return convertView;
	}

    @Override
    public void onNetworkRequest() {

    }

    @Override
    public void onResultSuccess(JavaCommonResponse responseDTO) {
        // A null response skips all handling but still closes the dialog below.
        if (responseDTO != null) {
            if (responseDTO.result == 1) {
                switch (responseDTO.RequestSequenceId) {
                    case CANCELCOLLECT:
                        // Example: tapping the button on row 2 sets newPosition to 2, and a reply
                        // with result 1 removes the third entry.
                        mList.remove(newPosition);
                        notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }else {
                // On failure, the message shown is looked up in StartApp.exceptionCode by the
                // reply's ErrCode.
                Toast.makeText(context,StartApp.exceptionCode.get(responseDTO.ErrCode),Toast.LENGTH_SHORT).show();
            }
        }
        // Runs for every reply, including a null one, so the dialog opened in cancelBookmark is
        // always closed.
        dismissDialog();
    }
    /**
     * Holds the row's views so that a recycled row does not need to look them up again.
     */
    private class ViewHodler{
        ImageView ivType;
        TextView tvName;
        ImageView ivImg;
        TextView tvDes;
        TextView tvShopName;//店铺名
        TextView tvButton;
        public LinearLayout llMark;
    }
}
