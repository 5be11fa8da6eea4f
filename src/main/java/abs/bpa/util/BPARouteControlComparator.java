/*
 * Orders route-control entries by packing deadline, earliest first. Entries with a zero deadline
 * go after all others. Equal non-zero deadlines are ordered by route number and then by route
 * description.
 */
package abs.bpa.util;

import abs.bpa.dao.rest.response.BPARouteControlDTO;

import java.util.Comparator;

public class BPARouteControlComparator implements Comparator <BPARouteControlDTO> {
    @Override
    public int compare(BPARouteControlDTO object1, BPARouteControlDTO object2) {
        // If either deadline is zero, the order is reversed. For example, object1=0 and object2=5
        // gives 5, which sorts object1 after object2. Two zeros compare as equal without a
        // tie-break.
        if(object1.getPackingDeadline() == 0 || object2.getPackingDeadline() == 0) {
            return object2.getPackingDeadline() - object1.getPackingDeadline();
        }else {
            if(object1.getPackingDeadline() == object2.getPackingDeadline()) {
                return compareRouteNumberOrRouteDescription (object1, object2);
            }else {
                return object1.getPackingDeadline() - object2.getPackingDeadline();
            }
        }
    }

    private int compareRouteNumberOrRouteDescription(BPARouteControlDTO routeControlDTO1, BPARouteControlDTO routeControlDTO2) {
        if(routeControlDTO1.getRouteNumber() != routeControlDTO2.getRouteNumber()) {
            // The sign of the route-number difference decides the order, so smaller numbers come
            // first.
            return (int) (routeControlDTO1.getRouteNumber() - routeControlDTO2.getRouteNumber());
        }else {
            // Same route number falls back to natural String order of the descriptions.
            return routeControlDTO1.getRouteDescription().compareTo (routeControlDTO2.getRouteDescription());
        }
    }
}
