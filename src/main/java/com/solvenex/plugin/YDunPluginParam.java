/*
 * Supplies two decoded strings: a name, and a code from which every occurrence of a second decoded
 * string is removed.
 */
package com.solvenex.plugin;

import androidx.annotation.Keep;

import internal.StringDecoder;

@Keep
public class YDunPluginParam {
    public static String getYDunDexPluginName() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static String getYDunDexPluginCode() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}).replace(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }
}
