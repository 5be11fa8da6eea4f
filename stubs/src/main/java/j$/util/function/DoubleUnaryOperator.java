// Stand-in for the desugared library type of the same name (java.util.function under the j$ prefix),
// with the members that the wrapper and lambda classes of this app implement and call.
package j$.util.function;

public interface DoubleUnaryOperator {
    double applyAsDouble(double operand);

    DoubleUnaryOperator andThen(DoubleUnaryOperator after);

    DoubleUnaryOperator compose(DoubleUnaryOperator before);
}
