/*
 * Lets a standard java.util.function.Consumer act as a j$.util.function.Consumer by forwarding
 * each call. It pairs with $r8$wrapper$java$util$function$Consumer$_WRP, which adapts the other
 * way.
 */
package j$;

import j$.util.function.Consumer;

/**
 * Converter from {@link java.util.function.Consumer} to {@link Consumer}.
 */
public final class $r8$wrapper$java$util$function$Consumer$_V_WRP implements Consumer {

    /**
     * Package-private so the paired class's convert can read it and hand back the original object
     * when unwrapping.
     */
    final java.util.function.Consumer wrappedValue;

    private $r8$wrapper$java$util$function$Consumer$_V_WRP(java.util.function.Consumer wrapped) {
        this.wrappedValue = wrapped;
    }

    public static Consumer convert(java.util.function.Consumer wrapped) {
        // Null maps to null rather than to a wrapper around null.
        if (wrapped == null) {
            return null;
        }

        if (wrapped instanceof $r8$wrapper$java$util$function$Consumer$_WRP) {
            return (($r8$wrapper$java$util$function$Consumer$_WRP) wrapped).wrappedValue;
        }

        return new $r8$wrapper$java$util$function$Consumer$_V_WRP(wrapped);
    }

    @Override
    public void accept(Object t) {
        wrappedValue.accept(t);
    }

    @Override
    public Consumer andThen(Consumer after) {

        java.util.function.Consumer andThen = wrappedValue.andThen($r8$wrapper$java$util$function$Consumer$_WRP.convert(after));
        return convert(andThen);
    }
}
