/*
 * Adapts a standard java.util.function.DoubleConsumer to j$.util.function.DoubleConsumer, passing
 * each primitive double straight through without boxing.
 * $r8$wrapper$java$util$function$DoubleConsumer$_WRP is its reverse, and each unwraps the other.
 */
package j$;

import j$.util.function.DoubleConsumer;

/** Wraps {@link java.util.function.DoubleConsumer} as {@link j$.util.function.DoubleConsumer}. */
public final class $r8$wrapper$java$util$function$DoubleConsumer$_V_WRP implements DoubleConsumer {
  final java.util.function.DoubleConsumer wrappedValue;

  private $r8$wrapper$java$util$function$DoubleConsumer$_V_WRP(java.util.function.DoubleConsumer wrapped) {
    this.wrappedValue = wrapped;
  }

  public static DoubleConsumer convert(java.util.function.DoubleConsumer wrapped) {
    if (wrapped == null) {
      return null;
    } else if (wrapped instanceof $r8$wrapper$java$util$function$DoubleConsumer$_WRP) {
      return (($r8$wrapper$java$util$function$DoubleConsumer$_WRP) wrapped).wrappedValue;
    } else {
      return new $r8$wrapper$java$util$function$DoubleConsumer$_V_WRP(wrapped);
    }
  }

  @Override
  public void accept(double value) {
    wrappedValue.accept(value);
  }

  @Override
  public DoubleConsumer andThen(DoubleConsumer after) {
    // The after argument is converted with the reverse class, so if it started as a standard
    // DoubleConsumer, the held object composes with that original directly. The composed result is
    // then adapted back.
    java.util.function.DoubleConsumer andThen =
        wrappedValue.andThen($r8$wrapper$java$util$function$DoubleConsumer$_WRP.convert(after));
    return convert(andThen);
  }
}
