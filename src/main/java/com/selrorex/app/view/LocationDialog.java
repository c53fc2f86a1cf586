/*
 * Shows a location picker dialog and reports the user's choice to a LocationPresenter. onCreate
 * injects dependencies and builds the presenter, and onCreateDialog builds the AlertDialog shell.
 * onShow binds the views, installs click handlers and subscribes the dialog to the presenter,
 * which then drives it through onLocationsLoading, onLocations and onShowAddMoreLocations. A
 * location whose code is null is treated as the optimal one and gets its own button above the
 * list. List picks and cancellation pass through the injection model's pre- and post-action hooks,
 * and dismissal unsubscribes from the presenter.
 */
package com.selrorex.app.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrorex.app.Flags;
import com.selrorex.app.R;
import com.selrorex.app.Texts;
import com.selrorex.app.widget.CheckableLinearLayout;
import com.selrorex.arch.Provide;
import com.selrorex.arch.Provider;
import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.application.Location;
import com.selrorex.model.application.LocationUseCase;
import com.selrorex.model.config.ConfigUseCase;
import com.selrorex.model.events.EventUseCase;
import com.selrorex.model.injection.BlockInjection;
import com.selrorex.model.injection.Injection;
import com.selrorex.model.injection.InjectionModel;
import com.selrorex.model.user.UserUseCase;
import com.selrorex.presenter.LocationPresenter;
import com.selrorex.view.BaseDialog;
import com.selrorex.view.LocationView;
import com.selrorex.view.RateView;

public final class LocationDialog extends BaseDialog implements DialogInterface.OnShowListener, AdapterView.OnItemClickListener, LocationView {
    @BindView(R.id.pb_location) protected ProgressBar progress;
    @BindView(R.id.lv_locations) protected ListView lvLocations;
    @BindView(R.id.btn_add_more_locations) protected View btnAddMoreLocations;
    @BindView(R.id.btn_optimal_location) protected CheckableLinearLayout btnOptimalLocation;
    @BindView(R.id.tv_optimal_location) protected CheckedTextView tvOptimalLocation;

    /**
     * Set by Provider.provide(this) in onCreate, handed to the presenter, and used to wrap the
     * item-click and cancel actions.
     */
    @Provide protected InjectionModel injectionModel;

    private LocationPresenter presenter;
    /**
     * Both hold values from the latest onLocations call and are read later by the optimal-location
     * button's click handler.
     */
    private Location selectedLocation;
    private Location optimalLocation;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the presenter is built, because it sets injectionModel, which is passed
        // to the presenter.
        Provider.provide(this);
        presenter = new LocationPresenter(
                Provider.get(EventUseCase.class),
                Provider.get(IApplicationUseCase.class),
                Provider.get(LocationUseCase.class),
                Provider.get(UserUseCase.class),
                Provider.get(ConfigUseCase.class),
                injectionModel
        );

