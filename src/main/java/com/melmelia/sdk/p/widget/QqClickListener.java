package com.melmelia.sdk.p.widget;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.melmelia.sdk.p.listener.NoDoubleClickListener;

class QqClickListener extends NoDoubleClickListener {

    final VerifyMethodDialog adapter;

    QqClickListener(VerifyMethodDialog verifyMethodDialog) {
        adapter = verifyMethodDialog;
    }

    @Override
    protected void onNoDoubleClick(View v) {
        VerifyMethodDialog verifyMethodDialog = adapter;
        // A null or blank qqUrl makes the tap do nothing.
        if (verifyMethodDialog.qqUrl == null || verifyMethodDialog.qqUrl.trim().length() == 0) {
            return;
        }
        // If starting the VIEW intent throws, an alert offers install or cancel. Its positive
        // button opens QQ's page in the app market; with no market either, nothing happens.
        try {
            adapter.getActivity().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(adapter.qqUrl)));
        } catch (Exception e) {
            e.printStackTrace();
            new AlertDialog.Builder(adapter.getActivity()).setMessage("未检测到QQ客户端，请安装后重试。").setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                @Override // android.content.DialogInterface.OnClickListener
                public void onClick(DialogInterface dialog, int which) {
                    VerifyMethodDialog verifyMethodDialog2 = adapter;
                    try {
                        verifyMethodDialog2.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.tencent.mobileqq")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).setNegativeButton("取消", (DialogInterface.OnClickListener) null).show();
        }
    }
}
