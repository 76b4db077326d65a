/*
 * Lists shop groups found by a search, each row with a photo, the group name with its member
 * count, and the shop owner's contact. Rows are recycled through a view holder stored in the
 * view's tag. The row button sends a set-fan request with handle "add" through DataJavaProvider,
 * with this adapter as the result listener. When the reply arrives, a toast reports success or the
 * mapped error, and the progress dialog opened before the request is closed.
 */
package net.lorvorix.app.mainPage.adapter;

import android.content.Context;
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
import net.lorvorix.app.application.StartApp;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;
import net.lorvorix.data.share.domain.SearchInfo;
import net.lorvorix.data.share.request.SetFansRequest;
import net.lorvorix.app.utils.Options;

public class ShopGroupListAdapter extends BaseAdapter implements View.OnClickListener, JavaJsonNetwork.IJavaJsonResultListener{
    /**
     * Sent as RequestSequenceId and matched in onResultSuccess to recognise the reply to the
     * request sent from the row button.
     */
    private static final int CANCELCOLLECT = 1;
	private Context context;
	private List<SearchInfo> mList;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private LayoutInflater inflater;
	private int mTypeId = -1;
	private int index;
    /**
     * Holds the position of the row whose button was last tapped.
     */
    private int newPosition;
	public ShopGroupListAdapter(Context ctx, List<SearchInfo> list) {
		this.context = ctx;
		this.mList = list;
		options = Options.getListOptions();
		imageLoader = ImageLoader.getInstance();
		inflater = LayoutInflater.from(ctx);
	}

	public void updateAdapter(List<SearchInfo> newMessages) {
		this.mList = newMessages;
		notifyDataSetChanged();
	}
	/**
	 * A null argument does nothing; an empty list still refreshes. mList must be non-null for
	 * addAll.
	 */
	public void addAdapter(List<SearchInfo> newMessages) {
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
     * Shows the loading dialog before sending; the dialog is closed in onResultSuccess. The user
     * id comes from StartApp.getUser_2(), so a user must be set before this is called.
     */
    private void cancelFriends(String ownerId,String ownerTag) {
        showDialog();
        SetFansRequest ar = new SetFansRequest();
        ar.setMethodName("community/setFanBySearch");
        ar.request_method = 1;
        ar.userId = StartApp.getUser_2().userId;
        ar.ownerId = ownerId;
        ar.ownerTag = ownerTag;
        // The request is sent to the community/setFanBySearch method with handle "add", for the
        // owner id and tag of the tapped row.
        ar.handle = "add";
        ar.RequestSequenceId = CANCELCOLLECT;
        DataJavaProvider.getInstance().getJavaCommonRequest(context, ar, this);
    }

    @Override
	public void onClick(View v) {

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        Log.i("tiger","position="+position);
        ViewHodler viewHolder;
		final SearchInfo sli = mList.get(position);
		// A null entry gets no row view.
		if (sli == null) {
			return null;
		}
		// A row is inflated and its views are looked up only when no recycled view is given;
		// otherwise the holder comes back from the tag.
		if(convertView == null){
            viewHolder = new ViewHodler();
			convertView = View.inflate(context, R.layout.shop_group_list, null);
            viewHolder.ivImg = (ImageView) convertView.findViewById(R.id.iv_img);
            viewHolder.tvShopName = (TextView) convertView.findViewById(R.id.tv_shop_name);
            viewHolder.tvShopBoss = (TextView) convertView.findViewById(R.id.tv_shop_boss);

            viewHolder.tvButton = (TextView) convertView.findViewById(R.id.tv_button);
            viewHolder.llMark = (LinearLayout) convertView.findViewById(R.id.ll_title);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHodler) convertView.getTag();
        }
        // Every field is written on each bind, so a recycled row never shows another group's data.
        viewHolder.tvShopBoss.setText("店长："+sli.contact);
        // Example: userName "Alpha" with personCount 12 shows "Alpha(12)".
        viewHolder.tvShopName.setText(sli.userName+"(" + sli.personCount +")");
        imageLoader.getInstance().displayImage(sli.userPhoto,viewHolder.ivImg,options);
        // A new listener is attached on each bind, so the request uses the item the row currently
        // shows.
        viewHolder.tvButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelFriends(sli.user_id,sli.tag);
                // Set after the request has been sent; the list itself is not changed by the
                // reply.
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
        // A null response skips the messages but still closes the dialog below.
        if (responseDTO != null) {
            if (responseDTO.result == 1) {
                switch (responseDTO.RequestSequenceId) {
                    case CANCELCOLLECT:
                        // Success only shows a toast; the rows stay as they are.
                        Toast.makeText(context,"关注成功",Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }else {
                // On failure, the toast text is looked up in StartApp.exceptionCode by the reply's
                // ErrCode.
                Toast.makeText(context,StartApp.exceptionCode.get(responseDTO.ErrCode),Toast.LENGTH_SHORT).show();
            }
        }
        // Runs for every reply, so the dialog opened in cancelFriends is always closed.
        dismissDialog();
    }
    /**
     * Caches the row's views; tvName is never looked up, so it stays null.
     */
    private class ViewHodler{
        ImageView ivImg;
        TextView tvName;
        TextView tvShopName;//店铺名
        TextView tvShopBoss;
        TextView tvButton;
        public LinearLayout llMark;
    }
}
