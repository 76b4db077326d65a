package net.lorvorix.app.mainPage.adapter;

/**
 * The adapter of a shop's goods by category; the shop pages only declare a field of it.
 */
public class CateGoodAdapter {
}
