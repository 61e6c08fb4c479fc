/*
 * Exercises the spreadsheet kit against both .xls and .xlsx. Each test builds a workbook with POI,
 * saves it into a JUnit temporary folder, runs an ExcelKit read or write and reads the result back
 * to compare cell text, styles, merges and error messages. The helpers row, save and headerFile
 * share one sheet-building convention, and headerFile's two-level header with two merges is reused
 * by several tests. The shared number format is restored in finally, so later tests see the
 * default.
 */
package cn.renrano.util.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FormulaError;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExcelKitTest {

	/**
	 * Format-sensitive tests loop over both extensions, because the kit picks the workbook type
	 * from the file name.
	 */
	private static final String[] EXTS = { ".xls", ".xlsx" };

	/**
	 * Each test gets a fresh folder that is removed afterwards, so file names may repeat across
	 * tests.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File file(String name) {
		return new File(tmp.getRoot(), name);
	}

	/**
	 * Writes the whole workbook into the temp folder and closes the stream even if writing fails;
	 * the workbook itself is left open.
	 */
	private File save(Workbook wb, String name) throws IOException {
		File f = file(name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			wb.write(out);
		}
		return f;
	}

	/** Strings and numbers into the next row; null leaves the slot without a cell. */
	private static Row row(Sheet sheet, Object... values) {
		// The physical-count check keeps an empty sheet starting at row 0. Otherwise the row is
		// appended after the last one, so after headerFile's rows 1 and 2 the next row is 3.
		Row row = sheet.createRow(sheet.getPhysicalNumberOfRows() == 0 ? 0 : sheet.getLastRowNum() + 1);
		for (int i = 0; i < values.length; i++) {
			if (values[i] instanceof String) {
				row.createCell(i).setCellValue((String) values[i]);
			} else if (values[i] instanceof Number) {
				// Numbers are stored as doubles, so 5 becomes 5.0 and reads back through the kit's
				// number format as 5.00.
				row.createCell(i).setCellValue(((Number) values[i]).doubleValue());
			}
		}
		return row;
	}

	/**
	 * Header on rows 1-2 (row 0 missing): name (merged over both) | addr over city, street; blank
	 * cells stand in merged slots. The given rows follow.
	 */
	private File headerFile(String ext, Object[]... rows) throws IOException {
		// Only the extension of the name matters; the workbook starts empty and save later writes
		// it under the same name.
		Workbook wb = ExcelKit.createWorkbookBy(file("h" + ext));
		Sheet sheet = wb.createSheet();
		sheet.createRow(1).createCell(0).setCellValue("name");
		sheet.getRow(1).createCell(1).setCellValue("addr");
		sheet.getRow(1).createCell(2);
		sheet.createRow(2).createCell(0);
		sheet.getRow(2).createCell(1).setCellValue("city");
		sheet.getRow(2).createCell(2).setCellValue("street");
		// name spans rows 1-2 in column 0, giving it two layers. addr spans columns 1-2 in row 1,
		// so its width is city plus street, 2.
		sheet.addMergedRegion(new CellRangeAddress(1, 2, 0, 0));
		sheet.addMergedRegion(new CellRangeAddress(1, 1, 1, 2));
		// Data rows land from row 3 onward, because row appends after the last header row.
		for (Object[] r : rows) {
			row(sheet, r);
		}
		return save(wb, "h" + ext);
	}

	@Test
	public void readsValuesAsStrings() throws IOException {
		for (String ext : EXTS) {
			Workbook wb = ExcelKit.createWorkbookBy(file("v" + ext));
			Sheet sheet = wb.createSheet();
			// This first row is skipped by the read with 1 below.
			row(sheet, "skipped");
			Row r = row(sheet, "text", 5);
			// The test expects the result of 1+2 to read as 3.00, formatted like any other number.
			r.createCell(2).setCellFormula("1+2");
			r.createCell(3).setCellValue(true);
			r.createCell(5); // blank; 4 is missing
			List<List<String>> values = ExcelKit.readExcelToValue(save(wb, "v" + ext), 1);
			// Numbers and the formula come back with two decimals and the boolean as true. The
			// missing cell 4 and the blank cell 5 both become empty strings, so column positions
			// are kept.
			assertEquals(ext, Collections.singletonList(Arrays.asList("text", "5.00", "3.00", "true", "", "")), values);
		}
	}

	@Test
	public void cellValueFollowsTypeAndFormat() throws Exception {
		Workbook wb = new XSSFWorkbook();
		Row r = wb.createSheet().createRow(0);
		CellStyle text = wb.createCellStyle();
		// With ExcelKit.AT as the data format, the numeric cell is expected to read as a plain
		// integer string without decimals.
		text.setDataFormat(wb.createDataFormat().getFormat(ExcelKit.AT));
		CellStyle date = wb.createCellStyle();
		date.setDataFormat(wb.createDataFormat().getFormat("yyyy-mm-dd"));
		Cell c0 = r.createCell(0);
		c0.setCellValue(12345678901.0);
		c0.setCellStyle(text);
		Cell c1 = r.createCell(1);
		c1.setCellValue(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2020-01-02 03:04:05"));
		c1.setCellStyle(date);
		r.createCell(2).setCellErrorValue(FormulaError.DIV0.getCode());
		r.createCell(3).setCellValue(2.5);
		CellStyle percent = wb.createCellStyle();
		percent.setDataFormat(wb.createDataFormat().getFormat("0%"));
		CellStyle chineseDate = wb.createCellStyle();
		chineseDate.setDataFormat((short) 31);
		Cell c4 = r.createCell(4);
		c4.setCellValue(0.5);
		c4.setCellStyle(percent);
		Cell c5 = r.createCell(5);
		c5.setCellValue(43831);
		c5.setCellStyle(chineseDate);
		assertEquals("12345678901", ExcelKit.getCellValue(c0));
		assertEquals("2020-01-02 03:04:05", ExcelKit.getCellValue(c1));
		// An error cell reads as its numeric error code, as text.
		assertEquals(String.valueOf(FormulaError.DIV0.getCode()), ExcelKit.getCellValue(r.getCell(2)));
		// A null cell reads as the empty string rather than throwing.
		assertEquals("", ExcelKit.getCellValue(null));
		// The percent style does not change the reading: 0.5 goes through the default two-decimal
		// format and gives 0.50.
		assertEquals("0.50", ExcelKit.getCellValue(c4));
		assertEquals("2020-01-01 00:00:00", ExcelKit.getCellValue(c5));
		// The number format is static shared state. It is saved and restored in finally, or later
		// tests would read 2.5 instead of 2.50.
		DecimalFormat nf = ExcelKit.getNf();
		ExcelKit.setNf(new DecimalFormat("0.0"));
		try {
			assertEquals("2.5", ExcelKit.getCellValue(r.getCell(3)));
		} finally {
			ExcelKit.setNf(nf);
		}
	}

	@Test
	public void readsCellsWithGapsKept() throws IOException {
		for (String ext : EXTS) {
			Workbook wb = ExcelKit.createWorkbookBy(file("c" + ext));
			Sheet sheet = wb.createSheet();
			// The null leaves column 1 without a cell, and row 1 is never created.
			row(sheet, "a", null, "c");
			sheet.createRow(2).createCell(0).setCellValue("d");
			// Gaps are kept: a missing cell becomes a null entry and a missing row an empty list,
			// so list indexes still match sheet positions.
			List<List<Cell>> rows = ExcelKit.readExcel(save(wb, "c" + ext));
			assertEquals(3, rows.size());
			assertEquals("c", rows.get(0).get(2).getStringCellValue());
			assertNull(rows.get(0).get(1));
			assertTrue(rows.get(1).isEmpty());
			assertEquals("d", rows.get(2).get(0).getStringCellValue());
		}
	}

	@Test
	public void readsNestedHeader() throws IOException {
		for (String ext : EXTS) {
			// This passes although row 0 is missing, so the reader finds the first header row by
			// itself.
			Header header = ExcelKit.readHeader(headerFile(ext));
			// Only leaves are listed, left to right; addr is left out because it has children.
			assertEquals(Arrays.asList("name", "city", "street"), header.getHeaderCellValueList());
			// Two layers, because name spans both header rows.
			assertEquals(Integer.valueOf(2), header.getMaxLayers());
			List<HeaderCell> top = header.getHeaderCellList();
			assertEquals(2, top.size());
			assertEquals("addr", top.get(1).getCell().getStringCellValue());
			assertEquals(2, top.get(1).getChildren().size());
		}
		// A child merged across columns is one child, not one per column.
		Workbook wb = new XSSFWorkbook();
		Sheet sheet = wb.createSheet();
		// In each of the top two rows, both cells are covered by one merge, so row 2 holds the
		// only leaves and the layer count becomes 3.
		row(sheet, "top").createCell(1);
		row(sheet, "mid").createCell(1);
		row(sheet, "x", "y");
		sheet.addMergedRegion(new CellRangeAddress(0, 0, 0, 1));
		sheet.addMergedRegion(new CellRangeAddress(1, 1, 0, 1));
		Header header = ExcelKit.readHeader(wb, 0, 0);
		assertEquals(Arrays.asList("x", "y"), header.getHeaderCellValueList());
		assertEquals(Integer.valueOf(3), header.getMaxLayers());
	}

	@Test
	public void headerErrors() throws IOException {
		// Messages are compared exactly, so changing their text in the kit breaks these checks.
		assertEquals("文件不能为null", assertThrows(IOException.class, () -> ExcelKit.readHeader(null)).getMessage());
		File f = headerFile(".xlsx");
		// A start row of 3 lies beyond the last row of the header file, which has rows 1 and 2
		// only, and is rejected.
		assertEquals("起始位置超过底线", assertThrows(IOException.class, () -> ExcelKit.readHeader(f, 3)).getMessage());
		Workbook wb = new XSSFWorkbook();
		// The gap at column 1 of a header row is rejected, and the message ends with that column
		// index.
		row(wb.createSheet(), "a", null, "c");
		assertEquals("表头中间不能空：1",
				assertThrows(RuntimeException.class, () -> ExcelKit.readHeader(wb, 0, 0)).getMessage());
	}

	@Test
	public void readsRowsBelowHeader() throws IOException {
		for (String ext : EXTS) {
			File f = headerFile(ext, new Object[] { "ann", "paris", "rue" }, new Object[] { "bob" });
			// Both data rows come back below the two-row header, including the short row that has
			// only a name.
			List<List<Cell>> rows = ExcelKit.readExcelWithoutHead(f, 1, 0);
			assertEquals(2, rows.size());
			assertEquals("ann", rows.get(0).get(0).getStringCellValue());
		}
	}

	@Test
	public void writesStringRowsWithOneStyle() throws IOException {
		for (String ext : EXTS) {
			String name = file("s" + ext).getPath();
			// Rows of different lengths are written and read back as they are, without padding.
			ExcelKit.setExcelFile(name, Arrays.asList(Arrays.asList("a", "b"), Arrays.asList("c")));
			assertEquals(Arrays.asList(Arrays.asList("a", "b"), Arrays.asList("c")),
					ExcelKit.readExcelToValue(new File(name)));
			Workbook wb = ExcelKit.getWorkbookFrom(new File(name));
			Sheet sheet = wb.getSheetAt(0);
			CellStyle style = sheet.getRow(0).getCell(0).getCellStyle();
			// Both cells share one style index, so the writer reuses a single centered style
			// rather than creating one per cell.
			assertEquals(style.getIndex(), sheet.getRow(1).getCell(0).getCellStyle().getIndex());
			assertEquals(CellStyle.ALIGN_CENTER, style.getAlignment());
		}
	}

	@Test
	public void addsMapRowsAsNewSheetByTemplateOnItsLastRow() throws IOException {
		for (String ext : EXTS) {
			Workbook tplWb = ExcelKit.createWorkbookBy(file("t" + ext));
			// The template's last row holds the keys name and city, which decide each value's
			// column.
			row(tplWb.createSheet(), "name", "city");
			File tpl = save(tplWb, "t" + ext);
			String name = file("m" + ext).getPath();
			// This write creates the file with one sheet, so the map write below must add a second
			// sheet rather than replace the file.
			ExcelKit.setExcelFile(name, Collections.singletonList(Collections.singletonList("old")));
			Map<String, String> data = new HashMap<>();
			data.put("city", "paris");
			data.put("other", "x");
			// Keys are matched to template columns: city goes to column 1, and name has no value
			// so its cell stays blank; other has no template column.
			ExcelKit.setExcelFile(name, Collections.singletonList(data), tpl);
			Workbook wb = ExcelKit.getWorkbookFrom(new File(name));
			assertEquals(2, wb.getNumberOfSheets());
			assertEquals("old", wb.getSheetAt(0).getRow(0).getCell(0).getStringCellValue());
			// The data goes on row 1, after the template's single row.
			assertEquals("paris", wb.getSheetAt(1).getRow(1).getCell(1).getStringCellValue());
			assertEquals(Cell.CELL_TYPE_BLANK, wb.getSheetAt(1).getRow(1).getCell(0).getCellType());
		}
	}

	@Test
	public void copiesCellsWithResultsAndStyles() throws IOException {
		for (String ext : EXTS) {
			Workbook src = ExcelKit.createWorkbookBy(file("src" + ext));
			Row r = row(src.createSheet(), "a", 4);
			// A copy must keep the formula's result, the error code and the source cell's style.
			r.createCell(2).setCellFormula("2*3");
			r.createCell(3).setCellErrorValue(FormulaError.DIV0.getCode());
			CellStyle right = src.createCellStyle();
			right.setAlignment(CellStyle.ALIGN_RIGHT);
			r.getCell(0).setCellStyle(right);
			String name = file("cp" + ext).getPath();
			ExcelKit.setExcelFileByCell(name,
					Arrays.asList(Arrays.asList(r.getCell(0), r.getCell(1), r.getCell(2), r.getCell(3)),
							Arrays.asList((Cell) null)));
			Row out = ExcelKit.getWorkbookFrom(new File(name)).getSheetAt(0).getRow(0);
			assertEquals(ext, Arrays.asList(Arrays.asList("a", "4.00", "6.00", String.valueOf(FormulaError.DIV0.getCode())),
					Arrays.asList("")), ExcelKit.readExcelToValue(new File(name)));
			assertEquals(Cell.CELL_TYPE_ERROR, out.getCell(3).getCellType());
			assertEquals(FormulaError.DIV0.getCode(), out.getCell(3).getErrorCellValue());
			assertEquals(CellStyle.ALIGN_RIGHT, out.getCell(0).getCellStyle().getAlignment());
			// Each source style is copied once, so thousands of cells stay under the .xls limit of 4000 styles.
			ExcelKit.setExcelFileByCell(name, Collections.nCopies(4100, Collections.singletonList(r.getCell(0))));
		}
	}

	@Test
	public void writesCellsUnderCopiedHeader() throws IOException {
		for (String ext : EXTS) {
			// Header cells and their merges are copied from src, and the mapped data rows follow
			// beneath them.
			File src = headerFile(ext, new Object[] { "ann", "paris", "rue" });
			Header header = ExcelKit.readHeader(src);
			List<Map<String, Cell>> maps = ExcelKit.cellToMapList(ExcelKit.readExcelWithoutHead(src),
					header.getHeaderCellValueList());
			String name = file("out" + ext).getPath();
			ExcelKit.setExcelFileByCell(name, maps, src);
			Sheet sheet = ExcelKit.getWorkbookFrom(new File(name)).getSheetAt(0);
			// Both merges are carried over. The header moves up to row 0 because src has no row 0,
			// so addr's merge becomes B1:C1.
			assertEquals(2, sheet.getNumMergedRegions());
			assertEquals("B1:C1", sheet.getMergedRegion(1).formatAsString());
			// Row 0 ends after addr, while row 1 keeps a leading empty string for the slot under
			// name.
			assertEquals(Arrays.asList(Arrays.asList("name", "addr"), Arrays.asList("", "city", "street"),
					Arrays.asList("ann", "paris", "rue")), ExcelKit.readExcelToValue(new File(name)));
		}
	}

	@Test
	public void mapsRowsByHeaderNames() throws IOException {
		List<String> names = Arrays.asList("a", "b");
		Map<String, String> expected = new HashMap<>();
		expected.put("a", "1");
		expected.put("b", "2");
		assertEquals(Collections.singletonList(expected),
				ExcelKit.valueToMapList(Collections.singletonList(Arrays.asList("1", "2")), names));
		Row r = row(new HSSFWorkbook().createSheet(), "x", "y");
		// readExcel also accepts an in-memory workbook, and cellToMapList pairs cells with names
		// by position in the same way.
		Map<String, Cell> cells = ExcelKit.cellToMapList(ExcelKit.readExcel(r.getSheet().getWorkbook()), names).get(0);
		assertEquals("y", cells.get("b").getStringCellValue());
		// More values than names throws rather than ignoring the extra value.
		assertThrows(IndexOutOfBoundsException.class, () -> ExcelKit.valueToMap(Arrays.asList("1", "2", "3"), names));
	}

	@Test
	public void opensWorkbookByName() throws IOException {
		// The workbook type is chosen from the extension alone; these files need not exist.
		assertTrue(ExcelKit.createWorkbookBy(file("a.xlsx")) instanceof XSSFWorkbook);
		assertTrue(ExcelKit.createWorkbookBy(file("a.xls")) instanceof HSSFWorkbook);
		File xlsx = save(new XSSFWorkbook(), "o.xlsx");
		assertTrue(ExcelKit.getWorkbookFrom(xlsx) instanceof XSSFWorkbook);
		File xls = save(new HSSFWorkbook(), "o.xls");
		assertTrue(ExcelKit.getWorkbookFrom(xls) instanceof HSSFWorkbook);
		// A missing file and unparseable content fail with two different IOException messages.
		assertEquals("文件不存在",
				assertThrows(IOException.class, () -> ExcelKit.getWorkbookFrom(file("none.xls"))).getMessage());
		File bad = file("bad.xls");
		Files.write(bad.toPath(), "not a workbook".getBytes("UTF-8"));
		assertEquals("文件解析失败", assertThrows(IOException.class, () -> ExcelKit.getWorkbookFrom(bad)).getMessage());
	}
}
