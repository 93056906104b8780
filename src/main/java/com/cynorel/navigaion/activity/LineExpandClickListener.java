/*
 * Toggles ten expandable category rows on the first screen. Row views one through ten map to
 * categoryItems indexes 9 down to 0: one uses index 9 and ten uses index 0. Each row has its own
 * open tag (101 to 110 while open, -1 when closed) and an expanded flag, which makes sure its grid
 * cells are filled from the category's items only once. Every click first stores a scroll target
 * taken from where the tapped view sits in the window.
 */
package com.cynorel.navigaion.activity;

import android.view.View;

import com.cynorel.navigaion.R;

final class LineExpandClickListener implements View.OnClickListener {
	final SttmFristActivity activity;

	LineExpandClickListener(SttmFristActivity homeActivity) {
		activity = homeActivity;
	}

	@Override
	public final void onClick(View vi) {
		int[] location = new int[2];
		vi.getLocationInWindow(location);
		// The target is the view's window y minus the top bar height minus 50. For example, y 600
		// with an 80-pixel bar gives 600 - 80 - 50 = 470.
		activity.scrollTarget = location[1] - activity.topbarLayout.getHeight() - 50;

		switch (vi.getId()) {
		case R.id.one_line_one:
			// Tag 101 means the row is open. Collapsing resets the tag to -1 and shows the down
			// arrow.
			if (activity.row10Tag == 101) {
				SttmFristActivity.collapseRow(activity.oneLineTwo, activity.oneLineOne);
				activity.row10Tag = -1;
				activity.oneLineImage.setImageResource(R.drawable.expand_if_down);
			} else {
				// The tag is set before the data check. If there are fewer than ten categories, or
				// index 9 has no items, nothing opens, but the next click still takes the collapse
				// branch.
				activity.row10Tag = 101;
				// Size >= 10 guards get(9). A list of nine categories skips the row.
				if (activity.categoryItems.size() >= 10 &&
						activity.categoryItems.get(9).getItems() != null) {
					// Cells are filled only on the first opening. Later openings reuse them and
					// only call expandRow.
					if (!activity.row10Expanded) {
						activity.fillGridCells(activity.oneLineContent,
								activity.categoryItems.get(9).getItems());
						activity.row10Expanded = true;
					}
					// expandRow takes the header first, while collapseRow takes the second view
					// first. Keep that order when editing.
					activity.expandRow(activity.oneLineOne, activity.oneLineTwo,
							activity.oneLineContent);
					activity.oneLineImage.setImageResource(R.drawable.expand_if_img);
				}
			}
			break;
		// Same toggle for row two, with tag 102, the row9 fields and category index 8.
		case R.id.two_line_one:
			if (activity.row9Tag == 102) {
				SttmFristActivity.collapseRow(activity.twoLineTwo, activity.twoLineOne);
				activity.row9Tag = -1;
				activity.twoLineImage.setImageResource(R.drawable.expand_if_down);
			} else {
				activity.row9Tag = 102;
				if (activity.categoryItems.size() >= 9
						&& activity.categoryItems.get(8).getItems() != null) {
					if (!activity.row9Expanded) {
						activity.fillGridCells(activity.twoLineContent,
								activity.categoryItems.get(8).getItems());
						activity.row9Expanded = true;
					}
					activity.expandRow(activity.twoLineOne, activity.twoLineTwo,
							activity.twoLineContent);
					activity.twoLineImage.setImageResource(R.drawable.expand_if_img);
				}
			}
			break;
		// Row three uses tag 103, the row8 fields and category index 7.
		case R.id.three_line_one:
			if (activity.row8Tag == 103) {
				SttmFristActivity.collapseRow(activity.threeLineTwo, activity.threeLineOne);
				activity.row8Tag = -1;
				activity.threeLineImage.setImageResource(R.drawable.expand_if_down);
			} else {
				activity.row8Tag = 103;
				if (activity.categoryItems.size() >= 8
						&& activity.categoryItems.get(7).getItems() != null) {
					if (!activity.row8Expanded) {
						activity.fillGridCells(activity.threeLineContent,
								activity.categoryItems.get(7).getItems());
						activity.row8Expanded = true;
					}
					activity.expandRow(activity.threeLineOne, activity.threeLineTwo,
							activity.threeLineContent);
					activity.threeLineImage.setImageResource(R.drawable.expand_if_img);
				}
			}
			break;
		// Row four uses tag 104, the row7 fields and category index 6.
		case R.id.four_line_one:
			if (activity.row7Tag == 104) {
				SttmFristActivity.collapseRow(activity.fourLineTwo, activity.fourLineOne);
				activity.row7Tag = -1;
				activity.fourLineImage.setImageResource(R.drawable.expand_if_down);
			} else {
				activity.row7Tag = 104;
				if (activity.categoryItems.size() >= 7
						&& activity.categoryItems.get(6).getItems() != null) {
					if (!activity.row7Expanded) {
						activity.fillGridCells(activity.fourLineContent,
								activity.categoryItems.get(6).getItems());
						activity.row7Expanded = true;
					}
					activity.expandRow(activity.fourLineOne, activity.fourLineTwo,
							activity.fourLineContent);
					activity.fourLineImage.setImageResource(R.drawable.expand_if_img);
				}
			}
			break;
		// Row five uses tag 105, the row6 fields and category index 5.
		case R.id.five_line_one:
			if (activity.row6Tag == 105) {
				SttmFristActivity.collapseRow(activity.fiveLineTwo, activity.fiveLineOne);
				activity.row6Tag = -1;
				activity.fiveLineImage.setImageResource(R.drawable.expand_if_down);
			} else {
				activity.row6Tag = 105;
				if (activity.categoryItems.size() >= 6
						&& activity.categoryItems.get(5).getItems() != null) {
					if (!activity.row6Expanded) {
						activity.fillGridCells(activity.fiveLineContent,
								activity.categoryItems.get(5).getItems());
						activity.row6Expanded = true;
					}
					activity.expandRow(activity.fiveLineOne, activity.fiveLineTwo,
							activity.fiveLineContent);
					activity.fiveLineImage.setImageResource(R.drawable.expand_if_img);
				}
			}
			break;
		// Row six uses tag 106, the row5 fields and category index 4.
		case R.id.six_line_one:
			if (activity.row5Tag == 106) {
				SttmFristActivity.collapseRow(activity.sixLineTwo, activity.sixLineOne);
				activity.row5Tag = -1;
				activity.sixLineImage.setImageResource(R.drawable.expand_if_down);
			} else {
				activity.row5Tag = 106;
				if (activity.categoryItems.size() >= 5
						&& activity.categoryItems.get(4).getItems() != null) {
					if (!activity.row5Expanded) {
						activity.fillGridCells(activity.sixLineContent,
								activity.categoryItems.get(4).getItems());
						activity.row5Expanded = true;
					}
					activity.expandRow(activity.sixLineOne, activity.sixLineTwo,
							activity.sixLineContent);
					activity.sixLineImage.setImageResource(R.drawable.expand_if_img);
				}
			}
			break;
		// Row seven uses tag 107, the row4 fields and category index 3.
		case R.id.seven_line_one:
			if (activity.row4Tag == 107) {
				SttmFristActivity.collapseRow(activity.sevenLineTwo, activity.sevenLineOne);
				activity.row4Tag = -1;
				activity.sevenLineImage.setImageResource(R.drawable.expand_if_down);
			} else {
				activity.row4Tag = 107;
				if (activity.categoryItems.size() >= 4
						&& activity.categoryItems.get(3).getItems() != null) {
					if (!activity.row4Expanded) {
						activity.fillGridCells(activity.sevenLineContent,
								activity.categoryItems.get(3).getItems());
						activity.row4Expanded = true;
					}
					activity.expandRow(activity.sevenLineOne, activity.sevenLineTwo,
							activity.sevenLineContent);
					activity.sevenLineImage.setImageResource(R.drawable.expand_if_img);
				}
			}
			break;
		// Row eight uses tag 108, the row3 fields and category index 2.
		case R.id.eight_line_one:
			if (activity.row3Tag == 108) {
				SttmFristActivity.collapseRow(activity.eightLineTwo, activity.eightLineOne);
				activity.row3Tag = -1;
				activity.eightLineImage.setImageResource(R.drawable.expand_if_down);
			} else {
				activity.row3Tag = 108;
				if (activity.categoryItems.size() >= 3
						&& activity.categoryItems.get(2).getItems() != null) {
					if (!activity.row3Expanded) {
						activity.fillGridCells(activity.eightLineContent,
								activity.categoryItems.get(2).getItems());
						activity.row3Expanded = true;
					}
					activity.expandRow(activity.eightLineOne, activity.eightLineTwo,
							activity.eightLineContent);
					activity.eightLineImage.setImageResource(R.drawable.expand_if_img);
				}
			}
			break;
		// Row nine uses tag 109, the row2 fields and category index 1.
		case R.id.nine_line_one:
			if (activity.row2Tag == 109) {
				SttmFristActivity.collapseRow(activity.nineLineTwo, activity.nineLineOne);
				activity.row2Tag = -1;
				activity.nineLineImage.setImageResource(R.drawable.expand_if_down);
			} else {
				activity.row2Tag = 109;
				if (activity.categoryItems.size() >= 2
						&& activity.categoryItems.get(1).getItems() != null) {
					if (!activity.row2Expanded) {
						activity.fillGridCells(activity.nineLineContent,
								activity.categoryItems.get(1).getItems());
						activity.row2Expanded = true;
					}
					activity.expandRow(activity.nineLineOne, activity.nineLineTwo,
							activity.nineLineContent);
					activity.nineLineImage.setImageResource(R.drawable.expand_if_img);
				}
			}
			break;
		// Row ten uses tag 110, the row1 fields and category index 0.
		case R.id.ten_line_one:
			if (activity.row1Tag == 110) {
				SttmFristActivity.collapseRow(activity.tenLineTwo, activity.tenLineOne);
				activity.row1Tag = -1;
				activity.tenLineImage.setImageResource(R.drawable.expand_if_down);
			} else {
				activity.row1Tag = 110;
				// Size > 0 is the guard for get(0), in the same way the earlier rows need size at
				// least index + 1.
				if (activity.categoryItems.size() > 0
						&& activity.categoryItems.get(0).getItems() != null) {
					if (!activity.row1Expanded) {
						activity.fillGridCells(activity.tenLineContent,
								activity.categoryItems.get(0).getItems());
						activity.row1Expanded = true;
					}
					activity.expandRow(activity.tenLineOne, activity.tenLineTwo,
							activity.tenLineContent);
					activity.tenLineImage.setImageResource(R.drawable.expand_if_img);
				}
			}
			break;
		}
	}
}
