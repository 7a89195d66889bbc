/*
 * Buffers rows in memory and touches the file only in close, where list row r and value c go to
 * row r and cell c of one sheet.
 */
package org.cymero.model.functions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Rows of exported data, written as an .xlsx workbook on close; numbers become numeric cells.
 */
public class DataFile {

    private final File file;
    private final List<Object[]> rows = new ArrayList<>();

    public DataFile(File file) {
        this.file = file;
    }

    public void addRow(Object... values) {
        // The varargs array is kept as given, so later changes to an array passed in show up in
        // what close writes.
        rows.add(values);
    }

    public void close() {
        // The file is created or overwritten even when no rows were added, and an IOException
        // comes back as an UncheckedIOException.
        try (XSSFWorkbook workbook = new XSSFWorkbook(); OutputStream out = new FileOutputStream(file)) {
            Sheet sheet = workbook.createSheet();
            for (int r = 0; r < rows.size(); r++) {
                Row row = sheet.createRow(r);
                for (int c = 0; c < rows.get(r).length; c++) {
                    Object value = rows.get(r)[c];
                    if (value instanceof Number) {
                        // For example, Integer 3 becomes the numeric cell 3.0. Anything else, null
                        // included, is written as its String.valueOf text.
                        row.createCell(c).setCellValue(((Number) value).doubleValue());
                    } else {
                        row.createCell(c).setCellValue(String.valueOf(value));
                    }
                }
            }
            workbook.write(out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
