package app.web.upload;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.garneria.common.apkdeal.FileProvider7;
import com.garneria.common.utils.AppContext;
import com.garneria.common.utils.FileUtil;

import java.io.File;

/**
 * Image for a page's file input: a chooser between the camera and the gallery, the image file
 * it produced, and that file decoded.
 */
public class ImageFileUtil {
    /** Extra of the chooser intent: the file the camera writes (and a picked image is copied to). */
    public static final String KEY_IMAGE_PATH = "kwImagePath";

    /**
     * The camera writes into a new file of the app's cache folder, handed out through the
     * file provider; a gallery pick comes back as a content Uri in the result.
     */
    public static Intent createCaptureIntent() {
        Context context = AppContext.getContext();
        File imageFile = new File(context.getCacheDir(), "kw_upload_" + System.currentTimeMillis() + ".jpg");
        Uri outputUri = FileProvider7.getUriForFile(context, imageFile);

        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        capture.setClipData(ClipData.newRawUri("", outputUri));
        capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType("image/*");

        Intent chooser = Intent.createChooser(pick, null);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{capture});
        chooser.putExtra(KEY_IMAGE_PATH, imageFile.getAbsolutePath());
        return chooser;
    }

    /**
     * @param pendingIntent the intent from createCaptureIntent that was started
     * @param result        the activity result's intent; it carries a Uri when an image was picked
     * @return the path of the image file, null when pendingIntent names none
     */
    public static String getImagePathFromResult(Activity activity, Intent pendingIntent, Intent result) throws Exception {
        String path = pendingIntent == null ? null : pendingIntent.getStringExtra(KEY_IMAGE_PATH);
        Uri picked = result == null ? null : result.getData();
        if (path != null && picked != null) {
            // A picked image is copied to the same file the camera would have written.
            FileUtil.copyFile(activity.getContentResolver().openInputStream(picked), new File(path));
        }
        return path;
    }

    public static Bitmap decodeImageFile(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
