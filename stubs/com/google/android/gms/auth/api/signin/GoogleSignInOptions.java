// Stand-in for the options of a Google sign-in: the scopes asked for, the account, the token
// requests and the extensions.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class GoogleSignInOptions {
    public static final Scope q = new Scope("openid");
    public static final Scope r = new Scope("games_lite");
    public static final Scope s = new Scope("games");
    /** The default Play Games sign-in: the games_lite scope only. */
    public static final GoogleSignInOptions o = new GoogleSignInOptions(3,
            new ArrayList<>(Collections.singletonList(r)), null, false, false, false, null, null,
            new HashMap<>(), null);
    public final ArrayList<Scope> e;
    public final Account f;
    public final boolean g;
    public final boolean h;
    public final boolean i;
    public final String j;
    public final String k;
    public final Map<Integer, u1.a_2> l;
    public final String m;

    public GoogleSignInOptions(int version, ArrayList<Scope> scopes, Account account,
            boolean idTokenRequested, boolean serverAuthCodeRequested,
            boolean forceCodeForRefreshToken, String serverClientId, String hostedDomain,
            Map<Integer, u1.a_2> extensions, String logSessionId) {
        e = scopes;
        f = account;
        g = idTokenRequested;
        h = serverAuthCodeRequested;
        i = forceCodeForRefreshToken;
        j = serverClientId;
        k = hostedDomain;
        l = extensions;
        m = logSessionId;
    }

    /** The extensions by type, as a new map. */
    public static Map<Integer, u1.a_2> E0(Map<Integer, u1.a_2> extensions) {
        return new HashMap<>(extensions);
    }

    public ArrayList<Scope> C0() {
        return new ArrayList<>(e);
    }
}
