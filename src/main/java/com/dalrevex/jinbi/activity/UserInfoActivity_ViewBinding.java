/*
 * Connects UserInfoActivity to its layout in the ButterKnife style. The constructor finds each
 * required view in the source, assigns the activity's view fields, and attaches a
 * DebouncingOnClickListener to each clickable view that forwards to the matching activity method.
 * Clickable views are kept in fields so that unbind can detach their listeners and then clear them
 * along with the activity's view fields. The constructor must run before any handler or field use
 * in the activity, and unbind may run only once.
 */
package com.dalrevex.jinbi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a second unbind finds it null and throws.
   */
  private UserInfoActivity target;

  /**
   * These views are kept only so unbind can remove their click listeners; they carry no data.
   */
  private View verificationView;

  private View nicknameLayout;

  private View birthdayLayout;

  private View babyBirthdayLayout;

  private View genderLayout;

  private View locationLayout;

  private View addressLayout;

  private View mobileLayout;

  private View accountLayout;

  private View userAgreementsView;

  private View commitButton;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
    this.target = target;

    // Reused for each clickable lookup in turn before being stored in its own field.
    View view;
    // findRequiredViewAsType looks up and casts in one step and fails if the id is missing from
    // the layout; the quoted text describes the binding in that error.
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    target.tvBabyBirthday = Utils.findRequiredViewAsType(source, R.id.tv_baby_birthday, "field 'tvBabyBirthday'", TextView.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.imAcount = Utils.findRequiredViewAsType(source, R.id.account_image, "field 'imAcount'", ImageView.class);
    // tv_verification is both an activity field and a click target, so it is found once and then
    // cast separately with castView.
    view = Utils.findRequiredView(source, R.id.tv_verification, "field 'tvVerification' and method 'verificationMobile'");
    target.tvVerification = Utils.castView(view, R.id.tv_verification, "field 'tvVerification'", TextView.class);
    verificationView = view;
    // Each click is passed on through doClick, and a second click that arrives before the first
    // has been handled is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.verificationMobile();
      }
    });
    // Bound as a field only; commit reads whether it is checked.
    target.cbAgreements = Utils.findRequiredViewAsType(source, R.id.cb_user_agreements, "field 'cbAgreements'", CheckBox.class);
    // The layout rows are bound for clicks only; the activity holds no fields for them.
    view = Utils.findRequiredView(source, R.id.nickname_layout, "method 'modifyNickname'");
    nicknameLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyNickname();
      }
    });
    view = Utils.findRequiredView(source, R.id.birthday_layout, "method 'modifyBirthday'");
    birthdayLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyBirthday();
      }
    });
    view = Utils.findRequiredView(source, R.id.baby_birthday_layout, "method 'modifyBabyBirthday'");
    babyBirthdayLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyBabyBirthday();
      }
    });
    view = Utils.findRequiredView(source, R.id.gender_layout, "method 'modifyGender'");
    genderLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyGender();
      }
    });
    view = Utils.findRequiredView(source, R.id.location_layout, "method 'modifyArea'");
    locationLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyArea();
      }
    });
    view = Utils.findRequiredView(source, R.id.address_layout, "method 'modifyAddress'");
    addressLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.mobile_layout, "method 'modifyMobile'");
    mobileLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyMobile();
      }
    });
    view = Utils.findRequiredView(source, R.id.account_layout, "method 'changeMobile'");
    accountLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeMobile();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_agreements, "method 'checkAgreements'");
    userAgreementsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkAgreements();
      }
    });
    // The submit button runs commit, which checks every field before sending.
    view = Utils.findRequiredView(source, R.id.button_commit, "method 'commit'");
    commitButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // Guards against calling unbind twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so the guard trips even if later steps fail.
    this.target = null;

    // Nulling the view fields stops the activity from reaching views after unbinding.
    target.tvAccount = null;
    target.tvNickname = null;
    target.tvBirthday = null;
    target.tvBabyBirthday = null;
    target.tvGender = null;
    target.tvLocation = null;
    target.tvAddress = null;
    target.tvMobile = null;
    target.imAcount = null;
    target.tvVerification = null;
    target.cbAgreements = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // the activity.
    verificationView.setOnClickListener(null);
    verificationView = null;
    nicknameLayout.setOnClickListener(null);
    nicknameLayout = null;
    birthdayLayout.setOnClickListener(null);
    birthdayLayout = null;
    babyBirthdayLayout.setOnClickListener(null);
    babyBirthdayLayout = null;
    genderLayout.setOnClickListener(null);
    genderLayout = null;
    locationLayout.setOnClickListener(null);
    locationLayout = null;
    addressLayout.setOnClickListener(null);
    addressLayout = null;
    mobileLayout.setOnClickListener(null);
    mobileLayout = null;
    accountLayout.setOnClickListener(null);
    accountLayout = null;
    userAgreementsView.setOnClickListener(null);
    userAgreementsView = null;
    commitButton.setOnClickListener(null);
    commitButton = null;
  }
}
