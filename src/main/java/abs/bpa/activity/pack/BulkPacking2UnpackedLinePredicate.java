/*
 * Keeps the bulk packing lines that BulkPacking2Activity.isUnpacked reports as unpacked, as a
 * j$.util.function.Predicate. The private constructor leaves INSTANCE as the only instance. and,
 * negate and or hand off to the library's default combinators.
 */
package abs.bpa.activity.pack;

import abs.bpa.dao.rest.response.BPARouteControlBulkPackingDTO;

import j$.util.function.Predicate;
import j$.util.function.Predicate$_CC;

public final class BulkPacking2UnpackedLinePredicate implements Predicate {
    public static final BulkPacking2UnpackedLinePredicate INSTANCE = new BulkPacking2UnpackedLinePredicate();

    private BulkPacking2UnpackedLinePredicate() {
    }

    @Override
    public final boolean test(Object line) {
        // The cast is unchecked, so an argument that is not a BPARouteControlBulkPackingDTO throws
        // ClassCastException.
        return BulkPacking2Activity.isUnpacked((BPARouteControlBulkPackingDTO) line);
    }

    @Override
    public Predicate and(Predicate other) {
        return Predicate$_CC.$default$and(this, other);
    }

    @Override
    public Predicate negate() {
        return Predicate$_CC.$default$negate(this);
    }

    @Override
    public Predicate or(Predicate other) {
        return Predicate$_CC.$default$or(this, other);
    }
}
