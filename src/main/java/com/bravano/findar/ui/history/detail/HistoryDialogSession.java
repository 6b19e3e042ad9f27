/*
 * Shows the error dialogs of the history playback screens, at most one at a time. showDialog maps
 * an integer error code to one of the private show methods. Each of those builds a message dialog
 * with DialogUtil and stores it in the single dialog field. While that field is non-null every
 * show call does nothing, so only the first error is shown until the dialog is dismissed or clear
 * is called. setActivity must be called before any show method, since all of them read strings
 * from the activity and most of them finish it.
 */
package com.bravano.findar.ui.history.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.bravano.findar.R;
import com.bravano.findar.util.DialogUtil;

/**
 * 文件描述 : 历史记录播放错误弹框
 */
public final class HistoryDialogSession {

	/**
	 * Source of every dialog string and the screen that the error dialogs close; null until
	 * setActivity is called.
	 */
	private Activity activity;
	/**
	 * Doubles as the one-dialog-at-a-time guard: non-null means a dialog is showing, and every
	 * dismiss path sets it back to null so a later error can show again.
	 */
	private Dialog dialog;
	
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 描述 : 根据错误码显示对话框 
	 */
	public void showDialog(final int what) {
		// Only codes 18, 19, 21, 22, 27, 28 and 29 have a dialog. Any other value, for example 20
		// or 25, shows nothing.
		switch(what){
		case 18:
			showDownloadVideoFail();
			break;
		case 19:
			showSDCardSpaceLackError();
			break;
		case 21:
			showDownloadVideoNoNetwork();
			break;
		case 22:
			showDownloadVideoBlankUrl();
			break;
		case 27:
			showUnzipFileFailure();
			break;
		case 28:
			showParseObjFileFailure();
			break;
		case 29:
			showFailedLoading3dContent();
			break;
		}
	}
	
