/*
 * Seven distinct int codes, 0x100 through 0x106, each naming one load or goods-listing case for
 * callers to switch on.
 */
package net.lorvorix.app.utils;

public class GoodConstantUtil {
    public static final int LOAD_MORE = 0x100;
    public static final int RECOMMED_GOOD = 0x101;
    public static final int NEW_GOOD = 0x102;
    public static final int GOOD_PRICE = 0x103;
    public static final int GROUDN_NUM = 0x104;
    public static final int PULL_REFRESH = 0x105;
    public static final int DEFAULT_LOAD = 0x106;
}
