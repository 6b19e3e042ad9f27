/*
 * Turns an incoming link into a launch of MainActivity. onCreate takes the URI from the starting
 * Intent, dispatchUri reads its aroId and password query parameters, and showAro passes them on as
 * extras. A missing URI or an empty aroId shows a toast instead, and either way the activity
 * finishes at once.
 */
package com.bravano.findar.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.bravano.findar.ui.scan.MainActivity;

public class DirectLinkActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri data = intent.getData();
        if (data != null) {
            dispatchUri(data);
        } else {
            //参数不合法
            Toast.makeText(this, "参数不合法", Toast.LENGTH_SHORT).show();
        }
        // finish runs on both branches, and overridePendingTransition(0, 0) removes the exit
        // animation so this screen is never seen.
        finish();
        overridePendingTransition(0, 0);
    }

    private void dispatchUri(Uri uri) {
        String aroid = uri.getQueryParameter("aroId");
        // An absent password comes back null and is forwarded as-is; only aroId is checked.
        String pw = uri.getQueryParameter("password");
        if (!TextUtils.isEmpty(aroid)) {
            showAro(aroid, pw);
        } else {
            //参数不合法
            Toast.makeText(this, "参数不合法", Toast.LENGTH_SHORT).show();
        }
    }


    private void showAro(String aroId, String pw) {
        Intent intent = new Intent();
        intent.putExtra("aroid", aroId);
        intent.putExtra("password", pw);
        // Tags the launch with this activity's name so the receiver can tell where the extras came
        // from.
        intent.putExtra("FROM_ACTIVITY", "DirectLinkActivity");
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
    }
}
