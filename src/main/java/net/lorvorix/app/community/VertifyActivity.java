/*
 * Sends a friend verification request. The target's user id and tag come from the launching
 * Intent, and the text typed in the search bar is sent as the remarks. Tapping the title's
 * right-hand button sends a NewSetFansRequest with handle "add". The reply goes to
 * onResultSuccess: on success for CANCELCOLLECT it shows a toast and closes the screen, a non-1
 * result shows the mapped error, and a null reply shows a generic failure toast.
 */
package net.lorvorix.app.community;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvorix.distrib.ui.views.BadgeView;
import com.lorvorix.distrib.ui.views.EditTextBar;
import com.lorvorix.distrib.ui.views.SideBar;

import java.util.ArrayList;
import java.util.List;

import lorvorix.distribution.adapter.ShopFansListAdapter;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.BaseActivity;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.util.CharacterParser;
import net.lorvorix.app.util.PinyinComparator;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;
import net.lorvorix.data.share.domain.ShopFansListItemPY;
import net.lorvorix.data.share.request.NewSetFansRequest;

public class VertifyActivity extends BaseActivity implements View.OnClickListener, JavaJsonNetwork.IJavaJsonResultListener {


    private Context mContext;
    private ListView mListView;
    /**
     * Sequence id placed on the add request; it is the only id onResultSuccess acts on.
     */
    private static final int CANCELCOLLECT = 604;
    private final static int GET_SHOP_FANS_LIST = 1;
    /**
     * 取消关注
     */
    private final static int CANCLE_SHOP_FANS = 2;
    private LinearLayout mNoFansData;
    private List<ShopFansListItemPY> mShopFansListItem = new ArrayList<>();
    private ShopFansListAdapter mShopFansListAdapter;
    private PopupWindow popWindow;
    private LinearLayout rltitle;
    private ImageView iv_back;
    private TextView tv_title;
    private String mShopType = "1";
    private String userId;
    private TextView sendMessage;
    private EditTextBar search;
    private String tag;

    private SideBar sideBar;

    private BadgeView badgeView;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vertify_activity);
        mContext = this;
        // Both extras are read once and later sent as ownerId and ownerTag; if an extra is
        // missing, null is passed on as is.
        userId = getIntent().getStringExtra("userId");
        tag = getIntent().getStringExtra("tag");
        initView();
    }

    private void initView() {
        rltitle = (LinearLayout) findViewById(R.id.rl_title);
        iv_back = (ImageView) rltitle.findViewById(R.id.iv_title_back);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) rltitle.findViewById(R.id.tv_title_text);
        tv_title.setText("好友验证");
        rltitle.findViewById(R.id.iv_title_setting).setVisibility(View.GONE);
        // The right-hand title text serves as the send button and is made visible only on this
        // screen.
        sendMessage = (TextView) rltitle.findViewById(R.id.tv_title_text_right);
        sendMessage.setVisibility(View.VISIBLE);
        sendMessage.setText("发送");
        sendMessage.setTextSize(18);
        sendMessage.setOnClickListener(this);
        search = (EditTextBar) findViewById(R.id.search_edit);
    }

    private void cancleShopFans() {
        showDialog();
        NewSetFansRequest ar = new NewSetFansRequest();
        ar.userId = StartApp.getUser_2().userId;
        ar.ownerId = userId;
        ar.ownerTag = tag;
        ar.handle = "add";
        // The typed text is trimmed before it is sent as remarks.
        ar.remarks = search.getText().toString().trim();
        ar.RequestSequenceId = CANCELCOLLECT;
        DataJavaProvider.getInstance().getJavaCommonRequest(this, ar, this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        DataJavaProvider.getInstance().cancelListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_text_right:
                cancleShopFans();
                break;
            case R.id.iv_title_back:
                finish();
                break;
        }
    }


    @Override
    public void onNetworkRequest() {

    }

    @Override
    public void onResultSuccess(JavaCommonResponse response) {
        dismissDialog();
        if (response != null) {
            // Any result other than 1 shows the error text mapped from ErrCode, and the screen
            // stays open so the user can try again.
            if (response.result == 1) {
                switch (response.RequestSequenceId) {
                    case CANCELCOLLECT:
                        Toast.makeText(this,"消息已发送，等待对方验证",Toast.LENGTH_SHORT).show();
                        // The screen closes only after the server accepts the request.
                        finish();
                        break;
                }
            } else {
                Toast.makeText(this, StartApp.exceptionCode.get(response.ErrCode), Toast.LENGTH_SHORT).show();
            }
        } else {
            showToast("操作失败");
        }
    }
}
