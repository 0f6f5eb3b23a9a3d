/*
 * Looks up resource ids at runtime by name in the app's own package, for drawables, view ids,
 * layouts, strings and styles, so code can refer to resources without generated R constants.
 * getIdentifier returns 0 when no resource of that name and type exists.
 */
package app.sdk;

import android.content.Context;

public class ResourceUtil {

    public static int getDrawableId(final Context context, final String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getViewId(final Context context, final String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getLayoutId(final Context context, final String name) {
        return context.getResources()
                .getIdentifier(name, "layout", context.getPackageName());
    }


    public static String getStringByName(final Context context, final String name) {
        int id = getStringId(context, name);
        // An unknown name gives id 0, and getString(0) throws Resources.NotFoundException.
        return context.getResources().getString(id);
    }

    public static int getStringId(final Context context, final String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static int getStyleId(final Context context, final String name) {
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }
}
