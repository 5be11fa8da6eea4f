/*
 * Adapts a standard java.util.function.IntUnaryOperator to j$.util.function.IntUnaryOperator, and
 * applyAsInt forwards the operand. andThen and compose adapt their argument to the standard type,
 * let the held operator build the chain, and adapt the chain back through convert.
 */
package j$;

import j$.util.function.IntUnaryOperator;

/** Wraps {@link java.util.function.IntUnaryOperator} as {@link j$.util.function.IntUnaryOperator}. */
public final class $r8$wrapper$java$util$function$IntUnaryOperator$_V_WRP implements IntUnaryOperator {
  final java.util.function.IntUnaryOperator wrappedValue;

  private $r8$wrapper$java$util$function$IntUnaryOperator$_V_WRP(java.util.function.IntUnaryOperator wrapped) {
    this.wrappedValue = wrapped;
  }

  public static IntUnaryOperator convert(java.util.function.IntUnaryOperator wrapped) {
    if (wrapped == null) {
      return null;
    } else if (wrapped instanceof $r8$wrapper$java$util$function$IntUnaryOperator$_WRP) {
      return (($r8$wrapper$java$util$function$IntUnaryOperator$_WRP) wrapped).wrappedValue;
    } else {
      return new $r8$wrapper$java$util$function$IntUnaryOperator$_V_WRP(wrapped);
    }
  }

  @Override
  public IntUnaryOperator andThen(IntUnaryOperator after) {
    // Under the standard andThen contract, the held operator runs first. With it as x * 2 and
    // after as x + 1, input 3 yields 3 * 2 + 1 = 7.
    java.util.function.IntUnaryOperator andThen =
        wrappedValue.andThen($r8$wrapper$java$util$function$IntUnaryOperator$_WRP.convert(after));
    return convert(andThen);
  }

  @Override
  public int applyAsInt(int operand) {
    return wrappedValue.applyAsInt(operand);
  }

  @Override
  public IntUnaryOperator compose(IntUnaryOperator before) {
    java.util.function.IntUnaryOperator compose =
        wrappedValue.compose($r8$wrapper$java$util$function$IntUnaryOperator$_WRP.convert(before));
    return convert(compose);
  }
}
