/*
 * Checks the wrapper classes that convert between java.util.function interfaces and their
 * j$.util.function counterparts. Converting a value one way and back returns the very same object.
 * A converted value also keeps working with the default methods andThen, compose, negate and or.
 */
package j$;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class WrapperTest {

    @Test
    public void wrappedValueComesBackAsTheSameObject() {
        java.util.function.IntUnaryOperator twice = x -> x * 2;
        j$.util.function.IntUnaryOperator wrapped = $r8$wrapper$java$util$function$IntUnaryOperator$_V_WRP.convert(twice);
        assertSame(twice, $r8$wrapper$java$util$function$IntUnaryOperator$_WRP.convert(wrapped));

        java.util.function.Function<Object, Object> name = Object::toString;
        assertSame(name, $r8$wrapper$java$util$function$Function$_WRP.convert(
                $r8$wrapper$java$util$function$Function$_V_WRP.convert(name)));
    }

    @Test
    public void wrappedValueComputesLikeTheOriginal() {
        j$.util.function.IntUnaryOperator plusOne = $r8$wrapper$java$util$function$IntUnaryOperator$_V_WRP.convert(x -> x + 1);
        j$.util.function.IntUnaryOperator twice = $r8$wrapper$java$util$function$IntUnaryOperator$_V_WRP.convert(x -> x * 2);
        // andThen runs plusOne first, giving (3+1)*2 = 8; compose runs twice first, giving 3*2+1 =
        // 7.
        assertEquals(8, plusOne.andThen(twice).applyAsInt(3));
        assertEquals(7, plusOne.compose(twice).applyAsInt(3));

        j$.util.function.IntPredicate even = $r8$wrapper$java$util$function$IntPredicate$_V_WRP.convert(x -> x % 2 == 0);
        assertTrue(even.test(4));
        assertFalse(even.negate().test(4));
        assertTrue(even.or($r8$wrapper$java$util$function$IntPredicate$_V_WRP.convert(x -> x > 5)).test(7));

        List<Object> seen = new ArrayList<>();
        j$.util.function.Consumer add = $r8$wrapper$java$util$function$Consumer$_V_WRP.convert(seen::add);
        // andThen(add) calls the same consumer twice, so a single accept adds "a" two times.
        add.andThen(add).accept("a");
        assertEquals(2, seen.size());
        // 5 / 2 is exactly 2.5 in binary, so a tolerance of zero is enough.
        assertEquals(2.5, $r8$wrapper$java$util$function$DoubleUnaryOperator$_V_WRP.convert(d -> d / 2).applyAsDouble(5), 0);
    }
}
