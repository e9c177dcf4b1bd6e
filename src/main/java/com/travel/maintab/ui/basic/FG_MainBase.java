package com.travel.maintab.ui.basic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import java.lang.reflect.Method;

import de.greenrobot.event.EventBus;

/** Base of the app's fragments: registers with EventBus when asked. */
public class FG_MainBase extends Fragment {
	private boolean needEventBus;

	public void setNeedEventBus(boolean needEventBus) {
		this.needEventBus = needEventBus;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (needEventBus && !EventBus.getDefault().isRegistered(this) && hasEventMethod()) {
			EventBus.getDefault().register(this);
		}
	}

	private boolean hasEventMethod() {
		for (Method method : getClass().getMethods()) {
			if (method.getName().startsWith("onEvent")) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onDestroy() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}
}
