/*
 * Holds one mutable static string, decoded once when the class loads.
 */
package com.solvenex.risk;

import internal.StringDecoder;

public class RConstant {
    public static String testKey = StringDecoder.decode(new byte[]{}, new byte[]{});
}
