/*
 * Matches route controls against an id fixed at construction, and leaves the decision to
 * SelectRouteActivity.hasRouteControlId. The combinators hand off to the library defaults.
 */
package abs.bpa.activity.pack;

import abs.bpa.dao.rest.response.BPARouteControlDTO;

import j$.util.function.Predicate;
import j$.util.function.Predicate$_CC;

public final class RouteControlIdPredicate implements Predicate {
    public final long routeControlId;

    public RouteControlIdPredicate(long routeControlId) {
        this.routeControlId = routeControlId;
    }

    @Override
    public final boolean test(Object route) {
        // Each call passes the stored id and the cast route, so an argument that is not a
        // BPARouteControlDTO throws ClassCastException.
        return SelectRouteActivity.hasRouteControlId(this.routeControlId, (BPARouteControlDTO) route);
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
