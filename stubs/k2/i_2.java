// Stand-in for the Play Games leaderboards client, as the app holds it.
package k2;

public interface i_2 {
}
