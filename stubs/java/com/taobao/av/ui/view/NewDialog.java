/* Stand-in for the IM short-video SDK's dialog (a type only; see com.taobao.av.logic.manage.TBAVRecorderManager). */
package com.taobao.av.ui.view;

public class NewDialog {
}
