package abs.bpa.activity.pack;

import abs.bpa.dao.rest.response.BPARouteControlBulkPackingDTO;

import j$.util.function.Predicate;
import j$.util.function.Predicate$_CC;

public final class _$$Lambda$BulkPacking2Activity$Jygx1kw4qLAVwwE1sKj4fvtmo_Q implements Predicate {
    public static final _$$Lambda$BulkPacking2Activity$Jygx1kw4qLAVwwE1sKj4fvtmo_Q INSTANCE = new _$$Lambda$BulkPacking2Activity$Jygx1kw4qLAVwwE1sKj4fvtmo_Q();

    private _$$Lambda$BulkPacking2Activity$Jygx1kw4qLAVwwE1sKj4fvtmo_Q() {
    }

    @Override
    public final boolean test(Object obj) {
        return BulkPacking2Activity._lambda$filterPackingLines$0((BPARouteControlBulkPackingDTO) obj);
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
