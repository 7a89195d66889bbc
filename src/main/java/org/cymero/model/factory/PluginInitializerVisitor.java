/*
 * Builds default instances of plugin configuration interfaces by walking ValueType descriptors
 * with a visitor that pushes one value per visit onto a shared stack. Each visit pushes the type's
 * declared default if it has one, and otherwise a fallback such as zero, empty, a factory default
 * or null. handleComposite visits each child, pops its value right away into a map keyed by the
 * accessor Method, and can record that map in GlobalDefaultValueCache before returning a proxy
 * built from it. Nested composites recurse through the same visitor and stack, so every visit must
 * push exactly one value or the pops would pair values with the wrong methods.
 */
package org.cymero.model.factory;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Stack;

import org.cymero.model.functions.Function;
import org.cymero.model.geometry.Point2D;
import org.cymero.model.plugin.CalculatedValue;
import org.cymero.model.plugin.Defaults;
import org.cymero.model.plugin.Horizontal;
import org.cymero.model.plugin.Spherical;
import org.cymero.model.plugin.Vertical;
import org.cymero.model.types.AntennaGain;
import org.cymero.model.types.CDMALLD;
import org.cymero.model.types.CompositeType;
import org.cymero.model.types.CoverageRadius;
import org.cymero.model.types.EventProcessing;
import org.cymero.model.types.PropagationModel;
import org.cymero.model.types.TypeVisitor;
import org.cymero.model.types.UIPositionPluginConfigurationType;
import org.cymero.model.types.UIPositionType;
import org.cymero.model.types.UITabType;
import org.cymero.model.types.ValueType;
import org.cymero.model.types.impl.BitRateMappingType;
import org.cymero.model.types.impl.BlockingMaskType;
import org.cymero.model.types.impl.BooleanType;
import org.cymero.model.types.impl.CDMALLDType;
import org.cymero.model.types.impl.CalculatedValueType;
import org.cymero.model.types.impl.ClassMapType;
import org.cymero.model.types.impl.DistributionType;
import org.cymero.model.types.impl.DoubleType;
import org.cymero.model.types.impl.EmissionMaskType;
import org.cymero.model.types.impl.EnumType;
import org.cymero.model.types.impl.ExtendableEnumType;
import org.cymero.model.types.impl.FunctionType;
import org.cymero.model.types.impl.IntType;
import org.cymero.model.types.impl.IntermodulationRejectionMaskType;
import org.cymero.model.types.impl.JarType;
import org.cymero.model.types.impl.ListType;
import org.cymero.model.types.impl.LongType;
import org.cymero.model.types.impl.MaskFunctionType;
import org.cymero.model.types.impl.MatrixFunctionType;
import org.cymero.model.types.impl.OptionalValueType;
import org.cymero.model.types.impl.PluginConfigurationType;
import org.cymero.model.types.impl.PostProcessingUIModelType;
import org.cymero.model.types.impl.SelectionValueType;
import org.cymero.model.types.impl.StringType;
import org.cymero.model.types.impl.SystemPluginLibraryType;
import org.cymero.model.types.impl.SystemPluginType;
import org.cymero.model.types.impl.ValueTypeParser;
import org.cymero.model.types.result.DescriptionImpl;

public class PluginInitializerVisitor implements TypeVisitor {

    /**
     * Values pass through here between a visit and the pop that follows it in handleComposite or
     * the OptionalValueType visit, so the stack is empty again after each child is handled.
     */
    private Stack<Object> stack = new Stack<>();

    /**
     * When false, handleComposite still builds proxies but does not write to
     * GlobalDefaultValueCache; nested composites use the same visitor, so the flag applies to them
     * too.
     */
    private final boolean updateValueCache;

    /**
     * A declared default always wins over the fallback, e.g. an IntType declaring 5 pushes 5, not
     * 0; the fallback argument is still evaluated, so factory calls made by callers run either
     * way.
     */
    private void push(ValueType type, Object value) {
        if (type.getDefaultValue() != null) {
            stack.push(type.getDefaultValue());
        } else {
            stack.push(value);
        }
    }

    /**
     * Default construction enables cache updates, as used by loadClassDefaults and the second pass
     * of loadClassDefaultsFromExternal.
     */
    private PluginInitializerVisitor() {
        this.updateValueCache = true;
    }

    private PluginInitializerVisitor(boolean updateValueCache) {
        this.updateValueCache = updateValueCache;
    }

