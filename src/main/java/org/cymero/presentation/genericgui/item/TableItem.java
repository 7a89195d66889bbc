/*
 * Shows a list of models as a table, one row each, with a column for every @Config method of the
 * row type. Cells are read by invoking these methods on the row. An edit builds a new row model
 * from the row's current values plus the edited cell, replaces the row and reports a change.
 * getValue first commits any cell still being edited.
 */
package org.cymero.presentation.genericgui.item;

import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import org.cymero.model.plugin.Config;
import org.cymero.presentation.genericgui.ModelPanel;

/**
 * A list of models, one row each, with a column per @Config method of the row type.
 */
public class TableItem extends Item<List<Object>> {

    private final List<Method> columns;
    /**
     * Replaced by a private copy on each setValue, so the caller's list is never changed.
     */
    private List<Object> rows = new ArrayList<>();
    private final JTable table;
    private final JScrollPane scrollPane;

    public TableItem(Class<?> rowType) {
        columns = ModelPanel.configMethods(rowType);
        table = new JTable(new AbstractTableModel() {
            @Override
            public int getRowCount() {
                return rows.size();
            }

            @Override
            public int getColumnCount() {
                return columns.size();
            }

            @Override
            public String getColumnName(int column) {
                return columns.get(column).getAnnotation(Config.class).name();
            }

            @Override
            public Class<?> getColumnClass(int column) {
                // Primitive return types are boxed, e.g. double becomes Double, so JTable picks
                // its numeric renderer and editor.
                return MethodType.methodType(columns.get(column).getReturnType()).wrap().returnType();
            }

            @Override
            public boolean isCellEditable(int row, int column) {
                return true;
            }

            @Override
            public Object getValueAt(int row, int column) {
                return ModelPanel.call(columns.get(column), rows.get(row));
            }

            @Override
            public void setValueAt(Object value, int row, int column) {
                Map<Method, Object> values = new LinkedHashMap<>();
                for (Method method : columns) {
                    // For example, changing Probability [%] on a row {f1, 20} to 30 builds a
                    // UEProbability with name f1 and probability 30.
                    values.put(method, method == columns.get(column) ? value : ModelPanel.call(method, rows.get(row)));
                }
                // Rows are replaced rather than changed, because each one is a model built through
                // ModelPanel.build.
                rows.set(row, ModelPanel.build(rowType, values));
                changed();
            }
        });
        scrollPane = new JScrollPane(table);
    }

    @Override
    public JComponent getWidget() {
        return scrollPane;
    }

    @Override
    public List<Object> getValue() {
        // Stops an open cell editor so that text typed but not yet confirmed reaches the rows
        // before they are copied.
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
        return new ArrayList<>(rows);
    }

    @Override
    public void setValue(List<Object> value) {
        // Null gives an empty table; the data-changed event below makes the table redraw every
        // row.
        rows = value == null ? new ArrayList<>() : new ArrayList<>(value);
        ((AbstractTableModel) table.getModel()).fireTableDataChanged();
    }
}
