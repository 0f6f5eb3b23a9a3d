package com.garneria.common.apkdeal;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.garneria.bgsdk.provider.KW9665FileProvider;

import java.io.File;

/**
 * File Uris handed to other apps. From Android 7 (API 24) a file:// Uri throws
 * FileUriExposedException, so files go out as content Uris of KW9665FileProvider, declared in
 * the manifest with the authority "&lt;package&gt;.kw9665.fileprovider" and the paths of
 * res/xml/kw9665_file_paths.xml.
 */
public class FileProvider7 {
    public static final String AUTHORITY_SUFFIX = ".kw9665.fileprovider";

    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return KW9665FileProvider.getUriForFile(context, context.getPackageName() + AUTHORITY_SUFFIX, file);
        }
        return Uri.fromFile(file);
    }

    /**
     * Sets the file's Uri and type on intent, with the grant the receiving app needs to read it
     * (and to write it when writeAble).
     */
    public static void setIntentDataAndType(Context context, Intent intent, String type, File file, boolean writeAble) {
        intent.setDataAndType(getUriForFile(context, file), type);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (writeAble) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
    }
}
