// Stand-in for an extension of the sign-in options; the app adds none.
package u1;

public final class a_2 {
}
