/*
 * Wires three trial-only views into a MainTrialFragment: the timer row, its text and the banner
 * container. This happens after the base binding has bound the shared views. unbind clears them
 * once and then releases the base fields.
 */
package com.selrorex.app.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.selrorex.app.R;

public final class MainTrialFragment_ViewBinding extends MainTypeFragment_ViewBinding {
  private MainTrialFragment target;

  @UiThread
  public MainTrialFragment_ViewBinding(MainTrialFragment target, View source) {
    // Shared views are bound first by the base class.
    super(target, source);

    this.target = target;

    target.layoutSessionTimer = Utils.findRequiredViewAsType(source, R.id.layout_sesstion_timer, "field 'layoutSessionTimer'", LinearLayout.class);
    target.tvSessionTimer = Utils.findRequiredViewAsType(source, R.id.tv_session_timer, "field 'tvSessionTimer'", TextView.class);
    target.bannerContent = Utils.findRequiredViewAsType(source, R.id.banner_content, "field 'bannerContent'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MainTrialFragment target = this.target;
    // A second unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutSessionTimer = null;
    target.tvSessionTimer = null;
    target.bannerContent = null;

    super.unbind();
  }
}
