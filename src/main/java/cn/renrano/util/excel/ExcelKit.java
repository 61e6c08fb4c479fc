package cn.renrano.util.excel;

import cn.renrano.utils.EmptyKit;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * excelkit
 */
public class ExcelKit {
	
	/************************************常量************************************/
	
	/***
	 * 文本型excel
	 */
	public static final String AT="@";
	
	/***
	 * general型excel
	 */
	public static final String TYPE_GENERAL = "General"; 
	
	/***
	 * xlsx的后缀名
	 */
	public static final String EXT_XLSX=".xlsx";
	
	/************************************常量************************************/
	
	
	/************************************读************************************/
	
	/**
	 * 读取excel文件中的值和对应的标题
	 * 
	 * @param file 要读取的文件
	 * @return
	 * @throws IOException 
	 */
	public static List<List<String>>  readExcelToValue(File file)throws IOException{
		return readExcelToValue(file, 0);
	}
	
	/**
	 * 读取excel文件中的值和对应的标题
	 * 
	 * @param file 要读取的文件
	 * @param startRow 从哪一行开始读取，行数从0开始
	 * @return
	 * @throws IOException 
	 */
	public static List<List<String>>  readExcelToValue(File file,int startRow)throws IOException{
		return readExcelToValue(file, startRow, 0);
	}
	
	/**
	 * 读取excel文件中的值和对应的标题
	 * 
	 * @param file 要读取的文件
	 * @return
	 * @throws IOException 
	 */
	public static List<List<Cell>> readExcel(File file)throws IOException{
		return readExcel(file,0,0);
	}
	
	/**
	 * 读取excel文件中的值和对应的标题
	 * 
	 * @param file 要读取的文件
	 * @param startRow
	 *            从哪一行开始读取，行数从0开始
	 * @return
	 * @throws IOException
	 */
	public static List<List<Cell>> readExcel(File file, int startRow) throws IOException {
		return readExcel(file, startRow, 0);
	}
	
	/***
	 * 
	 * @param file
	 * @param startRow
	 * @param sheetIndex
	 * @return
	 * @throws IOException
	 */
	public static List<List<String>> readExcelToValue(File file, int startRow,int sheetIndex) throws IOException {
		// The workbook opened here is kept only through the returned cells' rows; the result holds
		// the cell values as strings, one inner list per sheet row.
		Workbook wb = getWorkbookFrom(file);
		List<List<Cell>> cellList = readExcel(wb, startRow, sheetIndex);
		List<List<String>> rowList = new ArrayList<List<String>>();
		if(cellList.isEmpty()){
			return rowList;
		}
		// 遍历
		for (List<Cell> row : cellList) {
			List<String> colList = new ArrayList<String>();
			for (Cell pCell : row) {
				// Each call builds a fresh evaluator from the cell's own workbook, and formula
				// cells are evaluated in place, so the source workbook is changed by reading.
				String value = getCellValue(pCell);
				colList.add(value);
			}
			rowList.add(colList);
		}
		return rowList;
	}
	
	/**
	 * 读取单元格的值
	 * 
	 * @param cell
	 * @return
	 */
	public static String getCellValue(Cell cell){
		if(cell==null){
			return "";
		}
		// A new FormulaEvaluator is created on every call; callers reading many cells can pass one
		// to the two-argument overload instead.
		return getCellValue(cell,
				cell.getSheet().getWorkbook().getCreationHelper().createFormulaEvaluator());
	}
	
