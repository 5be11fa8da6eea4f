/*
 * Adapts a standard java.util.function.Function to j$.util.function.Function, forwarding apply
 * with raw Object types. andThen and compose convert their argument with the paired
 * $r8$wrapper$java$util$function$Function$_WRP, compose with the held function, and adapt the
 * result back.
 */
package j$;

import j$.util.function.Function;

/**
 * Converter from {@link java.util.function.Function} to {@link Function}.
 */
public final class $r8$wrapper$java$util$function$Function$_V_WRP implements Function {

    final java.util.function.Function wrappedValue;

    private $r8$wrapper$java$util$function$Function$_V_WRP(java.util.function.Function wrapped) {
        this.wrappedValue = wrapped;
    }

    public static Function convert(java.util.function.Function wrapped) {
        if (wrapped == null) {
            return null;
        }

        // Checking for the reverse wrapper first means a j$ function that was adapted to the
        // standard type comes back as itself, not wrapped twice.
        if (wrapped instanceof $r8$wrapper$java$util$function$Function$_WRP) {
            return (($r8$wrapper$java$util$function$Function$_WRP) wrapped).wrappedValue;
        }

        return new $r8$wrapper$java$util$function$Function$_V_WRP(wrapped);
    }

    @Override
    public Function andThen(Function after) {
        java.util.function.Function andThen = wrappedValue.andThen($r8$wrapper$java$util$function$Function$_WRP.convert(after));
        return convert(andThen);
    }

    @Override
    public Object apply(Object t) {
        return wrappedValue.apply(t);
    }

    @Override
    public Function compose(Function before) {
        java.util.function.Function compose = wrappedValue.compose($r8$wrapper$java$util$function$Function$_WRP.convert(before));
        return convert(compose);
    }
}
