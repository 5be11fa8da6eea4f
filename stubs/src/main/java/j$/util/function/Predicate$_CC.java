// Stand-in for the desugared library's companion class of j$.util.function.Predicate: the default
// methods that the lambda classes of this app call.
package j$.util.function;

import java.util.Objects;

/**
 * Builds and, negate and or combinations of predicates as one wrapper whose kind (0, 1 or 2) picks
 * the test, with and and or short-circuiting and rejecting a null other.
 */
public final class Predicate$_CC {

    private Predicate$_CC() {
    }

    public static Predicate $default$and(Predicate self, Predicate other) {
        Objects.requireNonNull(other);
        return new Combined(self, other, 0);
    }

    public static Predicate $default$negate(Predicate self) {
        return new Combined(self, null, 1);
    }

    public static Predicate $default$or(Predicate self, Predicate other) {
        Objects.requireNonNull(other);
        return new Combined(self, other, 2);
    }

    private static final class Combined implements Predicate {
        private final Predicate first;
        private final Predicate second;
        private final int kind;

        Combined(Predicate first, Predicate second, int kind) {
            this.first = first;
            this.second = second;
            this.kind = kind;
        }

        @Override
        public boolean test(Object t) {
            if (kind == 0) {
                return first.test(t) && second.test(t);
            }
            if (kind == 1) {
                return !first.test(t);
            }
            return first.test(t) || second.test(t);
        }

        @Override
        public Predicate and(Predicate other) {
            return $default$and(this, other);
        }

        @Override
        public Predicate negate() {
            return $default$negate(this);
        }

        @Override
        public Predicate or(Predicate other) {
            return $default$or(this, other);
        }
    }
}
