/*
 * Lets a j$.util.function.IntUnaryOperator be passed where a java.util.function.IntUnaryOperator
 * is needed, forwarding each call to the wrapped object. The constructor is private, so convert is
 * the only entry point. convert maps null to null, and when it gets a _V_WRP adapter it unwraps it
 * rather than wrapping again.
 */
package j$;

import java.util.function.IntUnaryOperator;

/** Wrapper of {@link j$.util.function.IntUnaryOperator} as {@link java.util.function.IntUnaryOperator}. */
public final class $r8$wrapper$java$util$function$IntUnaryOperator$_WRP implements java.util.function.IntUnaryOperator {
  final j$.util.function.IntUnaryOperator wrappedValue;

  private $r8$wrapper$java$util$function$IntUnaryOperator$_WRP(j$.util.function.IntUnaryOperator wrapped) {
    this.wrappedValue = wrapped;
  }

  public static IntUnaryOperator convert(j$.util.function.IntUnaryOperator wrapped) {
    if (wrapped == null) {
      return null;
    } else if (wrapped instanceof $r8$wrapper$java$util$function$IntUnaryOperator$_V_WRP) {
      // Unwrapping stops adapters from piling up on round trips. A java operator that was wrapped
      // as j$ and is converted back returns the original object.
      return (($r8$wrapper$java$util$function$IntUnaryOperator$_V_WRP) wrapped).wrappedValue;
    } else {
      return new $r8$wrapper$java$util$function$IntUnaryOperator$_WRP(wrapped);
    }
  }

  @Override
  public IntUnaryOperator andThen(IntUnaryOperator after) {
    // The java argument is adapted to j$ before composing, and the j$ result is converted back, so
    // the wrapped object's own composition logic does the work. compose follows the same steps.
    j$.util.function.IntUnaryOperator andThen =
        wrappedValue.andThen($r8$wrapper$java$util$function$IntUnaryOperator$_V_WRP.convert(after));
    return convert(andThen);
  }

  @Override
  public int applyAsInt(int operand) {
    return wrappedValue.applyAsInt(operand);
  }

  @Override
  public IntUnaryOperator compose(IntUnaryOperator before) {
    j$.util.function.IntUnaryOperator compose =
        wrappedValue.compose($r8$wrapper$java$util$function$IntUnaryOperator$_V_WRP.convert(before));
    return convert(compose);
  }
}
