/*
 * Lays out receipt tables as plain text. Rows are split into cells on a literal separator and
 * stored; getTableText then works out one width per column and pads or wraps each cell to it,
 * measuring with PrintUtils columns. Widths are computed only when text is requested, so rows and
 * column widths can be added or changed in any order before that.
 */
package am.util.printer;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 小票表格. 每行是一串用分隔符隔开的单元格; getTableText 按列宽(打印列数)把单元格补空格对齐,
 * 使中文和数字混排时各列仍上下对齐. 比列宽还宽的单元格在本列内折行, 其余列在续行里留空.
 * 最后一列不补尾部空格.
 */
public class Table {

    private final String separator;
    /**
     * Rows are kept in insertion order; getTableRows returns this same list, so changes made
     * through it show up in later output.
     */
    private final List<String[]> tableRows = new ArrayList<>();
    /**
     * Kept as the array passed in, not a copy.
     */
    private int[] tableColWidth;

    /**
     * @param header    表头行, 也算作一行
     * @param separator 单元格分隔符(按原文匹配)
     */
    public Table(String header, String separator) {
        this(separator);
        addRow(header);
    }

    public Table(String separator) {
        this.separator = separator;
    }

    public void addRow(String row) {
        // Pattern.quote makes separators such as "|" or "." match literally, and limit -1 keeps
        // trailing empty cells: "a||" gives the three cells "a", "" and "". A null row becomes one
        // empty cell.
        tableRows.add((row == null ? "" : row).split(Pattern.quote(separator), -1));
    }

    /**
     * 各列的打印宽度; 没有设置宽度的列按该列最宽单元格加 1 计.
     */
    public void setTableColWidth(int[] tableColWidth) {
        this.tableColWidth = tableColWidth;
    }

    /**
     * @return 全部行(含表头)
     */
    public List<String[]> getTableRows() {
        return tableRows;
    }

    public String getTableText() {
        int[] widths = columnWidths();
        StringBuilder sb = new StringBuilder();
        for (String[] row : tableRows) {
            appendRow(sb, row, widths);
        }
        return sb.toString();
    }

    private int[] columnWidths() {
        int columns = 0;
        for (String[] row : tableRows) {
            // The column count is the length of the longest row; shorter rows simply output fewer
            // cells.
            columns = Math.max(columns, row.length);
        }
        int[] widths = new int[columns];
        for (int i = 0; i < columns; i++) {
            if (tableColWidth != null && i < tableColWidth.length) {
                // Explicit widths below 1 become 1. Columns beyond the given array fall back to
                // the widest cell plus 1; for example, cells "苹果" and "12" give width 5.
                widths[i] = Math.max(1, tableColWidth[i]);
            } else {
                int max = 0;
                for (String[] row : tableRows) {
                    if (i < row.length) {
                        max = Math.max(max, PrintUtils.getStringCharacterLength(row[i]));
                    }
                }
                widths[i] = max + 1;
            }
        }
        return widths;
    }

    private static void appendRow(StringBuilder sb, String[] row, int[] widths) {
        List<List<String>> cells = new ArrayList<>();
        // A row takes as many output lines as its most-wrapped cell.
        int lines = 1;
        for (int i = 0; i < row.length; i++) {
            List<String> cellLines = wrap(row[i], widths[i]);
            cells.add(cellLines);
            lines = Math.max(lines, cellLines.size());
        }
        for (int line = 0; line < lines; line++) {
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < row.length; i++) {
                List<String> cellLines = cells.get(i);
                String part = line < cellLines.size() ? cellLines.get(line) : "";
                text.append(part);
                // Only cells before the last are padded; a cell that is already too wide gets no
                // padding, because getSpace returns "" for counts of 0 or less.
                if (i < row.length - 1) {
                    text.append(PrintUtils.getSpace(widths[i] - PrintUtils.getStringCharacterLength(part)));
                }
            }
            // 续行的末尾空白没有意义, 去掉; 首行保留单元格原样
            String out = line == 0 ? text.toString() : rtrim(text.toString());
            sb.append(out).append('\n');
        }
    }

    /**
     * 把单元格切成每段不超过 width 列; 放得下时原样返回.
     */
    private static List<String> wrap(String cell, int width) {
        List<String> lines = new ArrayList<>();
        if (PrintUtils.getStringCharacterLength(cell) <= width) {
            lines.add(cell);
            return lines;
        }
        // Trailing spaces are dropped only when the cell overflows, so spaces padding a cell do
        // not create a blank continuation line.
        String rest = rtrim(cell);
        // Example: width 4 and "苹果香蕉梨" (10 columns) give "苹果", "香蕉" and "梨".
        while (PrintUtils.getStringCharacterLength(rest) > width) {
            String head = PrintUtils.cutToWidth(rest, width);
            if (head.isEmpty()) {
                // 列宽放不下一个双列字符时至少取一个字符, 保证能往下切
                head = rest.substring(0, 1);
            }
            lines.add(head);
            rest = rest.substring(head.length());
        }
        if (!rest.isEmpty()) {
            lines.add(rest);
        }
        return lines;
    }

    private static String rtrim(String s) {
        int end = s.length();
        // Only plain spaces are removed, not tabs or full-width spaces.
        while (end > 0 && s.charAt(end - 1) == ' ') {
            end--;
        }
        return s.substring(0, end);
    }
}
