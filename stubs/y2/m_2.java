// Stand-in for the request for the achievements screen's intent.
package y2;

public final class m_2 {
    public static final m_2 d = new m_2();
}
