/*
 * Connects a MainFreeFragment to its inflated layout. The base binding first wires the shared
 * views. This constructor then looks up the session timer, premium account, banner and spacer
 * views, stores them in the fragment's fields and routes taps on the three buttons to the
 * fragment's click handlers. unbind reverses this exactly once: it clears the fragment fields and
 * detaches the listeners, then hands off to the base class.
 */
package com.selrorex.app.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrorex.app.R;

public final class MainFreeFragment_ViewBinding extends MainTypeFragment_ViewBinding {
  /**
   * Set to null by unbind, so a null value marks the binding as already released.
   */
  private MainFreeFragment target;

  /**
   * This and the two view fields below keep the clickable views apart from the fragment's fields,
   * so unbind can still detach their listeners after it has nulled those fields.
   */
  private View btnRemoveTimerView;

  private View btnRenewTimerView;

  private View btnPremiumAccountView;

  @UiThread
  public MainFreeFragment_ViewBinding(MainFreeFragment target, View source) {
    // The base binding runs first, so the shared views are already set on the fragment when this
    // constructor continues.
    super(target, source);

    this.target = target;

    View view;
    target.layoutSessionTimer = Utils.findRequiredViewAsType(source, R.id.layout_sesstion_timer, "field 'layoutSessionTimer'", LinearLayout.class);
    // findRequiredView throws an exception naming the field and method if the layout lacks this
    // id. The same view then feeds both the fragment field and the click handler.
    view = Utils.findRequiredView(source, R.id.btn_remove_timer, "field 'btnRemoveTimer' and method 'onRemoveTimerClick'");
    target.btnRemoveTimer = Utils.castView(view, R.id.btn_remove_timer, "field 'btnRemoveTimer'", ImageButton.class);
    btnRemoveTimerView = view;
    // The debounced listener forwards each accepted tap to the fragment's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoveTimerClick();
      }
    });
    target.tvSessionTimer = Utils.findRequiredViewAsType(source, R.id.tv_session_timer, "field 'tvSessionTimer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_renew_timer, "field 'resetTimerBtn' and method 'onRenewTimerClick'");
    target.resetTimerBtn = Utils.castView(view, R.id.btn_renew_timer, "field 'resetTimerBtn'", ImageButton.class);
    btnRenewTimerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRenewTimerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_premium_account, "field 'btnPremiumAccount' and method 'onPremiumAccountClick'");
    target.btnPremiumAccount = Utils.castView(view, R.id.btn_premium_account, "field 'btnPremiumAccount'", Button.class);
    btnPremiumAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPremiumAccountClick();
      }
    });
    target.tvPremiumAccount = Utils.findRequiredViewAsType(source, R.id.tv_premium_account, "field 'tvPremiumAccount'", TextView.class);
    target.bannerContent = Utils.findRequiredViewAsType(source, R.id.banner_content, "field 'bannerContent'", FrameLayout.class);
    target.viewBtnConnectMarginTop = Utils.findRequiredView(source, R.id.view_btn_connect_margin_top, "field 'viewBtnConnectMarginTop'");
    target.viewBtnConnectMarginBottom = Utils.findRequiredView(source, R.id.view_btn_connect_margin_bottom, "field 'viewBtnConnectMarginBottom'");
  }

  @Override
  public void unbind() {
    MainFreeFragment target = this.target;
    // A second unbind fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutSessionTimer = null;
    target.btnRemoveTimer = null;
    target.tvSessionTimer = null;
    target.resetTimerBtn = null;
    target.btnPremiumAccount = null;
    target.tvPremiumAccount = null;
    target.bannerContent = null;
    target.viewBtnConnectMarginTop = null;
    target.viewBtnConnectMarginBottom = null;

    btnRemoveTimerView.setOnClickListener(null);
    btnRemoveTimerView = null;
    btnRenewTimerView.setOnClickListener(null);
    btnRenewTimerView = null;
    btnPremiumAccountView.setOnClickListener(null);
    btnPremiumAccountView = null;

    // The base fields are released last, after this class's own references.
    super.unbind();
  }
}
