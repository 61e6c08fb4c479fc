/*
 * Models a sheet header as a list of top-level HeaderCell trees, where a cell with children spans
 * the columns of its children. The constructor computes maxLayers once from the tree depth, and
 * the list setter does not update it. Leaf cells are flattened left to right to give one cell or
 * name per data column.
 */
package cn.renrano.util.excel;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;

/**
 * excel表头
 */
public class Header {

	List<HeaderCell> headerCellList;

	Integer maxLayers;

	public Integer getMaxLayers() {
		return maxLayers;
	}

	public void setMaxLayers(Integer maxLayers) {
		this.maxLayers = maxLayers;
	}

	@Override
	public String toString() {
		return "Header [headerCellList=" + headerCellList + ", maxLayers=" + maxLayers + "]";
	}

	/**
	 * @param cellList
	 */
	public Header(List<HeaderCell> cellList) {
		super();
		this.headerCellList = cellList;
		init(cellList);
	}

	private void init(List<HeaderCell> cellList) {
		maxLayers = getLayers(cellList);

	}

	/**
	 * Counts tree levels, not merged row spans: a cell without children counts 1, a parent counts
	 * 1 plus its deepest child. For example, a parent whose children have no children gives 2.
	 */
	private Integer getLayers(List<HeaderCell> cellList) {
		Integer i = 1;
		for (HeaderCell hc : cellList) {
			Integer temp = 1;
			if (hc.children != null) {
				temp = temp + getLayers(hc.children);
				if (temp > i) {
					i = temp;
				}

			}
		}
		return i;
	}

	public List<HeaderCell> getHeaderCellList() {
		return headerCellList;
	}

	public void setHeaderCellList(List<HeaderCell> headerCellList) {
		this.headerCellList = headerCellList;
	}

	public List<Cell> getCellListOfHeader() {
		return getCellListOfHeader(getHeaderCellList());
	}

	public List<String> getHeaderCellValueList() {
		List<Cell> headList = getCellListOfHeader();
		List<String> temp = new ArrayList<>();
		for (Cell hc : headList) {
			// A null leaf becomes "" so each name keeps its column position.
			if (hc == null) {
				temp.add("");
				continue;
			}
			temp.add(hc.toString());
		}
		return temp;
	}

	/**
	 * Only leaves are collected; parent cells contribute their children in order.
	 */
	private List<Cell> getCellListOfHeader(List<HeaderCell> hcl) {
		List<Cell> cellList = new ArrayList<Cell>();
		for (HeaderCell hc : hcl) {
			if (hc.getChildren() == null) {
				cellList.add(hc.getCell());
			} else {
				cellList.addAll(getCellListOfHeader(hc.getChildren()));
			}
		}
		return cellList;
	}
}
