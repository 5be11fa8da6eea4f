/*
 * Adapts a j$.util.function.DoubleUnaryOperator so it can be used as a standard
 * java.util.function.DoubleUnaryOperator. The double operand and result pass through unchanged.
 * Composed operators are built by the held j$ operator, then adapted back through convert.
 */
package j$;

import java.util.function.DoubleUnaryOperator;

/** Wrapper of {@link j$.util.function.DoubleUnaryOperator} as {@link java.util.function.DoubleUnaryOperator}. */
public final class $r8$wrapper$java$util$function$DoubleUnaryOperator$_WRP implements java.util.function.DoubleUnaryOperator {
  final j$.util.function.DoubleUnaryOperator wrappedValue;

  private $r8$wrapper$java$util$function$DoubleUnaryOperator$_WRP(j$.util.function.DoubleUnaryOperator wrapped) {
    this.wrappedValue = wrapped;
  }

  /**
   * Unwrapping the reverse wrapper keeps identity across a round trip: a standard operator adapted
   * to the j$ type and back comes out as the same object.
   */
  public static DoubleUnaryOperator convert(j$.util.function.DoubleUnaryOperator wrapped) {
    if (wrapped == null) {
      return null;
    } else if (wrapped instanceof $r8$wrapper$java$util$function$DoubleUnaryOperator$_V_WRP) {
      return (($r8$wrapper$java$util$function$DoubleUnaryOperator$_V_WRP) wrapped).wrappedValue;
    } else {
      return new $r8$wrapper$java$util$function$DoubleUnaryOperator$_WRP(wrapped);
    }
  }

  @Override
  public DoubleUnaryOperator andThen(DoubleUnaryOperator after) {
    // after is converted to the j$ type first because the held operator's andThen accepts only
    // that type.
    j$.util.function.DoubleUnaryOperator andThen =
        wrappedValue.andThen($r8$wrapper$java$util$function$DoubleUnaryOperator$_V_WRP.convert(after));
    return convert(andThen);
  }

  @Override
  public double applyAsDouble(double operand) {
    return wrappedValue.applyAsDouble(operand);
  }

  @Override
  public DoubleUnaryOperator compose(DoubleUnaryOperator before) {
    j$.util.function.DoubleUnaryOperator compose =
        wrappedValue.compose($r8$wrapper$java$util$function$DoubleUnaryOperator$_V_WRP.convert(before));
    return convert(compose);
  }
}
