/*
 * Subclasses the AndroidX FileProvider unchanged, giving it a distinct class name.
 */
package com.garneria.bgsdk.provider;

import androidx.core.content.FileProvider;

public class KW9665FileProvider extends FileProvider {
    public KW9665FileProvider() {
    }
}
