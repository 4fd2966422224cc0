/*
 * Collects a text comment and up to four photos for a gift in an order, then sends them to the
 * server in two steps. initData fills the header from the order and gift passed in the intent and
 * sets up the photo grid and picker. Picking or previewing photos updates selectedImages and,
 * through updateImageCount, the remaining count that shows or hides the add button. On submit,
 * selected photos are compressed into temporary files and uploaded first. onSuccess then takes the
 * returned image ids and sends the comment, and only after the comment succeeds are the temporary
 * files deleted and the screen closed.
 */
package com.dalrevex.jinbi.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jinbi.network.action.RequestMethod;
import com.jinbi.network.common.ApiConstant;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.common.ApiPath;
import com.dalrevex.jinbi.image.picker.ImagePicker;
import com.dalrevex.jinbi.image.picker.model.ImageItem;
import com.dalrevex.jinbi.model.GiftModel;
import com.dalrevex.jinbi.model.OrderDetailModel;
import com.dalrevex.jinbi.request.ImageUploadRequest;
import com.dalrevex.jinbi.request.NonCancelableRequest;
import com.dalrevex.jinbi.activity.base.BaseActivity;
import com.dalrevex.jinbi.adapter.EvaluateAdapter;
import com.dalrevex.jinbi.util.ImageCompressUtil;
import com.dalrevex.jinbi.util.SpUtil;
import com.dalrevex.jinbi.view.CommonDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CommentActivity extends BaseActivity {
    @BindView(R.id.iv_gift)
    ImageView ivGift;
    @BindView(R.id.tv_gift_name)
    TextView tvGiftName;
    @BindView(R.id.bt_select_photo)
    Button btSelectPhoto;
    @BindView(R.id.evaluate_gridview)
    GridView gvEvaluateView;
    @BindView(R.id.evaluate_interval_view)
    ImageView ivEvaluateInterval;
    @BindView(R.id.et_comment)
    EditText etComment;
    /**
     * Gift and order ids sent with the comment; both stay 0 when either intent extra is missing.
     */
    private int giftId;
    private int orderId;
    private EvaluateAdapter evaluateAdapter;
    private ImagePicker imagePicker;
    /**
     * Image ids from the upload reply, sent as the imgs parameter; replaced only when an upload
     * succeeds.
     */
    private String uploadedImageIds = " ";
    /**
     * Photos the user may still add, from 4 down to 0; decides whether the add button and the
     * interval image are shown.
     */
    private int remainingPhotos;
    /**
     * Compressed copies written for the upload; emptied at the start of each submit and deleted
     * once the comment is accepted.
     */
    private List<File> compressedFiles;
    /**
     * Current photo selection; null until the user first confirms a non-empty pick.
     */
    private List<ImageItem> selectedImages;
    /**
     * Text read at submit time, so a submitComment that runs only after the image upload returns
     * still sends what was typed.
     */
    private String commentContent;

    /**
     * Kept so the same intent is handed back through setResult when the comment succeeds.
     */
    private Intent intent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment;
    }

    @Override
    protected int getTitleResId() {
        return R.string.comment_title;
    }

    /**
     * The ids, picture and name are filled only when both extras are present. A positive order
     * total only swaps the comment hint. The picker is a shared instance, so its limit of 4 is set
     * each time this screen starts.
     */
    @Override
    protected void initData() {
        intent = getIntent();
        OrderDetailModel orderDetailModel = (OrderDetailModel) intent.getSerializableExtra("order_detail");
        GiftModel giftModel = (GiftModel) intent.getSerializableExtra("gift_model");
        if (orderDetailModel != null && giftModel != null) {
            giftId = giftModel.getGiftID();
            orderId = orderDetailModel.getOrderId();

            float data = orderDetailModel.getTotalMoney();
            if (data > 0) {
                etComment.setHint(R.string.evaluate_branch_data_money);
            }

            Glide.with(this)
                    .load(giftModel.getGiftPic())
                    .placeholder(R.mipmap.icon_product_default)
                    .into(ivGift);

            tvGiftName.setText(giftModel.getGiftName());
        }

        // Hidden at start because no photos are selected yet.
        ivEvaluateInterval.setVisibility(View.GONE);
        remainingPhotos = 4;
        imagePicker = ImagePicker.getInstance();
        imagePicker.setMaxCount(remainingPhotos);
        evaluateAdapter = new EvaluateAdapter(this);
        gvEvaluateView.setAdapter(evaluateAdapter);
        // imageClickListener is a field initializer, so it already exists when this runs.
        evaluateAdapter.setPhotoClickListener(imageClickListener);
        compressedFiles = new ArrayList<>();
    }

    // REQUEST_PICK subtracts newly picked images; REQUEST_PREVIEW recounts from the full selection
    public void updateImageCount(int count, int requestCode) {
        // Example: a preview with 3 photos gives 4 - 3 = 1 remaining; a pick adding 2 when 4
        // remained gives 2. Other request codes leave the count unchanged but still refresh both
        // views.
        if (requestCode == ImagePicker.REQUEST_PICK) {
            remainingPhotos -= count;
        } else if (requestCode == ImagePicker.REQUEST_PREVIEW) {
            remainingPhotos = 4 - count;
        }
        // The add button disappears only at exactly 0, when all 4 slots are used.
        if (remainingPhotos != 0) {
            btSelectPhoto.setVisibility(View.VISIBLE);
        } else {
            btSelectPhoto.setVisibility(View.GONE);
        }

        // Shown whenever at least one photo is selected, that is, whenever remaining is below 4.
        if (remainingPhotos != 4) {
            ivEvaluateInterval.setVisibility(View.VISIBLE);
        } else {
            ivEvaluateInterval.setVisibility(View.GONE);
        }
    }

    /**
     * Shown instead of submitting when the text is empty; its single button only closes it.
     */
    public void showEmptyCommentDialog() {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setCancelable(true);
        dialog.setTitle(R.string.dialog_title);
        dialog.setMessage(R.string.evaluate_content);
        dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Called directly when there are no photos, or from onSuccess after the upload. The
     * "comment_submit" action lets onSuccess recognise the reply; grade and giftType are fixed
     * values.
     */
    public void submitComment() {
        NonCancelableRequest request = new NonCancelableRequest(this, "comment_submit");
        request.setMethod(RequestMethod.POST);
        request.addParam("userId", SpUtil.get(this, "user_id") + "");
        request.addParam("giftId", giftId + "");
        request.addParam("grade", "5");
        request.addParam("orderId", orderId + "");
        request.addParam("giftType", "4");
        request.addParam("content", commentContent);
        request.addParam("imgs", uploadedImageIds);
        request.sendRequest();
    }

    /**
     * Deletes the compressed files that still exist and empties the list; does nothing for a null
     * or empty list.
     */
    public void deleteCompressedFiles() {
        if (compressedFiles != null) {
            if (compressedFiles.size() == 0) {
                return;
            }
            for (File file : compressedFiles) {
                if (file != null && file.exists()) {
                    file.delete();
                }
            }
            compressedFiles.clear();
        }
    }

    /**
     * Opens the picker with the current selection preloaded. A non-empty result replaces the
     * selection and the grid and recounts from the full list. An empty or null result keeps the
     * old selection.
     */
    @OnClick(R.id.bt_select_photo)
    public void jumpPhoto() {
        imagePicker.setSelectedImages(selectedImages);
        imagePicker.pickImages(this, true, new ImagePicker.ImagePickerCallback() {
            @Override
            public void onImagesSelected(List<ImageItem> items) {
                if (items != null && items.size() > 0) {
                    selectedImages = items;
                    evaluateAdapter.replaceImages(items);
                    updateImageCount(items.size(), ImagePicker.REQUEST_PREVIEW);
                }
            }
        });
    }

    /**
     * The shared picker finishes a preview only on RESULT_OK; every result still reaches the base
     * class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == ImagePicker.REQUEST_PREVIEW) {
            imagePicker.onPreviewResult();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * This callback takes no action name, so the same photo-upload message is shown whichever
     * request failed.
     */
    @Override
    public void onFailure() {
        hideLoading();
        CommentActivity.this.showToast(R.string.evaluate_result_photo_upload);
    }

    /**
     * Replies are matched by action. The comment reply cleans up and closes with result code 9.
     * The upload reply, keyed by the full upload URL, stores the returned ids and starts the
     * comment request.
     */
    @Override
    public void onSuccess(String action, JSONObject result) {
        if ("comment_submit".equals(action)) {
            deleteCompressedFiles();
            CommentActivity.this.showToast(R.string.evaluate_result);
            setResult(9, intent);
            finish();
        } else if ((ApiConstant.SERVER_URL + "/Comment/SaveImage").equals(action)) {
            uploadedImageIds = result.optString("imgs");
            submitComment();
        }
    }

    /**
     * Each selected photo whose file exists is compressed into ApiPath.tempDir under a millisecond
     * timestamp name. Missing files and failed compressions are left out, and the rest go up under
     * the form field "msg".
     */
    @OnClick(R.id.tv_submit_comment)
    public void upLoadData() {
        // Starts each attempt with an empty list so files from an earlier attempt are not uploaded
        // again.
        compressedFiles.clear();
        commentContent = etComment.getText().toString();
        if (TextUtils.isEmpty(commentContent)) {
            showEmptyCommentDialog();
            return;
        }
        if (selectedImages != null && selectedImages.size() > 0) {
            for (int i = 0; i < selectedImages.size(); i++) {
                File sourceFile = new File(selectedImages.get(i).getPath());
                if (sourceFile.exists()) {
                    String destPath = ApiPath.tempDir + File.separator + System.currentTimeMillis() + ".jpg";
                    File targetFile = ImageCompressUtil.compressImage(sourceFile.getAbsolutePath(), destPath);

                    if (targetFile != null && targetFile.exists()) {
                        compressedFiles.add(targetFile);
                    }
                }
            }

            ImageUploadRequest request = new ImageUploadRequest(this, ApiConstant.SERVER_URL + "/Comment/SaveImage");
            request.setMethod(RequestMethod.POST);
            request.setFiles("msg", compressedFiles);
            request.sendRequest();
        } else {
            submitComment();
        }
    }

    /**
     * Tapping a photo in the grid opens the picker's preview at that position, without editing.
     */
    private EvaluateAdapter.OnPhotoClickListener imageClickListener = new EvaluateAdapter.OnPhotoClickListener() {
        @Override
        public void onPhotoClick(List<ImageItem> images, int position) {
            imagePicker.previewImages(CommentActivity.this, images, position, false);
        }
    };
}
