/*
 * Opens the dialog's QQ link with a VIEW intent when the close-by row is clicked. If no app can
 * handle the link, it offers the QQ page in an app market instead.
 */
package com.melmelia.sdk.p.widget;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.melmelia.sdk.p.listener.NoDoubleClickListener;

class QqClickListener extends NoDoubleClickListener {

    final VerifyMethodDialog dialog;

    QqClickListener(VerifyMethodDialog verifyMethodDialog) {
        dialog = verifyMethodDialog;
    }

    @Override
    protected void onNoDoubleClick(View v) {
        // A null, empty or whitespace-only link gives no feedback at all. In practice the row is
        // hidden when qqUrl is empty at bind time.
        if (dialog.qqUrl == null || dialog.qqUrl.trim().length() == 0) {
            return;
        }
        // If starting the VIEW intent throws, an alert offers install or cancel. Its positive
        // button opens QQ's page in the app market; with no market either, nothing happens.
        try {
            dialog.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(dialog.qqUrl)));
        } catch (Exception e) {
            e.printStackTrace();
            new AlertDialog.Builder(dialog.getActivity()).setMessage("未检测到QQ客户端，请安装后重试。").setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface alert, int which) {
                    try {
                        // The fragment's startActivity is used here, not the activity's. By the
                        // time the alert button is pressed, the dialog must still be attached to
                        // an activity.
                        dialog.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.tencent.mobileqq")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).setNegativeButton("取消", null).show();
        }
    }
}
