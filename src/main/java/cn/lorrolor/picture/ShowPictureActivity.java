/*
 * Shows one picture full screen from intent extras (source URL, name, extension, local directory)
 * and lets the user save it. onCreate fills the fields, then hands the ImageView and picHandler to
 * the ImageShow singleton. When picHandler gets message 100, it attaches PhotoViewAttacher for
 * zoom and taps. The bottom bar ll_Bottom is shown by a long press or the menu key; a short tap
 * hides it, or closes the screen if it is already hidden. Saving downloads through Glide on a
 * background thread, copies the file into the public Pictures directory, then asks the media
 * scanner to index it.
 */
package cn.lorrolor.picture;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calroto.xnglide.Glide;
import cn.calroto.xnglide.request.FutureTarget;
import cn.lorrolor.base.NBaseActivity;
import cn.lorrolor.utils.imageutil.ImageShow;
import cn.lorrolor.utils.photoview.PhotoViewAttacher;

import com.baidu.security.api.webview.SafeWebView;
import com.lorrolor.xnchatui.R;

import java.io.File;

public class ShowPictureActivity extends NBaseActivity {
    private ImageView iv_bigpicture;
    private SafeWebView wv_biggif;
    /**
     * Timestamps of the last touch-down and touch-up on the WebView, compared in its touch
     * listener to tell a short tap from a press.
     */
    private long start = 0;
    private long end = 0;
    private LinearLayout ll_Bottom;
    private String sourceurl;
    private String picName;
    private String extension;
    private String localdir;
    private PhotoViewAttacher pva;


    public Handler picHandler;

    private void upDataPic(Context context, File path) {
        // The scanned path is rebuilt as directory plus picName, so it must match the name
        // downloadImage copied to.
        Uri uri = Uri.fromFile(new File(path.getAbsolutePath() + "/" + picName));
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }

