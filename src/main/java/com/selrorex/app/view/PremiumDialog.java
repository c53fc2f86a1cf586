/*
 * Builds a dialog with a message and one button. The button hands the configured premium
 * subscription id to onShowView with SubscriptionView, leaving the purchase to whatever handles
 * that request.
 */
package com.selrorex.app.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import com.selrorex.app.R;
import com.selrorex.arch.Provider;
import com.selrorex.model.config.ConfigUseCase;
import com.selrorex.view.BaseDialog;
import com.selrorex.view.SubscriptionView;

/**
 * Offers the premium subscription.
 */
public final class PremiumDialog extends BaseDialog {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getContext())
                .setMessage(R.string.premium_message)
                .setPositiveButton(R.string.subscribe, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The id is read from the registered ConfigUseCase at click time, not when
                        // the dialog is built, and goes along as the single view parameter.
                        onShowView(SubscriptionView.class, Provider.get(ConfigUseCase.class).getConfig()
                                .getBillingConfig().getPremiumSubscriptionId());
                    }
                })
                .create();
    }
}
