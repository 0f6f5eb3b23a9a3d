package app.sdk;

import android.content.Context;

/**
 * All lookups are by name in the app's own package. getIdentifier returns 0 when no resource of
 * that name and type exists, so callers must handle a 0 id.
 */
public class ResourceUtil {

    public static int getDrawableId(final Context mContext, final String tag) {
        return mContext.getResources().getIdentifier(tag, "drawable", mContext.getPackageName());
    }

    public static int getViewId(final Context mContext, final String tag) {
        return mContext.getResources().getIdentifier(tag, "id", mContext.getPackageName());
    }

    public static int getLayoutId(final Context mContext, final String tag) {
        return mContext.getResources()
                .getIdentifier(tag, "layout", mContext.getPackageName());
    }


    /**
     * An unknown name gives id 0, and getString then throws Resources.NotFoundException.
     */
    public static String getStringByName(final Context context, final String name) {
        int id = getStringId(context, name);
        return context.getResources().getString(id);
    }

    public static int getStringId(final Context mContext, final String tag) {
        return mContext.getResources().getIdentifier(tag, "string", mContext.getPackageName());
    }

    public static int getStyleId(final Context mContext, final String tag) {
        return mContext.getResources().getIdentifier(tag, "style", mContext.getPackageName());
    }
}
