/*
 * Shows and edits the signed-in user's profile. loadUserInfo sends a "user_info" request,
 * onSuccess parses the JSON reply with Gson into userInfo, and fillViews copies it into the views
 * and into the editable fields nickname, birthday, babyBirthday, gender, location, address and
 * mobile. Each modify* handler opens a CommonDialog, or for the location another screen, and
 * writes the chosen value into both its field and its view. commit checks those fields in a fixed
 * order and sends them as a "user_edit_info" request. onActivityResult takes the picked location
 * from request code 5 and reloads the profile when the result code is 10 or 11.
 */
package com.dalrevex.jinbi.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.request.ActionBo;
import com.dalrevex.jinbi.request.SimpleRequest;
import com.dalrevex.jinbi.activity.base.BaseActivity;
import com.dalrevex.jinbi.model.AreaModel;
import com.dalrevex.jinbi.model.CityModel;
import com.dalrevex.jinbi.model.LocationModel;
import com.dalrevex.jinbi.model.ProvinceModel;
import com.dalrevex.jinbi.model.UserInfoModel;
import com.dalrevex.jinbi.util.AppUtil;
import com.dalrevex.jinbi.util.FileCacheUtil;
import com.dalrevex.jinbi.util.SpUtil;
import com.dalrevex.jinbi.util.ValidatorUtil;
import com.dalrevex.jinbi.view.CommonDialog;

import java.text.DecimalFormat;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * 基础资料
 *
 */
public class UserInfoActivity extends BaseActivity {

    /**
     * Verify link beside the account number; fillViews shows it and makes it clickable only when
     * mobileIsReal is 0.
     */
    @BindView(R.id.tv_verification)
    TextView tvVerification;

    /**
     * Account icon; fillViews shows it only when the loaded mobile passes ValidatorUtil.isMobile,
     * otherwise it is INVISIBLE and keeps its space.
     */
    @BindView(R.id.account_image)
    ImageView imAcount;

    // 昵称
    @BindView(R.id.tv_nickname)
    TextView tvNickname;

    // 账户号码
    @BindView(R.id.tv_account)
    TextView tvAccount;

    // 生日
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;

    // 宝宝生日
    @BindView(R.id.tv_baby_birthday)
    TextView tvBabyBirthday;

    // 性别
    @BindView(R.id.tv_gender)
    TextView tvGender;

    // 所在地
    @BindView(R.id.tv_location)
    TextView tvLocation;

    // 收货地址
    @BindView(R.id.tv_address)
    TextView tvAddress;

    // 手机号码
    @BindView(R.id.tv_mobile)
    TextView tvMobile;

    /**
     * commit refuses to send until this box is ticked; it has no click handler of its own.
     */
    @BindView(R.id.cb_user_agreements)
    CheckBox cbAgreements;

    /**
     * One slot shared by every dialog this screen opens; each modify* call replaces it, and the
     * button listeners dismiss through this field, so they act on the dialog opened last.
     */
    private CommonDialog dialog;

    private String nickname; // 昵称
    private String birthday; // 生日
    private String babyBirthday; // 宝宝生日

    /**
     * Set in fillViews from ids alone, or replaced by the LocationModel returned from
     * ProvinceActivity; commit requires it to be non-null and reads the province, city and area
     * ids from it.
     */
    private LocationModel location;

    private String address; // 收货地址
    private String mobile; // 手机号码

    public static final String TAG = "UserInfoActivity";

    /**
     * Null until the first "user_info" reply arrives, which is why changeMobile,
     * verificationMobile, the dialogs and fillViews check it before use.
     */
    private UserInfoModel userInfo;

    /**
     * Copied from userInfo in fillViews; 0 makes the account row show the verify link and a styled
     * suffix, 1 shows the plain number.
     */
    private int mobileIsReal;
    /**
     * 0 means no gender chosen yet, and commit refuses to send while it is still 0.
     */
    private int gender = 0; // 1:男，2:女

