/*
 * Displays the QR image whose address arrives as the "url" intent extra, together with the
 * logged-in user's name and photo, all loaded through the shared ImageLoader. The save button
 * copies the image ImageLoader has cached on disc for that same url into a folder on external
 * storage, registers it with the system gallery and asks the media scanner to index it. The
 * title-bar right icon opens a one-key share of the user's share link and QR code. The save path
 * depends on createSDCardDir having filled savePath before the output file is built.
 */
package net.lorvorix.app.activity.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.lorvorix.distrib.ui.views.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import lorvorix.distribution.third.onekeyshare.OnekeyShare;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.BaseActivity;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.util.ConstUtil;
import net.lorvorix.app.utils.Options;

public class QrcodeActivity extends BaseActivity implements View.OnClickListener {

    private String             url;
    private ImageView          tvImg;
    private String             savePath;
    private DisplayImageOptions options;
    private ImageLoader        imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        // This one string is both the image shown and the disc-cache key the save listener looks
        // up, so the two always refer to the same cached file.
        url = getIntent().getStringExtra("url");
        options = Options.getListOptions();
        imageLoader = ImageLoader.getInstance();
        ShareSDK.initSDK(this);
        initView(url);
    }

    private void initView(String url) {
        tvImg = (ImageView) findViewById(R.id.myvp);
        TextView title = (TextView) findViewById(R.id.tv_title_text);
        ImageView arrow = (ImageView) findViewById(R.id.iv_title_setting);
        CircleImageView user_icon = (CircleImageView) findViewById(R.id.user_icon);
        TextView name = (TextView) findViewById(R.id.name);
        TextView save = (TextView) findViewById(R.id.save);
        saveOnclickListen = new SaveOnclickListen();
        save.setOnClickListener(saveOnclickListen);
        // The null checks let the screen work with a layout that lacks the name or avatar views;
        // findViewById returns null for an id it cannot find.
        if (name != null) {
            name.setText(StartApp.getUser_2().getName());
        }
        arrow.setImageResource(R.drawable.icon_share);
        arrow.setVisibility(View.VISIBLE);
        arrow.setOnClickListener(this);
        title.setText("我的二维码");
        ImageView ivBack = (ImageView) findViewById(R.id.iv_title_back);
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (tvImg != null) {
            imageLoader.displayImage(url, tvImg, options);
        }
        if (user_icon != null) {
            imageLoader.displayImage(StartApp.getUser_2().userPhoto, user_icon, options);
        }
    }

    /**
     * 在SD卡上创建文件夹
     */
    public void createSDCardDir() {
        // savePath is assigned only while external storage is mounted; otherwise it keeps its
        // previous value, which is null before the first successful call.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            //创建一个文件夹对象，赋值为外部存储器的目录
            File sdcardDir = Environment.getExternalStorageDirectory();
            //得到一个路径，内容是sdcard的文件夹路径和名字
            savePath = sdcardDir.getPath() + "/lorvorix/meykiclient";
            File path = new File(savePath);
            // mkdirs also creates any missing parent folders, so the nested "lorvorix/meykiclient"
            // path is built in one call.
            if (!path.exists()) {
                //若不存在，创建目录
                path.mkdirs();
            }
        }
    }

    /**
     * Used from the finally block so both streams are closed even when the copy throws. Closing an
     * already closed file stream has no effect, so closing again after the success path is
     * harmless. Errors raised by close are dropped so they cannot replace the outcome already
     * reported by a toast.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    private SaveOnclickListen    saveOnclickListen;

    /**
     * Copies the cached QR image to external storage under the user's login name with ".png"
     * appended, then adds it to the gallery. Any exception raised inside the try, including one
     * from the gallery insert, ends in the failure toast.
     */
    class SaveOnclickListen implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // This lookup runs before the try block. The cached file only holds data after the
            // image has finished loading; a path that does not exist yet makes the FileInputStream
            // constructor throw, which leads to the failure toast.
            String cachepath = imageLoader.getDiscCache().get(url).getPath();

            FileInputStream fis = null;
            FileOutputStream fos = null;
            try {
                fis = new FileInputStream(new File(cachepath));
                // Called after the input opens but before the output file is built, so savePath is
                // set by the time it is used below.
                createSDCardDir();
                String path = StartApp.getUser_2().loginName + ".png";
                File file = new File(savePath, path);
                fos = new FileOutputStream(file);
                // The copy works in 1024-byte chunks and writes only the len bytes actually read.
                // A 2500-byte image is written as 1024, 1024 and then 452 bytes before read
                // returns -1.
                byte[] buf = new byte[1024];
                int len;
                while ((len = fis.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                // Both streams are closed before the gallery insert so every byte is on disk when
                // MediaStore reads the file.
                fos.close();
                fis.close();
                // 其次把文件插入到系统图库
                MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), path, null);
                // 最后通知图库更新
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
                Toast.makeText(getApplicationContext(), "二维码已保存至" + file, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "二维码保存失敗", Toast.LENGTH_SHORT).show();
            } finally {
                closeQuietly(fos);
                closeQuietly(fis);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the share icon is routed here. The back arrow and the save button have their own
        // listeners.
        switch (v.getId()) {
        case R.id.iv_title_setting:
            oneKeyShare();
            break;
        }
    }

    private void oneKeyShare() {
        // The share link is the configured prefix with the user's id appended. It serves as the
        // title link, the content link and the site link.
        String shareUrl = ConstUtil.USER_SHARE_URL + StartApp.getUser_2().userId;
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle("");
        oks.setTitleUrl(shareUrl); // 标题的超链接
        oks.setText("我正在使用美齐易家，扫一扫下面的二维码就可以关注我！");
        oks.setImageUrl(StartApp.getUser_2().qrCode);
        oks.setUrl(shareUrl);
        oks.setComment(StartApp.getUser_2().getName());
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(shareUrl);
        oks.show(this);
    }

}