    /**
     * Sets up wv_biggif to show the picture inside a small HTML page, with the same tap and
     * long-press rules as the ImageView path.
     */
    private void webViewPicture(String sourceUrl) {
        wv_biggif.setDrawingCacheEnabled(true);
        wv_biggif.getSettings().setUseWideViewPort(true);//关键点
        wv_biggif.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        wv_biggif.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        wv_biggif.setBackgroundColor(Color.parseColor(""));
        wv_biggif.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps any link navigation inside this WebView instead of passing it to another
                // app.
                view.loadUrl(url);
                return true;
            }
        });
        wv_biggif.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only opens the bottom bar; closing it is left to the short-tap logic in the
                // touch listener.
                if (ll_Bottom.getVisibility() == View.GONE) {
                    ll_Bottom.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });
        wv_biggif.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        start = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                        end = System.currentTimeMillis();
                        // A press shorter than 500 ms counts as a tap, e.g. down at 1000 and up at
                        // 1300 gives 300. A press held for 600 ms does nothing here, which lets a
                        // long press open the bar instead.
                        if (end - start < 500) {
                            if (ll_Bottom.getVisibility() == View.VISIBLE) {
                                ll_Bottom.setVisibility(View.GONE);
                            } else {
                                finish();
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event to the WebView, so scrolling, zooming and the
                // long-click listener still work.
                return false;
            }
        });
        String htmlPath = "file://" + localdir;
        // htmlEncode escapes quote characters in sourceurl so it cannot end the src attribute
        // early; width 100% fits the image to the screen width.
        String htmlUrl = "<html><body><div align=center>" + "<IMG style='width:100%;'" + "src='" + TextUtils.htmlEncode(String.valueOf(sourceurl)) + "'/>" + "</div></body></html>";
        wv_biggif.loadDataWithBaseURL(htmlPath, htmlUrl, "text/html", "UTF-8", null);
    }

    @Override
    protected int initLayout() {
        return R.layout.nt_activity_show_bigimg;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ll_Bottom = (LinearLayout) findViewById(R.id.ll_pic_bottom);
        wv_biggif = (SafeWebView) findViewById(R.id.wv_biggif);
        iv_bigpicture = (ImageView) findViewById(R.id.iv_show_image_item);
        iv_bigpicture.setDrawingCacheEnabled(true);
        TextView tv_pic_back = (TextView) findViewById(R.id.tv_pic_back);
        TextView tv_picsave = (TextView) findViewById(R.id.tv_stolocal);


        Intent intent = getIntent();
        // 获取上级页面的信息
        sourceurl = intent.getStringExtra("picturesource");

        picName = intent.getStringExtra("");
        extension = intent.getStringExtra("pictureextension");
        localdir = intent.getStringExtra("picturelocal");

        if (!TextUtils.isEmpty(sourceurl)) {
            // "unknown" means there is no remote source, so the local directory value is used as
            // the source instead.
            if (sourceurl.equals("unknown")) {
                sourceurl = localdir;
            }
            // Any source ending in "gif" forces the extension, even if the extra said otherwise.
            if (sourceurl.endsWith("gif")) {
                extension = "gif";
            }
        }

        tv_pic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_picsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Returns right away; the work and the result toast happen on the thread that
                    // downloadImage starts.
                    downloadImage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The ImageView is always the display used here; the WebView stays hidden.
        wv_biggif.setVisibility(View.GONE);
        iv_bigpicture.setVisibility(View.VISIBLE);
        // Created on the main thread, so handleMessage runs there and can touch views. Only what
        // == 100 is handled; other messages are ignored.
        picHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 100:
                        // Zoom and the tap rules are only wired up once this message arrives, not
                        // in onCreate.
                        pva = new PhotoViewAttacher(iv_bigpicture);
                        pva.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                            @Override
                            public void onPhotoTap(View view, float x, float y) {
                                if (ll_Bottom.getVisibility() == View.VISIBLE) {
                                    ll_Bottom.setVisibility(View.GONE);
                                } else {
                                    finish();
                                }
                            }
                        });
                        pva.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View view) {
                                ll_Bottom.setVisibility(View.VISIBLE);
                                // Returning false lets the long press carry on to other handlers
                                // after the bar is shown.
                                return false;
                            }
                        });
                        break;
                }
            }
        };
        iv_bigpicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // picHandler is passed here, so the message that sets up PhotoViewAttacher comes through
        // this call.
        ImageShow.getInstance(this).DisplayImage(ImageShow.IMAGE_BIG, localdir, sourceurl, iv_bigpicture, null,
                R.drawable.nt_pic_download_default, R.drawable.nt_pic_download_default, picHandler);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the DisplayImage call in onCreate on the same ImageShow singleton.
        ImageShow.getInstance(this).destoryHandler();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                // Shows the bar but still falls through to super, so the key is not consumed.
                ll_Bottom.setVisibility(View.VISIBLE);
                break;
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void downloadImage() {
        // future.get() blocks until Glide finishes downloading, so this must run off the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Context context = getApplicationContext();
                    // In Glide, Integer.MIN_VALUE for width and height asks for the original size,
                    // so the downloaded file is not resized.
                    final FutureTarget<File> future = Glide.with(context)
                            .load(sourceurl)
                            .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
                    //获取IM保存图片的文件夹下

                    String fileDirPath = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES) + "/";
                    final File imageDir = new File(fileDirPath);
                    if (!imageDir.exists()) {
                        imageDir.mkdirs();
                    }
                    // The target name comes only from picName; the copied file is the one Glide
                    // cached.
                    final int result = com.lorrolor.nttools.FileUtils.copyFile(future.get(), fileDirPath + picName);
                    // Toasts and the media scan are posted to the UI thread because this runnable
                    // runs on the worker thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            switch (result) {
                                case 0://保存成功
                                    toast(context.getResources().getString(R.string.xn_tt_savepicture_success));
                                    upDataPic(context, imageDir);
                                    break;
                                case 1://保存路径不存在
                                    toast(context.getResources().getString(R.string.xn_tt_savepicture_fail_1) + imageDir);
                                    break;
                                case 2://IO错误
                                    toast(context.getResources().getString(R.string.xn_tt_savepicture_fail));
                                    break;
                                default:
                                    break;
                            }
                        }
                    });

                } catch (Exception e) {
                    // A failed download or copy only logs the error; the user gets no toast.
                    e.printStackTrace();//异常
                }

            }
        }).start();
    }


}
