/*
 * Adapts a j$.util.function.DoubleConsumer so it can be used as a standard
 * java.util.function.DoubleConsumer. accept forwards the double unchanged, and andThen composes
 * inside the j$ type before adapting the result back.
 */
package j$;

import java.util.function.DoubleConsumer;

/** Wraps {@link j$.util.function.DoubleConsumer} as {@link java.util.function.DoubleConsumer}. */
public final class $r8$wrapper$java$util$function$DoubleConsumer$_WRP implements java.util.function.DoubleConsumer {
  final j$.util.function.DoubleConsumer wrappedValue;

  private $r8$wrapper$java$util$function$DoubleConsumer$_WRP(j$.util.function.DoubleConsumer wrapped) {
    this.wrappedValue = wrapped;
  }

  /**
   * Returns null for null, and the held standard object when given the reverse wrapper. Anything
   * else gets a fresh adapter, so repeated conversions never nest wrappers.
   */
  public static DoubleConsumer convert(j$.util.function.DoubleConsumer wrapped) {
    if (wrapped == null) {
      return null;
    } else if (wrapped instanceof $r8$wrapper$java$util$function$DoubleConsumer$_V_WRP) {
      return (($r8$wrapper$java$util$function$DoubleConsumer$_V_WRP) wrapped).wrappedValue;
    } else {
      return new $r8$wrapper$java$util$function$DoubleConsumer$_WRP(wrapped);
    }
  }

  @Override
  public void accept(double value) {
    wrappedValue.accept(value);
  }

  @Override
  public DoubleConsumer andThen(DoubleConsumer after) {
    j$.util.function.DoubleConsumer andThen =
        wrappedValue.andThen($r8$wrapper$java$util$function$DoubleConsumer$_V_WRP.convert(after));
    return convert(andThen);
  }
}