    @Override
    public void visit(DoubleType type) {
        push(type, 0.0);
    }

    @Override
    public void visit(BooleanType type) {
        push(type, false);
    }

    @Override
    public void visit(IntType type) {
        push(type, 0);
    }

    @Override
    public void visit(LongType type) {
        push(type, 0L);
    }

    @Override
    public void visit(StringType type) {
        push(type, "");
    }

    @Override
    public void visit(EnumType type) {
        // The first enum constant is the fallback; an enum with no constants makes this index
        // throw before push can check for a declared default.
        push(type, type.getEnumConstants()[0]);
    }

    @Override
    public void visit(ExtendableEnumType type) {
        // Without a declared default an extendable enum starts as null.
        push(type, null);
    }

    @Override
    public void visit(SelectionValueType type) {
        // Both branches push the declared default when there is one, and null otherwise.
        Object defaultValue = type.getDefaultValue();
        if (defaultValue == null) {
            push(type, null);
        } else {
            push(type, type.getDefaultValue());
        }
    }

    @Override
    public void visit(ListType type) {
        // A new empty list is created on each visit, so composites without a declared default do
        // not share one list instance.
        push(type, new ArrayList<>());
    }

    @Override
    public void visit(ClassMapType type) {
        push(type, new LinkedHashMap<>());
    }

    @Override
    public void visit(BitRateMappingType type) {
        // The fallback is a bit-rate mapping over a constant zero function, labelled with a fixed
        // description.
        push(type, Factory.functionFactory().bitRateMapping(Factory.functionFactory().constantFunction(0.0),
                new DescriptionImpl("Bitrate Mapping", "")));
    }

    @Override
    public void visit(MatrixFunctionType type) {
        push(type, Defaults.defaultAzimuthElevation());
    }

    @Override
    public void visit(MaskFunctionType type) {
        // One point at the origin paired with one mask value 0.0 keeps the point list and the mask
        // list the same length.
        List<Point2D> points = new ArrayList<>();
        points.add(Point2D.ORIGIN);
        List<Double> mask = new ArrayList<>();
        mask.add(0.0);
        push(type, Factory.functionFactory().maskFunction(points, mask));
    }

    @Override
    public void visit(FunctionType type) {
        // Starts from a constant zero function, which handleFunction replaces when the accessor
        // method carries an angle annotation.
        push(type, handleFunction(Factory.functionFactory().constantFunction(0.0), type.getMethod()));
    }

    /**
     * The annotations are checked in the order Horizontal, Vertical, Spherical and each match
     * replaces the function, so the last match wins; a method marked both Horizontal and Spherical
     * ends up with points (0, 0) and (180, 0).
     */
    private static Function handleFunction(Function function, Method method) {
        function = ensureDefault(function, method, Horizontal.class, 0, 360);
        function = ensureDefault(function, method, Vertical.class, -90, 90);
        return ensureDefault(function, method, Spherical.class, 0, 180);
    }

    /**
     * When the annotation is present, the input function is discarded for a two-point discrete
     * function that is zero across [min, max]; Vertical, for example, yields (-90, 0) and (90, 0).
     */
    private static Function ensureDefault(Function function, Method method, Class<? extends Annotation> ann, int min, int max) {
        Annotation annotation = method.getAnnotation(ann);
        if (annotation != null) {
            return Factory.functionFactory().discreteFunction(Arrays.asList(new Point2D(min, 0.0), new Point2D(max, 0.0)));
        }
        return function;
    }

    @Override
    public void visit(EmissionMaskType type) {
        List<Point2D> points = new ArrayList<>();
        points.add(Point2D.ORIGIN);
        List<Double> mask = new ArrayList<>();
        mask.add(0.0);
        push(type, Factory.functionFactory().emissionMask(points, mask));
    }

    @Override
    public void visit(BlockingMaskType type) {
        push(type, Factory.functionFactory().blockingMask(0.0));
    }

    @Override
    public void visit(IntermodulationRejectionMaskType type) {
        push(type, Factory.functionFactory().intermodulationRejectMask(Factory.functionFactory().constantFunction(0.0),
                new DescriptionImpl("Intermodulation Rejection Mask", "")));
    }

    @Override
    public void visit(CalculatedValueType type) {
        // The calculated value starts with null content.
        push(type, new CalculatedValue(null));
    }

    @Override
    public void visit(DistributionType type) {
        push(type, Factory.distributionFactory().getConstantDistribution(0.0));
    }

