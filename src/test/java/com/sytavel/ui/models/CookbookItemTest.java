/*
 * Checks CookbookItem pricing, cart-line bookkeeping, value equality and copying, with every dish
 * built from a JSON string by Gson in the dish helper. Prices are read per mode through the index
 * passed to the price getters. Set meals add the extras chosen in selectable groups, and
 * multi-style dishes sum the clones held in their ordered list. Several tests replay the call
 * order the screens use, such as doneUpdateCount before setQuantity, and their assertions rely on
 * that order.
 */
package com.sytavel.ui.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.junit.Test;

/** Dishes are read from the server's JSON, as OrderMenuItems brings them. Mode 0 takeout, 1 self pickup. */
public class CookbookItemTest {

	/**
	 * Deserialises straight into CookbookItem with default Gson settings, so the JSON keys must
	 * match the field names or their serialized names exactly.
	 */
	private static CookbookItem dish(String json) {
		return new Gson().fromJson(json, CookbookItem.class);
	}

	@Test
	public void priceTypeGivesTheModesPriceUnlessPromoted() {
		// Mode 0 reads price and mode 1 reads price2: 20 and 18 here, with no promotion set.
		CookbookItem plain = dish("{\"price\":[{\"price\":20,\"price2\":18}]}");
		assertEquals(20, plain.getPrice().getPrice(0), 0);
		assertEquals(18, plain.getPrice().getPrice(1), 0);
		assertFalse(plain.getPrice().hasPromote());
		// A promotePrice overrides both modes, giving 15 for each, while getOriginPrice still
		// returns the mode's own price, 18 for mode 1.
		CookbookItem promoted = dish("{\"price\":[{\"price\":20,\"price2\":18,\"promotePrice\":15}]}");
		assertTrue(promoted.getPrice().hasPromote());
		assertEquals(15, promoted.getPrice().getPrice(0), 0);
		assertEquals(15, promoted.getPrice().getPrice(1), 0);
		assertEquals(18, promoted.getPrice().getOriginPrice(1), 0);
	}

	/**
	 * A set meal with a fixed group p0 (isChoose 0, its extra of 5 already selected) and a choice
	 * group p1 (choose one: a at 3 selected, b at 4.5 not), plus promotion 25 and pack fee 2.
	 */
	private static final String SET_MEAL = "{\"dishesId\":\"m1\",\"isPackage\":1,\"packfee\":2,"
			+ "\"price\":[{\"price\":30,\"price2\":28,\"promotePrice\":25}],\"packageItem\":["
			+ "{\"pid\":\"p0\",\"isChoose\":0,\"list\":[{\"sid\":\"s0\",\"sprice\":5,\"isSelected\":1}]},"
			+ "{\"pid\":\"p1\",\"isChoose\":1,\"chooseNum\":1,\"list\":[{\"sid\":\"a\",\"sprice\":3,\"isSelected\":1},"
			+ "{\"sid\":\"b\",\"sprice\":4.5,\"isSelected\":0}]}]}";

	@Test
	public void setMealUnitPriceAddsChosenExtrasButNotFixedGroups() {
		CookbookItem meal = dish(SET_MEAL);
		// Mode 0 uses the promotion: 25 + 3 for the chosen a = 28, and the fixed group's 5 is not
		// added.
		assertEquals(28, meal.getToatlPrice(0), 0);
		// The origin price for mode 1 is price2 28 + 3 = 31.
		assertEquals(31, meal.getToatlOriginPrice(1), 0);
		// 28 plus the pack fee of 2 = 30.
		assertEquals(30, meal.getToatlPriceAddPackFree(0), 0);
		// The shown text is 25 + 3 with no decimal part.
		assertEquals("28", meal.getToatlPriceShow(1));
		// a cart line's own choice prices it (OrderSingleView)
		CookbookItem line = meal.clone();
		// Only the clone has b checked; meal's own package data must stay as it was for the next
		// assertion.
		line.getPackageData().get(1).getSubList().get(1).setChecked(1);
		// The line's choices are priced, not meal's: origin 30 + 3 + 4.5 = 37.5.
		assertEquals(37.5, meal.getPackageOriginPrice(line, 0), 0);
		// a dish that is no set meal adds no extras
		assertEquals(30, dish(SET_MEAL.replace("\"isPackage\":1", "\"isPackage\":0")).getToatlOriginPrice(0), 0);
	}

	@Test
	public void multiStyleTotalIsTheSumOverStylesAndEachStyleCloneItsShare() {
		// Style S costs 10 and 9, style L costs 12 and 12 with promotion 11, and each unit carries
		// a pack fee of 1.
		CookbookItem dish = dish("{\"isMoreStyle\":1,\"packfee\":1,\"price\":["
				+ "{\"style\":\"S\",\"price\":10,\"price2\":9},{\"style\":\"L\",\"price\":12,\"price2\":12,\"promotePrice\":11}]}");
		// as OrderMultipleStyle builds it: one clone per style, made before the list is set
		ArrayList<CookbookItem> styles = new ArrayList<CookbookItem>();
		for (int i = 0; i < 2; i++) {
			CookbookItem style = dish.clone();
			// currentStyleIndex picks which price entry the clone uses; S gets 2 units and L gets
			// 1.
			style.currentStyleIndex = i;
			style.setQuantity(2 - i);
			styles.add(style);
		}
		dish.setOrderedList(styles);
		dish.setQuantity(3);
		// 2 × 10 + 1 × 11 = 31 in mode 0; mode 1 gives 2 × 9 + 1 × 11 = 29.
		assertEquals(31, dish.getToatlPrice(0), 0);
		assertEquals(29, dish.getToatlPrice(1), 0);
		// The origin sum ignores the promotion: 2 × 10 + 1 × 12 = 32.
		assertEquals(32, dish.getToatlOriginPrice(0), 0);
		// 31 plus a pack fee of 1 for each of the 3 units = 34.
		assertEquals(34, dish.getToatlPriceAddPackFree(0), 0);
		// Takeout adds the style clones' totals once each: the same sum
		assertEquals(11, styles.get(1).getToatlPrice(0), 0);
		assertEquals(31, styles.get(0).getToatlPrice(0) + styles.get(1).getToatlPrice(0), 0);
	}