	/**
	 * 读取单元格的值
	 * 
	 * @param cell
	 * @return 字符串
	 */
	public static String getCellValue(Cell cell,FormulaEvaluator evaluator){
		String value;
		if (null == cell) {
			return "";
		}

		// Formula cells become their computed result and are then read again by type. Numbers are
		// read through the shared df, nf and sdf formats, so a setter call changes the output for
		// every caller.
		switch (cell.getCellType()) {
		case Cell.CELL_TYPE_ERROR:
			value = String.valueOf(cell.getErrorCellValue());
			break;
		case Cell.CELL_TYPE_BOOLEAN:
			value = String.valueOf(cell.getBooleanCellValue());
			break;
		case Cell.CELL_TYPE_FORMULA:
			// 读取计算后的得数
			value = getCellValue(evaluator.evaluateInCell(cell),evaluator);
			break;
		case Cell.CELL_TYPE_NUMERIC:
			// With the text format "@", the number is printed with no decimals and no exponent,
			// e.g. 12345678901.0 gives "12345678901"; fractions are rounded, 3.7 gives "4".
			if (AT.equals(cell.getCellStyle().getDataFormatString())) {// 注意是文本型，在这里是@，读出来的也是科学计算法，需要转回去
				value = df.format(cell.getNumericCellValue());
			} else if (TYPE_GENERAL.equals(cell.getCellStyle().getDataFormatString())) {// 单一小数点两位
				// "General" always gives two decimals, e.g. 5 gives "5.00".
				value = nf.format(cell.getNumericCellValue());
			} else if (!HSSFDateUtil.isCellDateFormatted(cell) && null != cell.getCellStyle().getDataFormatString()
					&& !cell.getCellStyle().getDataFormatString().startsWith("reserved")) {
				// A number format such as "0.00" or "0%" gives two decimals too, e.g. 0.5 gives "0.50".
				value = nf.format(cell.getNumericCellValue());
			} else {
				// Date formats, and built-in ones that POI cannot name (such as the Chinese date
				// formats 31, 57 and 58), are read as a date serial number and printed with sdf.
				value =sdf.format(HSSFDateUtil.getJavaDate(cell.getNumericCellValue()));
			}
			break;
		case Cell.CELL_TYPE_BLANK:
			value = "";
			break;
		case Cell.CELL_TYPE_STRING:
			value = cell.getStringCellValue();
			break;
		default:
			value = cell.toString();
			break;
		}
		return value;
	}
	
	/**
	 * 读取excel文件中的值和对应的标题
	 * 
	 * @param file 要读取的文件
	 * @param startRow 从哪一行开始读取，行数从0开始
	 * @param sheetIndex 读取第几个sheet
	 * @return a list of cell row
	 * @throws IOException 
	 */
	public static List<List<Cell>> readExcel(File file,int startRow,int sheetIndex)throws IOException{
		return readExcel(getWorkbookFrom(file),startRow,sheetIndex);
	}
	
	/**
	 * 读取不包含表头的表，行从0开始
	 * 
	 * @param wb excel文件
	 * @param startRow 从哪一行开始读取，行数从0开始
	 * @param sheetIndex 读取第几个sheet
	 * @return
	 * @throws IOException 
	 */
	public static List<List<Cell>> readExcelWithoutHead(Workbook wb,int startRow,int sheetIndex)throws IOException{
		Header header = readHeader(wb, startRow, sheetIndex);
		return readExcelWithoutHead(wb, header, sheetIndex);
	}
	
	/**
	 * 读取不包含表头的表，行从0开始
	 * 
	 * @param wb
	 * @param pHeader
	 * @param sheetIndex
	 * @return
	 * @throws IOException
	 */
	public static List<List<Cell>> readExcelWithoutHead(Workbook wb,Header pHeader,int sheetIndex)throws IOException{
		// With a null header the data is read from row 0.
		int firstRow=0;
		int maxLayers=0;
		if(null!=pHeader){
			maxLayers = pHeader.getMaxLayers();
			List<HeaderCell> headerCellList = pHeader.getHeaderCellList();
			for(HeaderCell headerCell:headerCellList){
				if(null==headerCell){
					continue;
				}
				Cell cell = headerCell.getCell();
				// Only the first non-null header cell fixes the row the header starts on.
				firstRow = cell.getRowIndex();
				break;
			}
		}
		// Data starts below the header, e.g. a header starting on row 2 with maxLayers 3 gives
		// data from row 5.
		return readExcel(wb, firstRow+maxLayers,sheetIndex);
	}
	
	/**
	 * 读取不包含表头的表，行从0开始
	 * 
	 * @param wb excel文件
	 * @param startRow 从哪一行开始读取，行数从0开始
	 * @return
	 * @throws IOException 
	 */
	public static List<List<Cell>> readExcelWithoutHead(Workbook wb,int startRow)throws IOException{
		return readExcelWithoutHead(wb, startRow, 0);
	}
	
	/**
	 * 读取不包含表头的表，行从0开始
	 * 
	 * @param wb excel文件
	 * @return
	 * @throws IOException 
	 */
	public static List<List<Cell>> readExcelWithoutHead(Workbook wb)throws IOException{
		return readExcelWithoutHead(wb, 0, 0);
	}
	
