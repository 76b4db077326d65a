/*
 * Renders a group chat as a list in which each message row is inflated from one of two layouts,
 * chosen by whether the sender's id matches the logged-in user's id. Callers fill the message list
 * through setData or either addData method, and each of these triggers a redraw. getView then
 * picks the layout through getItemViewType, fills in the avatar and name, and fills the row body
 * according to the message content type. It also adds a time label worked out from the gap to the
 * previous message. Taps on a row's image go to the listener set through setListener, together
 * with that row's message.
 */
package net.lorvorix.app.community;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvorix.distrib.ui.views.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.app.R;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.util.EmojiUtil;
import net.lorvorix.app.utils.IntervalUtil;
import net.lorvorix.app.utils.TimeUtil;
import net.lorvorix.data.share.domain.ChatGroupItem;

public class ChatGroupAdapter extends BaseAdapter{

    private LayoutInflater mInflater;
    /**
     * Backing list for every row. setData stores the caller's list reference as it is, so later
     * changes the caller makes to that list show up on the next redraw.
     */
    private List<ChatGroupItem> mData = new ArrayList<ChatGroupItem>();
    private Context context;
    private String mUserPhotoInfo;
    /**
     * Set through setListener. The click handler that getView attaches to each row's image calls
     * it.
     */
    private ImageViewOnClickListener listener;
    public ChatGroupAdapter(Context context)
    {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
    }
    public void setData(List<ChatGroupItem> list)
    {
        this.mData = list;
        notifyDataSetChanged();
    }
    /**
     * Puts a page of messages in front of the current ones. The current messages are appended to
     * the incoming list, and that list becomes the backing list. For incoming [a, b] and current
     * [c, d] the result is [a, b, c, d]. The passed list itself is modified.
     */
    public void addData(List<ChatGroupItem> list)
    {
        list.addAll(mData);
        this.mData = list;
        notifyDataSetChanged();
    }
    /**
     * 添加个数据
     */
    public void addData(int position, ChatGroupItem data) {
        mData.add(position, data);
        notifyDataSetChanged();
    }
    public int getCount() {
        // A null backing list counts as zero rows.
        return mData == null ? 0 : this.mData.size();
    }

    /**
     * Returns null when the list is null or empty. Otherwise the position must be within range.
     */
    public ChatGroupItem getItem(int position) {
        return mData == null||mData.size() == 0  ? null : this.mData.get(position);
    }
    /**
     * Values of a message's content type, which getView's switch uses to decide what the row body
     * shows. Types 4 and 6 leave the inflated layout as it is.
     */
    public static final short CHAT_CONTENT_TYPE_TEXT = 1;
    public static final short CHAT_CONTENT_TYPE_IMAGE = 2;
    public static final short CHAT_CONTENT_TYPE_RED_PACKET = 3;
    public static final short CHAT_CONTENT_TYPE_VIDEO = 4;
    public static final short CHAT_CONTENT_EXIT_COMMUNITY = 5;
    public static final short CHAT_CONTENT_TYPE_AUDIO = 6;
    public static final short CHAT_CONTENT_TYPE_RED_PACKET_ME = 7;
    public static final short CHAT_CONTENT_TYPE_RED_PACKET_OTHER = 8;

    /**
     * Row view types returned by getItemViewType. getViewTypeCount reports 2 to match them.
     */
    public static final short TYPE_ME = 0;
    public static final short TYPE_OTHER = 1;
    public long getItemId(int id) {
        return id;
    }

