/*
 * Adapts a j$.util.function.Function so it can be used as a standard java.util.function.Function.
 * Each call goes to the held function, and every composed result is adapted back through convert.
 */
package j$;

import java.util.function.Function;

/**
 * Converter from {@link j$.util.function.Function} to {@link java.util.function.Function}.
 */
public final class $r8$wrapper$java$util$function$Function$_WRP implements java.util.function.Function {

    /**
     * Final and set once in the private constructor; the paired class reads it directly when
     * unwrapping.
     */
    final j$.util.function.Function wrappedValue;

    private $r8$wrapper$java$util$function$Function$_WRP(j$.util.function.Function wrapped) {
        this.wrappedValue = wrapped;
    }

    public static Function convert(j$.util.function.Function wrapped) {
        if (wrapped == null) {
            return null;
        }

        if (wrapped instanceof $r8$wrapper$java$util$function$Function$_V_WRP) {
            return (($r8$wrapper$java$util$function$Function$_V_WRP) wrapped).wrappedValue;
        }

        return new $r8$wrapper$java$util$function$Function$_WRP(wrapped);
    }

    @Override
    public Function andThen(Function after) {
        // andThen and compose follow the same three steps: adapt the argument to the j$ type,
        // compose with the held function, then adapt the result.
        j$.util.function.Function andThen = wrappedValue.andThen($r8$wrapper$java$util$function$Function$_V_WRP.convert(after));
        return convert(andThen);
    }

    @Override
    public Object apply(Object t) {
        return wrappedValue.apply(t);
    }

    @Override
    public Function compose(Function before) {
        j$.util.function.Function compose = wrappedValue.compose($r8$wrapper$java$util$function$Function$_V_WRP.convert(before));
        return convert(compose);
    }
}
