/*
 * Edits one value of a given type as text. The text is parsed when the user presses Enter or
 * leaves the field. A parsed value that prints differently from the current one replaces it and
 * notifies the listeners, while text that fails to parse is replaced by the current value. Types
 * other than double, int and Distribution are kept as the raw text.
 */
package org.cymero.presentation.genericgui.item;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JTextField;

import org.cymero.model.distributions.ConstantDistribution;
import org.cymero.model.distributions.Distribution;
import org.cymero.model.distributions.UniformDistribution;

/**
 * A text field for a double, int, String or Distribution; text that does not parse is refused and
 * the field shows its last value again.
 */
public class TextItem extends Item<Object> {

    /**
     * Matches distribution text like U(1, 5), capturing the two bounds.
     */
    private static final Pattern UNIFORM = Pattern.compile("U\\(\\s*([^,]+),\\s*([^)]+)\\)");

    private final JTextField field = new JTextField(12);
    private final Class<?> type;
    private Object value;

    public TextItem(Class<?> type) {
        this.type = type;
        // Initial value: an empty String for text, otherwise parse("0"), e.g. 0.0 for a double or
        // 0 for an int.
        this.value = parse(type == String.class ? "" : "0");
        field.setText(String.valueOf(value));
        field.addActionListener(e -> commit());
        field.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                commit();
            }
        });
    }

    private void commit() {
        try {
            Object parsed = parse(field.getText().trim());
            // Printed forms are compared, so typing 5.00 into a field holding 5.0 parses to an
            // equal value and reports no change.
            if (!String.valueOf(parsed).equals(String.valueOf(value))) {
                value = parsed;
                changed();
            }
        } catch (RuntimeException e) {
            field.setText(String.valueOf(value));
        }
    }

    private Object parse(String text) {
        if (type == double.class || type == Double.class) {
            return Double.parseDouble(text);
        } else if (type == int.class || type == Integer.class) {
            return Integer.parseInt(text);
        } else if (type == Distribution.class) {
            Matcher uniform = UNIFORM.matcher(text);
            if (uniform.matches()) {
                // U(1, 5) yields a uniform distribution from 1 to 5; the spaces that the groups
                // keep are ignored by Double.parseDouble.
                return new UniformDistribution(Double.parseDouble(uniform.group(1)), Double.parseDouble(uniform.group(2)));
            }
            // Any other text must be one number, which becomes a constant distribution.
            return new ConstantDistribution(Double.parseDouble(text));
        }
        return text;
    }

    @Override
    public JComponent getWidget() {
        return field;
    }

    @Override
    public Object getValue() {
        // The last committed value; text still being typed is not included.
        return value;
    }

    @Override
    public void setValue(Object value) {
        // Null is ignored; a value set here does not notify the change listeners.
        if (value != null) {
            this.value = value;
            field.setText(String.valueOf(value));
        }
    }
}
