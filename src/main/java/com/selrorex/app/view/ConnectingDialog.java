/*
 * Builds a plain dialog with only the connecting message and no buttons, so no button is offered
 * to close it; onCreateDialog makes a fresh one each time the dialog is created.
 */
package com.selrorex.app.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import com.selrorex.app.R;
import com.selrorex.view.BaseDialog;

/**
 * Shown while the VPN connects.
 */
public final class ConnectingDialog extends BaseDialog {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getContext()).setMessage(R.string.connecting).create();
    }
}
