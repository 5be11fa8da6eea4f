/*
 * Lets a j$.util.function.Consumer act as a standard java.util.function.Consumer. Its convert
 * checks for null, then for the reverse wrapper, and only then creates a new adapter.
 */
package j$;

import java.util.function.Consumer;

/**
 * Converter from {@link j$.util.function.Consumer} to {@link java.util.function.Consumer}.
 */
public final class $r8$wrapper$java$util$function$Consumer$_WRP implements java.util.function.Consumer {

    final j$.util.function.Consumer wrappedValue;

    private $r8$wrapper$java$util$function$Consumer$_WRP(j$.util.function.Consumer wrapped) {
        this.wrappedValue = wrapped;
    }

    public static Consumer convert(j$.util.function.Consumer wrapped) {
        if (wrapped == null) {
            return null;
        }

        // Example: if a standard Consumer c was adapted by the paired class into w, converting w
        // here returns c itself, not a new object wrapping w.
        if (wrapped instanceof $r8$wrapper$java$util$function$Consumer$_V_WRP) {
            return (($r8$wrapper$java$util$function$Consumer$_V_WRP) wrapped).wrappedValue;
        }

        return new $r8$wrapper$java$util$function$Consumer$_WRP(wrapped);
    }

    @Override
    public void accept(Object t) {
        wrappedValue.accept(t);
    }

    @Override
    public Consumer andThen(Consumer after) {
        j$.util.function.Consumer andThen = wrappedValue.andThen($r8$wrapper$java$util$function$Consumer$_V_WRP.convert(after));
        return convert(andThen);
    }

}
