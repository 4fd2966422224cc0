/*
 * Connects ReturnApplicationFragment to its layout. The constructor looks up each required view by
 * id, casts it to the field's type and assigns it. It also wires the photo and submit buttons to
 * jumpPhoto and submitApplication through debounced click listeners. unbind reverses this: it
 * nulls the fragment's view fields and detaches both listeners, so the fragment keeps no views
 * after teardown. The two button views are held here only so their listeners can be removed later.
 */
package com.dalrevex.jinbi.fragment.returnapplication;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.view.LockableGridView;

public class ReturnApplicationFragment_ViewBinding implements Unbinder {
  private ReturnApplicationFragment target;

  private View photoReturnView;

  private View applicationSureView;

  @UiThread
  public ReturnApplicationFragment_ViewBinding(final ReturnApplicationFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; the description string names the field in that error.
    target.returnApplicationSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_return_application, "field 'returnApplicationSpinner'", Spinner.class);
    target.photoReturnGridView = Utils.findRequiredViewAsType(source, R.id.photoreturn_gridview, "field 'photoReturnGridView'", LockableGridView.class);
    view = Utils.findRequiredView(source, R.id.btn_photo_return, "field 'photoReturnBtn' and method 'jumpPhoto'");
    target.photoReturnBtn = Utils.castView(view, R.id.btn_photo_return, "field 'photoReturnBtn'", Button.class);
    photoReturnView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap opens the picker
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpPhoto();
      }
    });
    target.returnPolicyEdit = Utils.findRequiredViewAsType(source, R.id.edit_return_policy, "field 'returnPolicyEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_application_sure, "field 'applicationSureBtn' and method 'submitApplication'");
    target.applicationSureBtn = Utils.castView(view, R.id.btn_application_sure, "field 'applicationSureBtn'", Button.class);
    applicationSureView = view;
    // The same debouncing guards the submit button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitApplication();
      }
    });
    target.layPhoto = Utils.findRequiredViewAsType(source, R.id.lay_photo, "field 'layPhoto'", LinearLayout.class);
    target.layReturn = Utils.findRequiredViewAsType(source, R.id.lay_returnapplication, "field 'layReturn'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReturnApplicationFragment target = this.target;
    // target is cleared before anything else, so a second unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.returnApplicationSpinner = null;
    target.photoReturnGridView = null;
    target.photoReturnBtn = null;
    target.returnPolicyEdit = null;
    target.applicationSureBtn = null;
    target.layPhoto = null;
    target.layReturn = null;

    photoReturnView.setOnClickListener(null);
    photoReturnView = null;
    applicationSureView.setOnClickListener(null);
    applicationSureView = null;
  }
}
