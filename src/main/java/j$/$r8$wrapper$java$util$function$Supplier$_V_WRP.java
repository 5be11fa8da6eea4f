/*
 * Holds a platform Supplier in a final field and forwards each get call to it.
 */
package j$;

import j$.util.function.Supplier;

// Adapts a platform java.util.function.Supplier to the desugared j$ Supplier interface.
public final class $r8$wrapper$java$util$function$Supplier$_V_WRP implements Supplier {
    final java.util.function.Supplier wrappedValue;

    private $r8$wrapper$java$util$function$Supplier$_V_WRP(java.util.function.Supplier supplier) {
        this.wrappedValue = supplier;
    }

    public static Supplier convert(java.util.function.Supplier supplier) {
        // Null maps to null, not to a wrapper holding null.
        if (supplier == null) {
            return null;
        } else {
            return new $r8$wrapper$java$util$function$Supplier$_V_WRP(supplier);
        }
    }

    public Object get() {
        // No caching: each call invokes the wrapped supplier again.
        return wrappedValue.get();
    }
}
