/*
 * Builds a settings panel from a model interface. Each public @Config method, sorted by order,
 * gets an item chosen by its return type, and the method-to-item map drives the rest: getModel
 * reads every item and builds a fresh model through Factory. setModel invokes each method on a
 * given model and fills its item. Any committed edit rebuilds the model for every change listener,
 * and getUIModel exposes a recorder prototype whose calls forItem maps back to items.
 */
package org.cymero.presentation.genericgui;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javax.swing.JPanel;

import org.cymero.model.factory.Factory;
import org.cymero.model.plugin.CalculatedValue;
import org.cymero.model.plugin.Config;
import org.cymero.model.plugin.OptionalValue;
import org.cymero.model.plugin.UIModel;
import org.cymero.model.plugin.ui.CymeroButton;
import org.cymero.model.plugin.ui.CymeroPanel;
import org.cymero.presentation.genericgui.item.BooleanItem;
import org.cymero.presentation.genericgui.item.CalculatedItem;
import org.cymero.presentation.genericgui.item.Item;
import org.cymero.presentation.genericgui.item.OptionalItem;
import org.cymero.presentation.genericgui.item.SelectionItem;
import org.cymero.presentation.genericgui.item.TableItem;
import org.cymero.presentation.genericgui.item.TextItem;

/**
 * A panel with one field for each @Config method of a model interface, in their order.
 */
public class ModelPanel<T> extends GenericPanel implements CymeroPanel<T> {

    private final Class<T> modelClass;
    private final boolean readOnly;
    private final Map<Method, Item<Object>> fields = new LinkedHashMap<>();
    private final List<Consumer<T>> changeListeners = new ArrayList<>();
    private final T recorder;
    /**
     * The CalculatedValue item created last by createItem, or null when the model has none.
     */
    private CalculatedItem button;

    public ModelPanel(Class<T> modelClass, T model, boolean readOnly) {
        this.modelClass = modelClass;
        this.readOnly = readOnly;
        this.recorder = Factory.prototype(modelClass);
        for (Method method : configMethods(modelClass)) {
            Item<Object> item = createItem(method.getGenericReturnType());
            item.label(method.getAnnotation(Config.class).name());
            // Each committed edit builds one new model per listener through getModel, so every
            // listener sees all current values.
            item.onChange(() -> changeListeners.forEach(listener -> listener.accept(getModel())));
            fields.put(method, item);
            addItem(item);
        }
        // Values are loaded before read-only mode disables the items and before the rows are laid
        // out.
        setModel(model);
        if (readOnly) {
            fields.values().forEach(item -> item.setRelevant(false));
        }
        initializeWidgets();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Item<Object> createItem(Type type) {
        // For a generic type such as OptionalValue<Integer>, the raw class picks the item and the
        // type argument is read below.
        Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        if (raw == boolean.class || raw == Boolean.class) {
            return (Item) new BooleanItem();
        } else if (raw.isEnum()) {
            return new SelectionItem<Object>().values(Arrays.asList(raw.getEnumConstants()));
        } else if (raw == OptionalValue.class) {
            // Recurses on the type argument, so OptionalValue<Integer> becomes a check box around
            // an Integer TextItem.
            return (Item) new OptionalItem(createItem(((ParameterizedType) type).getActualTypeArguments()[0]));
        } else if (raw == CalculatedValue.class) {
            // Kept for getButton; if several methods return CalculatedValue, only the last one
            // created is kept.
            button = new CalculatedItem();
            return (Item) button;
        } else if (raw == List.class) {
            // The element type's own @Config methods become the columns, e.g. List<UEProbability>
            // gives Frequency and Probability [%].
            return (Item) new TableItem((Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0]);
        }
        // Every other type, including double, int, String and Distribution, is edited as text that
        // TextItem parses.
        return new TextItem(raw);
    }

    /**
     * getMethods includes inherited public methods; the sort is stable, so methods with an equal
     * order keep the order getMethods returned.
     */
    public static List<Method> configMethods(Class<?> type) {
        return Arrays.stream(type.getMethods()).filter(method -> method.isAnnotationPresent(Config.class))
                .sorted(Comparator.comparingInt(method -> method.getAnnotation(Config.class).order())).collect(Collectors.toList());
    }

    public static Object call(Method method, Object model) {
        try {
            // Invokes a no-argument method; reflection failures, including an exception thrown by
            // the method itself, are rethrown as IllegalStateException.
            return method.invoke(model);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A model of the type whose methods give the values; other methods run their defaults.
     */
    public static <M> M build(Class<M> type, Map<Method, Object> values) {
        M prototype = Factory.prototype(type);
        // Each method is invoked on the prototype inside Factory.when and paired with its value
        // before Factory.build makes the model.
        values.forEach((method, value) -> Factory.when(call(method, prototype)).thenReturn(value));
        return Factory.build(prototype);
    }

    @Override
    public Class<T> getModelClass() {
        return modelClass;
    }

    @Override
    public T getModel() {
        Map<Method, Object> values = new LinkedHashMap<>();
        // Items give their last committed values; a TextItem, for example, ignores text that is
        // still being typed.
        fields.forEach((method, item) -> values.put(method, item.getValue()));
        return build(modelClass, values);
    }

    @Override
    public void setModel(T model) {
        // Each @Config method is invoked on the given model; OptionalItem and TextItem keep their
        // content when handed null.
        fields.forEach((method, item) -> item.setValue(call(method, model)));
    }

    @Override
    public boolean readOnly() {
        return readOnly;
    }

    @Override
    public JPanel getPanel() {
        return this;
    }

    @Override
    public UIModel<T> getUIModel() {
        return new UIModel<T>() {
            @Override
            public T getModel() {
                return recorder;
            }

            @Override
            public Field forItem(Object value) {
                // The value argument is unused; the item is the one keyed by the method that
                // Factory.lastCall() returns.
                Item<Object> item = fields.get(Factory.lastCall());
                return new Field() {
                    @Override
                    public void setValue(Object value) {
                        item.setValue(value);
                    }

                    @Override
                    public void setRelevant(boolean relevant) {
                        item.setRelevant(relevant);
                    }
                };
            }
        };
    }

    @Override
    public CymeroButton getButton() {
        // Null when the model has no CalculatedValue method.
        return button;
    }

    @Override
    public void addChangeListener(Consumer<T> listener) {
        changeListeners.add(listener);
    }

    @Override
    public void addFocusListener(FocusListener listener) {
        fields.values().forEach(item -> addFocusListener(item.getWidget(), listener));
    }

    private static void addFocusListener(Component component, FocusListener listener) {
        component.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                listener.focusChanged(component, true);
            }

            @Override
            public void focusLost(FocusEvent e) {
                listener.focusChanged(component, false);
            }
        });
        // Recursing into containers lets compound widgets, such as an OptionalItem's check box and
        // its inner field, report focus too.
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                addFocusListener(child, listener);
            }
        }
    }
}