	@Test
	public void countChangesMoveTheOrderedLines() {
		CookbookItem dish = dish("{\"dishesId\":\"d1\",\"price\":[{\"price\":8}]}");
		// CookbookCountPickerListener: doneUpdateCount(new) before setQuantity(new)
		dish.doneUpdateCount(2);
		dish.setQuantity(2);
		assertEquals(1, dish.getOrderedList().size());
		assertEquals(2, dish.getOrderedList().get(0).getQuantity());
		assertNull(dish.getOrderedList().get(0).getOrderedList());
		CookbookItem second = dish.clone();
		second.setOrderedList(null);
		second.setQuantity(1);
		// The second line is added by hand, so the dish now holds lines of 2 and 1.
		dish.getOrderedList().add(second);
		dish.setQuantity(3);
		// Raising 3 to 5 puts the 2 extra units on the last line: 1 + 2 = 3.
		dish.doneUpdateCount(5);
		dish.setQuantity(5);
		assertEquals(3, second.getQuantity());
		// fewer units come off the last lines; an emptied line goes
		dish.doneUpdateCount(1);
		dish.setQuantity(1);
		assertEquals(1, dish.getOrderedList().size());
		assertEquals(1, dish.getOrderedList().get(0).getQuantity());
		// DecreaseQuantityClickListener: setQuantity(q - 1), then deleteItemMenu()
		dish.setQuantity(0);
		// With the count at 0, deleteItemMenu empties the list.
		dish.deleteItemMenu();
		assertEquals(0, dish.getOrderedList().size());
	}

	@Test
	public void equalsValueComparesDishRemarksAndChoiceButNotQuantity() {
		CookbookItem meal = dish(SET_MEAL);
		// meal carries one unchecked remark, spicy, and every copy below starts from it.
		ArrayList<CheckedModel> remarks = new ArrayList<CheckedModel>();
		CheckedModel spicy = new CheckedModel();
		spicy.title = "spicy";
		remarks.add(spicy);
		meal.setRemakItems(remarks);
		CookbookItem line = meal.clone();
		// The quantity differs (4), yet the line still matches meal and counts as an empty item.
		line.setQuantity(4);
		assertTrue(line.equalsValue(meal));
		assertTrue(line.isEmptyItem(meal));
		// A different choice in group p1 breaks both equalsValue and isEmptyItem.
		line.getPackageData().get(1).getSubList().get(1).setChecked(1);
		assertFalse(line.equalsValue(meal));
		assertFalse(line.isEmptyItem(meal));
		CookbookItem remarked = meal.clone();
		// For these to fail, the clone's remark items must be separate objects from meal's.
		remarked.getRemakItems().get(0).isChecked = 1;
		assertFalse(remarked.equalsValue(meal));
		assertFalse(remarked.isEmptyItem(meal));
		CookbookItem noRemarks = meal.clone();
		// A null remark list compared with meal's one-entry list is not equal.
		noRemarks.setRemakItems(null);
		assertFalse(noRemarks.equalsValue(meal));
		// The same content under another dishesId is not equal.
		assertFalse(dish(SET_MEAL.replace("m1", "m2")).equalsValue(dish(SET_MEAL)));
	}

	@Test
	public void cloneWithLinesKeepsTheLinesAsTheyWere() {
		// OrderCart's snapshot (CartMenuLoadCallback) of a plain dish and of a dish in two styles
		CookbookItem dish = dish("{\"dishesId\":\"d1\",\"price\":[{\"price\":8}]}");
		dish.doneUpdateCount(2);
		dish.setQuantity(2);
		// The snapshot copies the ordered lines, so changing the live line to 5 leaves the
		// snapshot's 2.
		CookbookItem snapshot = dish.cloneWithLines();
		dish.getOrderedList().get(0).setQuantity(5);
		assertEquals(2, snapshot.getOrderedList().get(0).getQuantity());
		CookbookItem styled = dish("{\"isMoreStyle\":1,\"price\":[{\"style\":\"S\",\"price\":10},{\"style\":\"L\",\"price\":12}]}");
		ArrayList<CookbookItem> styles = new ArrayList<CookbookItem>();
		for (int i = 0; i < 2; i++) {
			CookbookItem style = styled.clone();
			style.currentStyleIndex = i;
			// Each style clone gets its own empty line list; the L style then receives one line.
			style.setOrderedList(new ArrayList<CookbookItem>());
			styles.add(style);
		}
		styled.setOrderedList(styles);
		CookbookItem line = styled.clone();
		line.setQuantity(1);
		styles.get(1).getOrderedList().add(line);
		// The copy reaches two levels, the style list and then each style's lines: the live line
		// moves to 3 while the snapshot keeps 1.
		CookbookItem styledSnapshot = styled.cloneWithLines();
		line.setQuantity(3);
		assertEquals(1, styledSnapshot.getOrderedList().get(1).getOrderedList().get(0).getQuantity());
		assertEquals(3, styled.getOrderedList().get(1).getOrderedList().get(0).getQuantity());
	}
}
