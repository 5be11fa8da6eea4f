// Stand-in for the desugared library type of the same name (java.util.function under the j$ prefix),
// with the members that the wrapper and lambda classes of this app implement and call.
package j$.util.function;

public interface IntPredicate {
    boolean test(int value);

    IntPredicate and(IntPredicate other);

    IntPredicate negate();

    IntPredicate or(IntPredicate other);
}
