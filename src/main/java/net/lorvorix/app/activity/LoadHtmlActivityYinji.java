/*
 * Loads the page named by the "url" and "title" intent extras into a web view, as LoadHtmlActivity
 * does, but turns the title bar's settings button into a share button. onCreate reads the extras
 * before initView, because the title bar, the page load and the share content all use those
 * fields. Tapping the share button runs oneKeyShare, which starts ShareSDK and fills a OnekeyShare
 * dialog. The dialog gets a fixed title and text, the loaded URL as its link, and the current
 * user's name as its comment.
 */
package net.lorvorix.app.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.lorvorix.distrib.ui.views.WebviewHorizontal;

import lorvorix.distribution.third.onekeyshare.OnekeyShare;

import net.lorvorix.app.R;
import net.lorvorix.app.application.StartApp;

/**
 * 首页内容的加载
 * 
 * 
 */
public class LoadHtmlActivityYinji extends BaseActivity implements View.OnClickListener {



    private int mBackKeyPressedTimes = 0;

    private LinearLayout rlTitle;
    private ImageView ivSetting;
    private ImageView ivBack;
    private TextView tvTitle;

    private WebviewHorizontal wbContent;
    private String url = "file:///android_asset/index.html";
    private String title = "服务协议";






    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.load_html);
        // getStringExtra returns null for an absent extra, and the null replaces the asset
        // default; the same value later becomes the share link.
        url = getIntent().getStringExtra("url");
        title =  getIntent().getStringExtra("title");
        initView();

    }

    /**
     * 初始化
     */
    private void initView() {
        Log.d("sampleapp","需要加载的url" + url);
        rlTitle = (LinearLayout) findViewById(R.id.rl_home_title);
        ivBack = (ImageView) rlTitle.findViewById(R.id.iv_title_back);
        ivBack.setOnClickListener(this);
        tvTitle = (TextView) rlTitle.findViewById(R.id.tv_title_text);
        tvTitle.setText(title);
        ivSetting = (ImageView) rlTitle.findViewById(R.id.iv_title_setting);
        // The button gets the share icon and this activity as its listener, so onClick sends taps
        // on it to oneKeyShare.
        ivSetting.setVisibility(View.VISIBLE);
        ivSetting.setImageResource(R.drawable.icon_share);
        ivSetting.setOnClickListener(this);

        wbContent = (WebviewHorizontal) findViewById(R.id.webhor_home);

        webViewSetting();
    }

    /**
     * 对webview的参数进行设置
     */
    private void webViewSetting() {
        // 对滚动条进行设置
        wbContent.setBarHeight(8);
        wbContent.setClickable(true);
        wbContent.setUseWideViewPort(true);
        wbContent.setSupportZoom(true);
        wbContent.setBuiltInZoomControls(true);
        wbContent.setJavaScriptEnabled(true);
        // 缓存的处理
        wbContent.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);// 默认从网络加载
        // Loading the URL in the same view and returning true keeps followed links inside this web
        // view.
        wbContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        wbContent.loadUrl(url);
    }









    @Override
    public void onClick(View v) {
        // Both title bar buttons share this listener and are told apart by view id.
        switch (v.getId()) {

            // 返回主页
            case R.id.iv_title_back: {
                Log.d("sampleapp", "home页面中点击了返回按钮");
                finish();
            }
            break;

            case R.id.iv_title_setting:{
                oneKeyShare();
            }break;

            default: {

            }
            break;
        }
    }


    /**
     * Runs on every share tap, so initSDK is called and a new OnekeyShare is built each time.
     */
    private void oneKeyShare()
    {
        // The single loaded URL serves as the title link, the page link, the site URL and the
        // image URL.
        String shareUrl = url;
        ShareSDK.initSDK(this);
        // StartApp.getUser_2() must return a user here, because getName is called on its result
        // directly for the share comment.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle("应季特产介绍");
        // titleUrl跳转链接
        oks.setTitleUrl(shareUrl);
        // text是分享文本
        oks.setText("来自示例商城的应季特产介绍");
        // imageUrl是图片的网络路径
        oks.setImageUrl(url);
        // 分享的链接
        oks.setUrl(shareUrl);
        // comment是对这条分享的评论
        oks.setComment(StartApp.getUser_2().getName());
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(shareUrl);

        // 启动分享GUI
        oks.show(this);
    }

}