	/**
	 * 读取不包含表头的表，行从0开始
	 * 
	 * @param file 要读取的文件
	 * @param startRow 从哪一行开始读取，行数从0开始
	 * @param sheetIndex 读取第几个sheet
	 * @return
	 * @throws IOException 
	 */
	public static List<List<Cell>> readExcelWithoutHead(File file,int startRow,int sheetIndex)throws IOException{
		Workbook wb = getWorkbookFrom(file);
		return readExcelWithoutHead(wb, startRow, sheetIndex);
	}
	
	/**
	 * 读取不包含表头的表，行从0开始
	 * 
	 * @param file 要读取的文件
	 * @param startRow 从哪一行开始读取，行数从0开始
	 * @return
	 * @throws IOException 
	 */
	public static List<List<Cell>> readExcelWithoutHead(File file,int startRow)throws IOException{
		Workbook wb = getWorkbookFrom(file);
		return readExcelWithoutHead(wb, startRow, 0);
	}
	
	/**
	 * 读取不包含表头的表，行从0开始
	 * 
	 * @param file 要读取的文件
	 * @return
	 * @throws IOException 
	 */
	public static List<List<Cell>> readExcelWithoutHead(File file)throws IOException{
		Workbook wb = getWorkbookFrom(file);
		return readExcelWithoutHead(wb, 0, 0);
	}
	
	/**
	 * 读取一个sheet的值
	 * 
	 * @param wb excel文件流
	 * @param startRow 从哪一行开始读取，行数从0开始
	 * @param sheetIndex 读取第几个sheet
	 * @return a list of cell row
	 */
	public static List<List<Cell>> readExcel(Workbook wb,int startRow,int sheetIndex){
		// 读取标题行内容
		List<List<Cell>> rowList = new ArrayList<List<Cell>>();
		Sheet sheet = wb.getSheetAt(sheetIndex);

		// A start before the first physical row is moved up to it; a start past the last row
		// yields an empty list.
		if (startRow < sheet.getFirstRowNum()) {
			startRow = sheet.getFirstRowNum();
		}

		// 行号上限，空行也计入
		int size = sheet.getPhysicalNumberOfRows() == 0 ? 0 : sheet.getLastRowNum() + 1;

		// 在Excel文件中获取行
		for (int i = startRow; i < size; i++) {
			// Missing rows still add an empty list, so the index in the result is always the row
			// number minus startRow.
			Row row = sheet.getRow(i);
			List<Cell> colList = new ArrayList<Cell>();
			if (row == null) {
				rowList.add(colList);
				continue;
			}
			// getLastCellNum is one past the last cell index and -1 for a row with no cells;
			// missing cells are added as null so the list index equals the column index.
			for (int j = 0; j < row.getLastCellNum(); j++) {
				// 获取某个Cell中的内容
				Cell cell = row.getCell(j);
				colList.add(cell);
			}
			rowList.add(colList);
		}
		return rowList;
	}
	
	/**
	 * 读取一个sheet的值
	 * 
	 * @param wb
	 * @param startRow 从哪一行开始读取，行数从0开始
	 * @return
	 */
	public static List<List<Cell>> readExcel(Workbook wb, int startRow) {
		return readExcel(wb, startRow, 0);
	}
	
	/**
	 * 读取一个sheet的值
	 * 
	 * @param wb
	 * @return
	 */
	public static List<List<Cell>> readExcel(Workbook wb) {
		return readExcel(wb, 0,0);
	}
	
	/**
	 * 读取标题行的值
	 * 
	 * @param file
	 * @param startRow 指定标题行从哪一行（包括）开始读取，行数从0开始，比如标题占3行，如果startRow为0，则认为标题行的行数是0,1,2
	 * @param sheetIndex 读取第几个sheet
	 * @return
	 * @throws IOException
	 */
	public static Header readHeader(File file,int startRow,int sheetIndex)throws IOException{
		if(file==null){
			throw new IOException("文件不能为null");
		}
		Workbook wb = getWorkbookFrom(file);
		return readHeader(wb, startRow, sheetIndex);
	}
	
