/*
 * Adapts a j$.util.function.BiConsumer so it can be used as a standard
 * java.util.function.BiConsumer, forwarding accept to the held object. Instances come only from
 * convert, since the constructor is private.
 */
package j$;

import java.util.function.BiConsumer;

/**
 * Converter from {@link j$.util.function.BiConsumer} to {@link java.util.function.BiConsumer}.
 */
public final class $r8$wrapper$java$util$function$BiConsumer$_WRP implements java.util.function.BiConsumer {

    final j$.util.function.BiConsumer wrappedValue;

    private $r8$wrapper$java$util$function$BiConsumer$_WRP(j$.util.function.BiConsumer wrapped) {
        this.wrappedValue = wrapped;
    }

    public static BiConsumer convert(j$.util.function.BiConsumer wrapped) {
        if (wrapped == null) {
            return null;
        }

        if (wrapped instanceof $r8$wrapper$java$util$function$BiConsumer$_V_WRP) {
            return (($r8$wrapper$java$util$function$BiConsumer$_V_WRP) wrapped).wrappedValue;
        }

        return new $r8$wrapper$java$util$function$BiConsumer$_WRP(wrapped);
    }

    @Override
    public void accept(Object t, Object u) {
        wrappedValue.accept(t, u);
    }

    @Override
    public BiConsumer andThen(BiConsumer after) {
        // The argument is turned into the j$ type and composed by the held object. The composed
        // result is then turned back, so one call crosses the type boundary twice.
        j$.util.function.BiConsumer andThen = wrappedValue.andThen($r8$wrapper$java$util$function$BiConsumer$_V_WRP.convert(after));
        return convert(andThen);
    }

}
