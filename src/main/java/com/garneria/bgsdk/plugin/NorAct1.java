/*
 * FragmentActivity subclass that adds no behaviour of its own.
 */
package com.garneria.bgsdk.plugin;

import androidx.fragment.app.FragmentActivity;

public class NorAct1 extends FragmentActivity {
}
