package com.lanteza.wms.transcoder.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Set;

import org.junit.jupiter.api.Test;

class TranscoderStreamNameGroupsTest
{
	private static TranscoderStreamNameGroup group(String name)
	{
		TranscoderStreamNameGroup group = new TranscoderStreamNameGroup();
		group.setName(name);
		return group;
	}

	@Test
	void groupsAreKeptByNameAndALaterGroupOfTheSameNameReplacesTheFirst()
	{
		TranscoderStreamNameGroups groups = new TranscoderStreamNameGroups();
		TranscoderStreamNameGroup all = group("all");
		TranscoderStreamNameGroup mobile = group("mobile");
		TranscoderStreamNameGroup mobile2 = group("mobile");
		groups.addNameGroup(all);
		groups.addNameGroup(mobile);
		groups.addNameGroup(mobile2);

		assertSame(all, groups.getNameGroup("all"));
		assertSame(mobile2, groups.getNameGroup("mobile"));
		assertNull(groups.getNameGroup("web"));
		assertEquals(Set.of("all", "mobile"), groups.getNameGroupNames());
		assertEquals(2, groups.getNameGroups().size());
	}

	@Test
	void removingByGroupOrByNameTakesOnlyThatGroupOut()
	{
		TranscoderStreamNameGroups groups = new TranscoderStreamNameGroups();
		TranscoderStreamNameGroup all = group("all");
		TranscoderStreamNameGroup mobile = group("mobile");
		groups.addNameGroup(all);
		groups.addNameGroup(mobile);

		assertSame(mobile, groups.removeNameGroup(group("mobile")));
		assertSame(all, groups.removeNameGroup("all"));
		assertNull(groups.removeNameGroup("all"));
		assertEquals(Set.of(), groups.getNameGroupNames());
	}

}
