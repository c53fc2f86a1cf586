/*
 * Shared base for the app's activities. It answers BaseView's onShowView requests for the share
 * chooser and the what-is-my-ip page, swaps fragments by tag and tints the status bar. Any other
 * requested class gets false, which leaves it unhandled here.
 */
package com.selrorex.app.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.selrorex.app.R;
import com.selrorex.view.BaseView;
import com.selrorex.view.ShareView;
import com.selrorex.view.WhatIsMyIpView;

public abstract class BaseActivity extends AppCompatActivity implements BaseView {

    /**
     * Shows the share chooser and the what-is-my-ip page; false for any other class.
     */
    @Override
    public boolean onShowView(@NonNull Class<?> clazz, Object... params) {
        if (ShareView.class == clazz) {
            Intent share = new Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text, getPackageName()));
            startActivity(Intent.createChooser(share, getString(R.string.share)));
            return true;
        } else if (WhatIsMyIpView.class == clazz) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.config_what_is_my_ip_url))));
            return true;
        }
        return false;
    }

    /**
     * Puts a new fragment of the class in the container, unless the one under the tag is of that
     * class already.
     */
    protected void replaceFragment(@IdRes int containerId, @NonNull String tag, @NonNull Class<? extends Fragment> clazz) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        // The replace is skipped when the tagged fragment is already of that class. Calling this
        // again, for example from each resume, therefore keeps the live fragment and its state
        // instead of building a new one.
        if (null != fragment && clazz == fragment.getClass()) return;
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, Fragment.instantiate(this, clazz.getName()), tag)
                .commit();
    }

    protected void setStatusBarColor(@ColorRes int colorRes) {
        // setStatusBarColor exists only from Lollipop on, so older devices keep their default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
        }
    }
}
