// Stand-in for the desugared library type of the same name (java.util.function under the j$ prefix),
// with the members that the wrapper and lambda classes of this app implement and call.
package j$.util.function;

public interface BiConsumer {
    void accept(Object t, Object u);

    BiConsumer andThen(BiConsumer after);
}
