/*
 * Adapts a j$.util.function.DoublePredicate to the standard java.util.function.DoublePredicate.
 * Each combinator delegates to the held predicate and converts the returned j$ predicate back to
 * the standard type.
 */
package j$;

import java.util.function.DoublePredicate;

/** Wraps {@link j$.util.function.DoublePredicate} as {@link java.util.function.DoublePredicate}. */
public final class $r8$wrapper$java$util$function$DoublePredicate$_WRP implements java.util.function.DoublePredicate {
  final j$.util.function.DoublePredicate wrappedValue;

  private $r8$wrapper$java$util$function$DoublePredicate$_WRP(j$.util.function.DoublePredicate wrapped) {
    this.wrappedValue = wrapped;
  }

  /**
   * Given a predicate that the paired class had adapted from a standard one, this returns that
   * standard predicate unchanged rather than a wrapper around a wrapper.
   */
  public static DoublePredicate convert(j$.util.function.DoublePredicate wrapped) {
    if (wrapped == null) {
      return null;
    } else if (wrapped instanceof $r8$wrapper$java$util$function$DoublePredicate$_V_WRP) {
      return (($r8$wrapper$java$util$function$DoublePredicate$_V_WRP) wrapped).wrappedValue;
    } else {
      return new $r8$wrapper$java$util$function$DoublePredicate$_WRP(wrapped);
    }
  }

  @Override
  public DoublePredicate and(DoublePredicate other) {
    j$.util.function.DoublePredicate and =
        wrappedValue.and($r8$wrapper$java$util$function$DoublePredicate$_V_WRP.convert(other));
    return convert(and);
  }

  @Override
  public DoublePredicate negate() {
    // negate takes no argument, so only its result crosses the type boundary.
    j$.util.function.DoublePredicate negate = wrappedValue.negate();
    return convert(negate);
  }

  @Override
  public DoublePredicate or(DoublePredicate other) {
    j$.util.function.DoublePredicate or = wrappedValue.or($r8$wrapper$java$util$function$DoublePredicate$_V_WRP.convert(other));
    return convert(or);
  }

  @Override
  public boolean test(double value) {
    return wrappedValue.test(value);
  }
}
