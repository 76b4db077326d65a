/*
 * Shows the "about us" screen, asks the server on creation whether a newer app version exists, and
 * offers to download and install it. initView wires the clicks and starts checkVersion, whose
 * answer arrives in onResultSuccess; that sets hasNextVsersion and the uvr response, which the
 * version row and the popup rely on later. Accepting the popup runs downloadApk on a worker
 * thread, checks the package signature, installs, and reports back through handler. Five quick
 * logo taps switch on the global debug flag.
 */
package net.lorvorix.app.mainPage.act;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.BaseActivity;
import net.lorvorix.app.activity.LoadHtmlActivity;
import net.lorvorix.app.activity.mine.user.WelcomeActivity;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.util.ConstUtil;
import net.lorvorix.app.utils.DownLoadManager;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;
import net.lorvorix.data.share.request.CheckNewVersionRequest;
import net.lorvorix.data.share.response.CheckNewVersionResponse;

public class AboutOurActivity extends BaseActivity implements View.OnClickListener, JavaJsonNetwork.IJavaJsonResultListener {

    private LinearLayout layout;
    private PopupWindow popwindow;
    private TextView tvVersion;
    private TextView tvWelcome;
    private TextView tvAppVersion;
    /**
     * Written only by onResultSuccess, so the version row reports "already latest" until the check
     * answer arrives.
     */
    private boolean hasNextVsersion = false;  // 如果发现了新版本则为true
    /**
     * Last version response; the popup's OK button reads its download address, so it must be set
     * before showPopWindow runs.
     */
    private CheckNewVersionResponse uvr;
    private TextView tvVersionName;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_our);
        initView();
    }


    private void initView() {
        LinearLayout rlTitle = (LinearLayout) findViewById(R.id.rl_title);
        rlTitle.findViewById(R.id.iv_title_back).setOnClickListener(this);
        ((TextView)rlTitle.findViewById(R.id.tv_title_text)).setText("关于我们");
        ((ImageView)rlTitle.findViewById(R.id.iv_title_setting)).setVisibility(View.GONE);

        tvWelcome = (TextView) findViewById(R.id.tv_welcome);
        tvWelcome.setOnClickListener(this);

        findViewById(R.id.iv_logo).setOnClickListener(this);
        tvVersion = (TextView) findViewById(R.id.tv_version);
        tvVersion.setOnClickListener(this);

        tvVersionName = (TextView) findViewById(R.id.tv_version_name);
        tvVersionName.setText(StartApp.verionName + "版本");

        tvAppVersion = (TextView) findViewById(R.id.tv_last_version);
        layout = (LinearLayout) findViewById(R.id.ll_app_version);
        layout.setOnClickListener(this);
        // Must be assigned before checkVersion, which passes context to the provider; swapping
        // these lines would send null.
        context = this;
        checkVersion();
    }

    private void checkVersion() {
        CheckNewVersionRequest uvr = new CheckNewVersionRequest();
        // The version code is sent as a string, e.g. 12 becomes "12".
        uvr.versionCode = "" + StartApp.verionCode;
        uvr.userId = StartApp.getUser_2().userId;
        DataJavaProvider.getInstance().getJavaCommonRequest(context, uvr, this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_logo:
                setDebugCheck();
                break;
            case R.id.tv_welcome:

                Intent it = new Intent(this, WelcomeActivity.class);
                it.putExtra("from", 1);
                this.startActivity(it);
                break;
            case R.id.tv_version:

                Intent it2 = new Intent(this, LoadHtmlActivity.class);
                it2.putExtra("url", "file:///android_asset/index.html");
                it2.putExtra("title", "服务协议");
                this.startActivity(it2);
                break;
            case R.id.ll_app_version:
                if (hasNextVsersion) {
                    showPopWindow();
                } else {
                    showToast("已是最新版本");
                }
                break;
            case R.id.iv_title_back:
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * Ring of the last five logo tap times, oldest at index 0.
     */
    long[] mHints = new long[5];//初始全部为0

    /**
     * Each tap shifts the ring left by one and appends the current uptime, so index 0 holds the
     * tap four taps back. Taps at 1000, 1150, 1300, 1450 and 1600 ms give 1600 - 1000 = 600 ≤ 800,
     * so debug mode turns on. While the ring still holds its initial zeros, the difference is the
     * full uptime, so fewer than five taps cannot pass once the device has been up longer than 800
     * ms.
     */
    private void setDebugCheck() {
        System.arraycopy(mHints, 1, mHints, 0, mHints.length - 1);
        mHints[mHints.length - 1] = SystemClock.uptimeMillis();
        if (SystemClock.uptimeMillis() - mHints[0] <= 800) {
            Toast.makeText(this, "点击了5次, 进入调试模式", Toast.LENGTH_SHORT).show();
            ConstUtil.DEBUGMODE = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this activity from the shared provider so a late network answer is not
        // delivered after destruction.
        DataJavaProvider.getInstance().cancelListener(this);
    }

    @Override
    public void onNetworkRequest() {

    }

    /**
     * Runs after the request from checkVersion; only a successful CheckNewVersionResponse changes
     * the version state.
     */
    @Override
    public void onResultSuccess(JavaCommonResponse result) {
        dismissDialog();
        if (result != null && result.result == 1) {
            if (result instanceof CheckNewVersionResponse) {
                Drawable to_right_small = getResources().getDrawable(R.drawable.to_right_small);
                Drawable new_version = getResources().getDrawable(R.drawable.new_version);
                new_version.setBounds(0, 0, new_version.getMinimumWidth(), new_version.getMinimumHeight());

                to_right_small.setBounds(0, 0, to_right_small.getMinimumWidth(), to_right_small.getMinimumHeight());
                uvr = (CheckNewVersionResponse) result;

                // The installed and server codes are compared numerically: installed 12 against
                // server 13 marks an update and opens the popup at once, while 13 against 13 shows
                // "already latest".
                if (StartApp.verionCode < uvr.version.versionCode ) {

                    hasNextVsersion = true;
                    tvAppVersion.setText("");
                    tvAppVersion.setCompoundDrawables(new_version, null, to_right_small, null);

                    showPopWindow();

                } else {
                    hasNextVsersion = false;
                    tvAppVersion.setText("已是最新版");
                    tvAppVersion.setCompoundDrawables(null, null, to_right_small, null);
                }
            }
        } else {
            // A failure toast appears only when there is no result or no error code; a failed
            // result that carries an ErrCode shows nothing here.
            if (result == null || TextUtils.isEmpty(result.ErrCode)) showToast("加载数据失败");
        }
    }

    private void showPopWindow() {
        View popView = this.getLayoutInflater().inflate(R.layout.pop_dialog, null, false);
        // Each call builds a new full-screen, focusable popup and overwrites popwindow, which
        // dissPopWindow later dismisses.
        popwindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popwindow.setAnimationStyle(R.style.AnimationFade);
        popwindow.setOutsideTouchable(true);

        // Dims the activity behind the popup. The dismiss listener restores alpha to 1 however
        // the popup is closed.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.3f;
        getWindow().setAttributes(params);
        popwindow.setOutsideTouchable(true);
        popwindow.setOnDismissListener(restoreAlpha);

        // A touch that reaches the popup's root view closes it; returning false leaves the event
        // unconsumed.
        popView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dissPopWindow();
                return false;
            }
        });

        popwindow.showAtLocation(popView, Gravity.CENTER, 0, 0);

        popView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dissPopWindow();
            }
        });

        popView.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dissPopWindow();
                // The popup is closed first, then the download starts with the address stored in
                // uvr.
                downloadApk(uvr.version.download);
            }
        });


    }

    /**
     * The progress dialog is shown on the calling thread, while the download, check and install
     * run on a new thread. Any exception, including the signature mismatch thrown below, ends in
     * the catch, which dismisses the dialog and posts DOWN_ERROR so the toast is shown from
     * handler.
     */
    private void downloadApk(final String download) {
        final ProgressDialog pd;    //进度条对话框  
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载更新");
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        new Thread() {
            @Override
            public void run() {
                try {
                    File file = DownLoadManager.getFileFromServer(download, pd);
                    // A file that is missing or not signed like this app is deleted and never
                    // reaches installApk.
                    if (!isSignedLikeThisApp(file)) {
                        if (file != null) {
                            file.delete();
                        }
                        throw new IOException("downloaded package does not match installed application");
                    }
                    // Waits three seconds before starting the installer.
                    sleep(3000);
                    installApk(file);
                    pd.dismiss(); //结束掉进度条对话框  
                } catch (Exception e) {
                    pd.dismiss();
                    Message msg = new Message();
                    msg.what = DOWN_ERROR;
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Returns true only when the archive parses, has at least one signature, has this app's
     * package name, and its signature array equals the installed app's, compared element by
     * element in order. Any failed step, including a failed lookup of the installed package,
     * returns false.
     */
    private boolean isSignedLikeThisApp(File file) {
        if (file == null) {
            return false;
        }
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private final int GET_UNDATAINFO_ERROR = 0x002;
    private final int SDCARD_NOMOUNTED = 0x003;
    private final int DOWN_ERROR = 0x004;
    private final int INSTALL_SUCCESS = 0x005;

    /**
     * Built in a field initializer without a Looper argument, so it is bound to the looper of the
     * thread that created the activity; messages posted from the download thread run there.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DOWN_ERROR:
                    Toast.makeText(getApplicationContext(), "下载失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                    break;
                case INSTALL_SUCCESS:
                    Log.i("lorvorix", "安装成功");
                    // The process ends as soon as this message is handled, right after the
                    // installer activity is started.
                    System.exit(0);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Called from the download thread; it opens the system package installer for the file with the
     * archive MIME type, then posts INSTALL_SUCCESS.
     */
    protected void installApk(File file) {
        Intent intent = new Intent();
        //执行动作  
        intent.setAction(Intent.ACTION_VIEW);
        //执行的数据类型  
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
        Message msg = new Message();
        msg.what = INSTALL_SUCCESS;
        handler.sendMessage(msg);
    }

    private void dissPopWindow() {
        // The guard makes repeated calls harmless: the cancel button and the root touch can both
        // fire, and only the first one dismisses the popup, clears the field and restores full
        // opacity.
        if (popwindow != null && popwindow.isShowing()) {
            popwindow.dismiss();
            popwindow = null;

            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 1f;
            getWindow().setAttributes(params);
        }
    }


}
