/*
 * Checks under Robolectric that ResourceUtil turns resource names into the ids and values of the
 * app's package: a layout that inflates and holds the two named views, a string with its text, and
 * a style, and that an unknown string name throws Resources.NotFoundException.
 */
package app.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourceUtilTest {

    @Test
    public void findsLinkedResourcesByNameInTheAppPackage() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();

        // Android never uses 0 as a resource id, so a nonzero value means the name was found.
        int layout = ResourceUtil.getLayoutId(activity, "kw9665_lay_simple_warn");
        assertNotEquals(0, layout);
        View root = LayoutInflater.from(activity).inflate(layout, null);
        // The view ids are looked up apart from the layout, so this also proves they are the ids
        // the inflated layout uses.
        assertTrue(root.findViewById(ResourceUtil.getViewId(activity, "tv_swdt_content")) instanceof TextView);
        assertTrue(root.findViewById(ResourceUtil.getViewId(activity, "tv_swdt_know")).isClickable());

        assertEquals("Notice", ResourceUtil.getStringByName(activity, "k9str_tishi_title"));
        assertNotEquals(0, ResourceUtil.getStyleId(activity, "k9stls_FloatDlg"));
    }

    @Test(expected = Resources.NotFoundException.class)
    public void unknownStringNameThrows() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        ResourceUtil.getStringByName(activity, "k9str_no_such_string");
    }
}
