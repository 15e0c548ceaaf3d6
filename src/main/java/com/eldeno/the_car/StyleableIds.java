/*
 * Each int[] lists attribute ids for one custom view, and the constants sharing its name prefix
 * are positions in that array. For example, MultiEditText_borderWidth is 0, the first of eight
 * MultiEditText entries, and MultiEditText_multiTextVisible is 7, the last.
 */
package com.eldeno.the_car;

/** Attribute indices of the custom views and the attribute id arrays they index into. */
public final class StyleableIds {
	public static final int DatePickText_dateFormat = 1;
	public static final int DatePickText_dateFormatStr = 0;
	public static final int MultiEditText_borderColor = 1;
	public static final int MultiEditText_borderRadius = 2;
	public static final int MultiEditText_borderWidth = 0;
	public static final int MultiEditText_multiColor = 5;
	public static final int MultiEditText_multiLength = 3;
	public static final int MultiEditText_multiRadius = 6;
	public static final int MultiEditText_multiTextVisible = 7;
	public static final int MultiEditText_multiWidth = 4;
	public static final int SlidingSwitcherView_auto_play = 0;
	public static final int TabWidget_bottom_labels = 0;
	public static final int roundedimageview_border_inside_color = 1;
	public static final int roundedimageview_border_outside_color = 2;
	public static final int roundedimageview_border_thickness = 0;
	/**
	 * Array lengths match the indices declared for each name: two for DatePickText, eight for
	 * MultiEditText, three for roundedimageview and one each for the other two. So every index
	 * stays in range.
	 */
	public static final int[] DatePickText = {2130771973, 2130771974};
	public static final int[] MultiEditText = {2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980,
			2130771981, 2130771982};
	public static final int[] SlidingSwitcherView = {2130771972};
	public static final int[] TabWidget = {2130771968};
	public static final int[] roundedimageview = {2130771969, 2130771970, 2130771971};
}
