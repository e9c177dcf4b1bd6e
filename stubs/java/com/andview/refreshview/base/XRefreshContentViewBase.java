/* Stand-in for the XRefreshView library's early API (not served by Maven Central in this form):
 * what the pull-to-refresh layout asks of its content. */
package com.andview.refreshview.base;

public interface XRefreshContentViewBase {
	/** The content is scrolled to its top: a pull down starts a refresh. */
	boolean isTop();

	/** The content is scrolled to its bottom: a pull up loads more. */
	boolean isBottom();
}
