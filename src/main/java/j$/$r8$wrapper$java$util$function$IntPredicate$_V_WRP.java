/*
 * Adapts a standard java.util.function.IntPredicate to j$.util.function.IntPredicate. test
 * forwards the int. and, or and negate build the combined predicate with the held standard
 * predicate and adapt it back. The paired $r8$wrapper$java$util$function$IntPredicate$_WRP adapts
 * the other way, and each convert unwraps the other's instances.
 */
package j$;

import j$.util.function.IntPredicate;

/** Wraps {@link java.util.function.IntPredicate} as {@link j$.util.function.IntPredicate}. */
public final class $r8$wrapper$java$util$function$IntPredicate$_V_WRP implements IntPredicate {
  final java.util.function.IntPredicate wrappedValue;

  private $r8$wrapper$java$util$function$IntPredicate$_V_WRP(java.util.function.IntPredicate wrapped) {
    this.wrappedValue = wrapped;
  }

  public static IntPredicate convert(java.util.function.IntPredicate wrapped) {
    if (wrapped == null) {
      return null;
    } else if (wrapped instanceof $r8$wrapper$java$util$function$IntPredicate$_WRP) {
      return (($r8$wrapper$java$util$function$IntPredicate$_WRP) wrapped).wrappedValue;
    } else {
      return new $r8$wrapper$java$util$function$IntPredicate$_V_WRP(wrapped);
    }
  }

  @Override
  public IntPredicate and(IntPredicate other) {
    java.util.function.IntPredicate and =
        wrappedValue.and($r8$wrapper$java$util$function$IntPredicate$_WRP.convert(other));
    return convert(and);
  }

  @Override
  public IntPredicate negate() {
    java.util.function.IntPredicate negate = wrappedValue.negate();
    return convert(negate);
  }

  @Override
  public IntPredicate or(IntPredicate other) {
    // With or, the other predicate is adapted to the standard type first. For example, if other
    // came from a standard predicate, the held object combines directly with that original.
    java.util.function.IntPredicate or =
        wrappedValue.or($r8$wrapper$java$util$function$IntPredicate$_WRP.convert(other));
    return convert(or);
  }

  @Override
  public boolean test(int value) {
    return wrappedValue.test(value);
  }
}
