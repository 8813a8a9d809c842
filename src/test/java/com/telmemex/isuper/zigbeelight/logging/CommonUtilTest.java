/*
 * Checks that loadPlugGroupNames gives null before anything is saved. After a group with one
 * member is saved, it comes back with its name but an empty member list.
 */
package com.telmemex.isuper.zigbeelight.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.telmemex.isuper.zigbeelight.Phone;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {

	@Test
	public void groupNamesAreNullUntilSavedThenComeBackEmpty() {
		Phone.setUp();
		assertNull(CommonUtil.loadPlugGroupNames());
		HashMap groups = new HashMap();
		ArrayList members = new ArrayList();
		members.add("0001");
		groups.put("Kitchen", members);
		CommonUtil.savePlugGroupNames(groups);
		assertEquals("{Kitchen=[]}", CommonUtil.loadPlugGroupNames().toString());
	}
}
