/*
 * Adapts a j$.util.function.IntConsumer so it can be used as a standard
 * java.util.function.IntConsumer. Instances are made only by convert, which returns null for null
 * and unwraps the reverse wrapper.
 */
package j$;

import java.util.function.IntConsumer;

/** Wraps {@link j$.util.function.IntConsumer} as {@link java.util.function.IntConsumer}. */
public final class $r8$wrapper$java$util$function$IntConsumer$_WRP implements java.util.function.IntConsumer {
  final j$.util.function.IntConsumer wrappedValue;

  private $r8$wrapper$java$util$function$IntConsumer$_WRP(j$.util.function.IntConsumer wrapped) {
    this.wrappedValue = wrapped;
  }

  public static IntConsumer convert(j$.util.function.IntConsumer wrapped) {
    if (wrapped == null) {
      return null;
    } else if (wrapped instanceof $r8$wrapper$java$util$function$IntConsumer$_V_WRP) {
      return (($r8$wrapper$java$util$function$IntConsumer$_V_WRP) wrapped).wrappedValue;
    } else {
      return new $r8$wrapper$java$util$function$IntConsumer$_WRP(wrapped);
    }
  }

  @Override
  public void accept(int value) {
    wrappedValue.accept(value);
  }

  @Override
  public IntConsumer andThen(IntConsumer after) {
    // after is adapted to the j$ type and chained by the held consumer. The chain is then adapted
    // back, so the caller gets a standard IntConsumer.
    j$.util.function.IntConsumer andThen =
        wrappedValue.andThen($r8$wrapper$java$util$function$IntConsumer$_V_WRP.convert(after));
    return convert(andThen);
  }
}
