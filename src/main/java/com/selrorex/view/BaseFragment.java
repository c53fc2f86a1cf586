/*
 * A fragment base that sends screen requests to its activity, returning false when detached or
 * when the activity is not a BaseView.
 */
package com.selrorex.view;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment implements BaseView {

    /**
     * Hands the view on to the activity.
     */
    @Override
    public boolean onShowView(@NonNull Class<?> clazz, Object... params) {
        return getActivity() instanceof BaseView && ((BaseView) getActivity()).onShowView(clazz, params);
    }
}
