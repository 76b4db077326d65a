package net.lorvorix.app.mainPage.views.xlistview;

/**
 * Implemented by the adapter to tell the
 * {@link net.lorvorix.app.mainPage.views.xlistview.SwipeItemMangerImpl} which resource id is the view
 * container which wraps the surface view and the back view.
 */
public interface SwipeAdapterInterface {
    /**
     * Asked per position, so different rows may use different containers.
     */
    public int getSwipeLayoutResourceId(int position);
}
