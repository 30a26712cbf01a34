/*
 * Shows the section titles from resources in a list, where the same index in section_titles and
 * section_urls names one section. A tap saves that section's pair through BaseActivity's
 * preference helper and then starts WebWorks, which reads the pair back on create. On create,
 * while "ParseUpdated" is still unset or "NO", HomeScreen also starts ParseStarterProjectActivity.
 */
package com.eldalin.hybridmmd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lists the web sections. A tap stores "header" and "urlCalled" for WebWorks and opens it.
 */
public class HomeScreen extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homescreen);

		// Both arrays must list the sections in the same order and length, because one list
		// position indexes both.
		final String[] titles = getResources().getStringArray(R.array.section_titles);
		final String[] urls = getResources().getStringArray(R.array.section_urls);

		ListView sections = (ListView) findViewById(R.id.sections);
		sections.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, titles));
		sections.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Both values are written before startActivity, so WebWorks finds them when it is
				// created.
				putPreferenceStringValue(getApplicationContext(), "header",
						titles[position]);
				putPreferenceStringValue(getApplicationContext(), "urlCalled",
						urls[position]);
				startActivity(new Intent(HomeScreen.this, WebWorks.class));
			}
		});

		// The launch step records "YES" and brings HomeScreen back as the task root.
		if (getPreferenceValue("ParseUpdated", "NO").equals("NO")) {
			// A missing key reads as the default "NO", so a fresh install always takes this step
			// once.
			startActivity(new Intent(this, ParseStarterProjectActivity.class));
		}
	}
}