    /**
     * 显示所在地
     *
     */
    private void showLocation(LocationModel location) {
        // A null location leaves the location text as it was.
        if (location == null) {
            return;
        }
        ProvinceModel province = location.getProvince();
        CityModel city = location.getCity();
        AreaModel area = location.getArea();

        // Joins the names that are present, each followed by a space, so a location with only
        // province and city becomes "P C " and a missing part is skipped rather than shown as
        // blank.
        StringBuilder sb = new StringBuilder();
        if (province != null) {
            sb.append(province.getProvName());
            sb.append(" ");
        }
        if (city != null) {
            sb.append(city.getCityName());
            sb.append(" ");
        }
        if (area != null) {
            sb.append(area.getAreaName());
            sb.append(" ");
        }
        tvLocation.setText(sb.toString());
    }

    @OnClick(R.id.account_layout)
    public void changeMobile() {
        // The current number is only passed once the profile has loaded; the screen is started
        // with request code 10.
        Intent intent = new Intent(this, ChangeMobileActivity.class);
        if (userInfo != null) {
            intent.putExtra("mobile", userInfo.getMobile());
        }
        startActivityForResult(intent, 10);
    }

    /**
     * 请求用户资料
     *
     */
    private void loadUserInfo() {
        // The tag "user_info" is what onSuccess matches to route the reply to fillViews.
        ActionBo bo = new ActionBo(this, "user_info");
        // The user id is read from SpUtil under "user_id" and turned into a string before it is
        // sent.
        bo.addParam("userId", SpUtil.get(this, "user_id") + "");
        bo.execute();
    }

    /**
     * 填充显示
     *
     */
    private void fillViews() {
        if (userInfo == null) {
            return;
        }

        // The account row depends on two things: whether the mobile is a valid number and whether
        // it is marked real. mobileIsReal values other than 0 or 1 leave tvAccount unchanged.
        mobileIsReal = userInfo.getMobileIsReal();
        if (ValidatorUtil.isMobile(userInfo.getMobile())) {
            imAcount.setVisibility(View.VISIBLE);

            if (mobileIsReal == 0) {
                tvVerification.setVisibility(View.VISIBLE);
                tvVerification.setClickable(true);
                // For an unverified number the verification_mobile_number text is appended, and
                // buildMobileText styles the number and that suffix differently.
                tvAccount.setText(buildMobileText(userInfo.getMobile()
                        + getResources().getString(
                                R.string.verification_mobile_number),
                        mobileIsReal));
            } else if (mobileIsReal == 1) {
                tvVerification.setVisibility(View.GONE);
                tvVerification.setClickable(false);
                tvAccount.setText(buildMobileText(userInfo.getMobile(),
                        mobileIsReal));
            }

        } else {
            imAcount.setVisibility(View.INVISIBLE);
            // A number that fails validation is rendered with the verified style (1), so the whole
            // text is black at 16dp with no suffix.
            tvAccount.setText(buildMobileText(userInfo.getMobile(), 1));
        }
        tvNickname.setText(userInfo.getNickName());

        // The server's birthday is kept in the field so commit passes its check without the dialog
        // being opened.
        birthday = userInfo.getBirthday();
        tvBirthday.setText(userInfo.getBirthday());

        babyBirthday = userInfo.getBabyBirthday();
        tvBabyBirthday.setText(userInfo.getBabyBirthday());

        // The field takes the server value as is; values other than 1 or 2 leave tvGender's text
        // unchanged, and 0 would then fail commit.
        gender = userInfo.getSex();
        if (gender == 1) {
            tvGender.setText(getResources().getString(
                    R.string.basic_info_gender_male));
        } else if (gender == 2) {
            tvGender.setText(getResources().getString(
                    R.string.basic_info_gender_female));
        }

        // The location row shows the server's combined provCity text here, not showLocation's
        // joined names.
        tvLocation.setText(userInfo.getProvCity());

        address = userInfo.getAddress();
        tvAddress.setText(address);

        mobile = userInfo.getMobile();
        tvMobile.setText(mobile);

        // Rebuilds location from ids only, with names left unset, so commit can resend the stored
        // ids when the user does not pick a new location.
        location = new LocationModel();
        ProvinceModel province = new ProvinceModel();
        province.setProvId(userInfo.getProvince());
        CityModel city = new CityModel();
        city.setCityId(userInfo.getCity());
        AreaModel area = new AreaModel();
        area.setAreaId(userInfo.getArea());

        location.setProvince(province);
        location.setCity(city);
        location.setArea(area);

        // Caches the parsed model under the key "user_info" through FileCacheUtil.
        FileCacheUtil.save(userInfo, "user_info");
    }

