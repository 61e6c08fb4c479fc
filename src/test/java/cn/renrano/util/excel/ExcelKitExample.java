/*
 * Command-line demo: reads a workbook's header and prints its leaf names, then each data row keyed
 * by those names. With a second path, it writes the data cells back under the same header.
 */
package cn.renrano.util.excel;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 用法示例：打印表头和数据行，给出第二个文件名时按同一表头写出
 */
public class ExcelKitExample {

	public static void main(String[] args) throws Exception {
		if (args.length == 0) {
			System.out.println("usage: ExcelKitExample <in.xls|in.xlsx> [out.xls|out.xlsx]");
			return;
		}
		File file = new File(args[0]);
		Header header = ExcelKit.readHeader(file);
		List<String> names = header.getHeaderCellValueList();
		System.out.println(names);
		// The layer count is passed as the number of leading rows to skip, so only rows below the
		// header are mapped to names.
		List<List<String>> rows = ExcelKit.readExcelToValue(file, header.getMaxLayers());
		for (Map<String, String> row : ExcelKit.valueToMapList(rows, names)) {
			System.out.println(row);
		}
		if (args.length > 1) {
			ExcelKit.setExcelFileByCell(args[1], ExcelKit.cellToMapList(ExcelKit.readExcelWithoutHead(file), names), header);
			System.out.println("written: " + args[1]);
		}
	}
}
