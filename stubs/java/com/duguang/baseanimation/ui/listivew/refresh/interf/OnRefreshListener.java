/* Stand-in for the pull-to-refresh list of the duguang "baseanimation" demo library, which no
 * registry serves: the listener that RefreshListView calls. */
package com.duguang.baseanimation.ui.listivew.refresh.interf;

public interface OnRefreshListener {
	/** The list was pulled down past its header and let go. */
	void onRefresh();

	/** The list was scrolled to its last row. */
	void onLoadMoring();
}
