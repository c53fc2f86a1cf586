/*
 * Builds a dialog with a message and one invite button. The button asks onShowView for ShareView,
 * the same request that BaseActivity answers with a share chooser.
 */
package com.selrorex.app.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import com.selrorex.app.R;
import com.selrorex.view.BaseDialog;
import com.selrorex.view.ShareView;

/**
 * Offered where billing is not supported: inviting friends instead of buying.
 */
public final class RemoveTimerReferrerDialog extends BaseDialog {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getContext())
                .setMessage(R.string.remove_timer_referrer_message)
                .setPositiveButton(R.string.invite, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No extra parameters are passed, because BaseActivity's handler builds
                        // the share text itself.
                        onShowView(ShareView.class);
                    }
                })
                .create();
    }
}
