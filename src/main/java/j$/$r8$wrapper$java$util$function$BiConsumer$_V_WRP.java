/*
 * Adapts a standard java.util.function.BiConsumer to the j$.util.function.BiConsumer type by
 * forwarding each call to the held object. The paired
 * $r8$wrapper$java$util$function$BiConsumer$_WRP class adapts the other way, and each class's
 * convert unwraps the other's instances.
 */
package j$;

import j$.util.function.BiConsumer;

/**
 * Converter from {@link java.util.function.BiConsumer} to {@link BiConsumer}.
 */
public final class $r8$wrapper$java$util$function$BiConsumer$_V_WRP implements BiConsumer {

    final java.util.function.BiConsumer wrappedValue;

    private $r8$wrapper$java$util$function$BiConsumer$_V_WRP(java.util.function.BiConsumer wrapped) {
        this.wrappedValue = wrapped;
    }

    public static BiConsumer convert(java.util.function.BiConsumer wrapped) {
        if (wrapped == null) {
            return null;
        }

        // A value that is already the reverse wrapper is unwrapped rather than wrapped again. A
        // round trip therefore returns the original object instead of two stacked layers.
        if (wrapped instanceof $r8$wrapper$java$util$function$BiConsumer$_WRP) {
            return (($r8$wrapper$java$util$function$BiConsumer$_WRP) wrapped).wrappedValue;
        }

        return new $r8$wrapper$java$util$function$BiConsumer$_V_WRP(wrapped);
    }

    @Override
    public void accept(Object t, Object u) {
        wrappedValue.accept(t, u);
    }

    @Override
    public BiConsumer andThen(BiConsumer after) {

        java.util.function.BiConsumer andThen = wrappedValue.andThen($r8$wrapper$java$util$function$BiConsumer$_WRP.convert(after));
        return convert(andThen);
    }
}
