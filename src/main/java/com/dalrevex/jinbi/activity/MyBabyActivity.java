/*
 * Lists the user's babies with pull-to-refresh, and adds, edits or deletes one. Adding and editing
 * share a chain of three dialogs, for name, birthday and gender, each opening the next when
 * confirmed. Together they fill the editingBaby field before updateBaby sends it under the
 * "user_update_baby" action. Deleting goes through a confirm dialog to "user_delete_baby". When
 * either action succeeds with no data, onSuccessWithDataNull reloads the list. Cancelling any
 * dialog ends the chain and sends nothing.
 */
package com.dalrevex.jinbi.activity;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.activity.base.BaseActivity;
import com.dalrevex.jinbi.adapter.BabyAdapter;
import com.dalrevex.jinbi.model.BabyModel;
import com.dalrevex.jinbi.request.BabyRequest;
import com.dalrevex.jinbi.util.AppUtil;
import com.dalrevex.jinbi.util.SpUtil;
import com.dalrevex.jinbi.view.CommonDialog;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的宝贝
 */
public class MyBabyActivity extends BaseActivity {

    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.list_view)
    ListView listView;

    private BabyAdapter adapter;
    /**
     * Reset in showEditNameDialog and filled in step by step by the three dialogs. updateBaby
     * reads it at the end of the chain.
     */
    private BabyModel editingBaby;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_baby;
    }

    @Override
    protected int getTitleResId() {
        return R.string.item_my_babies;
    }

    @Override
    protected void initData() {
        initToolbar();
    }

    /**
     * Sets up the baby list and pull-to-refresh, not a toolbar. The adapter's modify and delete
     * callbacks open the matching dialogs.
     */
    private void initToolbar() {
        adapter = new BabyAdapter(this);
        adapter.setListener(babyActionListener);
        listView.setAdapter(adapter);

        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(refreshListener);
    }

    private OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            loadBabies();
        }
    };

    private BabyAdapter.OnBabyActionListener babyActionListener = new BabyAdapter.OnBabyActionListener() {
        @Override
        public void onModify(BabyModel baby) {
            showEditNameDialog(baby);
        }

        @Override
        public void onDelete(BabyModel baby) {
            showDeleteDialog(baby);
        }
    };

    /**
     * 加载我的宝贝列表
     */
    private void loadBabies() {
        BabyRequest action = new BabyRequest(this, "user_get_babys");
        action.addParam("userid", String.valueOf(SpUtil.get(this, "user_id")));
        action.execute();
    }

    @Override
    public void onSuccess(String actionName, JSONArray data) {
        // Only the list action is handled here. Update and delete replies come back without data
        // and go through onSuccessWithDataNull.
        if ("user_get_babys".equals(actionName)) {
            refreshLayout.finishRefresh();
            // Load-more is turned off because the whole list comes back in one reply.
            refreshLayout.setEnableLoadmore(false);
            final Type babyType = new TypeToken<List<BabyModel>>() {
            }.getType();
            final Gson gson = new Gson();
            List<BabyModel> babies = gson.fromJson(data.toString(), babyType);
            adapter.setBabies(babies);
        }
    }

    @Override
    public boolean onSuccessWithDataNull(String actionName, JSONObject result) {
        if ("user_update_baby".equals(actionName) || "user_delete_baby".equals(actionName)) {
            loadBabies();
        }
        // Keeps the base class's handling and return value for every action.
        return super.onSuccessWithDataNull(actionName, result);
    }

    /**
     * Starts the dialog chain with a null model: no id is copied, the name starts empty, the
     * birthday defaults to today and no gender is pre-selected.
     */
    @OnClick(R.id.button_add)
    public void addBaby() {
        showEditNameDialog(null);
    }

    private void showDeleteDialog(final BabyModel baby) {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setCancelable(true);
        dialog.setTitle(R.string.dialog_title);
        dialog.setMessage(R.string.baby_delete_dialog_msg);
        dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // deleteBaby reads the baby from its parameter, not from this field.
                editingBaby = baby;
                deleteBaby(baby);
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

    private void deleteBaby(BabyModel baby) {
        BabyRequest action = new BabyRequest(this, "user_delete_baby");
        action.addParam("userid", String.valueOf(SpUtil.get(this, "user_id")));
        action.addParam("babyid", String.valueOf(baby.getId()));
        action.execute();
    }

    private void showEditNameDialog(final BabyModel model) {
        // A fresh object for every chain, so values from an earlier, cancelled edit do not leak
        // in. When editing, only the id is copied here, and the other fields come from the later
        // dialogs.
        editingBaby = new BabyModel();
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setCancelable(true);
        dialog.setTitle(R.string.baby_name_modify_dialog_title);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_common_edit, null);
        final EditText editText = view.findViewById(R.id.common_edittext);
        if (model != null) {
            editText.setText(model.getBabyName());
            editingBaby.setId(model.getId());
        }
        dialog.setContentView(view);
        dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = editText.getText().toString().trim();
                // An empty or whitespace-only name shows a toast and keeps the dialog open.
                if (!TextUtils.isEmpty(name)) {
                    dialog.dismiss();
                    editingBaby.setBabyName(name);
                    showBirthdayDialog(model);
                } else {
                    showToast(R.string.baby_name_null_toast);
                }
            }
        });
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showBirthdayDialog(final BabyModel model) {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setCancelable(true);
        dialog.setTitle(R.string.baby_birthday_modify_dialog_title);
        // Holo style gives spinner wheels, and hiding the calendar view leaves only the spinners.
        final DatePicker datePicker = new DatePicker(this, null, android.R.style.Widget_Holo_DatePicker);
        datePicker.setCalendarViewShown(false);
        Calendar c = Calendar.getInstance();
        // Uses today unless the model has a non-empty birthday, which AppUtil.parseDate turns into
        // the starting date.
        if (null != model && !TextUtils.isEmpty(model.getBabyBirthday())) {
            c.setTime(AppUtil.parseDate(model.getBabyBirthday()));
        }
        datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);
        dialog.setContentView(datePicker);
        dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String year = datePicker.getYear() + "";
                // DatePicker months start at 0, hence the +1. Format "0" adds no leading zero, so
                // picking the 3rd month, day 5 gives month "3", day "5" and a birthday string like
                // "Y-3-5".
                String month = new DecimalFormat("0").format((datePicker.getMonth() + 1));
                String day = new DecimalFormat("0").format((datePicker.getDayOfMonth()));
                String birthday = year + "-" + month + "-" + day;
                editingBaby.setBabyBirthday(birthday);
                showGenderDialog(model);
            }
        });
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @SuppressLint("InflateParams")
    private void showGenderDialog(BabyModel model) {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setCancelable(true);
        dialog.setTitle(R.string.baby_gender_modify_dialog_title);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_gender_selection, null);
        final RadioGroup genderGroup = view.findViewById(R.id.rg_gender);
        // Pre-selects female only when the model's gender is 0. Otherwise the layout's own default
        // selection stands.
        if (model != null && model.getBabyGender() == 0) {
            genderGroup.check(R.id.rb_female);
        }
        dialog.setContentView(view);
        dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Male is stored as 1 and female as 0. With no button checked, editingBaby keeps
                // whatever gender it already had.
                int checkedId = genderGroup.getCheckedRadioButtonId();
                if (checkedId == R.id.rb_male) {
                    editingBaby.setBabyGender(1);
                } else if (checkedId == R.id.rb_female) {
                    editingBaby.setBabyGender(0);
                }
                updateBaby();
            }
        });
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Serves both adding and editing, sending every field held in editingBaby under one action.
     * The id sent for a new baby is whatever BabyModel holds by default.
     */
    private void updateBaby() {
        BabyRequest action = new BabyRequest(this, "user_update_baby");
        action.addParam("userid", String.valueOf(SpUtil.get(this, "user_id")));
        action.addParam("babyid", String.valueOf(editingBaby.getId()));
        action.addParam("babyname", editingBaby.getBabyName());
        action.addParam("babybirthday", editingBaby.getBabyBirthday());
        action.addParam("babygender", String.valueOf(editingBaby.getBabyGender()));
        action.execute();
    }
}
