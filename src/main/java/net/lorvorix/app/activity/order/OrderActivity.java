/*
 * Shows one category of the user's orders in a ViewPager. The "status" extra picks the title: "0"
 * all, "1" to pay, "2" to ship, "3" to receive, "4" received, "5" refunds/after-sales. onCreate
 * must call initView before initViewPager, because initView finds mViewPager. initViewPager in
 * turn creates the pager adapter before initFragment clears the shared fragments list and hands it
 * to that adapter.
 */
package net.lorvorix.app.activity.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.lorvorix.app.R;
import net.lorvorix.app.mainPage.adapter.NewsFragmentPagerAdapter;

public class OrderActivity extends FragmentActivity implements View.OnClickListener {

    private String orderStatus;

    private ViewPager mViewPager;
    private ArrayList<Fragment> fragments;
    private NewsFragmentPagerAdapter mAdapetr;
    private OrderManagement mHomeCareList0;
    private int offset = 0;// 动画图片偏移量
    private int currIndex = 0;// 当前页卡编号
    private ImageView cursor;// 动画图片
    private int bmpW = 0;// 动画图片宽度
    /**
     * These offsets are computed once, when the field is initialised, from offset and bmpW, which
     * are both 0 then. For example, one = 0*1 + 0 = 0, and two through five are also 0. Changing
     * offset or bmpW later does not update them.
     */
    private int one = offset * 1 + bmpW;// 页卡1 -> 页卡2 偏移量
    private int two = offset * 2 + bmpW;// 页卡1 -> 页卡3 偏移量
    private int three = offset * 3 + bmpW;
    private int four = offset * 4 + bmpW;
    private int five = offset * 5 + bmpW;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_list);
        orderStatus = getIntent().getStringExtra("status");
        // finish() does not end onCreate, so the views and pager below are still built for an
        // empty status.
        if (TextUtils.isEmpty(orderStatus)) {
            finish();
        }
        // Must exist before initViewPager, since initFragment calls clear() on it.
        fragments = new ArrayList<Fragment>();
        initView();
        initViewPager();
    }

    private void initFragment() {
        fragments.clear();
        mHomeCareList0 = new OrderManagement();
        mAdapetr.setFragments(fragments);
    }

    private void initView() {
        LinearLayout rlTitle = (LinearLayout) this.findViewById(R.id.rl_title);
        ImageView ivLeft = (ImageView) rlTitle
                .findViewById(R.id.iv_title_back);
        ivLeft.setOnClickListener(this);
        TextView tvTitle = (TextView) rlTitle
                .findViewById(R.id.tv_title_text);
        // A status outside "0" to "5" leaves the title text from the layout unchanged.
        if ("1".equals(orderStatus))
            tvTitle.setText("待付款");
        else if ("2".equals(orderStatus))
            tvTitle.setText("待发货");
        else if ("3".equals(orderStatus))
            tvTitle.setText("待收货");
        else if ("4".equals(orderStatus))
            tvTitle.setText("已收货");
        else if ("0".equals(orderStatus))
            tvTitle.setText("全部");
        else if ("5".equals(orderStatus))
            tvTitle.setText("退款/售后");

        ImageView ivRight = (ImageView) this
                .findViewById(R.id.iv_title_setting);
        ivRight.setVisibility(View.GONE);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);

    }

    private void initViewPager() {
        // Created before initFragment, because initFragment calls setFragments on this adapter.
        mAdapetr = new NewsFragmentPagerAdapter(getSupportFragmentManager());
        initFragment();
        // Keeps one page on each side of the current one attached.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setCurrentItem(0);
        mViewPager.setAdapter(mAdapetr);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
        }

    }

}
