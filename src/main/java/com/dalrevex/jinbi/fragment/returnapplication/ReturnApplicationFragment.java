/*
 * Builds a return request: it loads return reasons into a spinner, lets the user pick up to three
 * photos, uploads them one at a time, then posts the return bill. setOrderStatus must run first,
 * because it decides whether the photo section shows and requests the reason list that
 * showReturnReasons turns into the spinner and reasonMap. On submit, submitApplication either
 * starts the upload chain or posts the bill directly. Each save_pic reply in onDataObject appends
 * one file name to picNames and starts the next upload, driven by uploadStep. The
 * post_apply_return_bill reply stores the new return id, marks the form submitted and notifies the
 * host through the Handler given by setHandler.
 */
package com.dalrevex.jinbi.fragment.returnapplication;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jinbi.network.action.RequestMethod;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.common.ApiPath;
import com.dalrevex.jinbi.request.ApplyReturnBillAction;
import com.dalrevex.jinbi.request.ReturnReasonTypesAction;
import com.dalrevex.jinbi.request.SavePicAction;
import com.dalrevex.jinbi.adapter.ReturnApplicationAdapter;
import com.dalrevex.jinbi.fragment.base.BaseFragment;
import com.dalrevex.jinbi.image.picker.ImagePicker;
import com.dalrevex.jinbi.image.picker.model.ImageItem;
import com.dalrevex.jinbi.model.ReturnApplicationSucessModel;
import com.dalrevex.jinbi.model.ReturnReasonTypesModel;
import com.dalrevex.jinbi.util.ImageCompressUtil;
import com.dalrevex.jinbi.util.SpUtil;
import com.dalrevex.jinbi.view.LockableGridView;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReturnApplicationFragment extends BaseFragment {

    //GridView的适配器
    private ReturnApplicationAdapter photoAdapter;
    //选择原因的变量
    private String selectedReason;
    /**
     * Spinner entries: index 0 is the localized prompt, followed by each reason key in server
     * order; submission rejects index 0.
     */
    String[] reasonKeys;
    //保存拍照图片的集合
    private List<ImageItem> selectedImages;
    /**
     * Its max count is kept equal to remainingSlots, so the picker is limited to the slots still
     * free.
     */
    private ImagePicker imagePicker;
    //总共还可以选择的图片数量
    private int remainingSlots;
    //临时的集合
    private List<ImageItem> tempImages;
    //退货的map
    private Map<String, Integer> reasonMap;
    //图片模式
    private int photoMode;

    //Gridview
    @BindView(R.id.photoreturn_gridview)
    LockableGridView photoReturnGridView;
    //存储图片的名称
    private StringBuffer picNames;
    //退货备注
    private String returnRemark;
    //订单号
    private String orderCode;
    /**
     * 退货单Id
     */
    private int returnId;
    /**
     * 0 未提交
     * 1 已提交
     */
    private int submitStatus = 0;

    @BindView(R.id.spinner_return_application)
    Spinner returnApplicationSpinner;
    @BindView(R.id.btn_photo_return)
    Button photoReturnBtn;
    @BindView(R.id.edit_return_policy)
    EditText returnPolicyEdit;
    @BindView(R.id.btn_application_sure)
    Button applicationSureBtn;
    @BindView(R.id.lay_photo)
    LinearLayout layPhoto;
    @BindView(R.id.lay_returnapplication)
    LinearLayout layReturn;
    private ArrayAdapter<String> reasonAdapter;
    //上传进度，4 表示当前上传的是最后一张
    private int uploadStep;
    //压缩后的临时图片文件
    private List<File> compressedFiles;
    /**
     * Passed unchanged into the return bill; set by the host through setGiftId and setReturnCount.
     */
    private String giftId;
    private String giftNum;
    /**
     * Host handler; it must be set before a return bill reply arrives, because onDataObject sends
     * to it with no null check.
     */
    private Handler handler;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_return_application;
    }

    /**
     * 为 2 时需要拍照，为 0 时不需要拍照，然后获取退货原因
     *
     * @param isneedphoto
     */
    public void setOrderStatus(int isneedphoto) {
        // Only 0 and 2 are mapped. 0 hides photos and sends isSend=2, and 2 shows photos and sends
        // isSend=1. Any other value keeps the previous photoMode and visibility.
        if (isneedphoto == 0) {
            photoMode = 2;
            layPhoto.setVisibility(View.GONE);
        } else {
            if (isneedphoto == 2) {
                photoMode = 1;
                layPhoto.setVisibility(View.VISIBLE);
            }
        }
        // The reasons arrive later in onDataArray under the code return_reason_types, so the
        // spinner stays empty until then.
        ReturnReasonTypesAction reasonTypesAction = new ReturnReasonTypesAction(this, "return_reason_types");
        reasonTypesAction.addParam("isSend", photoMode + "");
        reasonTypesAction.execute();
    }

    @Override
    protected void initView() {
        // The three-photo limit starts here and changes only through updatePhotoCount.
        compressedFiles = new ArrayList<>();
        remainingSlots = 3;
        imagePicker = ImagePicker.getInstance();
        imagePicker.setMaxCount(remainingSlots);

        photoAdapter = new ReturnApplicationAdapter(activity);
        photoAdapter.setPhotoRemoveListener(photoRemoveListener);
        photoReturnGridView.setAdapter(photoAdapter);
        //申请售后界面先隐藏
        layReturn.setVisibility(View.GONE);
    }


    /**
     * Deleting rebuilds the adapter's list without the removed position and recomputes free slots
     * from what remains; deleting one of three images leaves 2 shown, so remainingSlots becomes 1
     * and the add button reappears.
     */
    private ReturnApplicationAdapter.OnPhotoDeleteListener photoRemoveListener = new ReturnApplicationAdapter.OnPhotoDeleteListener() {
        @Override
        public void onDelete(int position) {
            tempImages = new ArrayList<>();
            tempImages.addAll(photoAdapter.getImageItems());
            tempImages.remove(position);
            photoAdapter.clearImages();
            photoAdapter.addImages(tempImages);
            selectedImages = new ArrayList<>(tempImages);
            //重新计算还可以选择的图片数量
            updatePhotoCount(tempImages.size(), ImagePicker.REQUEST_PREVIEW);
            tempImages.clear();
        }
    };

    /**
     * REQUEST_PICK follows a pick and subtracts the picked count from the current slots;
     * REQUEST_PREVIEW follows a delete and resets slots to 3 minus the count shown. Any other code
     * leaves the count as is but still refreshes the button and picker limit. Example: 3 slots,
     * pick 2 with REQUEST_PICK gives 1 slot and the button stays visible; at 0 the button hides.
     */
    public void updatePhotoCount(int count, int requestCode) {
        if (requestCode == ImagePicker.REQUEST_PICK) {
            remainingSlots -= count;
        } else if (requestCode == ImagePicker.REQUEST_PREVIEW) {
            remainingSlots = 3 - count;
        }
        if (remainingSlots != 0) {
            photoReturnBtn.setVisibility(View.VISIBLE);
        } else {
            photoReturnBtn.setVisibility(View.GONE);
        }
        imagePicker.setMaxCount(remainingSlots);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    //return_reason_types 获取到原因给按钮赋值
    @Override
    public void onDataArray(String requestCode, JSONArray result) {
        // Only the reason list is handled; other array replies are ignored.
        if ("return_reason_types".equals(requestCode)) {
            Type type = new TypeToken<List<ReturnReasonTypesModel>>() {
            }.getType();
            List<ReturnReasonTypesModel> reasonTypes = new Gson().fromJson(result.toString(), type);
            showReturnReasons(reasonTypes);


        }


    }


    @Override
    public void onDataObject(String requestCode, JSONObject result) {
        // Each save_pic reply covers one uploaded photo and then triggers the next, so uploads run
        // strictly one after another.
        if ("save_pic".equals(requestCode)) {
            try {
                //把缓存文件删除
                deleteCompressedFiles();
                // Step 4 marks the last photo, which gets no trailing separator; for three photos
                // picNames becomes name1|name2|name3.
                if (uploadStep != 4) {
                    picNames.append(result.get("picname").toString() + "|");
                } else {
                    picNames.append(result.get("picname").toString());
                }
                // Step 1 uploads index 1 and moves to 2 when there are more than two photos, else
                // to 4; step 2 uploads index 2 and moves to 4; step 4 posts the bill. With two
                // photos: step 1 uploads index 1 as step 4, and that reply posts.
                if (uploadStep == 1) {
                    if (selectedImages.size() > 2) {
                        uploadStep = 2;
                    } else {
                        uploadStep = 4;
                    }
                    uploadPhoto(1);
                } else if (uploadStep == 2) {
                    uploadStep = 4;
                    uploadPhoto(2);
                } else if (uploadStep == 4) {
                    postReturnBill();
                }


            } catch (JSONException e) {
                // A reply without picname ends the chain here, and the bill is not posted.
                e.printStackTrace();
            }

            //提交退货
        } else if ("post_apply_return_bill".equals(requestCode)) {
            // Parses the new return id and stores it for getReturnBillId before telling the host.
            Type type = new TypeToken<ReturnApplicationSucessModel>() {
            }.getType();
            ReturnApplicationSucessModel returnSucessId = new Gson().fromJson(result.toString(), type);
            //退货单Id保存
            setReturnId(returnSucessId.getReturnId());

            // what 1 with arg1 0 identifies this fragment's success; ReturnGoodsFragment sends
            // arg1 2 for its own.
            Message message = new Message();
            message.what = 1;
            message.arg1 = 0;
            handler.sendMessage(message);
            // Marks the form as submitted for getApplyResult.
            setSubmitStatus(1);
        }
    }


    /**
     * 显示退货原因
     */
    public void showReturnReasons(List<ReturnReasonTypesModel> reasonTypes) {
        // reasonMap is reused across loads and cleared, so reasons from an earlier load do not
        // linger.
        if (reasonMap == null) {
            reasonMap = new HashMap<>();
        }
        reasonMap.clear();
        // One extra slot holds the prompt at index 0, so reason i lands at index i+1.
        reasonKeys = new String[reasonTypes.size() + 1];
        reasonKeys[0] = activity.getResources().getString(R.string.reason_for_return_select);
        for (int i = 0; i < reasonTypes.size(); i++) {
            // Keys are the displayed text and values are the numeric type sent to the server; a
            // repeated key keeps the last value in the map but appears twice in the spinner.
            reasonMap.put(reasonTypes.get(i).getKey(), reasonTypes.get(i).getValue());
            reasonKeys[i + 1] = reasonTypes.get(i).getKey();
        }

        reasonAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, reasonKeys);
        reasonAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        returnApplicationSpinner.setAdapter(reasonAdapter);
        returnApplicationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the displayed text, including the prompt when index 0 is chosen;
                // submission checks for that.
                selectedReason = reasonKeys[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


    }

    /**
     * 上传照片
     *
     * @param position
     */
    public void uploadPhoto(int position) {
        // Only one compressed file is in flight at a time; the list is emptied before compressing
        // the photo at the given index.
        compressedFiles.clear();
        File file = new File(selectedImages.get(position).getPath());
        // If the source file is missing nothing is added, and the request below still goes out
        // with an empty file list.
        if (file.exists()) {
            String outputPath = ApiPath.tempDir + File.separator + System.currentTimeMillis() + ".jpg";
            File compressfile = ImageCompressUtil.compressImage(file.getAbsolutePath(), outputPath);
            compressedFiles.add(compressfile);
        }
        // The reply returns to onDataObject under save_pic, which continues the chain.
        SavePicAction savePicAction = new SavePicAction(this, "save_pic");
        savePicAction.setMethod(RequestMethod.POST);
        savePicAction.setFiles(" ", compressedFiles);
        savePicAction.execute();
    }

    //图片缓存文件删除
    public void deleteCompressedFiles() {
        // Null and empty lists return early; otherwise every existing file is deleted and the list
        // emptied.
        if (compressedFiles == null) {
            return;
        }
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

    //选择退货原因隐藏
    public void setReturnFlowStatus(int visibleReturn) {
        // 0 shows the application form; any other value hides it.
        if (visibleReturn == 0) {
            layReturn.setVisibility(View.VISIBLE);
        } else {
            layReturn.setVisibility(View.GONE);
        }
    }

    /**
     * 订单号
     *
     * @param orderCode
     */
    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    /**
     * Expects picNames and selectedReason to be filled by submitApplication; the reason text is
     * mapped back to its numeric type through reasonMap.
     */
    public void postReturnBill() {
        //保存图片的名称，和原因数据
        ApplyReturnBillAction applyReturnBillAction = new ApplyReturnBillAction(this, "post_apply_return_bill");
        applyReturnBillAction.setMethod(RequestMethod.POST);
        applyReturnBillAction.addParam("orderCode", orderCode);
        applyReturnBillAction.addParam("returnReasonType", reasonMap.get(selectedReason) + "");
        //图片的字符串以|分割
        applyReturnBillAction.addParam("giftConsultPictures", picNames.toString());
        applyReturnBillAction.addParam("userid", SpUtil.get(activity, "user_id") + "");
        applyReturnBillAction.addParam("returnRemark", returnRemark);
        applyReturnBillAction.addParam("giftId", giftId);
        applyReturnBillAction.addParam("giftNum", giftNum);
        applyReturnBillAction.execute();
    }

    public void setReturnId(int returnId) {
        this.returnId = returnId;
    }

    public void setReturnCount(String giftNum) {
        this.giftNum = giftNum;
    }

    public int getReturnBillId() {
        return this.returnId;
    }

    public void setSubmitStatus(int submitStatus) {
        this.submitStatus = submitStatus;
    }

    public int getApplyResult() {
        return this.submitStatus;
    }

    /**
     * Passes the current selection to the picker. A null or empty result changes nothing. A
     * non-empty result is appended to selectedImages, is added to the grid and reduces the free
     * slots by its size.
     */
    @OnClick(R.id.btn_photo_return)
    public void jumpPhoto() {
        imagePicker.setSelectedImages(selectedImages);
        imagePicker.pickImages(activity, true, new ImagePicker.ImagePickerCallback() {
            @Override
            public void onImagesSelected(List<ImageItem> imageItemList) {
                if (imageItemList != null && imageItemList.size() > 0) {
                    List<ImageItem> merged = new ArrayList<>();
                    if (selectedImages != null) {
                        merged.addAll(selectedImages);
                    }
                    merged.addAll(imageItemList);
                    selectedImages = merged;
                    photoAdapter.addImages(imageItemList);
                    updatePhotoCount(imageItemList.size(), ImagePicker.REQUEST_PICK);
                }
            }
        });
    }

    @OnClick(R.id.btn_application_sure)
    public void submitApplication() {
        // picNames is created once and emptied on every submit, so names from an earlier attempt
        // are not reused.
        if (picNames == null) {
            picNames = new StringBuffer();
        } else {
            picNames.delete(0, picNames.length());
        }
        //提交退货单
        returnRemark = returnPolicyEdit.getText().toString();
        // Null means no selection has been reported yet; reasonKeys[0] is the prompt entry.
        if (selectedReason == null || selectedReason.equals(reasonKeys[0])) {
            showToast(R.string.reason_for_return_select);
            return;
        }
        // Photo mode is read from the layout visibility set in setOrderStatus, not from photoMode.
        if (layPhoto.getVisibility() == View.VISIBLE) {
            if (selectedImages != null && selectedImages.size() > 0) {
                // More than one photo starts at step 1; a single photo goes straight to step 4, so
                // its reply posts the bill.
                if (selectedImages.size() > 1) {
                    uploadStep = 1;
                } else {
                    uploadStep = 4;
                }
                uploadPhoto(0);
            } else {
                showToast(R.string.photo_for_return_null);
            }
            //申请退货不用拍照
        } else {
            // Without photos a remark is required, and a single space is sent as the picture list.
            if (!TextUtils.isEmpty(returnRemark)) {
                picNames.append(" ");
                postReturnBill();
            } else {
                showToast(R.string.return_policy_data);
            }
        }
    }

}
