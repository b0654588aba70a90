/*
 * WebChromeClient that answers page file inputs by launching a system chooser offering a document
 * picker plus camera, camcorder or sound recorder intents, and returns the picked item to the
 * WebView. The older openFileChooser callback style and onShowFileChooser both keep their callback
 * in a field while the chooser is open. Results for request code 100 arrive in activityResult,
 * which hands back the returned Uri or, when an OK result has no data, the camera output Uri. As a
 * presenter it answers any pending callback with null in willDestroy; the other lifecycle methods
 * do nothing.
 */
package pribenix.reader.common.ui.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.mym.plog.PLog;

import jalnoza.base.framework.mvp.Presenter;
import jalnoza.base.framework.mvp.PresenterSetter;

import pribenix.common.picker.PickFileUtil;
import pribenix.common.util_lib.ToastUtil;

public class FileChooseChromeClient extends WebChromeClient implements Presenter {
	/**
	 * Request code used to start the chooser and matched in activityResult.
	 */
	private final static int FILE_REQUEST = 100;
	/**
	 * Pending callbacks, one per chooser style; each is non-null only while a chooser is open and
	 * is cleared once answered.
	 */
	public ValueCallback<Uri> mUploadMessage;
	public ValueCallback<Uri[]> mFilePathCallback;
	@Nullable
	private Activity activity;
	/**
	 * Output location given to the camera intent; it is used as the result when the camera returns
	 * OK without data, then cleared.
	 */
	private Uri mPictureUri;

	public FileChooseChromeClient(@Nullable Context context) {
		if (context instanceof Activity) {
			this.activity = (Activity) context;
		}
		if (context instanceof PresenterSetter) {
			((PresenterSetter) context).addPresenter(this);
		}
	}

	public void openFileChooser(ValueCallback<Uri> uploadMsg) {
		openFileChooser(uploadMsg, "");
	}

	public void openFileChooser(ValueCallback<Uri> mUploadMessage, String acceptType) {
		PLog.e("FileChooseChromeClient", acceptType);
		// While one request is pending, a further request is ignored.
		if (this.mUploadMessage != null)
			return;

		this.mUploadMessage = mUploadMessage;

		// With no activity, the callback is answered with null right away and cleared, so a later
		// request is accepted.
		if (activity != null && createDefaultOpenableIntent(acceptType) != null) {
			activity.startActivityForResult(
					createDefaultOpenableIntent(acceptType), FILE_REQUEST);
		} else {
			this.mUploadMessage.onReceiveValue(null);
			this.mUploadMessage = null;
		}
	}

	public void openFileChooser(ValueCallback<Uri> mUploadMessage, String acceptType, String capture) {
		openFileChooser(mUploadMessage, acceptType);
	}

	@Override
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
									 FileChooserParams fileChooserParams) {
		super.onShowFileChooser(webView, filePathCallback, fileChooserParams);

		// An overlapping request returns false and leaves the current callback in place.
		if (mFilePathCallback != null)
			return false;

		mFilePathCallback = filePathCallback;
		if (activity != null && createDefaultOpenableIntent(fileChooserParams.getAcceptTypes()) != null) {
			activity.startActivityForResult(createDefaultOpenableIntent(fileChooserParams.getAcceptTypes()), FILE_REQUEST);
		} else {
			mFilePathCallback.onReceiveValue(null);
			mFilePathCallback = null;
		}
		return true;
	}

	private Intent createDefaultOpenableIntent(String... acceptTypes) {
		// Create and return a chooser with the default OPENABLE
		// actions including the camera, camcorder and sound
		// recorder where available.
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("*/*");

		Intent chooser;
		if (acceptTypes != null && acceptTypes.length == 1) {
			if (acceptTypes[0].contains("video")) {
				chooser = createChooserIntent(createCamcorderIntent());
			} else if (acceptTypes[0].contains("image")) {
				chooser = createChooserIntent(createCameraIntent());
			} else {
				Intent camera = createCameraIntent();
				Intent camcorder = createCamcorderIntent();
				Intent soundRecorder = createSoundRecorderIntent();
				chooser = createChooserIntent(camera, camcorder, soundRecorder);
			}
		} else {
			Intent camera = createCameraIntent();
			Intent camcorder = createCamcorderIntent();
			Intent soundRecorder = createSoundRecorderIntent();
			chooser = createChooserIntent(camera, camcorder, soundRecorder);
		}

		if (chooser == null) {
			return null;
		}
		// The plain GET_CONTENT picker for any type is the chooser's main target, with the capture
		// intents shown as extra options.
		chooser.putExtra(Intent.EXTRA_INTENT, i);
		return chooser;
	}

	private Intent createChooserIntent(Intent... intents) {
		Intent chooser = new Intent(Intent.ACTION_CHOOSER);
		chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
		chooser.putExtra(Intent.EXTRA_TITLE, "File Chooser");
		return chooser;
	}

	private void creatIntent(String acceptType) {

	}

	private Intent createCameraIntent() {
		if (activity == null) {
			return null;
		}
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// Each call creates a new camera output Uri and stores it in mPictureUri; a null Uri shows
		// a toast and produces no camera intent.
		mPictureUri = PickFileUtil.getCameraUri(activity);
		if (mPictureUri == null) {
			ToastUtil.showToast("请检查SD卡");
			return null;
		}
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mPictureUri);
		cameraIntent.putExtra("return-data", true);
		cameraIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		// Grants read access on the output Uri and adds read and write grant flags to the intent
		// for the camera app.
		activity.grantUriPermission(activity.getPackageName(), mPictureUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
		cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		return cameraIntent;
	}

	private Intent createCamcorderIntent() {
		return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
	}

	private Intent createSoundRecorderIntent() {
		return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
	}

	@Override
	public void willDestroy() {
		// Pending callbacks get null so the page is not left waiting after the host goes away.
		if (mFilePathCallback != null) {
			mFilePathCallback.onReceiveValue(null);
			mFilePathCallback = null;
		}

		if (mUploadMessage != null) {
			mUploadMessage.onReceiveValue(null);
			mUploadMessage = null;
		}
	}

	@Override
	public int priority() {
		return 0;
	}

	@Override
	public void createdView(View rootView) {

	}

	@Override
	public void newIntent(Intent intent) {

	}

	@Override
	public void activityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == FILE_REQUEST) {
			Uri result = null;
			// Picker results carry a data Uri, while a camera capture can return OK with no data,
			// in which case the stored output Uri is used; any other result code yields null.
			if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
				result = data.getData();
			} else if (resultCode == Activity.RESULT_OK) {
				result = mPictureUri;
			}
			mPictureUri = null;
			if (mFilePathCallback != null) {
				// The array-style callback wraps the single result; a cancelled pick gives null
				// rather than an empty array.
				mFilePathCallback.onReceiveValue(result == null ? null : new Uri[]{result});
				mFilePathCallback = null;
			}
			if (mUploadMessage != null) {
				mUploadMessage.onReceiveValue(result);
				mUploadMessage = null;
			}
		}
	}

	@Override
	public void start() {

	}

	@Override
	public void stop() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void pause() {

	}

	@Override
	public void destroy() {

	}
}
