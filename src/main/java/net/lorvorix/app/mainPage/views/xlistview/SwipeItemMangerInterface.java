/*
 * Operations a swipe manager offers for opening and closing swipeable rows by position, tracking
 * open items and layouts, and switching SwipeItemMangerImpl modes.
 */
package net.lorvorix.app.mainPage.views.xlistview;

import java.util.List;

public interface SwipeItemMangerInterface {

    public void openItem(int position);

    public void closeItem(int position);

    public void closeAllExcept(SwipeLayout layout);

    public List<Integer> getOpenItems();

    public List<SwipeLayout> getOpenLayouts();

    public boolean isOpen(int position);

    public void setMode(SwipeItemMangerImpl.Mode mode);

    public SwipeItemMangerImpl.Mode getMode();

    public void removeShownLayouts(SwipeLayout layout);
}
