package abs.bpa.activity.pack;

import abs.bpa.dao.rest.response.BPARouteControlBulkPackingDTO;

import j$.util.function.Predicate;
import j$.util.function.Predicate$_CC;

public final class _$$Lambda$BulkPackingActivity$HFtLEjAHhAJniDUI9Z0mv4Tn7us implements Predicate {
    public static final _$$Lambda$BulkPackingActivity$HFtLEjAHhAJniDUI9Z0mv4Tn7us INSTANCE = new _$$Lambda$BulkPackingActivity$HFtLEjAHhAJniDUI9Z0mv4Tn7us();

    private _$$Lambda$BulkPackingActivity$HFtLEjAHhAJniDUI9Z0mv4Tn7us() {
    }

    @Override
    public final boolean test(Object obj) {
        return BulkPackingActivity._lambda$isCompletePackingOptionEnabled$0((BPARouteControlBulkPackingDTO) obj);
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