    @Override
    public void visit(CDMALLDType type) {
        // The fallback CDMALLD is a proxy built with no value map.
        push(type, ProxyHelper.newInstance(CDMALLD.class));
    }

    @Override
    public void visit(CompositeType<?> type) {
        // The composite's children are visited recursively, and the proxy they produce is the
        // fallback value.
        push(type, handleComposite(type.getClazz(), type.getValue()));
    }

    /**
     * The LinkedHashMap keeps the children in their listed order, and a repeated Method keeps the
     * later value. The cache is written before the proxy is created, so it holds the same map the
     * proxy receives.
     */
    private <T> T handleComposite(Class<T> clazz, List<ValueType> values) {
        final LinkedHashMap<Method, Object> map = new LinkedHashMap<>();
        for (ValueType vt : values) {
            vt.accept(this);
            map.put(vt.getMethod(), stack.pop());
        }
        if (updateValueCache) {
            GlobalDefaultValueCache.setDefaultValues(clazz, map);
        }
        return ProxyHelper.newInstance(clazz, map);
    }

    @Override
    public void visit(OptionalValueType type) {
        // The inner type is visited first, and its value is popped and wrapped as an optional
        // whose flag is false; a declared default on the optional type replaces that wrapper.
        type.getType().accept(this);
        push(type, Factory.results().optional(false, stack.pop()));
    }

    @Override
    public void visit(PluginConfigurationType type) {

        // The first assignable branch wins, so the checks run in order: propagation model, antenna
        // gain, coverage radius. EventProcessing and any other class get null unless a declared
        // default exists.
        if (PropagationModel.class.isAssignableFrom(type.getClazz())) {
            push(type, Factory.propagationModelFactory().getHataSE21());
        } else if (AntennaGain.class.isAssignableFrom(type.getClazz())) {
            push(type, Factory.antennaGainFactory().getPeakGainAntenna());
        } else if (CoverageRadius.class.isAssignableFrom(type.getClazz())) {
            push(type, Factory.coverageRadii().getUserDefined());
        } else if (EventProcessing.class.isAssignableFrom(type.getClazz())) {
            push(type, null);
        } else {
            push(type, null);
        }
    }

    @Override
    public void visit(UITabType<?> type) {
        push(type, handleComposite(type.getClazz(), type.getValue()));        
    }

    @Override
    public void visit(SystemPluginType type) {
        push(type, null);
    }

    @Override
    public void visit(SystemPluginLibraryType type) {
        push(type, null);
    }

    @Override
    public void visit(PostProcessingUIModelType type) {
        push(type, null);
    }

    @Override
    public void visit(JarType type) {
        push(type, null);
    }

    @Override
    public void visit(UIPositionType<?> type) {
        push(type, handleComposite(type.getClazz(), type.getValue()));
    }

    @Override
    public void visit(UIPositionPluginConfigurationType<?> type) {
        // This uses the same class-to-default mapping as PluginConfigurationType, and classes that
        // match no branch keep null.
        Object value = null;
        if (PropagationModel.class.isAssignableFrom(type.getClazz())) {
            value = Factory.propagationModelFactory().getHataSE21();
        } else if (AntennaGain.class.isAssignableFrom(type.getClazz())) {
            value = Factory.antennaGainFactory().getPeakGainAntenna();
        } else if (CoverageRadius.class.isAssignableFrom(type.getClazz())) {
            value = Factory.coverageRadii().getUserDefined();
        }
        push(type, value);
    }

    /**
     * Runs two passes. The first parses with the extra false argument and builds values without
     * writing the cache, and its result is not kept. The second pass uses the plain parse and
     * records the defaults in GlobalDefaultValueCache.
     */
    public static void loadClassDefaultsFromExternal(Class<?> clazz) {
        PluginInitializerVisitor visitor = new PluginInitializerVisitor(false);
        visitor.handleComposite(clazz, ValueTypeParser.parseValues(clazz, false));

        visitor = new PluginInitializerVisitor();
        visitor.handleComposite(clazz, ValueTypeParser.parseValues(clazz));
    }

    /**
     * Runs a single pass that parses the class's values and stores the resulting defaults in
     * GlobalDefaultValueCache.
     */
    static void loadClassDefaults(Class<?> clazz) {
        PluginInitializerVisitor visitor = new PluginInitializerVisitor();
        visitor.handleComposite(clazz, ValueTypeParser.parseValues(clazz));
    }
}
