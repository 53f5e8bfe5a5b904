/*
 * Builds the t view in both modes from the minimal aj, q, z and w holders and checks its child
 * count.
 */
package com.flurry.android;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UnitViewTest {
	@Test
	public void bothBuildingModesAddEachChildOnce() {
		aj unit = new aj();
		// aj and z leave these fields null, so the test fills them before building.
		unit.b = new q();
		z settings = new z();
		settings.d = new w();
		for (int mode = 1; mode <= 2; mode++) // background, icon and the two text lines
			assertEquals(4, new t(RuntimeEnvironment.getApplication(), new o(), unit, settings, mode, false).getChildCount());
	}
}
