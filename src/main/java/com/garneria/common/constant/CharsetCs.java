/*
 * Holds one shared UTF-8 Charset so callers need not look it up by name.
 */
package com.garneria.common.constant;

import java.nio.charset.Charset;

/**
 * 字符集常量
 */
public class CharsetCs {
    public static final Charset CHARSET_UTF8 = Charset.forName("UTF-8");
}
