/*
 * Base activity for history detail screens that share a local file to a social platform through
 * ShareSDK. share chooses a Platform from the SHARE_TYPE constant and checks that its client is
 * valid. It then uploads the file with VideoAndPhotoUpload and drives a caller-supplied
 * ProgressBar from the upload callbacks, which it posts to the UI thread with runOnUiThread. On
 * success it shares a link built from the returned ShareInfo. isSharing is set for the length of
 * the upload and blocks the back button until success or failure clears it.
 */
package com.bravano.findar.ui.history.detail;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bravano.findar.R;
import com.bravano.findar.net.entity.ShareInfo;
import com.bravano.findar.net.oss.VideoAndPhotoUpload;
import com.bravano.findar.ui.BaseActivity;
import com.bravano.findar.util.ShareSdkUtil;
import com.bravano.findarsdk.scan.view.progress.ProgressBar;

import java.io.File;

public class BaseDetailActivity extends BaseActivity {

	/**
	 * Values accepted by share's shareType argument; each one selects one ShareSDK platform in the
	 * switch.
	 */
	public final static int SHARE_TYPE_WECHAT = 1;
	public final static int SHARE_TYPE_TIMELINE = 2;
	public final static int SHARE_TYPE_QQ = 3;
	public final static int SHARE_TYPE_QZONE = 4;
	public final static int SHARE_TYPE_WEIBO = 5;

	public final static String weibo_package = "com.sina.weibo";
	public final static String wechat_package = "com.tencent.mm";
	public final static String qzone_package = "com.qzone";
	public final static String qq_package = "com.tencent.mobileqq";

	/**
	 * True from the start of an upload until its success or failure callback runs; read by
	 * onBackPressed.
	 */
	boolean isSharing;

	/**
	 * Kept as a field so the upload callbacks can reach it. An unrecognized shareType leaves it as
	 * the previous call set it, or null on a first call, which leads to the share_fail toast.
	 */
	private Platform platform;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onBackPressed() {
		// Back is swallowed while an upload is running, so the screen and its progress bar stay in
		// place.
		if (!isSharing) {
			super.onBackPressed();
		}
	}

	public void share(final File file, int shareType,
			final ProgressBar pbProgress) {
		// Checked before any platform lookup, so a missing file never starts an upload.
		if (!file.exists()) {
			showToast(R.string.file_not_exist);
			return;
		}
		switch (shareType) {
		case SHARE_TYPE_WECHAT:
			platform = ShareSDK.getPlatform(Wechat.NAME);
			break;
		case SHARE_TYPE_TIMELINE:
			platform = ShareSDK.getPlatform(WechatMoments.NAME);
			break;
		case SHARE_TYPE_QQ:
			platform = ShareSDK.getPlatform(QQ.NAME);
			break;
		case SHARE_TYPE_QZONE:
			platform = ShareSDK.getPlatform(QZone.NAME);
			break;
		case SHARE_TYPE_WEIBO:
			platform = ShareSDK.getPlatform(SinaWeibo.NAME);
			break;
		}
		// Requires a selected platform whose client is valid; otherwise no upload happens and only
		// share_fail is shown.
		if (platform != null && platform.isClientValid()) {
			isSharing = true;
			// Resets the bar to 0 of 100 before showing it, so progress left over from an earlier
			// share is not displayed.
			pbProgress.setDownLoadBarText(R.string.uploading);
			pbProgress.setMax(100);
			pbProgress.updateProgress(0);
			pbProgress.setBackgroundResource(R.color.progress_bg);
			pbProgress.setVisibility(View.VISIBLE);
			// 上传文件到oss
			new VideoAndPhotoUpload(this, file,
					new VideoAndPhotoUpload.ShareUploadListener() {

						@Override
						public void onSuccess(final ShareInfo shareInfo) {
							// 分享
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									pbProgress.updateProgress(100);
									pbProgress.setVisibility(View.GONE);
									// Cleared before shareLink is called, so back works again
									// while the platform's share flow runs.
									isSharing = false;

									// 文件名第5段去掉扩展名即为密码
									String pwd = "";
									// For example, "a_b_c_d_1234.jpg" gives "1234". With fewer
									// than five segments pwd stays empty, and "&pwd=" is still
									// appended. A fifth segment with no extension is used whole.
									String[] nameParts = file.getName().split("_");
									if (nameParts.length >= 5) {
										int dot = nameParts[4].lastIndexOf(".");
										pwd = dot < 0 ? nameParts[4] : nameParts[4].substring(0,
												dot);
									}
									// The parameters are joined with "&", so they extend a query
									// string already present in shareInfo.url. For example,
									// "…?id=7" becomes "…?id=7&app=<name>&pwd=1234".
									ShareSdkUtil.shareLink(
											platform,
											shareInfo.snstitle,
											shareInfo.snsmessage,
											shareInfo.url
													+ "&app="
													+ getString(R.string.app_proxy_name)
													+ "&pwd=" + pwd,
											BitmapFactory.decodeResource(
													mContext.getResources(),
													R.drawable.ic_launcher),
											getString(R.string.share_icon_url));
								}
							});
						}

						@Override
						public void onProgress(final int progress) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									// Upload progress is applied as given and matches the bar's
									// maximum of 100 set above.
									pbProgress.updateProgress(progress);
								}
							});
						}

						@Override
						public void onFailure(String errorCode) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									// Hides the bar and clears isSharing so the user can leave the
									// screen after a failed upload.
									pbProgress.setVisibility(View.GONE);
									Toast.makeText(mContext,
											R.string.share_fail,
											Toast.LENGTH_SHORT).show();
									isSharing = false;
								}
							});
						}
					}).upload();
		} else {
			showToast(R.string.share_fail);
		}
	}
}