	/**
	 * 读取标题行的值
	 * 
	 * @param wb
	 * @param startRow 指定标题行从哪一行（包括）开始读取，行数从0开始，比如标题占3行，如果startRow为0，则认为标题行的行数是0,1,2
	 * @param sheetIndex 读取第几个sheet
	 * @return
	 * @throws IOException
	 */
	public static Header readHeader(Workbook wb,int startRow,int sheetIndex)throws IOException{

		// 读取标题行内容
		Sheet sheet = wb.getSheetAt(sheetIndex);
		
		if(startRow<sheet.getFirstRowNum()){
			startRow=sheet.getFirstRowNum();
		}
		
		// A start past the last row is rejected, not read.
		if(startRow>sheet.getLastRowNum()){
			throw new IOException("起始位置超过底线");
		}
		// firstRowNum行头
		Row row=null;
		// The first existing row from startRow on is taken as the top header row; if all are
		// missing the result is null.
		for(int i=startRow;i<=sheet.getLastRowNum();++i){
			row = sheet.getRow(i);
			if(row!=null){
				break;
			}
		}
		if(row==null){
			return null;
		}
		List<HeaderCell> cellList = new ArrayList<HeaderCell>();
		// The bound is inclusive, so the last pass reads the slot one past the last cell, which is
		// always null or blank and is skipped by the check below.
		for (int j = row.getFirstCellNum(), k = row.getLastCellNum(); j <= k; ++j) {
			Cell tempCell = row.getCell(j);
			// A null or blank cell inside the row must belong to a merged region or the whole read
			// fails. A null cell has no merge lookup, so a null gap always throws.
			if (tempCell == null||tempCell.getCellType() == Cell.CELL_TYPE_BLANK) {
				if (j != row.getLastCellNum()) {
					CellRangeAddress adress = hasMerged(tempCell, sheet);
					if (adress == null) {
						throw new RuntimeException("表头中间不能空：" + j);
					}
					int lastColumn = adress.getLastColumn();
					// Skips the rest of the merged range; the loop's ++j then moves past its last
					// column.
					j = lastColumn;
				}
				continue;
			}
			cellList.add(createHeaderCell(sheet, tempCell));
		}
		return new Header(cellList);
	}
	
	/**
	 * 读取标题行的值
	 * 
	 * @param file 文件
	 * @return
	 * @throws IOException
	 */
	public static Header readHeader(File file)throws IOException{
		return readHeader(file, 0, 0);
	}
	
	/**
	 * 读取标题行的值
	 * 
	 * @param file
	 * @param startRow 指定标题行从哪一行（包括）开始读取，行数从0开始，比如标题占3行，如果startRow为0，则认为标题行的行数是0,1,2
	 * @return
	 * @throws IOException
	 */
	public static Header readHeader(File file,int startRow)throws IOException{
		return readHeader(file, startRow, 0);
	}
	
	/**
	 * 创建一个HeaderCell
	 * 
	 * @param sheet
	 * @param cell
	 * @return
	 */
	public static HeaderCell createHeaderCell(Sheet sheet,Cell cell){
		// Not merged gives a leaf one row high; merged within one column gives a leaf as high as
		// the merge.
		CellRangeAddress address = hasMerged(cell, sheet);
		if(address == null){
			return new HeaderCell(cell,null,1);
		}
		
		List<HeaderCell> tempList = new ArrayList<HeaderCell>();
		int firstColumn = address.getFirstColumn();
		int firstRow = address.getFirstRow();
		int lastColumn = address.getLastColumn();
		int lastRow = address.getLastRow();
		int layers = lastRow-firstRow+1;
		if(firstColumn == lastColumn){
			return new HeaderCell(cell,null,layers);
		}
		// A merge spanning columns becomes a parent whose children are read from the row just
		// under the merge, from its first to last column, each built recursively; a child merged
		// across columns is read once and its other columns are skipped.
		for(int i=firstColumn;i<=lastColumn;i++){
			Row row = sheet.getRow(lastRow+1);
			Cell tempCell = row.getCell(i);
			tempList.add(createHeaderCell(sheet,tempCell));
			CellRangeAddress childAddress = hasMerged(tempCell, sheet);
			if(childAddress != null){
				i = childAddress.getLastColumn();
			}
		}
		return new HeaderCell(cell,tempList,layers);
	}
	
