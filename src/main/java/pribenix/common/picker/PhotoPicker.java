/*
 * Runs photo picks for one activity or fragment. pickFromCamera or pickFromGallery starts an
 * outside app under the picker's own request code. handleActivityResult matches that code, copies
 * the chosen image into a temp file and reports the file's path, or a failure message, to the
 * listener. cameraUri is the state carried from the camera start to its result. After release the
 * picker has no host, so it starts nothing and reports nothing.
 */
package pribenix.common.picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a photo with the camera (into a PickerFileProvider file) or picks one from the gallery,
 * copies it into the picker's temp dir and reports that file's path to the TakeListener. The host
 * must pass its onActivityResult to handleActivityResult.
 */
public class PhotoPicker {

    /**
     * These codes mark a result as the picker's own, so the host's other request codes must differ
     * from them.
     */
    private static final int REQUEST_CAMERA = 0x3101;
    private static final int REQUEST_GALLERY = 0x3102;

    private Activity activity;
    private Fragment fragment;
    private TakeListener takeListener;
    /**
     * The camera is told to write its shot here. It is set in pickFromCamera, then read back and
     * cleared in handleActivityResult.
     */
    private Uri cameraUri;

    private PhotoPicker(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PhotoPicker create(Activity activity) {
        return new PhotoPicker(activity, null);
    }

    public static PhotoPicker create(Fragment fragment) {
        return new PhotoPicker(null, fragment);
    }

    public void setTakeListener(TakeListener takeListener) {
        this.takeListener = takeListener;
    }

    private Context getContext() {
        // A fragment answers with its activity, which is null while it is not attached, and then
        // the callers do nothing.
        return fragment != null ? fragment.getActivity() : activity;
    }

    public void pickFromCamera() {
        Context context = getContext();
        if (context == null) return;
        // The uri is kept before starting because the camera's result intent need not carry it
        // back.
        cameraUri = PickFileUtil.getCameraUri(context);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        // These flags let the camera app write the photo through the provider uri and read it.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(intent, REQUEST_CAMERA, "未找到相机");
    }

    public void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        start(intent, REQUEST_GALLERY, "未找到相册");
    }

    private void start(Intent intent, int requestCode, String noAppMsg) {
        Context context = getContext();
        if (context == null) return;
        // With no app to handle the intent, the listener gets noAppMsg instead of the start
        // throwing ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            failure(noAppMsg);
        } else if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Handles only the picker's own request codes; a cancelled pick reports nothing.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY) return;
        Uri source = requestCode == REQUEST_CAMERA ? cameraUri : (data == null ? null : data.getData());
        // It is cleared before the result code is checked, so a cancelled shot leaves no old uri
        // for the next pick.
        if (requestCode == REQUEST_CAMERA) cameraUri = null;
        if (resultCode != Activity.RESULT_OK) return;
        String path = source == null ? null : copyToTemp(source);
        if (path == null) {
            failure("获取图片失败");
        } else if (takeListener != null) {
            takeListener.onTakeSuccess(path);
        }
    }

    private String copyToTemp(Uri source) {
        Context context = getContext();
        if (context == null) return null;
        File target = new File(PickFileUtil.getGalleryTempUri(context).getPath());
        try (InputStream in = context.getContentResolver().openInputStream(source);
             OutputStream out = new FileOutputStream(target)) {
            // openInputStream can answer null for a provider that has no stream.
            if (in == null) return null;
            byte[] buffer = new byte[8192];
            int length;
            long total = 0;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
                total += length;
            }
            // A camera that was closed without a shot leaves the file empty.
            return total > 0 ? target.getAbsolutePath() : null;
        } catch (Exception e) {
            // Any read or write error counts as a failed pick; the caller turns this null into the
            // failure message.
            e.printStackTrace();
            return null;
        }
    }

    private void failure(String msg) {
        if (takeListener != null) takeListener.onTakeFailure(msg);
    }

    /**
     * Dropping the host and listener stops later results from calling into a destroyed screen.
     */
    public void release() {
        takeListener = null;
        activity = null;
        fragment = null;
        cameraUri = null;
    }
}
