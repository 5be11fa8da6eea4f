/*
 * Adapts a standard java.util.function.DoublePredicate to j$.util.function.DoublePredicate. test
 * forwards the value and returns the held predicate's answer. and, or and negate build the
 * combined predicate with the held object's own methods and adapt the result back through convert.
 * It pairs with $r8$wrapper$java$util$function$DoublePredicate$_WRP, which adapts the other way.
 */
package j$;

import j$.util.function.DoublePredicate;

/** Wraps {@link java.util.function.DoublePredicate} as {@link j$.util.function.DoublePredicate}. */
public final class $r8$wrapper$java$util$function$DoublePredicate$_V_WRP implements DoublePredicate {
  final java.util.function.DoublePredicate wrappedValue;

  private $r8$wrapper$java$util$function$DoublePredicate$_V_WRP(java.util.function.DoublePredicate wrapped) {
    this.wrappedValue = wrapped;
  }

  public static DoublePredicate convert(java.util.function.DoublePredicate wrapped) {
    if (wrapped == null) {
      return null;
    } else if (wrapped instanceof $r8$wrapper$java$util$function$DoublePredicate$_WRP) {
      return (($r8$wrapper$java$util$function$DoublePredicate$_WRP) wrapped).wrappedValue;
    } else {
      return new $r8$wrapper$java$util$function$DoublePredicate$_V_WRP(wrapped);
    }
  }

  @Override
  public DoublePredicate and(DoublePredicate other) {
    // The other predicate is first turned into the standard type. Both operands are then evaluated
    // by the held object's and, which decides their order and any short-circuiting.
    java.util.function.DoublePredicate and =
        wrappedValue.and($r8$wrapper$java$util$function$DoublePredicate$_WRP.convert(other));
    return convert(and);
  }

  @Override
  public DoublePredicate negate() {
    java.util.function.DoublePredicate negate = wrappedValue.negate();
    return convert(negate);
  }

  @Override
  public DoublePredicate or(DoublePredicate other) {
    java.util.function.DoublePredicate or =
        wrappedValue.or($r8$wrapper$java$util$function$DoublePredicate$_WRP.convert(other));
    return convert(or);
  }

  @Override
  public boolean test(double value) {
    return wrappedValue.test(value);
  }
}
