package app.util;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.measurement.zzjj;
import com.google.android.gms.internal.play_billing.zzck;

/**
 * The members of ActorLayout that call obfuscated internals of Google libraries (zzjj, zzck) or
 * libraries the build does not have (RecyclerView.t(), Fragment). Nothing calls them; this file
 * stays out of the build.
 */
public abstract class ActorLayoutGoogle {
    /**
     * Only a passes through zzjj.zzA; b and c are added as given, and int overflow wraps silently.
     */
    public static int sumThree(int a, int b, int c) {
        return zzjj.zzA(a) + b + c;
    }

    /**
     * As in sumThree, only a passes through zzjj.zzA, and adding b, c and d can wrap silently on
     * int overflow.
     */
    public static int sumFour(int a, int b, int c, int d) {
        return zzjj.zzA(a) + b + c + d;
    }

    /**
     * Appends to the caller's builder, so the text stays in it after return.
     */
    public static String appendViewText(RecyclerView view, StringBuilder builder) {
        builder.append(view.t());
        return builder.toString();
    }

    /**
     * A null fragment or trailing is appended as the text "null", but a null leading makes the
     * StringBuilder constructor throw.
     */
    public static String joinFragment(String leading, Fragment fragment, String trailing) {
        return new StringBuilder(leading).append(fragment).append(trailing).toString();
    }

    /**
     * Same shape as sumThree, with a passing through zzck.zzw instead.
     */
    public static int sumThreeAlt(int a, int b, int c) {
        return zzck.zzw(a) + b + c;
    }
}