	/**
	 * 判读是否是合并单元格,如果存在合并单元格，返回地址范围
	 * 
	 * @param tempCell
	 * @param sheet
	 * @return
	 */
	public static CellRangeAddress hasMerged(Cell tempCell,Sheet sheet){
		if(null==tempCell){
			return null;
		}
		// Linear scan over every merged region; the first one containing the cell wins, and a null
		// cell is never merged.
		int numMergedRegions = sheet.getNumMergedRegions();
		if(numMergedRegions>0){
			for(int i=0;i<numMergedRegions;++i){
				CellRangeAddress address = sheet.getMergedRegion(i);
				if(address.isInRange(tempCell.getRowIndex(), tempCell.getColumnIndex())){
					return address;
				}
			}
		}else{
			return null;
		}
		return null;
	}
	/************************************读************************************/
	
	
	/************************************写************************************/
	/**
	 * excel文件保存替换
	 * 
	 * @param fileName 文件名
	 * @param dataList 文件列表（List）内容（也是List）
	 * @throws IOException
	 */
	public static void setExcelFile(String fileName,List<List<String>> dataList) throws IOException{
		File file = new File(fileName);
		// The workbook type comes only from the name: ".xlsx" gives XSSF, anything else HSSF. The
		// target file is replaced, not appended to.
		Workbook wb = createWorkbookBy(file);
		Sheet sheet = wb.createSheet();

		// One style is created and shared by all cells, so the workbook gains a single style
		// however many cells are written.
		CellStyle style = createDefaultStyle(wb);
		for (int i = 0; i < dataList.size(); i++) {
			List<String> temp = dataList.get(i);
			Row rowBody = sheet.createRow(i);
			for (int j = 0; j < temp.size(); j++) {
				Cell cellBody = rowBody.createCell(j);
				writeCell(temp.get(j), cellBody);
				cellBody.setCellStyle(style);
			}
		}
		try (FileOutputStream fos = new FileOutputStream(fileName)) {
			wb.write(fos);
		}
	}
	
	/**
	 * 向文件中追加内容
	 * 
	 * @param filename 文件名
	 * @param dataList 所要写入的数据
	 * @param tpl excel模型文件
	 * @throws IOException
	 */
	public static void setExcelFile(String filename,List<Map<String,String>> dataList,File tpl)throws IOException{
		setExcelFile(filename, dataList, tpl, 0, 0);
	}
	
	/**
	 * 向文件中追加内容
	 * 
	 * @param fileName 目标文件名
	 * @param dataList 所要写入的数据
	 * @param tpl excel模型文件
	 * @param tplStartRow excel模型中的起始行（从0开始）
	 * @throws IOException
	 */
	public static void setExcelFile(String fileName,List<Map<String,String>> dataList,File tpl,int tplStartRow,int sheetIndex)throws IOException{
		// The template is read only for its header; its data rows are not copied.
		Header header = readHeader(tpl, tplStartRow, sheetIndex);
		setExcelFile(fileName, dataList, header);
	}
	
	/**
	 * 向文件中追加内容
	 * 
	 * @param fileName 目标文件名
	 * @param dataList 所要写入的数据
	 * @param header 表头
	 * @throws IOException
	 */
	public static void setExcelFile(String fileName,List<Map<String,String>> dataList,Header header)throws IOException{
		// 读取excel
		List<String> headName = header.getHeaderCellValueList();
		// The target file must already exist; a new sheet is added to it, and the header row
		// itself is not written here.
		Workbook wb = getWorkbookFrom(new File(fileName));
		Sheet sheet = wb.createSheet();

		CellStyle style = createDefaultStyle(wb);
		// 写内容
		for (Map<String, String> temp : dataList) {
			// On a new sheet getLastRowNum is 0, so the first data row goes to index 1.
			Row rowBody = sheet.createRow(sheet.getLastRowNum() + 1);
			for (int j = 0; j < headName.size(); j++) {
				Cell cellBody = rowBody.createCell(j);
				// Values are looked up by the header leaf text; a missing key gives null, which
				// writes a blank cell.
				String value = temp.get(headName.get(j));
				writeCell(value, cellBody);
				cellBody.setCellStyle(style);
			}
		}
		try (FileOutputStream fos = new FileOutputStream(fileName)) {
			wb.write(fos);
		}
	}
	
	/**
	 * excel文件保存替换
	 * 
	 * @param fileName 文件名
	 * @param dataList 文件列表（List）内容（也是List）
	 * @throws IOException
	 */
	public static void setExcelFileByCell(String fileName,List<List<Cell>> dataList) throws IOException{
		File file = new File(fileName);
		Workbook wb = createWorkbookBy(file);
		Sheet sheet = wb.createSheet();

		// The evaluator is taken from the first non-null source cell and reused, so all source
		// cells are expected to come from one workbook, whose styles are each copied once.
		FormulaEvaluator evaluator = null;
		Map<Short, CellStyle> styles = new HashMap<Short, CellStyle>();
		for (int i = 0; i < dataList.size(); i++) {
			List<Cell> temp = dataList.get(i);
			Row rowBody = sheet.createRow(i);
			for (int j = 0; j < temp.size(); j++) {
				Cell cellBody = rowBody.createCell(j);
				Cell cell = temp.get(j);
				if (evaluator == null && cell != null) {
					evaluator = cell.getSheet().getWorkbook().getCreationHelper().createFormulaEvaluator();
				}
				writeCell(cell, cellBody, evaluator);
				copyStyle(cell, cellBody, styles);
			}
		}
		try (FileOutputStream fos = new FileOutputStream(fileName)) {
			wb.write(fos);
		}
	}
	
