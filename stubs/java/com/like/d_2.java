// Stand-in for the LikeButton widget library (not served here): its listener, `a` liked, `b` unliked.
package com.like;

public interface d_2 {
    void a(LikeButton likeButton);

    void b(LikeButton likeButton);
}
