/*
 * Base binding for MainTypeFragment. The constructor looks up the location button, map image,
 * connect toggle, error text and map container in the inflated layout and sets them on the
 * fragment. It also routes taps on the location and show-IP buttons to the fragment's handlers.
 * Subclass bindings call this constructor first and end their unbind with this one, which clears
 * the fields, detaches both listeners and can run only once.
 */
package com.selrorex.app.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrorex.app.R;

public class MainTypeFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; used to detect a repeated unbind.
   */
  private MainTypeFragment target;

  private View btnShowIpAddressView;

  private View btnLocationView;

  @UiThread
  public MainTypeFragment_ViewBinding(final MainTypeFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_location, "field 'btnLocation' and method 'onLocationClick'");
    target.btnLocation = Utils.castView(view, R.id.btn_location, "field 'btnLocation'", Button.class);
    btnLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationClick();
      }
    });
    target.imageMap = Utils.findRequiredViewAsType(source, R.id.image_map, "field 'imageMap'", ImageView.class);
    target.btnConnect = Utils.findRequiredViewAsType(source, R.id.btn_connect, "field 'btnConnect'", ToggleButton.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    target.mapFrameLayout = Utils.findRequiredViewAsType(source, R.id.map_frame_layout, "field 'mapFrameLayout'", FrameLayout.class);
    // The show-IP button only gets a click handler here and is not stored in a fragment field; the
    // fragment looks it up itself to style its label.
    view = Utils.findRequiredView(source, R.id.btn_show_ip_address, "method 'onWhatIsMyIpClick'");
    btnShowIpAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWhatIsMyIpClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainTypeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLocation = null;
    target.imageMap = null;
    target.btnConnect = null;
    target.tvError = null;
    target.mapFrameLayout = null;

    btnLocationView.setOnClickListener(null);
    btnLocationView = null;
    btnShowIpAddressView.setOnClickListener(null);
    btnShowIpAddressView = null;
  }
}
