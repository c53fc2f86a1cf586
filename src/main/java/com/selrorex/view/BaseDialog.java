/*
 * Gives dialogs a tag-based show and dismiss that keep at most one dialog per tag, and forwards
 * screen requests to the hosting activity.
 */
package com.selrorex.view;

import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public abstract class BaseDialog extends DialogFragment implements BaseView {

    /**
     * Shows a new dialog of the class under the tag, unless one is there already.
     */
    public static void show(@NonNull FragmentManager fragmentManager, @NonNull String tag, @NonNull Class<? extends BaseDialog> clazz) {
        if (null == fragmentManager.findFragmentByTag(tag)) {
            try {
                // newInstance needs an accessible no-argument constructor; failing that, the
                // reflection error is rethrown unchecked as an IllegalStateException.
                clazz.newInstance().show(fragmentManager, tag);
            } catch (java.lang.InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Dismisses the dialog under the tag, one whose show is still pending too.
     */
    public static void dismiss(@NonNull FragmentManager fragmentManager, @NonNull String tag) {
        // Running the pending transactions first makes a just-committed show findable by its tag.
        fragmentManager.executePendingTransactions();
        Fragment dialog = fragmentManager.findFragmentByTag(tag);
        // A missing fragment is null and fails instanceof, so dismissing an absent tag does
        // nothing; dismissAllowingStateLoss also works after the state is saved.
        if (dialog instanceof DialogFragment) {
            ((DialogFragment) dialog).dismissAllowingStateLoss();
        }
    }

    /**
     * Hands the view on to the activity.
     */
    @Override
    public boolean onShowView(@NonNull Class<?> clazz, Object... params) {
        // Returns false when detached, as getActivity is then null, or when the activity is not a
        // BaseView.
        return getActivity() instanceof BaseView && ((BaseView) getActivity()).onShowView(clazz, params);
    }
}
