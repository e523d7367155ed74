/*
 * Checks that the home screen's map button opens the route plan screen, which shows the company
 * name, address and web address from the stub's map data. It also checks that tapping the address
 * starts a geo VIEW intent for that address. The address loads asynchronously, so the test waits
 * for it before reading any field.
 */
package com.taltaria.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoutePlanActivityTest {

	@Test
	public void mapButtonShowsCompanyAndRoutesToItsAddress() throws Exception {
		StubServer.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_map).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		RoutePlanActivity activity = Robolectric.buildActivity(RoutePlanActivity.class, intent).setup().get();
		final TextView address = (TextView) activity.findViewById(R.id.tv_company_address);
		StubServer.waitFor(() -> address.length() > 0);

		JSONObject map = StubServer.data().getJSONObject("map");
		assertEquals(map.getString("Company"), ((TextView) activity.findViewById(R.id.tv_company_name)).getText().toString());
		assertEquals(map.getString("Address"), address.getText().toString());
		assertEquals(map.getString("Weburl"), ((TextView) activity.findViewById(R.id.tv_company_web_url)).getText().toString());

		address.performClick();
		Intent route = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, route.getAction());
		// With coordinates 0,0 and a q parameter, the geo URI asks a map app to search the
		// URI-encoded address text instead of a fixed point.
		assertEquals("geo:0,0?q=" + Uri.encode(map.getString("Address")), route.getDataString());
	}
}