	/**
	 * 描述 : 下载视频失败（IO异常） 
	 */
	private void showDownloadVideoFail() {
		// If a dialog is already up, this error is dropped and the earlier message stays on
		// screen.
		if (dialog == null) {
			dialog = DialogUtil.createMessageDialog(
					activity,
					activity.getString(R.string.IO_EXCEPTION_TITLE),
					activity.getString(R.string.IO_EXCEPTION_DESC),
					activity.getString(R.string.ok),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							// Resetting the field before finishing keeps the guard consistent if
							// this object outlives the activity.
							if(HistoryDialogSession.this.dialog != null){
								HistoryDialogSession.this.dialog.dismiss();
								HistoryDialogSession.this.dialog = null;
							}
							//关闭当前Activity
							activity.finish();
						}
					}, -1);
			// Back dismisses the dialog and closes the screen, consuming the key. Other keys
			// return false and get default handling. onKey runs for both key down and key up; on
			// the second call the field is already null, so only activity.finish() runs again.
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						//关闭当前提示框
						if(HistoryDialogSession.this.dialog != null){
							HistoryDialogSession.this.dialog.dismiss();
							HistoryDialogSession.this.dialog = null;
						}
						//关闭当前Activity
						activity.finish();
						return true;
					}
					return false;
				}
			});
			dialog.show();
		}
	}
	
	/**
	 * 描述 : 没有网络 
	 */
	private void showDownloadVideoNoNetwork() {
		// Same pattern as showDownloadVideoFail, with the no-network title and text: OK or back
		// closes both the dialog and the activity.
		if (dialog == null) {
			dialog = DialogUtil.createMessageDialog(activity,
					activity.getString(R.string.NO_NETWORK_CONNECTION_TITLE),
					activity.getString(R.string.NO_NETWORK_CONNECTION_DESC),
					activity.getString(R.string.ok),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							if(HistoryDialogSession.this.dialog != null){
								HistoryDialogSession.this.dialog.dismiss();
								HistoryDialogSession.this.dialog = null;
							}
							//关闭当前Activity
							activity.finish();
						}
					}, -1);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						//关闭当前提示框
						if(HistoryDialogSession.this.dialog != null){
							HistoryDialogSession.this.dialog.dismiss();
							HistoryDialogSession.this.dialog = null;
						}
						//关闭当前Activity
						activity.finish();
						return true;
					}
					return false;
				}
			});
			dialog.show();
		}
	}
	
	/**
	 * 描述 : 接口没有返回下载路径 
	 */
	private void showDownloadVideoBlankUrl() {
		// Same pattern as showDownloadVideoFail, with the blank-URL strings.
		if (dialog == null) {
			dialog = DialogUtil.createMessageDialog(activity,
					activity.getString(R.string.DOWNLOAD_ERROR_BLANK_URL_TITLE),
					activity.getString(R.string.DOWNLOAD_ERROR_BLANK_URL_DESC),
					activity.getString(R.string.ok),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							if(HistoryDialogSession.this.dialog != null){
								HistoryDialogSession.this.dialog.dismiss();
								HistoryDialogSession.this.dialog = null;
							}
							//关闭当前Activity
							activity.finish();
						}
					}, -1);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						//关闭当前提示框
						if(HistoryDialogSession.this.dialog != null){
							HistoryDialogSession.this.dialog.dismiss();
							HistoryDialogSession.this.dialog = null;
						}
						//关闭当前Activity
						activity.finish();
						return true;
					}
					return false;
				}
			});
			dialog.show();
		}
	}
	
	/**
	 * 描述 : SDCard空间不足 
	 */
	private void showSDCardSpaceLackError() {
		// Same pattern as showDownloadVideoFail, with the storage-space strings.
		if (dialog == null) {
			dialog = DialogUtil.createMessageDialog(activity,
					activity.getString(R.string.DOWNLOAD_ERROR_SDCARD_SPACE_LACK_TITLE),
					activity.getString(R.string.DOWNLOAD_ERROR_SDCARD_SPACE_LACK_DESC),
					activity.getString(R.string.ok),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							if(HistoryDialogSession.this.dialog != null){
								HistoryDialogSession.this.dialog.dismiss();
								HistoryDialogSession.this.dialog = null;
							}
							//关闭当前Activity
							activity.finish();
						}
					}, -1);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						//关闭当前提示框
						if(HistoryDialogSession.this.dialog != null){
							HistoryDialogSession.this.dialog.dismiss();
							HistoryDialogSession.this.dialog = null;
						}
						//关闭当前Activity
						activity.finish();
						return true;
					}
					return false;
				}
			});
			dialog.show();
		}
	}
	
	/**
	 * 描述 : obj解析失败 
	 */
	public void showParseObjFileFailure(){
		// Public so callers can show it directly without showDialog's code 28. It follows the same
		// close-and-finish pattern.
		if(dialog == null){
			dialog = DialogUtil.createMessageDialog(activity,
					activity.getString(R.string.NO_OBJ_FILE_FAILURE_TILE),
					activity.getString(R.string.NO_OBJ_FILE_FAILURE_DESC),
					activity.getString(R.string.ok),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							if(HistoryDialogSession.this.dialog != null){
								HistoryDialogSession.this.dialog.dismiss();
								HistoryDialogSession.this.dialog = null;
							}
							//关闭当前Activity
							activity.finish();
						}
					}, -1);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						//关闭当前提示框
						if(HistoryDialogSession.this.dialog != null){
							HistoryDialogSession.this.dialog.dismiss();
							HistoryDialogSession.this.dialog = null;
						}
						//关闭当前Activity
						activity.finish();
						return true;
					}
					return false;
				}
			});
			dialog.show();
		}
	}
	
	/**
	 * 描述 : zip包解压缩失败 
	 */
	public void showUnzipFileFailure(){
		// Public so it can be shown directly as well as through code 27, with the same
		// close-and-finish behaviour.
		if(dialog == null){
			dialog = DialogUtil.createMessageDialog(activity,
					activity.getString(R.string.UNZIP_FILE_FAILURE_TILE),
					activity.getString(R.string.UNZIP_FILE_FAILURE_DESC),
					activity.getString(R.string.ok),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							if(HistoryDialogSession.this.dialog != null){
								HistoryDialogSession.this.dialog.dismiss();
								HistoryDialogSession.this.dialog = null;
							}
							//关闭当前Activity
							activity.finish();
						}
					}, -1);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						//关闭当前提示框
						if(HistoryDialogSession.this.dialog != null){
							HistoryDialogSession.this.dialog.dismiss();
							HistoryDialogSession.this.dialog = null;
						}
						//关闭当前Activity
						activity.finish();
						return true;
					}
					return false;
				}
			});
			dialog.show();
		}
	}
	
	/**
	 * 描述 : 加载3d内容时失败 
	 */
	private void showFailedLoading3dContent(){
		// Reached only through code 29. Like the others, it finishes the activity when it is
		// closed.
		if(dialog == null){
			dialog = DialogUtil.createMessageDialog(activity,
					activity.getString(R.string.FAILED_LOAD_CONTENT_TITLE),
					activity.getString(R.string.FAILED_LOAD_CONTENT_DESC),
					activity.getString(R.string.ok),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							if(HistoryDialogSession.this.dialog != null){
								HistoryDialogSession.this.dialog.dismiss();
								HistoryDialogSession.this.dialog = null;
							}
							//关闭当前Activity
							activity.finish();
						}
					}, -1);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						//关闭当前提示框
						if(HistoryDialogSession.this.dialog != null){
							HistoryDialogSession.this.dialog.dismiss();
							HistoryDialogSession.this.dialog = null;
						}
						//关闭当前Activity
						activity.finish();
						return true;
					}
					return false;
				}
			});
			dialog.show();
		}
	}
	
	/**
	 * 描述 : 提示文件不存在的对话框，关闭时不结束Activity 
	 */
	public void showFileNotExistsDialog() {
		// Unlike the error dialogs, closing this one keeps the activity open, so the user stays on
		// the detail screen.
		if (dialog == null) {
			dialog = DialogUtil.createMessageDialog(
					activity,
					activity.getString(R.string.IMAGE_DETAIL_ERROR_FILE_NOT_EXISTS_TITLE),
					activity.getString(R.string.IMAGE_DETAIL_ERROR_FILE_NOT_EXISTS_DESC),
					activity.getString(R.string.ok),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface _dialog,
								int which) {
							// The listener parameter is named _dialog so that dialog here refers
							// to the outer field, which must be nulled to release the guard.
							if(dialog != null){
								dialog.dismiss();
								dialog = null;
							}
						}
					}, -1);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface _dialog, int keyCode,
						KeyEvent event) {
					// Back only dismisses and releases the guard; it still consumes the key so the
					// activity does not also handle it.
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						if(dialog != null){
							dialog.dismiss();
							dialog = null;
						}
						return true;
					}
					return false;
				}
			});
			dialog.show();
		}
	}
	
	/**
	 * 描述 : 销毁对话框 
	 */
	public void clear() {
		// Safe to call when nothing is showing. It resets the guard so the next show call can
		// display a new dialog.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

}
