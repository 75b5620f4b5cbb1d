/*
 * Lists songs whose title, artist or album contain the query, by wrapping it in % wildcards and
 * passing it as all three LIKE arguments.
 */
package com.raldaro.apollo.ui.activities;

import android.app.*;
import android.os.*;

import com.raldaro.apollo.*;
import com.raldaro.apollo.ui.fragments.phone.*;

/**
 * The songs whose title, artist or album contain the search query.
 */
public class SearchActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			// Example: the query ana becomes %ana%, which matches it anywhere in the text.
			String like = "%" + getIntent().getStringExtra(SearchManager.QUERY) + "%";
			getSupportFragmentManager().beginTransaction().replace(R.id.activity_base_content,
					MusicBrowserPhoneFragment.newInstance("title LIKE ? OR artist LIKE ? OR album LIKE ?", like, like, like))
					.commit();
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_base;
	}
}
