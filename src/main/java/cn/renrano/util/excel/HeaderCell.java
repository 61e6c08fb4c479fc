/*
 * Models one node of a possibly nested spreadsheet header as a tree. Each node holds its POI cell,
 * the number of rows its merge spans and its sub-header nodes. The column width a node covers is
 * computed recursively from its leaves.
 */
package cn.renrano.util.excel;

import java.util.List;

import org.apache.poi.ss.usermodel.Cell;

/**
 * excel表头中的一个单元格
 */
public class HeaderCell {

	/**
	 * The header cell itself.
	 */
	Cell cell;

	/**
	 * Cells under this one, left to right; null for a leaf.
	 */
	List<HeaderCell> children;

	/**
	 * Number of rows that the cell's merge spans.
	 */
	Integer layers;

	/**
	 * @param cell
	 * @param children
	 * @param layers
	 */
	public HeaderCell(Cell cell, List<HeaderCell> children, Integer layers) {
		super();
		this.cell = cell;
		this.children = children;
		this.layers = layers;
	}

	public Cell getCell() {
		return cell;
	}

	public List<HeaderCell> getChildren() {
		return children;
	}

	public Integer getLayers() {
		return layers;
	}

	/**
	 * Columns covered: 1 for a leaf, else the sum of the children's widths.
	 */
	public int getWidth() {
		if (children == null) {
			return 1;
		}
		int width = 0;
		for (HeaderCell hc : children) {
			// Recursion stops at leaves, so an addr node over city and street gives 1 + 1 = 2. A
			// non-null but empty child list gives 0.
			width += hc.getWidth();
		}
		return width;
	}

	@Override
	public String toString() {
		return "HeaderCell [cell=" + cell + ", children=" + children + ", layers=" + layers + "]";
	}
}
