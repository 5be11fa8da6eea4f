/*
 * Adapts a j$.util.function.IntPredicate to the standard java.util.function.IntPredicate. test
 * forwards the int, and each combinator composes inside the j$ type before convert adapts the
 * result back.
 */
package j$;

import java.util.function.IntPredicate;

/** Wraps {@link j$.util.function.IntPredicate} as {@link java.util.function.IntPredicate}. */
public final class $r8$wrapper$java$util$function$IntPredicate$_WRP implements java.util.function.IntPredicate {
  final j$.util.function.IntPredicate wrappedValue;

  private $r8$wrapper$java$util$function$IntPredicate$_WRP(j$.util.function.IntPredicate wrapped) {
    this.wrappedValue = wrapped;
  }

  /**
   * Null in gives null out, and the reverse wrapper gives its held standard predicate. Anything
   * else gets a new adapter, so conversions never nest.
   */
  public static IntPredicate convert(j$.util.function.IntPredicate wrapped) {
    if (wrapped == null) {
      return null;
    } else if (wrapped instanceof $r8$wrapper$java$util$function$IntPredicate$_V_WRP) {
      return (($r8$wrapper$java$util$function$IntPredicate$_V_WRP) wrapped).wrappedValue;
    } else {
      return new $r8$wrapper$java$util$function$IntPredicate$_WRP(wrapped);
    }
  }

  @Override
  public IntPredicate and(IntPredicate other) {
    j$.util.function.IntPredicate and = wrappedValue.and($r8$wrapper$java$util$function$IntPredicate$_V_WRP.convert(other));
    return convert(and);
  }

  @Override
  public IntPredicate negate() {
    // negate has no argument to adapt; only the returned predicate crosses back.
    j$.util.function.IntPredicate negate = wrappedValue.negate();
    return convert(negate);
  }

  @Override
  public IntPredicate or(IntPredicate other) {
    j$.util.function.IntPredicate or = wrappedValue.or($r8$wrapper$java$util$function$IntPredicate$_V_WRP.convert(other));
    return convert(or);
  }

  @Override
  public boolean test(int value) {
    return wrappedValue.test(value);
  }
}
