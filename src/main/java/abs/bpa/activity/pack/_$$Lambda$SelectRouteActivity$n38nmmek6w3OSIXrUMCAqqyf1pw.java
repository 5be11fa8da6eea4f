package abs.bpa.activity.pack;

import abs.bpa.dao.rest.response.BPARouteControlDTO;

import j$.util.function.Predicate;
import j$.util.function.Predicate$_CC;

public final class _$$Lambda$SelectRouteActivity$n38nmmek6w3OSIXrUMCAqqyf1pw implements Predicate {
    public final long f$0;

    public _$$Lambda$SelectRouteActivity$n38nmmek6w3OSIXrUMCAqqyf1pw(long j) {
        this.f$0 = j;
    }

    @Override
    public final boolean test(Object obj) {
        return SelectRouteActivity._lambda$getRouteControlByID$0(this.f$0, (BPARouteControlDTO) obj);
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
