/*
 * Adapts a standard java.util.function.IntConsumer to j$.util.function.IntConsumer, passing each
 * int through unboxed. The reverse class $r8$wrapper$java$util$function$IntConsumer$_WRP unwraps
 * instances of this one, and convert here unwraps instances of that one.
 */
package j$;

import j$.util.function.IntConsumer;

/** Wraps {@link java.util.function.IntConsumer} as {@link j$.util.function.IntConsumer}. */
public final class $r8$wrapper$java$util$function$IntConsumer$_V_WRP implements IntConsumer {
  final java.util.function.IntConsumer wrappedValue;

  private $r8$wrapper$java$util$function$IntConsumer$_V_WRP(java.util.function.IntConsumer wrapped) {
    this.wrappedValue = wrapped;
  }

  public static IntConsumer convert(java.util.function.IntConsumer wrapped) {
    if (wrapped == null) {
      return null;
    } else if (wrapped instanceof $r8$wrapper$java$util$function$IntConsumer$_WRP) {
      return (($r8$wrapper$java$util$function$IntConsumer$_WRP) wrapped).wrappedValue;
    } else {
      return new $r8$wrapper$java$util$function$IntConsumer$_V_WRP(wrapped);
    }
  }

  @Override
  public void accept(int value) {
    wrappedValue.accept(value);
  }

  @Override
  public IntConsumer andThen(IntConsumer after) {
    // Under the standard andThen contract, the held consumer runs first and after runs second,
    // both with the same int.
    java.util.function.IntConsumer andThen =
        wrappedValue.andThen($r8$wrapper$java$util$function$IntConsumer$_WRP.convert(after));
    return convert(andThen);
  }
}
