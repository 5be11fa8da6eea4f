// Stand-in for the desugared library type of the same name (java.util.function under the j$ prefix),
// with the members that the wrapper and lambda classes of this app implement and call.
package j$.util.function;

public interface Function {
    Object apply(Object t);

    Function andThen(Function after);

    Function compose(Function before);
}
