/*
 * Swipeable gallery for a set of chat images, with a "current/total" counter and a save button.
 * Callers use a static startActivity overload, passing an ordered LinkedHashSet of ImgListBean and
 * the message id of the image to open first. The view overload also passes the tapped view's
 * screen position and size to the pager adapter. onCreate copies the set into imgListBeans, so a
 * list index equals a pager page. It then selects the start page with parseNmsgList and keeps the
 * counter current through onPageSelected. Saving runs on a shared thread pool: it copies the
 * Glide-downloaded file into the public Pictures directory and hides the download button until the
 * save ends.
 */
package cn.lorrolor.picture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calroto.xnglide.Glide;
import cn.calroto.xnglide.request.FutureTarget;
import cn.lorrolor.base.NBaseActivity;
import cn.lorrolor.http.NtThreadPools;
import cn.lorrolor.picture.adapter.ViewPagerImagedapter;
import cn.lorrolor.picture.dialog.SaveImageDialog;
import cn.lorrolor.uiview.ImgListBean;
import cn.lorrolor.uiview.dragdismisslayout.Location;
import cn.lorrolor.uiview.dragdismisslayout.LocationUtil;
import cn.lorrolor.utils.imageutil.BitmapUtil;

import com.lorrolor.xnchatui.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;

public class ShowPictureListActivity extends NBaseActivity implements ViewPager.OnPageChangeListener, ViewPagerImagedapter.ImgPagerClicklistener {


    private TextView act_examinebigimage_tv_number;
    private ViewPager act_examinedigimage_vp;
    /**
     * Start page chosen by parseNmsgList.
     */
    private int position;
    private ImageView imgDownLoad;
    public static final String KEY_PICTURE_LIST = "KEY_PICTURE_LIST"; // 图片列表
    public static final String KEY_PICTURE_MSG = "KEY_PICTURE_MSG";   //当前滚动到那一张 用msgid 判断

    /**
     * Same order as the set passed in, so index i is pager page i and the image the save button
     * uses for that page.
     */
    private  ArrayList<ImgListBean> imgListBeans;

    public static void startActivity(Context context,LinkedHashSet<ImgListBean> imgBridgeList,String msgid){
        Intent intent = new Intent(context, ShowPictureListActivity.class);
        intent.putExtra(KEY_PICTURE_MSG,msgid);
        // A LinkedHashSet is Serializable, so the whole set travels in the intent and keeps its
        // order.
        intent.putExtra(KEY_PICTURE_LIST,imgBridgeList);
        context.startActivity(intent);
    }