	/**
	 * 按表头写入文件
	 * 
	 * @param filename 目标文件名
	 * @param dataList 所要写入的数据
	 * @param tpl excel模型文件
	 * @throws IOException
	 */
	public static void setExcelFileByCell(String filename,List<Map<String,Cell>> dataList,File tpl)throws IOException{
		setExcelFileByCell(filename, dataList, tpl, 0,0);
	}
	
	/**
	 * 按表头写入文件
	 * 
	 * @param fileName 目标文件名
	 * @param dataList 所要写入的数据
	 * @param tpl excel模型文件
	 * @param tplStartRow excel模型中的起始行（从0开始）
	 * @throws IOException
	 */
	public static void setExcelFileByCell(String fileName,List<Map<String,Cell>> dataList,File tpl,int tplStartRow,int sheetIndex)throws IOException{
		Header header = readHeader(tpl, tplStartRow, sheetIndex);
		setExcelFileByCell(fileName, dataList, header);
	}
	
	/**
	 * 按表头写入文件
	 * 
	 * @param fileName
	 * @param dataList 所要写入的数据
	 * @param header 表头
	 * @throws IOException
	 */
	public static void setExcelFileByCell(String fileName,List<Map<String,Cell>> dataList,Header header)throws IOException{
		// 读取excel
		List<String> headName = header.getHeaderCellValueList();
		// Only the name picks the format; the file is always overwritten, never read.
		Workbook wb = createWorkbookBy(fileName);
		Sheet sheet = wb.createSheet();
		// 写表头
		List<HeaderCell> topCell = header.getHeaderCellList();
		// Written into sheet 0, which is the sheet just created, before any data so the rows below
		// continue after the last header row.
		writeHeadRow(wb, topCell, 0, 0, new HashMap<Short, CellStyle>());
		// 写内容
		FormulaEvaluator evaluator = null;
		Map<Short, CellStyle> styles = new HashMap<Short, CellStyle>();
		for (Map<String, Cell> temp : dataList) {
			Row rowBody = sheet.createRow(sheet.getLastRowNum() + 1);
			for (int j = 0; j < headName.size(); j++) {
				Cell cellBody = rowBody.createCell(j);
				Cell value = temp.get(headName.get(j));
				if(null==evaluator && null!=value){
					evaluator = value.getSheet().getWorkbook().getCreationHelper().createFormulaEvaluator();
				}
				writeCell(value, cellBody,evaluator);
				copyStyle(value, cellBody, styles);
			}
		}
		try (FileOutputStream fos = new FileOutputStream(fileName)) {
			wb.write(fos);
		}
	}
	
	/**
	 * 默认样式
	 * 
	 * @param wb
	 * @return
	 */
	private static CellStyle createDefaultStyle(Workbook wb){
		// Vertical and horizontal centering with an 11 point font.
		CellStyle cellStyle = wb.createCellStyle();
		Font font = wb.createFont(); 
		cellStyle.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		font.setFontHeightInPoints((short) 11);  //设置字体大小
		cellStyle.setFont(font);  //选择需要用到的字体格式
		cellStyle.setAlignment(CellStyle.ALIGN_CENTER);
		return cellStyle;
	}
	/************************************写************************************/
	
	/************************************与io相关************************************/
	
	/**
	 * 从文件中解析Workbook
	 * 
	 * @param file
	 * @return
	 * @throws IOException
	 */
	public static Workbook getWorkbookFrom(File file) throws IOException {
		// The format is chosen by the name ending exactly in lowercase ".xlsx"; every other name
		// is parsed as the older binary format.
		if(file==null||!file.exists()){
			throw new IOException("文件不存在");
		}
		try {
			Workbook wb;
			if (file.getName().endsWith(EXT_XLSX)) {
				wb = new XSSFWorkbook(new FileInputStream(file));// 2007 versions and newer
			} else {
				wb = new HSSFWorkbook(new FileInputStream(file));// Excel 2003
			}
			return wb;
		} catch (IOException e) {
			// Any parse or read error surfaces as this one message, without the original
			// exception.
			throw new IOException("文件解析失败");
		}
	}
	/************************************与io相关************************************/
	
	
	/************************************pri************************************/
	
