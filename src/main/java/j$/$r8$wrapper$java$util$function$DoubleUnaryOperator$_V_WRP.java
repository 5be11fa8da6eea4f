/*
 * Adapts a standard java.util.function.DoubleUnaryOperator to
 * j$.util.function.DoubleUnaryOperator. applyAsDouble forwards the operand. andThen and compose
 * convert their argument to the standard type, let the held operator build the chain, and adapt
 * the chain back. The reverse class $r8$wrapper$java$util$function$DoubleUnaryOperator$_WRP
 * unwraps instances of this one.
 */
package j$;

import j$.util.function.DoubleUnaryOperator;

/** Wrapper of {@link java.util.function.DoubleUnaryOperator} as {@link j$.util.function.DoubleUnaryOperator}. */
public final class $r8$wrapper$java$util$function$DoubleUnaryOperator$_V_WRP implements DoubleUnaryOperator {
  final java.util.function.DoubleUnaryOperator wrappedValue;

  private $r8$wrapper$java$util$function$DoubleUnaryOperator$_V_WRP(java.util.function.DoubleUnaryOperator wrapped) {
    this.wrappedValue = wrapped;
  }

  public static DoubleUnaryOperator convert(java.util.function.DoubleUnaryOperator wrapped) {
    if (wrapped == null) {
      return null;
    } else if (wrapped instanceof $r8$wrapper$java$util$function$DoubleUnaryOperator$_WRP) {
      return (($r8$wrapper$java$util$function$DoubleUnaryOperator$_WRP) wrapped).wrappedValue;
    } else {
      return new $r8$wrapper$java$util$function$DoubleUnaryOperator$_V_WRP(wrapped);
    }
  }

  @Override
  public DoubleUnaryOperator andThen(DoubleUnaryOperator after) {
    java.util.function.DoubleUnaryOperator andThen =
        wrappedValue.andThen($r8$wrapper$java$util$function$DoubleUnaryOperator$_WRP.convert(after));
    return convert(andThen);
  }

  @Override
  public double applyAsDouble(double operand) {
    return wrappedValue.applyAsDouble(operand);
  }

  @Override
  public DoubleUnaryOperator compose(DoubleUnaryOperator before) {
    // Under the standard contract of compose, before runs first. With before as x + 1 and the held
    // operator as x * 2, input 3 yields (3 + 1) * 2 = 8.
    java.util.function.DoubleUnaryOperator compose =
        wrappedValue.compose($r8$wrapper$java$util$function$DoubleUnaryOperator$_WRP.convert(before));
    return convert(compose);
  }
}
