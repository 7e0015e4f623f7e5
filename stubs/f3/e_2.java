// Stand-in for a failure listener of a task.
package f3;

public interface e_2 {
    void a(Exception e);
}