	/**
	 * 创建excel
	 * 
	 * @param file 创建的文件
	 * @return
	 */
	public static Workbook createWorkbookBy(File file){
		// Only the file name is used; the file is neither read nor created.
		return createWorkbookBy(file.getName());
	}
	
    /**
     * 创建excel
     * 
     * @param fileName 创建的文件名
     * @return
     */
	private static Workbook createWorkbookBy(String fileName){
		if (fileName.endsWith(EXT_XLSX)) {
			return new XSSFWorkbook();
		} else {
			return new HSSFWorkbook();
		}
	}
	
	/**
	 * 向excel写入表头
	 * 
	 * @param workbook
	 * @param topCell 表头
	 * @param rowNum 初始行
	 * @param columnNum 初始列
	 * @param styles 已复制的样式，按源样式的序号
	 */
	private static void writeHeadRow(Workbook workbook,List<HeaderCell> topCell,int rowNum,int columnNum,Map<Short, CellStyle> styles){
	      // 如果已经有一行，则向原行写，否则创建新的行
	      Sheet sheet = workbook.getSheetAt(0);
	      Row rowBody = null;
	      if(sheet.getRow(rowNum)!=null){
	    	  rowBody = sheet.getRow(rowNum);
	      }else{
	    	  rowBody = sheet.createRow(rowNum);
	      }
	      
		  // Siblings are laid out left to right, each starting where the previous one's width
		  // ends.
		  int i=columnNum;
		  FormulaEvaluator evaluator = null;
	      for(HeaderCell hc:topCell){
	    	Cell cellBody = rowBody.createCell(i);
	    	int layers = hc.getLayers();
	    	int width=hc.getWidth();
	        // Cells taller or wider than one get a merged region, e.g. layers 1 and width 3 at
	        // column 0 merges row rowNum, columns 0 to 2.
	        if(layers>1||width>1){
	        	sheet.addMergedRegion(new CellRangeAddress(rowNum, rowNum+hc.getLayers()-1, i, i+hc.getWidth()-1));
	        }
	        Cell cell = hc.getCell();
			if(null ==evaluator && null!=cell){
				evaluator = cell.getSheet().getWorkbook().getCreationHelper().createFormulaEvaluator();
			} 
	        writeCell(cell,cellBody,evaluator);
	        copyStyle(cell, cellBody, styles);
	        List<HeaderCell> children = hc.getChildren();
	        if(null!=children){
	        	// Children go on the row under this cell's layers, starting at the same column,
	        	// and share that row with later siblings' children.
	        	writeHeadRow(workbook,children, rowNum+hc.getLayers(), i, styles);
	        }
	        i=i+hc.getWidth();
	      }
	}
	
	/************************************pri************************************/
	
