/*
 * Creates instances of model interfaces as dynamic proxies. A prototype records each call made on
 * it in a per-thread slot and answers zero values. when(...) then picks up that recorded call, and
 * thenReturn stores a value for its method in the prototype's stub map. build copies the map into
 * a new proxy that answers stubs first, then default methods, then zero values.
 */
package org.cymero.model.factory;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.cymero.model.antenna.AntennaGainFactory;
import org.cymero.model.functions.DiscreteFunction;
import org.cymero.model.functions.Function;
import org.cymero.model.geometry.Point2D;
import org.cymero.model.plugin.OptionalValue;
import org.cymero.model.plugin.ui.UIFactory;
import org.cymero.model.simulation.result.AntennaResult;
import org.cymero.model.simulation.result.LinkResult;
import org.cymero.presentation.genericgui.SwingUIFactory;

/**
 * Makes instances of the model interfaces: a prototype records the calls made on it, when(...)
 * stubs the last one, and build(...) turns the prototype into an immutable instance.
 */
public class Factory {

    /**
     * Holds, per thread, the last prototype call as {stub map, Method}, so stubbing in one thread
     * never sees calls made in another.
     */
    private static final ThreadLocal<Object[]> lastCall = new ThreadLocal<>();

    public static <T> T prototype(Class<T> type) {
        Map<Method, Object> stubs = new HashMap<>();
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new Handler(type, stubs) {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // A proxy forwards toString, hashCode and equals as Object methods; they go to the
                // base handler.
                if (method.getDeclaringClass() == Object.class) {
                    return super.invoke(proxy, method, args);
                }
                lastCall.set(new Object[]{stubs, method});
                // Default methods are not run on a prototype, so every recorded call answers a
                // zero value, for example null for an OptionalValue.
                return zero(method.getReturnType());
            }
        }));
    }

    /**
     * The argument only makes the call on the prototype happen first. Stub reads the slot as it is
     * created, so some prototype call must already have been made in this thread.
     */
    public static <T> Stub<T> when(T ignored) {
        return new Stub<>();
    }

    @SuppressWarnings("unchecked")
    public static <T> T build(T prototype) {
        // This throws unless prototype is a proxy made by prototype(...). The map is copied but
        // its values are not, so later stubbing of the prototype leaves the built instance
        // unchanged, while a stubbed list stays one shared object.
        Handler handler = (Handler) Proxy.getInvocationHandler(prototype);
        return (T) Proxy.newProxyInstance(handler.type.getClassLoader(), new Class<?>[]{handler.type},
                new Handler(handler.type, new HashMap<>(handler.stubs)));
    }

    /**
     * The method of the last call made on a prototype in this thread.
     */
    public static Method lastCall() {
        // Fails with a NullPointerException if no prototype call has been made in this thread.
        return (Method) lastCall.get()[1];
    }

    public static ResultFactory results() {
        return new ResultFactory();
    }

    public static FunctionFactory functionFactory() {
        return new FunctionFactory();
    }

    public static AntennaGainFactory antennaGainFactory() {
        return new AntennaGainFactory();
    }

    public static UIFactory uiFactory() {
        return new SwingUIFactory();
    }

    // 0, 0.0 or false for a primitive type, so that no primitive unboxes null
    static Object zero(Class<?> type) {
        if (type.isPrimitive() && type != void.class) {
            // A new one-element primitive array holds its default value, which Array.get boxes,
            // for example Integer 0 for int. void is excluded because Array.newInstance rejects
            // it.
            return Array.get(Array.newInstance(type, 1), 0);
        }
        return null;
    }

    /**
     * Holds the call made before when(...), so that building the value to return may use other
     * prototypes.
     */
    public static class Stub<T> {
        private final Object[] call = lastCall.get();

        /**
         * The key is the Method alone, so calls with different arguments share one stub, and a
         * second thenReturn replaces the first.
         */
        @SuppressWarnings("unchecked")
        public void thenReturn(T value) {
            ((Map<Method, Object>) call[0]).put((Method) call[1], value);
        }
    }

    public static class ResultFactory {
        public AntennaResult antennaResult() {
            return new AntennaResult();
        }

        public LinkResult linkResult() {
            return new LinkResult();
        }

        public <T> OptionalValue<T> optional(boolean relevant, T value) {
            return new OptionalValue<T>() {
                @Override
                public boolean isRelevant() {
                    return relevant;
                }

                @Override
                public T getValue() {
                    return value;
                }
            };
        }
    }

    public static class FunctionFactory {
        public Function discreteFunction(List<Point2D> points) {
            return new DiscreteFunction(points);
        }
    }

    /**
     * Answers a built instance: a stubbed value, else the interface's default method, else the zero
     * value of the return type.
     */
    private static class Handler implements InvocationHandler {
        final Class<?> type;
        final Map<Method, Object> stubs;

        Handler(Class<?> type, Map<Method, Object> stubs) {
            this.type = type;
            this.stubs = stubs;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            switch (method.getName()) {
            case "toString":
                // Only the no-argument toString is described; an overload falls through to the
                // stubs.
                if (method.getParameterCount() == 0) {
                    return describe(proxy);
                }
                break;
            case "hashCode":
                return System.identityHashCode(proxy);
            case "equals":
                return proxy == args[0];
            default:
                break;
            }
            if (stubs.containsKey(method)) {
                return stubs.get(method);
            }
            // invokeDefault runs the interface's own body, so ITU_R_F699Input.diameter() gives a
            // not-relevant 1.2.
            if (method.isDefault()) {
                return InvocationHandler.invokeDefault(proxy, method, args);
            }
            return zero(method.getReturnType());
        }

        private String describe(Object proxy) {
            // Lists each public, non-static, no-argument method by name with its current answer,
            // for example ITU_R_F699Input{apertureEfficiency=not relevant: 0.6, diameter=not
            // relevant: 1.2}. getMethods of an interface lists no Object methods, so describe
            // never calls itself.
            return type.getSimpleName() + Arrays.stream(type.getMethods())
                    .filter(m -> m.getParameterCount() == 0 && !Modifier.isStatic(m.getModifiers()))
                    .sorted(Comparator.comparing(Method::getName))
                    .map(m -> {
                        try {
                            return m.getName() + "=" + invoke(proxy, m, null);
                        } catch (Throwable e) {
                            // A method that throws shows as =? instead of failing the whole
                            // description.
                            return m.getName() + "=?";
                        }
                    }).collect(Collectors.joining(", ", "{", "}"));
        }
    }
}
