/*
 * Builds a dialog with two buttons. The positive one records the rating and then opens this
 * package's store listing, while the negative one only closes the dialog.
 */
package com.selrorex.app.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import com.selrorex.app.R;
import com.selrorex.arch.Provider;
import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.view.BaseDialog;

/**
 * Asks the user to rate the app; rating marks it rated and opens its store page.
 */
public final class RateDialog extends BaseDialog {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getContext())
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // rate() runs first, so the rated preference is written and the app_rated
                        // event is sent before the store page is opened.
                        Provider.get(IApplicationUseCase.class).rate();
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + getContext().getPackageName())));
                    }
                })
                .setNegativeButton(R.string.later, null)
                .create();
    }
}
