/*
 * Opens a screen for any fragment: createIntent packs the fragment's class name, a title and
 * optional arguments into extras. onCreate reads them back, sets the title and adds the fragment
 * to R.id.container.
 */
package com.travel.maintab.base.uiUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.travel.maintab.R;
import com.travel.maintab.ui.basic.AC_Base;

/** Hosts one fragment, named by its class, with a title and arguments. */
public class AC_ContainFGBase extends AC_Base {
	private static final String FRAGMENT = "fragmentName";
	private static final String TITLE = "title";
	private static final String ARGS = "args";

	/**
	 * fragmentName must be a fully qualified Fragment class name with a public no-argument
	 * constructor, because Fragment.instantiate builds it by reflection; null args leave the extra
	 * out, so the fragment gets no arguments.
	 */
	public static Intent createIntent(Context context, String fragmentName, String title, Bundle args) {
		Intent intent = new Intent(context, AC_ContainFGBase.class);
		intent.putExtra(FRAGMENT, fragmentName);
		intent.putExtra(TITLE, title);
		if (args != null) {
			intent.putExtra(ARGS, args);
		}
		return intent;
	}

	public static Intent createIntentFlags(Context context, String fragmentName, String title, Bundle args, int flags) {
		return createIntent(context, fragmentName, title, args).addFlags(flags);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_base_contain_fragment);
		setTitle(getIntent().getStringExtra(TITLE));
		// On recreation the fragment manager restores the earlier fragment itself, so adding it
		// again here would stack a second copy in the container.
		if (savedInstanceState == null) {
			Fragment fragment = Fragment.instantiate(this, getIntent().getStringExtra(FRAGMENT),
					getIntent().getBundleExtra(ARGS));
			getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
		}
	}
}