    /**
     * A row is TYPE_ME when TextUtils.equals finds the sender id equal to the logged-in user's id.
     * Under that test two null ids also count as equal.
     */
    public int getItemViewType(int position) {
        ChatGroupItem lModel = getItem(position);
        String lUserId = lModel.getFromUserId();
        int type = TextUtils.equals(lUserId, StartApp.getUser_2().userId) ? TYPE_ME : TYPE_OTHER;
        return type;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
    /**
     * Holds the child views looked up in a freshly inflated row. getView builds a new one on each
     * call and does not store it in the view's tag.
     */
    private class ViewHolderChat {
        public LinearLayout ll_user_info;
        public TextView tv_redpacket;
        public CircleImageView riv_avatar;
        public TextView tv_name;
        public TextView tv_position;
        public TextView tv_chat_bubble_text;
        public ImageView iv_img;
        public TextView tv_time;
        public RelativeLayout rl_img;
    }
    /**
     * Inflates a new row on every call and does not reuse convertView. The steps run in order:
     * choose the layout by view type, look up the child views, fill the avatar and name, fill the
     * body by content type, set the time label from the previous message, then attach the image
     * click handler.
     */
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        View layout = null;
        final ViewHolderChat holderChat = new ViewHolderChat();
        final ChatGroupItem tempModel1 = getItem(position);
        // The previous message is used only for the time gap. It stays null for the first row,
        // which makes the label step take its second branch.
        ChatGroupItem tempModel2 = null;
        if (position - 1 >= 0) {
            tempModel2 = getItem(position - 1);
        }

        int type = getItemViewType(position);
        int chatType = tempModel1.getMessageContentType().shortValue();
        // getItemViewType returns only TYPE_ME or TYPE_OTHER, so one of these two branches always
        // assigns layout.
        if (type == TYPE_ME) {
            layout  = mInflater.inflate(R.layout.layout_group_chat_me, parent, false);
        } else if (type == TYPE_OTHER) {
            layout = mInflater.inflate(R.layout.layout_group_chat_other, parent, false);
        }
        holderChat.ll_user_info = (LinearLayout)layout.findViewById(R.id.ll_user_info);
        holderChat.tv_redpacket = (TextView)layout.findViewById(R.id.tv_redpacket);
        holderChat.riv_avatar = (CircleImageView) layout.findViewById(R.id.riv_avatar);
        holderChat.tv_name = (TextView) layout.findViewById(R.id.tv_name);
        holderChat.tv_position = (TextView) layout.findViewById(R.id.tv_position);
        holderChat.tv_chat_bubble_text = (TextView) layout.findViewById(R.id.tv_chat_bubble_text);
        holderChat.iv_img = (ImageView) layout.findViewById(R.id.iv_img);
        holderChat.tv_time = (TextView)layout.findViewById(R.id.tv_time);
        holderChat.rl_img = (RelativeLayout)layout.findViewById(R.id.rl_img);
        if(holderChat!=null && tempModel1!=null){
            ImageLoader.getInstance().displayImage(tempModel1.getUserphoto(),holderChat.riv_avatar);
            holderChat.tv_name.setText(tempModel1.getUsername());
            switch (chatType) {
                // For text, the image container is hidden and the message goes through EmojiUtil
                // into a SpannableString. Clearing with setText("") before append makes the bubble
                // hold only this message's spans.
                case CHAT_CONTENT_TYPE_TEXT: //1.纯文本
                    if (holderChat.tv_chat_bubble_text != null) {
                        holderChat.iv_img.setVisibility(View.GONE);
                        holderChat.rl_img.setVisibility(View.GONE);
                        SpannableString spannableString = EmojiUtil.getEmotionContent(context, tempModel1.getMessage());
                        holderChat.tv_chat_bubble_text.setText("");
                        holderChat.tv_chat_bubble_text.append(spannableString);
                    }
                    break;
                // For an image, the bubble text is hidden and the thumbnail from getThumb loads
                // into iv_img. The container gets the right-hand bubble background for the user's
                // own messages and the left-hand one for others.
                case CHAT_CONTENT_TYPE_IMAGE: //2.图片
                    if(holderChat.iv_img!=null) {
                        holderChat.rl_img.setVisibility(View.VISIBLE);
                        holderChat.tv_chat_bubble_text.setVisibility(View.GONE);
                        holderChat.iv_img.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(tempModel1.getThumb(), holderChat.iv_img);
                        if (type == TYPE_ME) {
                            holderChat.rl_img.setBackgroundResource(R.drawable.dialog_right);
                        } else {
                            holderChat.rl_img.setBackgroundResource(R.drawable.dialog_left);
                        }
                    }
                    break;
                // For a red packet, the image container is shown with a background chosen by
                // sender side, and no image is loaded here.
                case CHAT_CONTENT_TYPE_RED_PACKET:
                    if(holderChat.iv_img!=null){
                        holderChat.tv_chat_bubble_text.setVisibility(View.GONE);
                        holderChat.rl_img.setVisibility(View.VISIBLE);
                        holderChat.iv_img.setVisibility(View.VISIBLE);
                        if (type == TYPE_ME) {
                            holderChat.rl_img.setBackgroundResource(R.drawable.bg_red_packet_me);
                        }else{
                            holderChat.rl_img.setBackgroundResource(R.drawable.bg_red_packet_other);
                        }
                    }
                    break;
                case CHAT_CONTENT_TYPE_VIDEO:
                    break;
                // An exit notice sets the user info block to INVISIBLE, so it keeps its space. The
                // message text appears in tv_redpacket with all compound drawables cleared.
                case CHAT_CONTENT_EXIT_COMMUNITY:
                    holderChat.ll_user_info.setVisibility(View.INVISIBLE);
                    holderChat.tv_redpacket.setVisibility(View.VISIBLE);
                    holderChat.tv_redpacket.setText(tempModel1.getMessage());
                    holderChat.tv_redpacket.setCompoundDrawables(null,null,null,null);
                    break;
                case CHAT_CONTENT_TYPE_AUDIO:
                    break;
                // When the current user claimed a packet, the user info block is removed and a
                // notice is built from the sender's username. The longer wording is used when
                // isRedpacketNone reports that the packet is used up.
                case CHAT_CONTENT_TYPE_RED_PACKET_ME:
                    holderChat.ll_user_info.setVisibility(View.GONE);
                    holderChat.tv_redpacket.setVisibility(View.VISIBLE);
                    if(tempModel1.isRedpacketNone()){
                        holderChat.tv_redpacket.setText("您领取了"+tempModel1.getUsername()+"的红包,"+tempModel1.getUsername()+"的红包已经被领完了。");
                    }else{
                        holderChat.tv_redpacket.setText("您领取了"+tempModel1.getUsername()+"的红包");
                    }
                    break;
                // Same as the previous case, but the notice says the sender claimed the current
                // user's packet.
                case CHAT_CONTENT_TYPE_RED_PACKET_OTHER:
                    holderChat.ll_user_info.setVisibility(View.GONE);
                    holderChat.tv_redpacket.setVisibility(View.VISIBLE);
                    if(tempModel1.isRedpacketNone()){
                        holderChat.tv_redpacket.setText(tempModel1.getUsername()+"领取了您的红包,您的红包已经被领完了。");
                    }else{
                        holderChat.tv_redpacket.setText(tempModel1.getUsername()+"领取了您的红包");
                    }
                    break;
            }
        }
        {
            // Both addtime values are formatted as yyyy-MM-dd HH:mm:ss and passed to
            // IntervalUtil.getInterval as the earlier and later times. If the previous message has
            // no time, an empty string stands in for the earlier one. The label is shown only when
            // getInterval returns non-empty text, and is hidden otherwise.
            String tempLevel = "";
            if (tempModel2 != null && !TextUtils.isEmpty(tempModel2.getAddtime())
                    && !TextUtils.isEmpty(tempModel1.getAddtime())) {
                tempLevel = IntervalUtil.getInterval(TimeUtil.timeStamp2DateEx(tempModel2.getAddtime(), "yyyy-MM-dd HH:mm:ss"),TimeUtil.timeStamp2DateEx(tempModel1.getAddtime(), "yyyy-MM-dd HH:mm:ss"));
            } else if (!TextUtils.isEmpty(tempModel1.getAddtime())) {
                tempLevel = IntervalUtil.getInterval("",TimeUtil.timeStamp2DateEx(tempModel1.getAddtime(), "yyyy-MM-dd HH:mm:ss"));
            }
            if (!TextUtils.isEmpty(tempLevel)) {
                holderChat.tv_time.setVisibility(View.VISIBLE);
                holderChat.tv_time.setText(tempLevel);
            } else {
                holderChat.tv_time.setVisibility(View.GONE);
            }
        }
        {
            // A final copy is needed so the anonymous listener can capture it. A tap passes the
            // clicked view's id and this row's message to the listener.
            final ChatGroupItem it = tempModel1;
            if(holderChat.iv_img!=null){
                holderChat.iv_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.ImageOnClick(v.getId(),it);
                    }
                });
            }

        }
        return layout;
    }
    public void setWithUserPhoto(String imgUrl) {
        this.mUserPhotoInfo = imgUrl;
    }

    /**
     * imageView点击事件
     */
    public interface ImageViewOnClickListener{
        void ImageOnClick(int id,ChatGroupItem item);
    }
    public ImageViewOnClickListener getListener() {
        return listener;
    }

    public void setListener(ImageViewOnClickListener listener) {
        this.listener = listener;
    }

}