	/**
	 * list中的每一个存value和对应的key，程序会自动将每一行的value分配到对应的key下
	 * 
	 * @param data 要转换成Map的list
	 * @param headerCellValueList 与value对应的key
	 * @return
	 */
	public static List<Map<String,String>> valueToMapList(List<List<String>> data, List<String> headerCellValueList) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (List<String> dd : data) {
			list.add(valueToMap(dd, headerCellValueList));
		}
		return list;
	}

	/**
	 * list中的每一个存value和对应的key，程序会自动将value分配到对应的key下
	 * 
	 * @param data 要转换成Map的list
	 * @param headerCellValueList 与value对应的key
	 * @return
	 */
	public static Map<String,String> valueToMap(List<String> data, List<String> headerCellValueList) {
		int i = 0;
		Map<String, String> temp = new HashMap<String, String>(16);
		for (String value : data) {
			// The value at position i goes under header i; more values than headers throws
			// IndexOutOfBoundsException, and duplicate header names keep the later value.
			temp.put(headerCellValueList.get(i), value);
			i = i + 1;
		}
		return temp;
	}
	
	/**
	 * list中的每一个存value和对应的key，程序会自动将value分配到对应的key下
	 * 
	 * @param data 要转换成Map的list
	 * @param headerCellValueList 与value对应的key
	 * @return
	 */
	public static <T extends Cell> Map<String,T> cellToMap(List<T> data,List<String> headerCellValueList) {
		int i = 0;
		Map<String, T> temp = new HashMap<String, T>(16);
		for (T value : data) {
			temp.put(headerCellValueList.get(i), value);
			i = i + 1;
		}
		return temp;
	}
	
	/**
	 * list中的每一个存value和对应的key，程序会自动将每一行的value分配到对应的key下
	 * 
	 * @param data 要转换成Map的list
	 * @param headerCellValueList 与value对应的key
	 * @return
	 */
	public static <T extends Cell> List<Map<String,T>> cellToMapList(List<List<T>> data,List<String> headerCellValueList) {
		List<Map<String, T>> temp = new ArrayList<Map<String, T>>();
		for (List<T> value : data) {
			temp.add(cellToMap(value, headerCellValueList));
		}
		return temp;
	}
	
	private static DecimalFormat df = new DecimalFormat("0");
	
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    
	private static DecimalFormat nf = new DecimalFormat("0.00");

	public static DecimalFormat getDf() {
		return df;
	}

	public static void setDf(DecimalFormat df) {
		ExcelKit.df = df;
	}

	public static SimpleDateFormat getSdf() {
		return sdf;
	}

	public static void setSdf(SimpleDateFormat sdf) {
		ExcelKit.sdf = sdf;
	}

	public static DecimalFormat getNf() {
		return nf;
	}

	public static void setNf(DecimalFormat nf) {
		ExcelKit.nf = nf;
	}
	
	/**
	 * 写入单元格
	 * 
	 * @param val
	 * @param cell
	 */
	private static <T> void writeCell(T val, Cell cell){
		// A null value gives a blank cell, not an empty string.
		if (val == null) {
			cell.setCellType(Cell.CELL_TYPE_BLANK);
		}else if (val instanceof String) {
			cell.setCellValue((String) val);
		} else if (val instanceof Double) {
			cell.setCellValue((Double) val);
		} else if (val instanceof Boolean) {
			cell.setCellValue((Boolean) val);
		} else if (val instanceof Date) {
			cell.setCellValue((Date) val);
		} else if (val instanceof Calendar) {
			cell.setCellValue((Calendar) val);
		} else if (val instanceof Byte) {
			// A Byte is written as an error code; Integer, Long and other types not listed become
			// text through toString.
			cell.setCellErrorValue((Byte) val);
		} else {
			cell.setCellValue(val.toString());
		}
	}
	
	/**
	 * 复制cell的样式
	 * 
	 * @param cell
	 * @param cellBody
	 * @param styles 已复制的样式，按源样式的序号
	 */
	private static void copyStyle(Cell cell,Cell cellBody,Map<Short, CellStyle> styles){
		if(cell==null||cellBody==null){
			return;
		}
		// A style from another workbook cannot be set directly, so each source style is copied
		// once into the target workbook and that copy is reused for its other cells.
		CellStyle style = styles.get(cell.getCellStyle().getIndex());
		if(style == null){
			style = cellBody.getSheet().getWorkbook().createCellStyle();
			style.cloneStyleFrom(cell.getCellStyle());
			styles.put(cell.getCellStyle().getIndex(), style);
		}
		cellBody.setCellStyle(style);
	}
	
	/**
	 * 写入
	 * 
	 * @param cell
	 * @param cellBody
	 * @param evaluator
	 */
	private static void writeCell(Cell cell,Cell cellBody,FormulaEvaluator evaluator){
		if(EmptyKit.isEmpty(cell)){
			cellBody.setCellValue("");
			return;
		}
		// The target takes the source cell type first. Formulas are never copied, only their
		// evaluated results.
		cellBody.setCellType(cell.getCellType());
		switch (cell.getCellType()) {
		case Cell.CELL_TYPE_FORMULA:
			// 读取计算后的得数  
			Cell value = evaluator.evaluateInCell(cell);
			// evaluateInCell has already replaced the source formula with its result, so this
			// recursive call copies a plain value.
			writeCell(value, cellBody,evaluator);
			break;
		case Cell.CELL_TYPE_NUMERIC:
			cellBody.setCellValue(cell.getNumericCellValue());
			break;
		case Cell.CELL_TYPE_BLANK:
			cellBody.setCellValue("");
			break;
		case Cell.CELL_TYPE_STRING:
			cellBody.setCellValue(cell.getStringCellValue());
			break;
		case Cell.CELL_TYPE_BOOLEAN:
			cellBody.setCellValue(cell.getBooleanCellValue());
			break;
		case Cell.CELL_TYPE_ERROR:
			cellBody.setCellErrorValue(cell.getErrorCellValue());
			break;
		default:
			cellBody.setCellValue(cell.getStringCellValue());
			break;
		}
	}
	
}
