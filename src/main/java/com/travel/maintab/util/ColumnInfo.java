/*
 * Mutable holder pairing a width with a count per row, both starting at zero.
 */
package com.travel.maintab.util;

public class ColumnInfo {
	public int width = 0;
	
	public int countInRow = 0;
	
	public ColumnInfo() {
	}
}
