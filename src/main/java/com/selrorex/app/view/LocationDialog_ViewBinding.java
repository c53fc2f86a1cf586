/*
 * Connects LocationDialog's bound fields to views found under a source view and routes clicks on
 * the add-more-locations button to onAddMoreLocations. unbind clears the fields and the listener
 * and may be called only once.
 */
package com.selrorex.app.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrorex.app.R;
import com.selrorex.app.widget.CheckableLinearLayout;

public final class LocationDialog_ViewBinding implements Unbinder {
  private LocationDialog target;

  private View btnAddMoreLocationsView;

  @UiThread
  public LocationDialog_ViewBinding(final LocationDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if the id is missing or has the wrong type, with the quoted text naming
    // the field.
    target.progress = Utils.findRequiredViewAsType(source, R.id.pb_location, "field 'progress'", ProgressBar.class);
    target.lvLocations = Utils.findRequiredViewAsType(source, R.id.lv_locations, "field 'lvLocations'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btn_add_more_locations, "field 'btnAddMoreLocations' and method 'onAddMoreLocations'");
    target.btnAddMoreLocations = view;
    btnAddMoreLocationsView = view;
    // Debounced, so taps that land together reach onAddMoreLocations once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddMoreLocations();
      }
    });
    target.btnOptimalLocation = Utils.findRequiredViewAsType(source, R.id.btn_optimal_location, "field 'btnOptimalLocation'", CheckableLinearLayout.class);
    target.tvOptimalLocation = Utils.findRequiredViewAsType(source, R.id.tv_optimal_location, "field 'tvOptimalLocation'", CheckedTextView.class);
  }

  @Override
  public void unbind() {
    LocationDialog target = this.target;
    // A second unbind throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress = null;
    target.lvLocations = null;
    target.btnAddMoreLocations = null;
    target.btnOptimalLocation = null;
    target.tvOptimalLocation = null;

    // The button view is kept in its own field so its listener can still be removed after the
    // target's fields are nulled.
    btnAddMoreLocationsView.setOnClickListener(null);
    btnAddMoreLocationsView = null;
  }
}
