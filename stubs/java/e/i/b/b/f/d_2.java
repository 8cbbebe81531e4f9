// Stand-in for Play services tasks (not served here): the complete listener `d_2`, told `a(task)`.
package e.i.b.b.f;

public interface d_2<T> {
    void a(i_2<T> task);
}