        setCancelable(true);
    }

    @Override
    public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Theme_FreeVpn_Dialog_Location);
        builder.setCancelable(isCancelable());

        // Inflated without a parent because the builder places it as the custom title.
        LinearLayout title = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_location_title, null);

        TextView tv = title.findViewById(R.id.tv_location_title);
        tv.setText(R.string.select_location_title);

        builder.setCustomTitle(title);
        builder.setView(R.layout.view_location);

        return builder.create();
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        // Views are bound only in onShow, so this listener is what starts binding and the
        // presenter subscription.
        dialog.setOnShowListener(this);
    }

    @Override
    public void onShow(final DialogInterface dialog) {
        final AlertDialog alertDialog = (AlertDialog) dialog;

        // Binding waits until the dialog is shown so the views of view_location, set on the
        // builder, can be found.
        ButterKnife.bind(this, alertDialog);
        alertDialog
                .findViewById(R.id.btn_location_close)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.cancel();
                    }
                });
        TextView tvAddMoreLocations = alertDialog.findViewById(R.id.tv_add_more_locations);
        tvAddMoreLocations.setText(R.string.add_more_locations);
        if (null != btnOptimalLocation) {
            btnOptimalLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks the button only if the optimal location was already the selected one;
                    // with no optimal location it stays unchecked.
                    boolean checked = null != optimalLocation && optimalLocation.equals(selectedLocation);
                    btnOptimalLocation.setChecked(checked);
                    tvOptimalLocation.setChecked(checked);
                    presenter.setLocation(optimalLocation);

                    dismiss();
                }
            });
        }

        // The adapter must be set before subscribing, since onLocations casts the list's adapter
        // to LocationAdapter.
        lvLocations.setAdapter(new LocationAdapter());
        lvLocations.setOnItemClickListener(this);

        // Paired with unsubscribe in onDismiss.
        presenter.subscribe(this);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        // The post action is sent whatever result the pre action reports.
        injectionModel.onPreAction("locations_cancel", new BlockInjection.Callback() {
            @Override
            public void onFinish(@NonNull String action, @NonNull Injection.Result result) {
                super.onFinish(action, result);

                injectionModel.onPostAction(action);
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        presenter.unsubscribe(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int pos, long id) {
        // The adapter and position are captured because the callback may finish after this method
        // has returned.
        final Adapter adapter = parent.getAdapter();

        injectionModel.onPreAction("select_location", new BlockInjection.Callback() {
            @Override
            public void onFinish(@NonNull String action, @NonNull Injection.Result result) {
                super.onFinish(action, result);

                // Only a successful result applies the location and closes the dialog; any other
                // result leaves it open, while onPostAction runs in both cases.
                if (Injection.Result.SUCCESS == result) {
                    presenter.setLocation((Location) adapter.getItem(pos));
                    dismiss();
                }

                injectionModel.onPostAction(action);
            }
        });
    }

    @Override
    public void onLocationsLoading() {
        progress.setVisibility(View.VISIBLE);
        btnOptimalLocation.setVisibility(View.GONE);
        lvLocations.setVisibility(View.GONE);
        btnAddMoreLocations.setVisibility(View.GONE);
    }

    /**
     * Hides the progress bar, shows the list and refreshes the optimal button and rows; for
     * example data [optimal, A, B] with selected B leaves rows [A, B] and scrolls to position 1.
     */
    @Override
    public void onLocations(@NonNull Location[] data, @Nullable Location selected) {
        progress.setVisibility(View.GONE);
        lvLocations.setVisibility(View.VISIBLE);

        this.selectedLocation = selected;
        optimalLocation = getOptimalLocation(data);

        if (null != btnOptimalLocation) {
            // With no null-code entry in data, the button is left unchecked.
            boolean checked = null != optimalLocation && optimalLocation.equals(selected);
            btnOptimalLocation.setChecked(checked);
            tvOptimalLocation.setChecked(checked);
        }

        // The optimal location has its own button, so the first entry is left out of the list
        if (null != optimalLocation) {
            Location[] dataWithoutOptimalLocation = new Location[data.length-1];
            for (int i=0; i<data.length-1; i++) {
                dataWithoutOptimalLocation[i] = data[i+1];
            }

            data = dataWithoutOptimalLocation;
        }

        ((LocationAdapter) lvLocations.getAdapter()).setLocations(data, selected);
        // Scrolls so the selected row sits at the top; if no row matches, the list keeps its
        // position.
        for (int i=0; i<data.length; i++) {
            if (data[i].equals(selected)) {
                lvLocations.smoothScrollToPositionFromTop(i, 0);
                break;
            }
        }
    }

    /**
     * Returns the first entry whose code is null, or null when no entry has one.
     */
    private Location getOptimalLocation(Location[] data) {
        for (Location location : data) {
            if (null == location.getCode()) {
                return location;
            }
        }

        return null;
    }

    @Override
    public void onShowAddMoreLocations(boolean show) {
        btnAddMoreLocations.setVisibility(show ? View.VISIBLE : View.GONE);

        showBtnOptimalLocation(show);
    }

    /**
     * The condition reads as (progress not GONE || addMoreLocationsShow) ? GONE : VISIBLE, so the
     * button shows only after loading ends and while the add-more button is hidden; progress GONE
     * with show false gives VISIBLE.
     */
    private void showBtnOptimalLocation(boolean addMoreLocationsShow) {
        btnOptimalLocation.setVisibility(
                View.GONE != progress.getVisibility()
                ||
                addMoreLocationsShow ? View.GONE : View.VISIBLE
        );
    }

    /**
     * Switches to RateView only when presenter.addMoreLocations() returns true.
     */
    @OnClick(R.id.btn_add_more_locations)
    public void onAddMoreLocations() {
        if (presenter.addMoreLocations()) {
            onShowView(RateView.class);
        }
    }

    /**
     * Holds the list rows; it starts empty and is filled only through setLocations.
     */
    protected final static class LocationAdapter extends BaseAdapter {
        private Location[] locations;
        private Location selected;

        @Override
        public int getCount() {
            // Zero until setLocations first gives it an array, so getItem is not reached on a null
            // array.
            return null != locations ? locations.length : 0;
        }

        @Override
        public Location getItem(int position) {
            return locations[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View rowView, ViewGroup parent) {
            if (null == rowView) {
                // Reuses the recycled row when there is one; the row layout's root must be a
                // CheckedTextView for the cast below.
                rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_location_item, parent, false);
            }

            Location location = getItem(position);

            CheckedTextView tv = (CheckedTextView) rowView;
            tv.setText(Texts.getLocationName(parent.getResources(), location.getCode()));
            // An empty or null code gets the optimal background, while the text color below
            // switches only on a null code.
            tv.setBackgroundResource(
                    !TextUtils.isEmpty(location.getCode())
                    ? 0
                    : R.drawable.btn_optimal_location
            );
            tv.setTextColor(ContextCompat.getColor(
                    parent.getContext(),
                    null != location.getCode()
                            ? R.color.location_list_text
                            : R.color.optimal_location_text
            ));

            setDrawablesLocationItem(tv, location);

            tv.setChecked(null != selected && selected.equals(location));

            return rowView;
        }

        private void setDrawablesLocationItem(@NonNull CheckedTextView view, @NonNull Location location) {
            // An empty or null code gets the earth icon on the left; the flag on the right is
            // attached only for a non-null code.
            Drawable drawableLeft = ContextCompat.getDrawable(view.getContext(), TextUtils.isEmpty(location.getCode()) ? R.drawable.ic_earth_on : R.drawable.ic_radio_btn_selector);
            Drawable drawable = ContextCompat.getDrawable(view.getContext(), Flags.getIcon(location.getCode()));
            view.setCompoundDrawablesWithIntrinsicBounds(
                    drawableLeft,
                    null,
                    null != location.getCode() ? drawable : null,
                    null
            );
        }

        /**
         * Both arguments replace the previous ones, and notifyDataSetChanged makes the list redraw
         * its rows.
         */
        void setLocations(@Nullable Location[] locations, @Nullable Location selected) {
            this.locations = locations;
            this.selected = selected;
            notifyDataSetChanged();
        }
    }
}