    public static void startActivity(View contentView,Context context,LinkedHashSet<ImgListBean> imgBridgeList,String msgid){
        Location locationrecord = LocationUtil.getRawLocation(contentView);//原位置

        Intent intent = new Intent(context, ShowPictureListActivity.class);
        intent.putExtra(KEY_PICTURE_MSG,msgid);
        intent.putExtra(KEY_PICTURE_LIST,imgBridgeList);
        intent.putExtra("", locationrecord.x);
        intent.putExtra("", locationrecord.y);
        // Measured sizes are 0 unless contentView has already been laid out.
        intent.putExtra("width", contentView.getMeasuredWidth());
        intent.putExtra("height", contentView.getMeasuredHeight());
        context.startActivity(intent);
        // overridePendingTransition exists only on Activity; with any other context the default
        // transition is used.
        if(context instanceof Activity){
            ((Activity)context).overridePendingTransition(R.anim.image_display_enter, 0);
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.nt_activity_show_list_bigimg;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act_examinebigimage_tv_number = (TextView) findViewById(R.id.act_examinebigimage_tv_number);
        act_examinedigimage_vp = (ViewPager) findViewById(R.id.act_examinedigimage_vp);
        imgDownLoad = (ImageView) findViewById(R.id.item_iv_download);
        Intent intent = getIntent();
        imgListBeans  = new ArrayList<>();
        // The list extra must be present; addAll on a null set would throw.
        LinkedHashSet<ImgListBean> imgHistroyList = (LinkedHashSet<ImgListBean>) intent.getSerializableExtra(KEY_PICTURE_LIST);
        String msgId = intent.getStringExtra(KEY_PICTURE_MSG);
        int x = getIntent().getIntExtra("", -1);
        int y = getIntent().getIntExtra("", -1);
        // Stays -1 when the screen was opened with the overload that takes no view.
        int w = getIntent().getIntExtra("width", -1);
        int h = getIntent().getIntExtra("height", -1);
        imgListBeans.addAll(imgHistroyList);
        ViewPagerImagedapter adapter = new ViewPagerImagedapter(this,imgListBeans,x,y,w,h);
        act_examinedigimage_vp.setAdapter(adapter);
        act_examinedigimage_vp.addOnPageChangeListener(this);
        // Runs after setAdapter and addOnPageChangeListener, so the pages exist and a jump to a
        // later page also updates the counter.
        parseNmsgList(imgListBeans, msgId);
        adapter.setImgPagerClicklistener(this);

        // 保存当前显示的图片
        imgDownLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pager's current index selects the bean directly, because imgListBeans
                // follows the page order.
                downloadClick(imgListBeans.get(act_examinedigimage_vp.getCurrentItem()));
            }
        });
    }

    @Override
    public void onLongClick(View view, final ImgListBean bean) {
        String remotePath = bean.getRemotePath();
        // Uses the remote path if there is one, otherwise the local path; the dialog then works
        // with that single path.
        remotePath = TextUtils.isEmpty(remotePath) ? bean.getLocalPath() : remotePath;
        new SaveImageDialog(this,remotePath).show();
    }


    /**
     * Finds the image to open by message id. If several match, the last one wins; if none match,
     * page 0 is used. For ids [a, b, c] and "b", position is 1. scrollmsgid must not be null.
     */
    private void parseNmsgList(ArrayList<ImgListBean> res, String scrollmsgid) {

        position = 0;//找到滑动到哪一个位置 从那个位置重新加载
        for (int i = 0; i < res.size(); i++) {
            if (scrollmsgid.equals(res.get(i).getMsgId())) {
                position = i;
            }
        }
        // For position 0 the pager does not change page and onPageSelected does not fire, so the
        // counter is also set directly here.
        act_examinedigimage_vp.setCurrentItem(position);
        act_examinebigimage_tv_number.setText(String.format("", position + 1, res.size()));
    }

    @Override
    public void onClick(View v) {
        finish();
    }



    private void saveImageToSD(final Activity activity,final String remotePath,final String fileName){

        // Runs on the shared pool because future.get() blocks until the download finishes.
        NtThreadPools.getInstance().getThread().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Context context = activity.getApplicationContext();
                    final FutureTarget<File> future = Glide.with(context)
                            .load(remotePath)
                            .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
                    //获取IM保存图片的文件夹下

                    String fileDirPath = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES) + "/";
                    final File imageDir = new File(fileDirPath);
                    if (!imageDir.exists()) {
                        imageDir.mkdirs();
                    }
                    String pathName;
                    if(!TextUtils.isEmpty(fileName)){
                        pathName = fileDirPath + fileName;
                    }else {
                        // With no file name given, the name of the file Glide cached is used.
                        pathName = fileDirPath + future.get().getName();
                    }
                    final String traceUrl = pathName;
                    final int result = com.lorrolor.nttools.FileUtils.copyFile(future.get(), traceUrl);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            switch (result) {
                                case 0://保存成功
                                    toast(context.getResources().getString(R.string.xn_tt_savepicture_success));
                                    BitmapUtil.scanPhoto(context, new File(traceUrl));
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
                            // Shows the download button again after every result code, undoing the
                            // hide in downloadClick.
                            imgDownLoad.setVisibility(View.VISIBLE);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();//异常
                    // The button also comes back on failure, so a failed save never leaves it
                    // hidden.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imgDownLoad.setVisibility(View.VISIBLE);
                        }
                    });
                }

            }
        });
    }


    public void downloadClick(ImgListBean imgBean ){
        // Hidden so the user cannot start a second save until saveImageToSD shows it again.
        imgDownLoad.setVisibility(View.GONE);

        String remotePath = imgBean.getRemotePath();
        remotePath = TextUtils.isEmpty(remotePath)?imgBean.getLocalPath():remotePath;
        // Takes the text after the last '/' of the local path, e.g. "/sdcard/im/a.jpg" gives
        // "a.jpg". A path with no '/' is used whole, and an empty local path gives "".
        String name = !TextUtils.isEmpty(imgBean.getLocalPath())?imgBean.getLocalPath().substring(imgBean.getLocalPath().lastIndexOf("/")+1,imgBean.getLocalPath().length()):"";
        saveImageToSD(this,remotePath,name);

    }

    @Override
    public void onPageSelected(int arg0) {
        // arg0 counts from zero, so page 0 of 5 shows "1/5".
        act_examinebigimage_tv_number.setText((arg0 + 1) + "/" + imgListBeans.size());
    }

    /**
     * Left empty on purpose; the listener interface requires it, and only page selection is used.
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }


}
