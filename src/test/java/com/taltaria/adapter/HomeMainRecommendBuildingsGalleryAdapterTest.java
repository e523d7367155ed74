/*
 * Checks the adapter's paging through its public getters. Lists of a known size are built with
 * titles b0, b1 and so on, so page contents can be matched by title.
 */
package com.taltaria.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.taltaria.modle.Buildings;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The product banner's rule: four buildings a page, an incomplete last page dropped. */
@RunWith(RobolectricTestRunner.class)
public class HomeMainRecommendBuildingsGalleryAdapterTest {

	static ArrayList<Buildings> listOf(int count) {
		ArrayList<Buildings> list = new ArrayList<Buildings>();
		for (int i = 0; i < count; i++) {
			Buildings b = new Buildings();
			b.setmBuildingsTitle("b" + i);
			list.add(b);
		}
		return list;
	}

	static HomeMainRecommendBuildingsGalleryAdapter adapterOf(int count) {
		HomeMainRecommendBuildingsGalleryAdapter adapter = new HomeMainRecommendBuildingsGalleryAdapter(RuntimeEnvironment.getApplication());
		adapter.setBuildingsList(listOf(count));
		return adapter;
	}

	@Test
	public void groupsFourToAPageAndDropsAnIncompleteLastPage() {
		// Ten buildings make the pages b0–b3 and b4–b7; b8 and b9 are dropped, and a page index
		// past the end gives null.
		HomeMainRecommendBuildingsGalleryAdapter ten = adapterOf(10);
		assertEquals(2, ten.getCount());
		@SuppressWarnings("unchecked")
		List<Buildings> second = (List<Buildings>) ten.getItem(1);
		assertEquals(4, second.size());
		assertEquals("b4", second.get(0).getmBuildingsTitle());
		assertEquals("b7", second.get(3).getmBuildingsTitle());
		assertNull(ten.getItem(2));

		// Eight items fill exactly two pages, seven leave one page and three make none.
		assertEquals(2, adapterOf(8).getCount());
		assertEquals(1, adapterOf(7).getCount());
		assertEquals(0, adapterOf(3).getCount());

		// a shorter list replaces the pages of the longer one
		ten.setBuildingsList(listOf(4));
		// The old second page must not survive the reset.
		assertEquals(1, ten.getCount());
		assertNull(ten.getItem(1));
	}
}
