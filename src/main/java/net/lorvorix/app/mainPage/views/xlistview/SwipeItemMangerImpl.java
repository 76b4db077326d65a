package net.lorvorix.app.mainPage.views.xlistview;

/**
 * Holds the open-row Mode named by SwipeItemMangerInterface.
 */
public class SwipeItemMangerImpl {

	public enum Mode {
		Single, Multiple
	}
}