    @Override
    public void initData() {
        // The profile is requested once here; every field stays empty until the reply reaches
        // onSuccess.
        loadUserInfo();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected int getTitleResId() {
        return R.string.basic_info_title;
    }

    @OnClick(R.id.baby_birthday_layout)
    public void modifyBabyBirthday() {
        dialog = new CommonDialog(this);
        dialog.setCancelable(true);
        dialog.setTitle(R.string.modify_birthday_dialog_title);

        // Spinner-style Holo picker with the calendar view hidden, shown as the dialog's whole
        // content.
        final DatePicker datePicker = new DatePicker(this, null,
                android.R.style.Widget_Holo_DatePicker);
        datePicker.setCalendarViewShown(false);

        // Starts at today unless the loaded profile has a baby birthday, which AppUtil.parseDate
        // turns into a Date. It reads userInfo, not the edited babyBirthday field.
        Calendar c = Calendar.getInstance();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getBabyBirthday())) {
            c.setTime(AppUtil.parseDate(userInfo.getBabyBirthday()));
        }

        // Calendar.MONTH and DatePicker months are both 0-based, so the value is passed through
        // unchanged.
        datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH), null);

        dialog.setContentView(datePicker);
        dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int year = datePicker.getYear();

                // The displayed date is zero-padded: picker month 2 and day 5 give "03" and "05",
                // which go into modify_date_value together with the year.
                String m = new DecimalFormat("00").format(datePicker.getMonth()
                        + 1);
                String day = new DecimalFormat("00").format(datePicker
                        .getDayOfMonth());

                tvBabyBirthday.setText(getResources().getString(
                        R.string.modify_date_value, year, m, day));

                // The stored form is not padded: the same pick gives "Y-3-5" with the year in
                // front, and that string is what commit sends.
                String month = new DecimalFormat("0").format(datePicker
                        .getMonth() + 1);
                String d = new DecimalFormat("0").format(datePicker
                        .getDayOfMonth());

                babyBirthday = year + "-" + month + "-" + d;
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @OnClick(R.id.gender_layout)
    public void modifyGender() {
        dialog = new CommonDialog(this);
        dialog.setCancelable(true);
        dialog.setTitle(R.string.modify_gender_dialog_title);

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.layout_gender_selection, null);

        final RadioGroup radioGroup = (RadioGroup) view
                .findViewById(R.id.rg_gender);
        // Preselects male only when the loaded sex is 1; in every other case female is
        // preselected, including before the profile loads or when no sex is set.
        radioGroup.check(userInfo != null && userInfo.getSex() == 1 ? R.id.rb_male
                : R.id.rb_female);

        dialog.setContentView(view);

        dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int checkId = radioGroup.getCheckedRadioButtonId();
                // If neither button is checked, gender and the text stay unchanged and the dialog
                // still closes.
                if (checkId == R.id.rb_male) {
                    gender = 1;
                    tvGender.setText(R.string.basic_info_gender_male);
                } else if (checkId == R.id.rb_female) {
                    gender = 2;
                    tvGender.setText(R.string.basic_info_gender_female);
                }
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @OnClick(R.id.tv_user_agreements)
    public void checkAgreements() {
        Intent intent = new Intent(this, UserAgreementsActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.button_commit)
    public void commit() {
        // The nickname is read back from the view, trimmed, rather than from the field, so the
        // server value shown by fillViews also counts.
        nickname = tvNickname.getText().toString().trim();
        // The checks run in order and the first failure shows its toast and returns, so one tap
        // reports at most one problem.
        if (TextUtils.isEmpty(nickname)) {
            showToast(R.string.nickname_null_toast_msg);
            return;
        }

        if (TextUtils.isEmpty(birthday)) {
            showToast(R.string.birthday_null_toast_msg);
            return;
        }

        if (TextUtils.isEmpty(babyBirthday)) {
            showToast(R.string.baby_birthday_null_toast_msg);
            return;
        }

        if (gender == 0) {
            showToast(R.string.gender_null_toast_msg);
            return;
        }

        if (location == null) {
            showToast(R.string.location_null_toast_msg);
            return;
        }
        // Only the area id is checked for emptiness; the province and city ids are sent as they
        // are.
        String provId = location.getProvince().getProvId();
        String cityId = location.getCity().getCityId();
        String areaId = location.getArea().getAreaId();

        if (TextUtils.isEmpty(areaId)) {
            showToast(R.string.area_null_toast_msg);
            return;
        }

        if (TextUtils.isEmpty(address)) {
            showToast(R.string.address_null_toast_msg);
            return;
        }

        if (TextUtils.isEmpty(mobile)) {
            showToast(R.string.telephone_null_toast_msg);
            return;
        }

        // The agreement box is checked last, after every profile field has passed.
        if (!cbAgreements.isChecked()) {
            showToast(R.string.toast_agreements_unchecked);
            return;
        }

        // The tag "user_edit_info" is what onSuccess matches to show the saved toast; the profile
        // is not reloaded after saving.
        SimpleRequest bo = new SimpleRequest(this, "user_edit_info");
        bo.addParam("userid", SpUtil.get(this, "user_id") + "");
        // realName, identityCard and zip are always sent as the literal string "NULL".
        bo.addParam("realName", "NULL");
        bo.addParam("nickName", nickname);
        bo.addParam("myBirthday", birthday);
        bo.addParam("babyBirthday", babyBirthday);
        // Sent as "1" or "2", since commit returns early while gender is 0.
        bo.addParam("gender", gender + "");
        bo.addParam("provinceid", provId);
        bo.addParam("cityid", cityId);
        bo.addParam("areaid", areaId);
        bo.addParam("address", address);
        bo.addParam("identityCard", "NULL");
        bo.addParam("zip", "NULL");
        bo.addParam("tel", mobile);

        bo.execute();
    }

    @OnClick(R.id.address_layout)
    public void modifyAddress() {
        dialog = new CommonDialog(this);
        dialog.setCancelable(true);
        dialog.setTitle(R.string.modify_address_dialog_title);

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.layout_common_edit, null);
        final EditText editText = (EditText) view
                .findViewById(R.id.common_edittext);
        // The editor starts from the displayed text and is limited to one line.
        editText.setText(tvAddress.getText().toString().trim());
        editText.setSingleLine(true);
        dialog.setContentView(view);

        dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any text is accepted here, including empty; commit is what rejects an empty
                // address.
                address = editText.getText().toString().trim();
                tvAddress.setText(address);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @OnClick(R.id.location_layout)
    public void modifyArea() {
        Intent intent = new Intent(this, ProvinceActivity.class);
        // Request code 5 is the one onActivityResult reads the returned "location" extra for.
        startActivityForResult(intent, 5);
    }

    @OnClick(R.id.mobile_layout)
    public void modifyMobile() {
        dialog = new CommonDialog(this);
        dialog.setCancelable(true);
        dialog.setTitle(R.string.modify_mobile_dialog_title);

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.layout_common_edit, null);
        final EditText editText = (EditText) view
                .findViewById(R.id.common_edittext);
        editText.setText(tvMobile.getText().toString().trim());
        // Opens the phone keypad; the text still has to pass ValidatorUtil.isMobile on OK.
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        dialog.setContentView(view);

        dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String input = editText.getText().toString().trim();
                // 输入值效验
                if (!ValidatorUtil.isMobile(input)) {
                    showToast(R.string.hint_mobile_is_error);
                    // Returning before dismiss keeps the dialog open so the number can be
                    // corrected; mobile and the view keep their old values.
                    return;
                }
                mobile = input;
                tvMobile.setText(mobile);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @OnClick(R.id.tv_verification)
    public void verificationMobile() {
        // Request code 11; this link is only clickable while the loaded number has mobileIsReal 0.
        Intent intent = new Intent(this, VerifyMobileActivity.class);
        if (userInfo != null) {
            intent.putExtra("mobile", userInfo.getMobile());
        }
        startActivityForResult(intent, 11);
    }

    @OnClick(R.id.nickname_layout)
    public void modifyNickname() {
        dialog = new CommonDialog(this);
        dialog.setCancelable(true);
        dialog.setTitle(R.string.modify_nickname_dialog_title);

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.layout_common_edit, null);
        final EditText editText = (EditText) view
                .findViewById(R.id.common_edittext);
        editText.setText(tvNickname.getText().toString().trim());
        dialog.setContentView(view);

        dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty nickname is accepted here; commit rejects it.
                nickname = editText.getText().toString().trim();
                tvNickname.setText(nickname);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @OnClick(R.id.birthday_layout)
    public void modifyBirthday() {
        dialog = new CommonDialog(this);
        dialog.setCancelable(true);
        dialog.setTitle(R.string.modify_birthday_dialog_title);

        final DatePicker datePicker = new DatePicker(this, null,
                android.R.style.Widget_Holo_DatePicker);
        datePicker.setCalendarViewShown(false);

        // Works like modifyBabyBirthday: starts at today or the loaded birthday, shows a
        // zero-padded date and stores the unpadded "year-month-day" form in birthday.
        Calendar c = Calendar.getInstance();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getBirthday())) {
            c.setTime(AppUtil.parseDate(userInfo.getBirthday()));
        }

        datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH), null);

        dialog.setContentView(datePicker);
        dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int year = datePicker.getYear();

                String m = new DecimalFormat("00").format(datePicker.getMonth()
                        + 1);
                String day = new DecimalFormat("00").format(datePicker
                        .getDayOfMonth());

                tvBirthday.setText(getResources().getString(
                        R.string.modify_date_value, year, m, day));

                String month = new DecimalFormat("0").format(datePicker
                        .getMonth() + 1);
                String d = new DecimalFormat("0").format(datePicker
                        .getDayOfMonth());

                birthday = year + "-" + month + "-" + d;
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Returns the text as a SpannableString styled by mobileIsReal: 0 marks a number followed by a
     * 5-character suffix, 1 makes the whole text black at 16dp, and any other value adds no spans.
     * The size spans use dip units because of the true flag.
     */
    public SpannableString buildMobileText(String mobile, int mobileIsReal) {
        SpannableString ss = new SpannableString(mobile);
        if (mobileIsReal == 0) {
            // length is where the suffix starts. With an 11-digit number plus a 5-character suffix
            // the text has 16 characters, so length is 11: indices 0 to 10 get black 16dp and 12
            // to 15 get gray 12dp. Index 11 gets neither span.
            int length = mobile.length() - 5;

            ss.setSpan(
                    new AbsoluteSizeSpan(16, true), 0,
                    length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置字体大小
            ss.setSpan(
                    new AbsoluteSizeSpan(12, true),
                    length + 1, mobile.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置字体大小
            ss.setSpan(new ForegroundColorSpan(Color.BLACK), 0, length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.GRAY), length + 1,
                    mobile.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (mobileIsReal == 1) {
            int length = mobile.length();
            ss.setSpan(new AbsoluteSizeSpan(16, true), 0,
                    length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置字体大小
            ss.setSpan(new ForegroundColorSpan(Color.BLACK), 0, length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 5:
                    // A successful pick from request code 5 replaces the id-only location built in
                    // fillViews, and showLocation then displays its names.
                    location = (LocationModel) data.getSerializableExtra("location");
                    showLocation(location);
                    break;
                default:
                    break;
            }
        } else if (resultCode == 10 || resultCode == 11) {
            // 刷新认证信息
            loadUserInfo();
        }

        // The superclass is called on every path, after this screen's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSuccess(String tag, JSONObject response) {
        // Replies are routed by request tag: "user_info" replaces userInfo with a fresh Gson parse
        // of the JSON text and refreshes every view, and "user_edit_info" only shows the saved
        // toast.
        if ("user_info".equals(tag)) {
            Gson gson = new Gson();
            userInfo = gson.fromJson(response.toString(), UserInfoModel.class);
            fillViews();
        } else if ("user_edit_info".equals(tag)) {
            showToast(R.string.basic_user_info_saved);
        }
    }
}
