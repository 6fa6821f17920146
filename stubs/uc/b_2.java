// Stand-in for kotlin.ResultKt.throwOnFailure: hands on to kotlin-stdlib.
package uc;

import kotlin.ResultKt;

public final class b_2 {
    public static void q(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
